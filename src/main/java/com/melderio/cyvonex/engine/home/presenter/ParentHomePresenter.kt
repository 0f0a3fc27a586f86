/*
 * Drives the parent home screen by firing the home, diamond, pending-allotment, learning-info,
 * free-banner and study-resource requests in parallel. fetchHomePages zips their results into one
 * HomeDataCombine and hands it to viewInterface on the main thread. The study-resource part also
 * opens a paged video list. loadMoreVideoList and switchVideoType continue or restart that paging,
 * sharing the page number, section type and accumulated item list held in fields. Separate
 * retrofit2 Call requests decline, accept a pending student or fetch an AI classroom. Rx
 * subscriptions go into one CompositeDisposable and the calls are kept in fields, so cancelRequest
 * can stop them.
 */
package com.melderio.cyvonex.engine.home.presenter

import android.text.TextUtils

import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter
import com.melderio.cyvonex.engine.business.bean.AICourseRoomBean
import com.melderio.cyvonex.engine.business.bean.AllotResultBean
import com.melderio.cyvonex.engine.business.bean.StudyVideoItem
import com.melderio.cyvonex.engine.business.services.CommonService
import com.melderio.cyvonex.engine.home.inter.ParentHomeFragmentInter
import com.melderio.cyvonex.engine.business.bean.LearningInfo
import com.melderio.cyvonex.engine.home.model.BannerData
import com.melderio.cyvonex.engine.home.model.EquityDataCombine
import com.melderio.cyvonex.engine.home.model.HomeDataCombine
import com.melderio.cyvonex.engine.home.model.StudyResourceCombine
import com.melderio.cyvonex.engine.home.model.StudyResourceSections
import com.melderio.cyvonex.engine.home.services.ParentHomeService
import com.melderio.cyvonex.engine.network.callback.NetCallBack
import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.network.utils.SignUtil
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.SharePreUtil
import com.melderio.cyvonex.engine.utils.ThrowableUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import com.melderio.cyvonex.engine.business.bean.WaitAllotBean
import com.melderio.cyvonex.engine.home.model.DiamondBean
import com.melderio.cyvonex.engine.home.model.ParentHomeModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.HashMap

import retrofit2.Call
import retrofit2.Response

/**
 * desc: 首页presenter
 */
@Instrumented
class ParentHomePresenter : MVPBasePresenter<ParentHomeFragmentInter>() {

    /**
     * ALL and PULL_REFRESH both reset video paging and reload study resources, and only ALL shows
     * and hides the loading view. PART skips the study-resource request, reuses the cached
     * _studyResourceCombine and does not append its records to the video list again.
     */
    enum class RefreshType {
        ALL, PULL_REFRESH, PART
    }

    /**
     * Services built once per presenter; some methods below still create their own CommonService
     * through requestUtil instead of using this field.
     */
    private val homeService = requestUtil.create(ParentHomeService::class.java)
    private val commonService = requestUtil.create(CommonService::class.java)

    /**
     * Each call field holds only the most recent request of its kind, so cancelRequest can cancel
     * just that one; starting a new request overwrites the reference to the previous one.
     */
    private var mAllotCall: Call<CommonResponse<AllotResultBean>>? = null // 接待
    private var aiCourseRoomCall: Call<CommonResponse<AICourseRoomBean>>? = null // AI课获取roomInfo
    private var mChangeStatusCall: Call<CommonResponse<Boolean>>? = null // 暂时不接待请求

    /**
     * Filled only by ALL or PULL_REFRESH refreshes and reused by PART refreshes, which do not
     * request study resources themselves.
     */
    private var _studyResourceCombine: StudyResourceCombine? = null //缓存学习资源
    /**
     * Page number of the video list for _currentVideoType, starting at 1; loadMoreVideoList raises
     * it before requesting and lowers it again when the request fails.
     */
    private var _videoPageNo: Int = 1
    /**
     * Accumulates video items across pages and is passed directly to the view, so the view sees
     * the same list instance grow.
     */
    private val _currentVideoList: MutableList<StudyVideoItem> = ArrayList()

    /**
     * Set while loadMoreVideoList has a page request in flight so that repeated scroll triggers do
     * not stack requests.
     */
    private var _videoRequesting = false
    private var _currentVideoType: String? = null

    /**
     * Collects every Rx subscription made here so that cancelRequest can dispose them together.
     */
    private val allDisposable = CompositeDisposable()

    // 暂不接待
    fun changeStatus(equityId: Long) {
        val commonService = requestUtil.create(CommonService::class.java)
        val parm = HashMap<String, Any>()
        // The request sends status 2 together with equityId; the view is notified only on success,
        // and no failure callback is forwarded.
        parm["status"] = 2
        parm["equityId"] = equityId
        mChangeStatusCall = commonService.changeStatus(parm)
        mChangeStatusCall?.let {
            Retrofit2Instrumentation.enqueue(it, object : NetCallBack<CommonResponse<Boolean>>() {
                override fun onSuccessful(
                    call: Call<CommonResponse<Boolean>>,
                    response: Response<CommonResponse<Boolean>>
                ) {
                    viewInterface?.changeStatusSuccess()
                }
            })
        }

    }


    override fun cancelRequest() {
        super.cancelRequest()
        // Once a CompositeDisposable is disposed, RxJava disposes anything added to it later, so
        // Rx requests started after this call are dropped immediately.
        allDisposable.dispose()
        cancelCall(mAllotCall)
        cancelCall(aiCourseRoomCall)
        cancelCall(mChangeStatusCall)
    }

    /**
     * Requests 1, 2 and 3 always run. Request 4 runs only when a user id is stored. Request 6 runs
     * when there is no user id, or when there is one and the unpaid flag is set. Request 5 runs
     * only for ALL and PULL_REFRESH. Each optional request is zipped onto the combined stream only
     * when it was built, so the result waits for every request that was started.
     */
    fun fetchHomePages(type: RefreshType) {
        //获取主页信息
        VLog.d(TAG, "fetchHomePages type:$type")
        //是否需要展示loading
        if (type == RefreshType.ALL) viewInterface?.showLoading()
        // Full refreshes restart paging, so the first study-resource page is requested as page 1
        // and its items replace the old list.
        if (type == RefreshType.ALL || type == RefreshType.PULL_REFRESH) {
            _videoPageNo = 1;
            _currentVideoList.clear()
        }
        val studentId = AccountManager.getInstance().latestStudentId
        val parms = HashMap<String, Any>()
        parms["isUnlockAIEquity"] = 0
        val field = SignUtil.makeSign(parms, true)

        // 请求1
        val parentHomePagesRx = homeService.fetchHomePages(parms, field)
            .doOnNext {
                VLog.d(TAG, "Request1(HomePages) doOnNext")
            }
            .onErrorResumeNext(Function<Throwable, Observable<CommonResponse<ParentHomeModel>>> {
                VLog.e(TAG, "Request1(HomePages) onErrorResumeNext")
                // The home request is the only one whose error is re-thrown rather than replaced,
                // so a failure here fails the whole zip and reaches the onError handler.
                Observable.error(it)
            })

        // 请求2
        val diamondPositionRX = homeService.getDiamondPosition()
            .doOnNext {
                VLog.d(TAG, "Request2(Diamond) doOnNext")
            }
            .onErrorResumeNext(Function<Throwable, Observable<CommonListResponse<DiamondBean>>> {
                VLog.d(TAG, "Request2(Diamond) onErrorResumeNext")
                val data = CommonListResponse<DiamondBean>()
                // Replacing an error with an empty response whose code is -1 lets the zip still
                // emit; the diamond list is then null and the home page loads without it.
                data.code = -1
                Observable.just(data)
            })

        // 请求3
        val waitAllotRX = commonService.getWaitAllotListObservable()
            .doOnNext {
                VLog.d(TAG, "Request3(WaitAllotList) doOnNext")
            }
            .onErrorResumeNext(Function<Throwable, Observable<CommonListResponse<WaitAllotBean>>> {
                VLog.e(TAG, "Request3(WaitAllotList) onErrorResumeNext")
                val datas = CommonListResponse<WaitAllotBean>()
                datas.code = -1
                Observable.just(datas)
            })
            .flatMap {
                // 只保留第一个
                val response = it.data
                if (response.isNullOrEmpty()) {  // 没有数据
                    // With no pending item, an empty EquityDataCombine is emitted so the zip is
                    // not held up.
                    return@flatMap Observable.just(EquityDataCombine())
                } else { // 有数据
                    // Only the first pending entry is used: its id fetches the allotted student
                    // list, and both are packed into one EquityDataCombine.
                    return@flatMap this@ParentHomePresenter.commonService.getAllotStudentListObservable(response[0].id)
                        .map { data ->
                            EquityDataCombine(response[0], data.data)
                        }
                }
            }
            .doOnNext {
                VLog.d(TAG, "Request3(AllotStudentList) doOnNext")
            }
            .onErrorResumeNext(Function<Throwable, Observable<EquityDataCombine>> {
                VLog.e(TAG, "Request3(AllotStudentList) onErrorResumeNext")
                // Any failure of the nested student-list request also falls back to an empty
                // EquityDataCombine.
                return@Function Observable.just(EquityDataCombine())
            })

        //可表示为可空类型
        var LearningInfoRX: Observable<CommonListResponse<LearningInfo>>? = null
        var freeBannerRX: Observable<CommonListResponse<BannerData>>? = null

        // If the stored user id is not a valid number, toLong throws and control leaves this
        // block. Neither request 4 nor request 6 is then built, and both are left out of the zip.
        try {
            val userId = AccountManager.getInstance().userIdPreference
            val isUserUnpaid =
                SharePreUtil.getBooleanData(AppHelper.getAppContext(), "isUserUnpaid", false)
            // 请求4
            if (!TextUtils.isEmpty(userId)) {
                LearningInfoRX =
                    commonService.getLearningInfoForObservable(userId.toLong())
                        .doOnNext {
                            VLog.d(TAG, "Request4(LearningInfo) doOnNext")
                        }
                        .onErrorResumeNext(Function<Throwable, Observable<CommonListResponse<LearningInfo>>> {
                            VLog.e(TAG, "Request4(LearningInfo) onErrorResumeNext")
                            val datas = CommonListResponse<LearningInfo>()
                            datas.code = -1
                            Observable.just(datas)
                        })
            }
            if (!TextUtils.isEmpty(userId) && isUserUnpaid) {
                // 请求6
                freeBannerRX = homeService.freeBannerRX
                    .doOnNext {
                        VLog.d(TAG, "Request6(FreeBanner) doOnNext")
                    }
                    .onErrorResumeNext(Function<Throwable, Observable<CommonListResponse<BannerData>>> {
                        VLog.e(TAG, "Request6(FreeBanner) onErrorResumeNext")
                        val datas = CommonListResponse<BannerData>()
                        datas.code = -1
                        Observable.just(datas)
                    })
            } else if (TextUtils.isEmpty(userId)) {
                freeBannerRX = homeService.freeBannerRX
                    .doOnNext {
                        VLog.d(TAG, "Request6(FreeBanner) doOnNext")
                    }
                    .onErrorResumeNext(Function<Throwable, Observable<CommonListResponse<BannerData>>> {
                        VLog.e(TAG, "Request6(FreeBanner) onErrorResumeNext")
                        val datas = CommonListResponse<BannerData>()
                        datas.code = -1
                        Observable.just(datas)
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 请求5
        val studyResourceRX = homeService.studyResourceConfigObservable
            .doOnNext {
                VLog.d(TAG, "Request5(StudyResourceConfig) doOnNext")
            }
            .onErrorResumeNext(Function<Throwable, Observable<CommonListResponse<StudyResourceSections>>> {
                // Failure of the section config request becomes a code -1 response, which the
                // flatMap below turns into an empty StudyResourceCombine.
                val datas = CommonListResponse<StudyResourceSections>()
                datas.code = -1
                Observable.just(datas)
            })
            .flatMap { resourceSections ->
                if (resourceSections.code != 200) {
                    val datas = resourceSections.data
                    if (datas.isNullOrEmpty()) {
                        // Code -1 from the fallback above carries no data, so it ends here without
                        // a second request.
                        return@flatMap Observable.just(StudyResourceCombine())
                    }
                }
                val Data = resourceSections.data
                val firstItem: StudyResourceSections? = Data?.get(0)
                // The first section becomes the current video type; loadMoreVideoList and
                // switchVideoType page against this value later.
                _currentVideoType = firstItem?.sectionType
                homeService.getStudyResourceObservable(
                    _currentVideoType, studentId, _videoPageNo, VIDEO_PAGE_SIZE
                )
                    .map { resourceInfo ->
                        StudyResourceCombine(
                            sectionList = resourceSections.data!!,
                            firstResourceInfo = resourceInfo.data,
                            defaultSection = _currentVideoType
                        )
                    }
            }
            .doOnNext {
                VLog.d(TAG, "Request5(StudyResource) doOnNext")
            }
            .onErrorResumeNext(Function<Throwable, Observable<StudyResourceCombine>> {
                // Any error in the section config, the first-page request or the mapping ends as
                // an empty StudyResourceCombine, so request 5 never fails the whole home refresh.
                return@Function Observable.just(StudyResourceCombine())
            })

        var combinedObservable: Observable<HomeDataCombine> = Observable.zip(
            parentHomePagesRx, diamondPositionRX, waitAllotRX,
            Function3 { parentHomePagesResponse: CommonResponse<ParentHomeModel>, diamondPositionResponse: CommonListResponse<DiamondBean>, waitAllotResponse: EquityDataCombine ->
            //合并1 2 3
            if (parentHomePagesResponse.code == 200) {
                // Diamonds are capped at five: a response with 8 entries keeps entries 0 to 4, and
                // one with 3 keeps all 3.
                var diamondLsit: List<DiamondBean>? = diamondPositionResponse.data
                if (diamondLsit != null && diamondLsit.isNotEmpty()) {
                    var minValue = diamondLsit.size.coerceAtMost(5)
                    diamondLsit = diamondLsit.subList(0, minValue)
                }
                return@Function3 HomeDataCombine(
                    homeData = parentHomePagesResponse.data,
                    diamonds = diamondLsit,
                    equityCombine = waitAllotResponse,
                    studyResourceCombine = _studyResourceCombine,
                    isSuccess = true
                )
            } else {
                //请求1失败则整体失败
                return@Function3 HomeDataCombine(
                    isSuccess = false, errorMsg = diamondPositionResponse.localMsg
                )
            }
        })

        // The cast is needed because the lambda parameter is typed Any. learningInfo is copied
        // into the combined result, leaving its other fields unchanged.
        if (LearningInfoRX != null) {
            // 1 2 3 4
            combinedObservable =
                Observable.zip(
                    combinedObservable, LearningInfoRX,
                BiFunction { combinedPart: HomeDataCombine, problemListResponse: Any ->
                    combinedPart.copy(
                        learningInfo = (problemListResponse as CommonListResponse<LearningInfo>).data
                    )
                })
        }

        if (freeBannerRX != null) {
            // 1 2 3 4 6
            combinedObservable =
                Observable.zip(
                    combinedObservable, freeBannerRX,
                BiFunction { combinedPart: HomeDataCombine, freeBannerResponse: Any ->
                    combinedPart.copy(
                        freeBannerList = (freeBannerResponse as CommonListResponse<BannerData>).data
                    )
                })
        }

        if (type == RefreshType.ALL || type == RefreshType.PULL_REFRESH) {
            // 1 2 3 5
            combinedObservable =
                Observable.zip(
                    combinedObservable, studyResourceRX,
                BiFunction { combinedPart: HomeDataCombine, studyResourceCombine: StudyResourceCombine ->
                    _studyResourceCombine = studyResourceCombine
                    // Caching happens inside the zip so that a later PART refresh can reuse these
                    // sections without requesting them again.
                    combinedPart.copy(studyResourceCombine = studyResourceCombine)
                })
        }

        // subscribeOn puts the requests on the io scheduler wherever it appears in the chain,
        // while results are observed on the main thread.
        val disposable = combinedObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({ homeDataCombine ->
                VLog.d(TAG, "Combined completed")
                var isLastVideoList = false
                homeDataCombine.studyResourceCombine?.let {
                    it.firstResourceInfo?.let {
                        it.records?.let { list: List<StudyVideoItem> ->
                            if (!list.isNullOrEmpty() && type != RefreshType.PART) {
                                _currentVideoList.addAll(list)
                            }
                        }
                        // The page is the last one when the total page count is not above the
                        // current page; for example, pages 3 with current 3 marks the list as
                        // complete.
                        if (it.pages <= it.current) {
                            isLastVideoList = true
                        }
                    }
                }
                viewInterface?.let {
                    // isSuccess is false only when request 1 answered with a code other than 200;
                    // in that case the view receives the error message instead of data.
                    if (homeDataCombine.isSuccess) {
                        it.onHomePagesLoaded(homeDataCombine, _currentVideoList, isLastVideoList)
                    } else {
                        it.onHomePagesLoadFailed(homeDataCombine.errorMsg)
                    }
                }
            }, { throwable ->
                VLog.d(TAG, "Finally onError throwable: " + ThrowableUtil.stackTraceToString(throwable))
                // onError and onComplete are mutually exclusive, so the loading view started by
                // ALL is hidden exactly once, in whichever handler runs.
                if (type == RefreshType.ALL) viewInterface?.hideLoading()
                viewInterface?.onHomePagesLoadFailed(null)
            }, {
                VLog.d(TAG, "Finally Completed")
                if (type == RefreshType.ALL) viewInterface?.hideLoading()
            })
        allDisposable.add(disposable)
    }

    fun loadMoreVideoList() {
        if (_videoRequesting) {
            VLog.e(TAG, "loadMoreVideoList already loading...")
            return
        }
        // More pages are requested only after a first page has filled the list; otherwise the view
        // is told the load failed.
        if (_currentVideoList.isEmpty()) {
            VLog.e(TAG, "loadMoreVideoList first vlog list is empty.")
            viewInterface?.onLoadVideoMoreFailed()
            return
        }
        // The page counter advances before the request; the failure branches below step it back so
        // that a retry asks for the same page.
        _videoPageNo++
        _videoRequesting = true
        VLog.d(TAG, "loadMoreVideoList pageNo:" + _videoPageNo)
        val parentHomeService = requestUtil.create(ParentHomeService::class.java)
        val DisposableLoadVideo =
            parentHomeService.getStudyResourceObservable(
                _currentVideoType, AccountManager.getInstance().latestStudentId,
                _videoPageNo, VIDEO_PAGE_SIZE
            )
                .subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe({
                    val videoList = it.data
                    if (it.code == 200 && videoList != null) {
                        // The counter follows the page the server reports as current.
                        // isLastVideoList is true only when that page equals the total number of
                        // pages.
                        _videoPageNo = videoList.current
                        val isLastVideoList = videoList.current == videoList.pages
                        // An empty page adds nothing and sends no view callback.
                        if (!videoList!!.records.isNullOrEmpty()) {
                            val videoItems = videoList.records
                            _currentVideoList.addAll(videoItems)
                            VLog.d(
                                TAG,
                                "loadMoreVideoList total size:" + _currentVideoList.size
                            )
                            viewInterface?.onLoadVideoMoreSuccess(
                                _currentVideoList, isLastVideoList
                            )
                        }
                    } else {
                        // A non-200 code or missing data counts as a failure; _videoRequesting is
                        // still reset by the completion handler.
                        _videoPageNo--
                        viewInterface?.onLoadVideoMoreFailed()
                    }
                }, {
                    VLog.e(TAG, "loadMoreVideoList error...")
                    viewInterface?.onLoadVideoMoreFailed()
                    // The error path resets _videoRequesting itself, because onComplete does not
                    // run after onError.
                    _videoPageNo--
                    _videoRequesting = false
                }) {
                    _videoRequesting = false
                }
        allDisposable.add(DisposableLoadVideo)
    }

    fun switchVideoType(sectionType: String) {
        //将Video类型切换
        if (_currentVideoType == sectionType) {
            VLog.d(
                TAG,
                "switchVideoType ignore, it is already of this type[$sectionType]"
            )
            return
        }
        // Switching sections restarts paging at page 1 and empties the shared list before the
        // first page of the new section arrives.
        _videoPageNo = 1
        _currentVideoType = sectionType
        _currentVideoList.clear()
        val DisposableLoadVideo: Disposable =
            homeService.getStudyResourceObservable(
                _currentVideoType,
                AccountManager.getInstance().latestStudentId, _videoPageNo,
                VIDEO_PAGE_SIZE
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribeOn(Schedulers.io())
                .subscribe({
                    val videoList = it.data
                    videoList?.let { list->
                        val isLastVideoList = list.pages <= list.current
                        list.records?.let {
                            _currentVideoList.addAll(list.records)
                        }
                        viewInterface?.onLoadVideoMoreSuccess(_currentVideoList, isLastVideoList)
                    }
                }, {
                    VLog.d(TAG, "switchVideo Error " + it.stackTraceToString())
                    viewInterface?.onLoadVideoMoreFailed()
                })
        allDisposable.add(DisposableLoadVideo)

    }

    companion object {
        private const val TAG = "ParentHomePresenter"
        /**
         * Page size sent with every study-resource page request from this presenter.
         */
        const val VIDEO_PAGE_SIZE = 20
    }

    /**
     * 接待学生
     */
    fun allotStudent(equityId: Long, studentId: Long, silent: Boolean) {
        val commonService = requestUtil.create(CommonService::class.java)
        val parm = HashMap<String, Long>()
        parm["equityId"] = equityId
        parm["studentId"] = studentId
        mAllotCall = commonService.allot(parm)
        mAllotCall?.let {
            Retrofit2Instrumentation.enqueue(it, object : NetCallBack<CommonResponse<AllotResultBean>>() {
                override fun onSuccessful(
                    call: Call<CommonResponse<AllotResultBean>>,
                    response: Response<CommonResponse<AllotResultBean>>
                ) {
                    val allotResultBean = response.body()
                    var isAllotStudent = false
                    // Acceptance counts as successful only when the body and its data are present
                    // and result equals 1. A null body produces no view callback.
                    if (allotResultBean != null && allotResultBean!!.data != null && allotResultBean.data!!.result == 1) {
                        isAllotStudent = true
                    }
                    if (isAllotStudent) {
                        viewInterface?.allotStudentSuccess(silent)
                    } else if (allotResultBean != null) {
                        // Any other result value is reported as a failure, using the message
                        // carried in the response body.
                        viewInterface?.allotStudentFailed(allotResultBean.localMsg, 
                                silent)
                    }
                }

                override fun errorMsg(result: String) {
                    super.errorMsg(result)
                    // Error messages reported by NetCallBack are also forwarded as a failed
                    // acceptance, keeping the caller's silent flag.
                    viewInterface?.allotStudentFailed(result, silent)
                }
            })
        }

    }
    /**
     * AI课,获取roomInfo
     */
    fun getAIRoomData(studentId: Long, lessonId: Long) {
        val commonService = requestUtil.create(CommonService::class.java)
        // The student id is sent as a string. The view callback later receives the original
        // numeric ids alongside the room data.
        aiCourseRoomCall = commonService.getAIClassRoomData(studentId.toString(), lessonId)
        aiCourseRoomCall?.let {
            Retrofit2Instrumentation.enqueue(it, object : NetCallBack<CommonResponse<AICourseRoomBean>>() {
                override fun onSuccessful(
                    call: Call<CommonResponse<AICourseRoomBean>>,
                    response: Response<CommonResponse<AICourseRoomBean>>
                ) {
                    var body = response.body()
                    // A missing body or missing data ends silently; no success or failure callback
                    // reaches the view.
                    body?.let {
                        body.data?.let { data ->
                            viewInterface?.onGetAIClassRoomSuccess(data, studentId, lessonId)
                        }
                    }
                }

                override fun errorMsg(result: String) {
                    // Only error messages reported through errorMsg reach the view as an AI
                    // classroom failure.
                    viewInterface?.onGetAIClassRoomFailed(result)
                }
            })
        }
    }

}
