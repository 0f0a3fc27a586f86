/*
 * Holds the booking screen's state. refresh checks connectivity and login, then loads class hours,
 * the child list and the subject list through the repositories, each in its own viewModelScope
 * coroutine that writes into LiveData fields. The selected student and the selected subject
 * together start the course-card fetch, which goes to one of two repository calls depending on the
 * stored tab position and is flattened into adapter items. Opening a card fetches its detail,
 * whose course rows are grouped under package headers and filtered by the trial hours loaded
 * earlier. All LiveData writes assign value, so callers and collectors are expected to run on the
 * main thread, which is the default for viewModelScope.
 */
package com.melderio.cyvonex.engine.book.viewmodels

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.book.UiState
import com.melderio.cyvonex.engine.book.adapter.CardListItem
import com.melderio.cyvonex.engine.book.adapter.CourseListItem
import com.melderio.cyvonex.engine.book.data.BookRepository
import com.melderio.cyvonex.engine.book.data.ChildRepository
import com.melderio.cyvonex.engine.book.data.Result
import com.melderio.cyvonex.engine.book.data.UnPeekLiveData
import com.melderio.cyvonex.engine.book.data.bean.ChildListBean
import com.melderio.cyvonex.engine.book.data.bean.CourseCardBean
import com.melderio.cyvonex.engine.book.data.bean.CourseCardDetailBean
import com.melderio.cyvonex.engine.book.data.bean.CourseSubjectBean
import com.melderio.cyvonex.engine.book.data.dto.CourseCard
import com.melderio.cyvonex.engine.book.data.dto.CourseCardGroup
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil
import com.melderio.cyvonex.engine.utils.VLog
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Built by Hilt with both repositories and the application context; the context is used only to
 * read connectivity and to obtain the AccountManager.
 */
@HiltViewModel
class BookClassModel @Inject constructor(
    private val bookRepository: BookRepository,
    private val childRepository: ChildRepository,
    @ApplicationContext context: Context
) : ViewModel() {

    init {
        VLog.d(TAG, "init $this")
    }

    /**
     * Supplies the login token checked by refresh and persists the latest chosen student id that
     * selectStudent writes and loadChildList and getCourseCardDetail read back.
     */
    private val accountManager: AccountManager = AccountManager.getInstance(context)
    /**
     * Tab index set by selectSubject: 0 routes card loading to getMyCourseCardList without type
     * headers, and any other value routes it to getCourseCardList with headers.
     */
    private var position: Int = 0
    /**
     * A cold flow, so every collect checks connectivity again; it emits exactly one value, so the
     * collect in refresh returns after one pass.
     */
    private val networkConnected: Flow<Boolean> = flow {
        VLog.d(TAG, "flow networkConnected is " + NetWorkUtil.isNetworkConnected(context))
        emit(NetWorkUtil.isNetworkConnected(context))
    }

    /**
     * Each private mutable holder is exposed read-only through a getter of the same name, so only
     * this class publishes new values.
     */
    private val _uiState: MutableLiveData<UiState> = MutableLiveData()
    val uiState: LiveData<UiState> get() = _uiState
    private val _classHour: MutableLiveData<Double> = MutableLiveData()
    val classHour: LiveData<Double> get() = _classHour
    private val _trialClassHour: MutableLiveData<Double> = MutableLiveData()
    val trialClassHour: LiveData<Double> get() = _trialClassHour
    private val _childList: MutableLiveData<Result<ChildListBean>> = MutableLiveData()
    val childList: LiveData<Result<ChildListBean>> get() = _childList
    private val _currentChildren: MutableLiveData<ChildListBean.Student> = MutableLiveData()
    val currentChildren: LiveData<ChildListBean.Student> get() = _currentChildren
    private val _subjectList: MutableLiveData<Result<CourseSubjectBean>> = MutableLiveData()
    val subjectList: LiveData<Result<CourseSubjectBean>> get() = _subjectList
    private val _currentSubject: MutableLiveData<CourseSubjectBean.Subject> = MutableLiveData()
    val currentSubject: LiveData<CourseSubjectBean.Subject> get() = _currentSubject
    private val _courseCardList: MutableLiveData<Result<CourseCardBean>> = MutableLiveData()
    val courseCardList: LiveData<Result<CourseCardBean>> get() = _courseCardList
    private val _courseCardListItem: MutableLiveData<List<CardListItem>> = MutableLiveData()
    val courseCardListItem: LiveData<List<CardListItem>> get() = _courseCardListItem
    private val _courseCardDetail: UnPeekLiveData<Result<CourseCardDetailBean>> = UnPeekLiveData()
    val courseCardDetail: LiveData<Result<CourseCardDetailBean>> get() = _courseCardDetail
    private val _courseListItem: MutableLiveData<List<CourseListItem>> = MutableLiveData()
    val courseListItem: LiveData<List<CourseListItem>> get() = _courseListItem
    private val _autoBookSwitch: MutableLiveData<Boolean> = MutableLiveData()
    val autoBookSwitch: MutableLiveData<Boolean> get() = _autoBookSwitch
    private val _changeBookSwitch: MutableLiveData<Boolean> = MutableLiveData()
    val changeBookSwitch: MutableLiveData<Boolean> get() = _changeBookSwitch

    /**
     * Set by getCourseCardDetail before the request starts, so it names the last card asked for
     * even if its detail has not arrived.
     */
    var currentCourseCard: String? = null

    override fun onCleared() {
        super.onCleared()
        VLog.d(TAG, "onCleared")
    }

    /**
     * Suspends only while the single connectivity value is collected. With a network and an empty
     * token the state becomes NoLogin; with a token the three loads are launched and Success is
     * published at once, before any of them finishes, and loadChildList may later replace it with
     * NoChild.
     */
    suspend fun refresh() {
        val thread = Thread.currentThread().name
        VLog.d(TAG, "BookClassModel refresh launch thread: $thread")
        networkConnected.collect { networkState ->
            VLog.d(TAG, "BookClassModel refresh collect $networkState thread: ${Thread.currentThread().name}")
            if (networkState) {
                val s =
                    if (accountManager.tokenPreference.isEmpty()) {
                        UiState.NoLogin
                    } else {
                        // Each load launches its own coroutine and returns immediately, so their
                        // results can arrive in any order.
                        loadClassHour()
                        loadChildList()
                        getCourseSubjectList()

                        UiState.Success
                    }
                _uiState.value = s
            } else {
                _uiState.value = UiState.NoNetwork
            }
        }
    }

    /**
     * Ignores a repeat of the current student; otherwise publishes the matching child, persists
     * its id as a string and reloads cards only if a subject has already been chosen.
     */
    fun selectStudent(studentId: Long) {
        VLog.d(TAG, "selectStudent id: $studentId")
        if (studentId == _currentChildren.value?.id) {
            VLog.w(TAG, "selectStudent ignore, because the current child is already matched.")
            return
        }
        val childBean = _childList.value
        if (childBean is Result.Success) {
            // first returns the first student whose id equals studentId.
            val child = childBean.data.data?.studentList?.first {
                it.id == studentId
            }

            if (null != child) {
                _currentChildren.value = child
                accountManager.setLatestStudentId(_currentChildren.value?.id.toString())
                val subject = _currentSubject.value?.subCode
                // When no subject is chosen yet, the card fetch is left to selectSubject, which
                // needs both values.
                subject?.let { getDataCourse(subCode = subject, studentId = child.id) }
            }
        }
    }

    /**
     * A null index changes nothing. The index is kept as the tab position, while the published
     * subject is always element 0 of the subject list.
     */
    fun selectSubject(index: Int?) {
        if (index != null) {
            position = index
            val subject = _subjectList.value
            if (subject is Result.Success) {
                _currentSubject.value = subject.data.data?.get(0)
                // Clears the shown cards before the new fetch so items from the previous tab or
                // subject are not displayed meanwhile.
                _courseCardListItem.value = emptyList()
                _currentSubject.value?.subCode?.let {
                    val studentId = _currentChildren.value?.id
                    // Without a selected child no fetch starts here; selectStudent triggers it
                    // once a child is chosen.
                    studentId?.let { it1 -> getDataCourse(subCode = it, studentId = it1) }
                }
            }
        }
    }

    /**
     * 课卡列表
     */
    private fun getMyCourseCardList(subCode: String, studentId: Long) {
        // Every emission replaces the raw result, and each Success rebuilds the adapter items
        // without type headers.
        viewModelScope.launch {
            bookRepository.getMyCourseCardList(subCode = subCode, studentId = studentId)
                .collect { courseCardList ->
                    VLog.d(TAG, "getMyCourseCardList collect result: $courseCardList")
                    _courseCardList.value = courseCardList

                    if (courseCardList is Result.Success) {
                        val cardList = courseCardList.data.data
                        courseCardListToListItem(cardList, false)
                    }
                }
        }
    }

    /**
     * Same as getMyCourseCardList but from the other repository call, and the rebuilt items
     * include a header per card type.
     */
    private fun getCourseCardList(subCode: String, studentId: Long) {
        viewModelScope.launch {
            bookRepository.getCourseCardList(subCode = subCode, studentId = studentId)
                .collect { courseCardList ->
                    VLog.d(TAG, "getCourseCardList collect result: $courseCardList")
                    _courseCardList.value = courseCardList

                    if (courseCardList is Result.Success) {
                        val cardList = courseCardList.data.data
                        courseCardListToListItem(cardList, true)
                    }
                }
        }
    }

    /**
     * For example, after selectSubject(1) position is 1, so cards come from getCourseCardList with
     * headers; position 0 uses getMyCourseCardList.
     */
    private fun getDataCourse(subCode: String, studentId: Long) {
        if (position == 0) {
            getMyCourseCardList(subCode = subCode, studentId = studentId)
        } else {
            getCourseCardList(subCode = subCode, studentId = studentId)
        }
    }

    /**
     * 切换自动上课开关
     */
    fun changeAutoSwitch(studentId: Long) {
        // Only a Success updates the switch value; any other result leaves the previous value in
        // place.
        viewModelScope.launch {
            bookRepository.changeAutoBookSwitch(studentId).collect { result ->
                VLog.d(TAG, "getAutoSwitch collect result: $result")
                if (result is Result.Success) {
                    _changeBookSwitch.value = result.data.data
                }
            }
        }
    }

    /**
     * 是否开启自动上课
     */
    fun getAutoSwitch(studentId: Long) {
        // Reads the current switch state into autoBookSwitch; results other than Success are only
        // logged.
        viewModelScope.launch {
            bookRepository.getAutoBookSwitch(studentId).collect { result ->
                VLog.d(TAG, "getAutoSwitch collect result: $result")
                if (result is Result.Success) {
                    _autoBookSwitch.value = result.data.data
                }
            }
        }
    }

    /**
     * 获取课卡详情
     */
    fun getCourseCardDetail(cardCode: String) {
        currentCourseCard = cardCode
        viewModelScope.launch {
            // The student comes from the persisted latest id rather than the current child
            // LiveData; an empty stored id sends 0.
            val latestSid = accountManager.latestStudentId
            val studentId = if (latestSid.isNotEmpty()) latestSid.toLong() else 0L

            bookRepository.getCourseCardDetail(
                cardCode = cardCode,
                childId = studentId
            ).collect { courseDetail ->
                _courseCardDetail.value = courseDetail
                VLog.d(TAG, "getCourseCardDetail collect $courseDetail")

                if (courseDetail is Result.Success) {
                    val courseDtos =
                        courseDetail.data.data?.coursePackageMobileList
                    val groupDtos =
                        courseDetail.data.data?.coursePackageGroupList
                    courseListToListItem(groupDtos, courseDtos)
                }
            }
        }
    }

    /**
     * Flattens the card response into adapter items: each card type becomes a group, and each card
     * entry with a non-null id becomes a CourseCard whose courseType is later matched against the
     * group's typeCode.
     */
    private fun courseCardListToListItem(
        list: List<CourseCardBean.CardBean>?,
        showHeader: Boolean
    ) {
        val courseCardGroupList = mutableListOf<CourseCardGroup>()
        val courseCardList = mutableListOf<CourseCard>()
        list?.forEach { card ->
            courseCardGroupList.add(
                CourseCardGroup(
                    typeCode = card.typeCode,
                    typeName = card.typeName,
                    langName = card.langName,
                    typeWeight = card.typeWeight,
                    cardTypeName = card.cardTypeName
                )
            )

            card.cardListVOS?.forEach { vo ->
                vo.id?.toInt()?.let {
                    CourseCard(
                        id = vo.id.toInt(),
                        cardCode = vo.cardCode,
                        cardShowName = vo.cardShowName,
                        cardDesc = vo.cardDesc,
                        cardBgColor = vo.cardBgColor,
                        cardInfo = vo.cardInfo,
                        cardFormat = vo.cardFormat,
                        courseType = vo.courseType,
                        status = null,
                        subCode = vo.subCode,
                        subName = vo.subName,
                        classType = vo.classType,
                        studentId = vo.studentId,
                        courseId = vo.courseId
                    )
                }?.let {
                    courseCardList.add(
                        it
                    )
                }
            }
        }

        val cardList = mutableListOf<CardListItem>()
        // This grouping only logs the cards per course type; the result is not kept.
        courseCardList
            .groupBy { it.courseType }
            .forEach { (t, u) ->
                VLog.d(TAG, "echo group $t $u")
            }
        // Output follows the order of types in the response. Example: types A then B with cards
        // B1, A1, A2 and showHeader true gives Header A, A1, A2, Header B, B1; with false it gives
        // A1, A2, B1. Cards whose courseType matches no typeCode do not appear.
        courseCardGroupList.forEach { cardGroup ->
            VLog.d(TAG, "echo card: ${cardGroup.typeName} ${cardGroup.typeCode}")

            val group = courseCardList
                .groupBy { it.courseType }
                .get(cardGroup.typeCode)

            // A header is added even when no card matches its type, so empty types still show a
            // header.
            if (showHeader) {
                cardList.add(
                    CardListItem.TypeHeader(cardGroup)
                )
            }

            group?.map { CardListItem.TypeCard(it) }?.let {
                cardList.addAll(
                    it
                )
            }
        }

        _courseCardListItem.value = cardList
    }

    /**
     * Builds the detail list, either flat when there are no package groups or as a header per
     * group followed by that group's rows, hiding trial courses when no trial hours remain.
     */
    private fun courseListToListItem(
        groupDtos: List<CourseCardDetailBean.Data.CoursePackageGroupListDTO>?,
        courseDtos: List<CourseCardDetailBean.Data.CoursePackageMobileListDTO>?
    ) {
        val courseList = mutableListOf<CourseListItem>()
        // Falls back to 0.0 when class hours have not loaded or loadClassHour found no
        // classification-0 entry and stored null.
        val trialAvailableQuantity = _trialClassHour.value?.let {
            VLog.d(TAG, "trailAvailableQuantity: $it")
            it
        } ?: 0.0
        // Course rows are grouped by packageGroupCode so each group header (matched by groupCode)
        // can pick up its own rows.
        val groupedCourseList = courseDtos
            ?.groupBy { it.packageGroupCode }
            ?.apply {
                this.forEach { (t, u) ->
                    VLog.d(TAG, "echo course group $t $u")
                }
            }

        // Filter example with trialAvailableQuantity 0.0: a courseType containing TRIAL is
        // dropped, any other courseType is kept, and a null courseType is kept because the safe
        // call yields null, which is not true.
        if (groupDtos.isNullOrEmpty()) {
            courseDtos
                ?.filter {
                    it.courseType?.contains("TRIAL") != true || trialAvailableQuantity > 0
                }
                ?.map { CourseListItem.TypeCourse(it) }
                ?.let {
                    courseList.addAll(it)
                }
        } else {
            // Every group gets a header even with no rows; rows whose packageGroupCode matches no
            // groupCode are not shown.
            groupDtos.forEach {
                VLog.d(TAG, "echo group: ${it.groupCode} ${it.groupName}")
                val data = groupedCourseList?.get(it.groupCode)
                courseList.add(CourseListItem.TypeHeader(it))
                data
                    ?.filter {
                        it.courseType?.contains("TRIAL") != true || trialAvailableQuantity > 0
                    }
                    ?.map { CourseListItem.TypeCourse(it) }
                    ?.let { items -> courseList.addAll(items) }
            }
        }

        this._courseListItem.value = courseList
    }


    /**
     * Publishes every result as it arrives but chooses no subject; selection happens only through
     * selectSubject.
     */
    private fun getCourseSubjectList() {
        viewModelScope.launch {
            bookRepository.getCourseSubjectList().collect {
                _subjectList.value = it
            }
        }
    }

    /**
     * On Success the class hours are the sum of availableQuantity over all inventory entries, and
     * the trial hours come from the first entry with classification 0. Example: entries
     * (classification 0, 2.0) and (1, 5.0) give 7.0 and 2.0.
     */
    private fun loadClassHour() {
        viewModelScope.launch {
            val thread = Thread.currentThread().name
            VLog.d(TAG, "getClassHour with thread: $thread")
            bookRepository.getClassHour().collect {
                if (it is Result.Success) {
                    // A null inventory leaves both values unchanged; with no classification-0
                    // entry the trial value becomes null.
                    it.data.data?.inventory?.let {
                        _classHour.value = it.sumOf { dto -> dto.availableQuantity }
                        _trialClassHour.value =
                            it.firstOrNull { dto -> dto.classification == 0 }?.availableQuantity
                    }
                } else if (it is Result.Error) {
                    // An Error resets both to 0.0, which hides trial courses in
                    // courseListToListItem; other result kinds leave both unchanged.
                    _classHour.value = 0.0
                    _trialClassHour.value = 0.0
                }
            }
        }
    }

    /**
     * Publishes the child list and then selects a child, which in turn may start the card fetch.
     */
    private fun loadChildList() {
        viewModelScope.launch {
            childRepository.getChildList().collect { result ->
                _childList.value = result
                VLog.d(TAG, "getChildList collect $childList")
                if (result is Result.Success) {
                    val children = result.data.data?.studentList

                    // An empty or missing list replaces the Success set by refresh with NoChild
                    // and selects no one.
                    if (children.isNullOrEmpty()) {
                        VLog.e(TAG, "getChildList student is empty")
                        _uiState.value = UiState.NoChild
                        return@collect
                    }
                    val defChildId = children.getOrNull(0)?.id
                    VLog.d(TAG, "getChildList defChildId $defChildId")
                    defChildId?.let { studentId ->
                        VLog.d(TAG, "getChildList latestStudentId: ${accountManager.latestStudentId}")
                        // Prefers the persisted child when it is still in the list. Example: ids
                        // 11 and 12 with stored 12 selects 12; stored 99 matches nothing and falls
                        // back to 11, the first child.
                        if (!TextUtils.isEmpty(accountManager.latestStudentId)) {
                            val id = children.firstOrNull {
                                accountManager.latestStudentId == it.id.toString()
                            }?.id
                            selectStudent(id ?: studentId)
                        } else {
                            selectStudent(defChildId)
                        }
                    }
                }
            }
        }
    }

    /**
     * TAG prefixes every log line written by this class.
     */
    companion object {
        private const val TAG = "BookClassModel"
    }
}
