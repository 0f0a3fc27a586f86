/*
 * Shows one lesson's detail card and a grid of action buttons, all driven by the CourseBean passed
 * in the launching intent. initOtherData must store that bean before initView fills the header or
 * initData asks the presenter for lesson details and builds the buttons. A button click either
 * starts a presenter request (class room, AI room, replay) or routes straight to the resource URL.
 * The presenter answers through the CourseDetailInter callbacks, which close the progress dialog
 * and then navigate or toast. The mRoomLoading flag is shared by both room-entry paths so that
 * only one room request runs at a time.
 */
package com.melderio.cyvonex.engine.course_detail.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.manager.CustomActivityManager
import com.melderio.cyvonex.engine.base.mvp.MVPBaseDialogActivity
import com.melderio.cyvonex.engine.business.bean.AICourseRoomBean
import com.melderio.cyvonex.engine.business.study.time.StudyResourceType
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.course_detail.R
import com.melderio.cyvonex.engine.course_detail.adapter.CourseDetailButtonAdapter
import com.melderio.cyvonex.engine.course_detail.bean.AICourseBean
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean
import com.melderio.cyvonex.engine.course_detail.bean.CourseDetailBean
import com.melderio.cyvonex.engine.course_detail.bean.CourseReplayBean
import com.melderio.cyvonex.engine.course_detail.bean.CourseResourceModel
import com.melderio.cyvonex.engine.course_detail.bean.CourseRoomBean
import com.melderio.cyvonex.engine.course_detail.bean.phone.PhoneCourseDetailModel
import com.melderio.cyvonex.engine.course_detail.inter.CourseDetailInter
import com.melderio.cyvonex.engine.course_detail.interfaces.OnTalkRoomCallback
import com.melderio.cyvonex.engine.course_detail.presenter.CourseDetailPresenter
import com.melderio.cyvonex.engine.course_detail.trace.CourseDetailTrace
import com.melderio.cyvonex.engine.course_detail.trace.CourseTraceBean
import com.melderio.cyvonex.engine.course_detail.utils.CourseRoomUtil
import com.melderio.cyvonex.engine.course_detail.widget.ButtonGridDecoration
import com.melderio.cyvonex.engine.router.RouterProxy
import com.melderio.cyvonex.engine.utils.DateUtil
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.cyvonex.international.module_obnovex.bean.ClassOutEvent
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import com.bumptech.glide.Glide

@Route(path = "/course/detail")
class CourseDetailActivity : MVPBaseDialogActivity<CourseDetailInter, CourseDetailPresenter>(),
    CourseDetailInter {

    /**
     * Adds the AI-classroom button and stops routed resources from getting the "_trackTimeOCID"
     * extra.
     */
    @Autowired(name = "isAICourse")
    @JvmField
    var isAICourse = false

    @Autowired(name = "hasDinoRights")
    @JvmField
    var hasDinoRights = false

    /**
     * Only compared with AICourseBean.StatusEnum.COMPLETE.value to pick the AI button label, so
     * the default -1 gives the "go to class" label.
     */
    @Autowired(name = "aiCourseStatus")
    @JvmField
    var aiCourseStatus = -1

    /**
     * Only the ENTER_CLASS_ROOM and REPLAY type strings add an extra leading button; any other
     * non-empty value adds nothing.
     */
    @Autowired
    @JvmField
    var customResourceType: String? = null

    companion object {
        const val TAG = "CourseDetailActivity"
    }

    private lateinit var tvLessonNumber: AppCompatTextView
    private lateinit var tvLessonName: AppCompatTextView
    private lateinit var civTeacherHeader: CircleImageView
    private lateinit var tvTeacherName: AppCompatTextView
    private lateinit var tvLessonTime: AppCompatTextView

    private lateinit var tvVocabDetail: AppCompatTextView

    private lateinit var tvSentencePatternsDetail: AppCompatTextView

    private lateinit var tvObjectiveDetail: AppCompatTextView

    private lateinit var mRecyclerViewButtons: RecyclerView

    private var buttonAdapter: CourseDetailButtonAdapter? = null

    /**
     * Set only when a detail load succeeds with a non-null bean on a screen that is not destroyed.
     */
    private var lessonDetailBean: CourseDetailBean? = null
    /**
     * Read by nearly every method, so touching it before initOtherData runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var courseBean: CourseBean
    /**
     * True from a room-entry click until closeRoomDialog runs or the user cancels the progress
     * dialog; while it is true, further room clicks return at once.
     */
    private var mRoomLoading = false
    /**
     * Created on the first room success and reused for later room entries.
     */
    private var mRoomCallback: OnTalkRoomCallback? = null

    override fun getLayoutContentId(): Int = R.layout.course_detail_activity

    override fun hideNavigationBar(): Boolean = true

    /**
     * The progress dialog shown here is closed by onGetCourseDetailSuccess or
     * onGetCourseDetailFailure; the buttons are built at once from courseBean without waiting for
     * that result.
     */
    override fun initData() {
        ProgressDialogUtils.showProgress(supportFragmentManager, R.string.config_loading)
        mPresenter.getLessonDetailData(courseBean.lessonId, courseBean.scheduleCode)
        addLessonButton()
    }

    override fun initOtherData() {
        super.initOtherData()
        val intent = this.intent
        // From API 33 (TIRAMISU) the typed overload is used; older devices use the untyped
        // getParcelableExtra.
        val courseBean: CourseBean? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("courseBean", CourseBean::class.java)
            } else {
                intent.getParcelableExtra("courseBean")
            }
        // A missing bean fails fast here, so later code can treat courseBean as always set.
        if (courseBean == null) {
            throw RuntimeException("CourseBean params is null")
        } else {
            this.courseBean = courseBean
        }
    }

    override fun initView() {
        tvLessonNumber = findViewById(R.id.tv_lesson_number)
        tvLessonName = findViewById(R.id.tv_lesson_name)
        civTeacherHeader = findViewById(R.id.civ_teacher_header)
        tvLessonTime = findViewById(R.id.tv_lesson_time)
        tvTeacherName = findViewById(R.id.tv_teacher_name)

        tvVocabDetail = findViewById(R.id.tv_vocab_detail)
        tvSentencePatternsDetail = findViewById(R.id.tv_patterns_details)
        tvObjectiveDetail = findViewById(R.id.tv_object_detail)

        mRecyclerViewButtons = findViewById(R.id.recycler_view_buttons)

        // The decoration gets the same column count of 5 as the layout manager, plus 28dp spacing
        // converted to pixels for both gaps.
        val layoutManager = GridLayoutManager(this, 5)
        mRecyclerViewButtons.layoutManager = layoutManager
        buttonAdapter = CourseDetailButtonAdapter()
        mRecyclerViewButtons.adapter = buttonAdapter
        mRecyclerViewButtons.addItemDecoration(
            ButtonGridDecoration(
                5,
                DisplayUtil.dip2px(this, 28f),
                DisplayUtil.dip2px(this, 28f)
            )
        )

        tvTeacherName.text = courseBean.teacherShowName
        Glide
            .with(mContext)
            .load(courseBean.teacherAvatar)
            .placeholder(R.drawable.common_teacher_default_icon)
            .into(civTeacherHeader)
        // A non-positive scheduleTime, such as 0, hides the time row; otherwise the text is set
        // before the row is made visible.
        tvLessonTime.visibility = if (courseBean.scheduleTime > 0) {
            tvLessonTime.text = DateUtil.millsToDate(courseBean.scheduleTime)
            View.VISIBLE
        } else {
            View.GONE
        }
        tvLessonNumber.text = courseBean.lessonNumber
        tvLessonName.text = courseBean.lessonTopic
    }

    /**
     * Builds the list in a fixed order: the optional custom button, then the AI button, then every
     * item of resourceList in order. It also collects their tracking names for the view trace.
     */
    private fun addLessonButton() {
        // Collects comma-terminated tracking names; for example, a REPLAY custom type, an AI
        // course and one resource give "classReplay,AIClassroom,<resource name>," before the
        // trailing comma is removed.
        val buttonType = StringBuilder()
        // The click listener captures this bean, so each click trace reports the values copied
        // from courseBean here.
        val courseTraceBean = CourseTraceBean()
        courseTraceBean.onlineClassId = courseBean.scheduleId
        courseTraceBean.classStatus = courseBean.classStatus
        courseTraceBean.courseId = courseBean.courseId
        courseTraceBean.lessonId = courseBean.lessonId
        courseTraceBean.lessonSerialNumber = courseBean.lessonNumber
        courseTraceBean.scheduleTime = courseBean.scheduleTime

        val list = courseBean.resourceList
        val newList: MutableList<CourseResourceModel> = ArrayList()
        // Custom buttons are built with the "UNDONE" status, a localized name and no URL, so their
        // clicks are handled by type rather than by routing.
        if (!customResourceType.isNullOrEmpty()) {
            if (customResourceType == StudyResourceType.ENTER_CLASS_ROOM.type) {
                newList.add(
                    CourseResourceModel(
                        StudyResourceType.ENTER_CLASS_ROOM.type,
                        "UNDONE",
                        null,
                        resources.getString(R.string.config_enter_classroom),
                        null,
                        0,
                        null
                    )
                )
                buttonType.append("enterClassroom").append(",")
            } else if (customResourceType == StudyResourceType.REPLAY.type) {
                newList.add(
                    CourseResourceModel(
                        StudyResourceType.REPLAY.type,
                        "UNDONE",
                        null,
                        resources.getString(R.string.config_replay),
                        null,
                        0,
                        null
                    )
                )
                buttonType.append("classReplay").append(",")
            }
        }
        // The AI button uses COURSE_AI, which the click handler sends to clickEnterAIClassRoom
        // instead of routing.
        if (isAICourse) {
            val name = if (aiCourseStatus == AICourseBean.StatusEnum.COMPLETE.value) {
                getString(R.string.config_class_learn_again)
            } else {
                getString(R.string.config_go_to_class)
            }

            newList.add(
                CourseResourceModel(
                    StudyResourceType.COURSE_AI.type,
                    "UNDONE", null, name, null, 0, null
                )
            )
            buttonType.append("AIClassroom").append(",")
        }
        // A null resourceList simply leaves only the custom and AI buttons, if any.
        if (list != null) {
            for (s in list) {
                newList.add(s)
                buttonType.append(s.getTrackButtonType()).append(",")
            }
        }
        buttonAdapter?.submitList(newList)
        buttonAdapter?.setOnItemClickListener(object : CourseDetailButtonAdapter.OnItemClickListener {
            override fun onItemClick(resourceModel: CourseResourceModel) {
                // Every click is traced with that button's tracking name before its type is
                // dispatched.
                CourseDetailTrace.getInstance().traceDetailButtonClick(resourceModel.getTrackButtonType(), courseTraceBean)
                val resType = resourceModel.type
                if (resType == StudyResourceType.ENTER_CLASS_ROOM.type) {
                    clickEnterClassRoom()
                } else if (resType == StudyResourceType.REPLAY.type) {
                    clickPlaybackVideo()
                } else if (resType == StudyResourceType.COURSE_AI.type) {
                    clickEnterAIClassRoom()
                } else {
                    var postcard: Postcard? = null

                    // These four types open the resource URL with time-tracking extras; a null
                    // lessonSn is sent as an empty string and studentId as its string form.
                    if (resType == StudyResourceType.INTERACT_COURSE_WARE.type ||
                        resType == StudyResourceType.COURSE_WARE.type ||
                        resType == StudyResourceType.PREVIEW_VIDEO.type ||
                        resType == StudyResourceType.REVIEW_MATERIAL.type
                    ) {
                        postcard = RouterProxy.disPatcherRoute(resourceModel.resourceUrl)
                            .withBoolean("_isTrackTime", true)
                            .withString("_trackTimeType", resourceModel.type)
                            .withString("_trackTimeSN", courseBean.lessonSn ?: "")
                            .withString("_trackTimeSid", courseBean.studentId.toString())
                        // AI courses omit the schedule id, so the opened page receives no
                        // "_trackTimeOCID" value for them.
                        if (!isAICourse) {
                            postcard.withLong("_trackTimeOCID", courseBean.scheduleId)
                        }
                    } else if (resType == StudyResourceType.AI_HOMEWORK.type) {
                        // AI homework opens only when hasDinoRights is true; otherwise a toast is
                        // shown and the postcard stays null.
                        postcard = if (hasDinoRights) {
                            RouterProxy.disPatcherRoute(resourceModel.resourceUrl)
                        } else {
                            ShowUtils.showToast(mContext, R.string.dino_ai_not_permission)
                            null
                        }
                    } else {
                        postcard = RouterProxy.disPatcherRoute(resourceModel.resourceUrl)
                    }

                    // A null postcard (AI homework without rights) skips navigation; otherwise
                    // ResourceNavigationCallback receives the clicked model and this activity.
                    postcard?.navigation(
                        mContext, ResourceNavigationCallback(
                            resourceModel, this@CourseDetailActivity
                        )
                    )
                }
            }

        });
        // removeSuffix drops only the single trailing comma; with no buttons the empty string is
        // sent unchanged.
        CourseDetailTrace.getInstance()
            .traceCardDetailTrigger(buttonType.removeSuffix(",").toString(), courseBean.classStatus, courseBean.lessonId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers with EventBus so the @Subscribe onEvent below receives ClassOutEvent, which is
        // passed to CourseRoomUtil with this activity.
        enableEventBus()
        CourseDetailTrace.getInstance().traceDetailView()
    }

    @Subscribe
    fun onEvent(event: ClassOutEvent?) {
        CourseRoomUtil.getInstance().onReceiveClassOut(mActivity)
    }

    /**
     * Starts the AI room request and keeps the returned call. Cancelling the progress dialog
     * cancels that call if it has executed and clears mRoomLoading so the button works again.
     */
    fun clickEnterAIClassRoom() {
        if (mRoomLoading) {
            return
        }
        VLog.d("TalkSensor", "clickEnterAIClassRoom")
        mRoomLoading = true

        val roomCall = mPresenter.getAIRoomData(courseBean.lessonId)
        ProgressDialogUtils.showProgress(
            supportFragmentManager, R.string.config_loading, true
        ) {
            if (roomCall.isExecuted) {
                roomCall.cancel()
            }
            mRoomLoading = false
        }
    }

    /**
     * Same guard and cancel handling as the AI path, but it requests the regular class room for
     * this schedule; the result arrives in onGetClassRoomSuccess or onGetClassRoomFailed.
     */
    fun clickEnterClassRoom() {
        if (mRoomLoading) {
            VLog.d("TalkSensor", "clickEnterClassRoom return.")
            return
        }
        VLog.d("TalkSensor", "CourseDetailActivity showEnterRoomDialog")
        mRoomLoading = true

        val scheduleId = courseBean.scheduleId
        val roomCall = mPresenter.getCourseRoomData(courseBean, scheduleId)
        ProgressDialogUtils.showProgress(
            supportFragmentManager, R.string.config_loading, true
        ) {
            if (roomCall.isExecuted) {
                roomCall.cancel()
            }
            mRoomLoading = false
        }
    }

    /**
     * With no scheduleCode nothing happens; replayStatus 2 shows the expired toast instead of
     * loading. Replay does not use mRoomLoading, so repeated taps are not blocked here.
     */
    fun clickPlaybackVideo() {
        if (courseBean.scheduleCode.isNullOrEmpty()) {
            return
        }
        if (courseBean.replayStatus == 2) {
            ShowUtils.showToast(mContext, R.string.config_replay_expired)
            return
        }

        ProgressDialogUtils.showProgress(supportFragmentManager, R.string.config_loading)
        mPresenter.getReplayData(courseBean, courseBean.scheduleCode)
    }

    /**
     * Shared by every room outcome, so mRoomLoading is reset each time the dialog closes on these
     * paths.
     */
    private fun closeRoomDialog() {
        VLog.d("TalkSensor", "closeRoomDialog")
        mRoomLoading = false
        ProgressDialogUtils.closeDialog()
    }

    /**
     * 发送进教室状态
     */
    private fun sendRoomStatue() {
        mPresenter.sendEnterRoomStatus(courseBean.scheduleCode)
    }

    /**
     * The dialog stays open until the room callback reports completion or an error, and each of
     * its three methods closes the dialog and clears mRoomLoading. A null bean passes a null
     * homework URL.
     */
    override fun onGetClassRoomSuccess(data: CourseRoomBean, bean: CourseBean?) {
        if (mRoomCallback == null) {
            mRoomCallback = object : OnTalkRoomCallback {
                override fun joinRoomComplete() {
                    VLog.d(TAG, "joinRoomComplete")
                    closeRoomDialog()
                }

                override fun onEnterRoomFailed(result: Int, desc: String?) {
                    VLog.d(TAG, "onEnterRoomFailed result: $result desc: $desc")
                    closeRoomDialog()
                }

                override fun errorCallBack(result: Int, desc: String?) {
                    VLog.d(TAG, "errorCallBack result: $result desc: $desc")
                    closeRoomDialog()
                }
            }
        }
        CourseRoomUtil.getInstance().enterTalkClassRoom(
            mActivity, data, hasDinoRights, bean?.homeworkAiUrl, mRoomCallback!!
        )
    }

    override fun onGetClassRoomFailed(msg: String) {
        closeRoomDialog()
        ShowUtils.showToast(mContext, msg)
    }

    /**
     * The dialog is closed and the flag reset before the isFinishing check, so both happen even
     * when navigation is skipped. The AI room opens with student, lesson and time-tracking extras.
     */
    override fun onGetAIClassRoomSuccess(data: AICourseRoomBean, studentId: String, lessonId: Long) {
        closeRoomDialog()
        if (isFinishing) {
            return
        }
        RouterProxy.disPatcherRoute(data.roomUrl)
            .withString("studentId", studentId)
            .withLong("lessonId", lessonId)
            .withBoolean("_isTrackTime", true)
            .withString("_trackTimeType", StudyResourceType.COURSE_AI.type)
            .withString("_trackTimeSid", studentId)
            .withString("_trackTimeSN", data.lessonSN)
            .navigation(this)
    }

    override fun onGetAIClassRoomFailed(msg: String) {
        closeRoomDialog()
        ShowUtils.showToast(mContext, msg)
    }

    /**
     * Only the progress dialog is closed here, because the replay path never set mRoomLoading.
     */
    override fun onGetReplaySuccess(data: CourseReplayBean, courseBean: CourseBean) {
        ProgressDialogUtils.closeDialog()
        CourseRoomUtil.getInstance().enterTalkReplayRoom(this, data.replayUrl, courseBean)
    }

    override fun onGetReplayFailed(msg: String) {
        ProgressDialogUtils.closeDialog()
        ShowUtils.showToast(mContext, msg)
    }

    /**
     * The dialog is closed before the null and destroyed checks so it never stays open, and the
     * views are filled only for a live screen with data.
     */
    override fun onGetCourseDetailSuccess(lessonDetailBean: CourseDetailBean?) {
        ProgressDialogUtils.closeDialog()
        if (lessonDetailBean == null) return
        if (CustomActivityManager.getInstance().activityIsDestroy(this)) return
        this.lessonDetailBean = lessonDetailBean
        tvVocabDetail.text = lessonDetailBean.vocabularies
        tvSentencePatternsDetail.text = lessonDetailBean.sentencePatterns
        tvObjectiveDetail.text = lessonDetailBean.objective
    }

    override fun onGetCourseDetailFailure(errorMsg: String) {
        ShowUtils.showToast(mContext, errorMsg)
        ProgressDialogUtils.closeDialog()
    }

    override fun onGetPhoneDetailSuccess(data: PhoneCourseDetailModel) {

    }

    override fun onGetPhoneDetailFailure(errorMsg: String) {
    }

    override fun createPresenter(): CourseDetailPresenter = CourseDetailPresenter()
}
