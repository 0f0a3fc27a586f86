/*
 * Presenter that pages a study-video list from VlogMediaApi into a VideoListView and reports
 * single vlog views. loadStudyVideos is guarded by the isLoading, isRefreshing and reachedEnd
 * flags. Its callback either marks the end of the list, logs an error, or hands the records to
 * showVideoList, which resets the flags and passes the records on to the view. uploadViewCount
 * uses isReportingView so that only one report is in flight at a time. cancelRequest cancels both
 * stored Retrofit calls and the stored Rx subscriptions.
 */
package vlog.media

import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter
import com.melderio.cyvonex.engine.business.bean.StudyVideoItem
import com.melderio.cyvonex.engine.business.bean.StudyVideoListResponse
import com.melderio.cyvonex.engine.business.utils.clearRxRequest
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils
import com.melderio.cyvonex.engine.network.callback.VKCallBack
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.utils.CollectionUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.melderio.cyvonex.vlogmedia.bean.VlogViewRequest
import contract.VideoListView
import api.VlogMediaApi
import app.video.view.EmptyVideoPageView
import rx.Subscription
import retrofit2.Call
import retrofit2.Response

class VlogMediaPresenter constructor(
    context: Context,
    private var videoItems: ArrayList<StudyVideoItem>
) : MVPBasePresenter<VideoListView>() {

    companion object {
        private const val TAG = "VlogMediaPresenter"
    }

    var context: Context = context
        private set

    /**
     * Set when a page comes back with no records; it blocks further non-refresh loads until a page
     * with records clears it in showVideoList.
     */
    private var reachedEnd: Boolean = false
    private var isLoading = false
    /**
     * Sticky: once a refresh is asked for, it stays true until a list response resets it.
     */
    private var isRefreshing = false
    private var isReportingView = false
    private var viewReportCall: Call<CommonResponse<Any>>? = null
    private var studyListCall: Call<CommonResponse<StudyVideoListResponse?>>? = null
    private var requests = ArrayList<Subscription>()

    override fun cancelRequest() {
        super.cancelRequest()
        requests.clearRxRequest()
        viewReportCall?.cancel()
        studyListCall?.cancel()
    }

    /**
     * Returns the attached view or, when none is attached, a new EmptyVideoPageView on each call,
     * so callers never receive null.
     */
    fun getView(): VideoListView {
        val emptyView: VideoListView = EmptyVideoPageView()
        return viewInterface ?: emptyView
    }

    fun getPager(): ViewPager2 {
        return this.getView().createViewPager()
    }

    /**
     * Falls back to 0 when the account lookup or the Long conversion throws.
     */
    fun getStudentId(): Long {
        return try {
            AccountManager.getInstance().getLatestStudentId().toLong()
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * 加载视频列表
     */
    fun loadStudyVideos(
        sectionType: String,
        pageNo: Int,
        pageSize: Int,
        isRefresh: Boolean
    ) {
        // OR-ing keeps a refresh that arrives mid-load; for example, a refresh asked for during a
        // page 3 load returns at the next check but leaves this true, so the following call skips
        // the reachedEnd check.
        isRefreshing = isRefresh || isRefreshing
        if (isLoading) {
            return
        }
        // A refresh bypasses reachedEnd, so the list can be reloaded after its last page.
        if (!isRefreshing && reachedEnd) {
            return
        }
        isLoading = true
        studyListCall = requestUtil.create(VlogMediaApi::class.java).getStudyResource(
            sectionType,
            getStudentId().toString(),
            pageNo,
            pageSize
        )?.also {
            it.enqueue(object: VKCallBack<CommonResponse<StudyVideoListResponse?>>() {
                override fun onSuccessful(
                    call: Call<CommonResponse<StudyVideoListResponse?>>?,
                    response: Response<CommonResponse<StudyVideoListResponse?>>?
                ) {
                    // An HTTP failure goes through errorMsg with code 400, which clears the
                    // loading flags.
                    if (null == response || !response.isSuccessful) {
                        errorMsg("数据加载失败",400)
                    } else if (mViewRef == null) {
                        return
                    } else {
                        val videoPackage = response.body()?.data
                        // Missing or empty records set reachedEnd and take the same errorMsg path
                        // with code 200, so the flags are cleared the same way as on a failure.
                        if (null == videoPackage || CollectionUtil.isEmpty(videoPackage.getRecords())) {
                            reachedEnd = true
                            errorMsg("没有更多了", 200)
                        } else {
                            showVideoList(videoPackage, isRefresh)
                        }
                    }
                }

                override fun errorMsg(errorMsg: String?, code: Int) {
                    if (mViewRef == null) {
                        return
                    }
                    VLog.e(TAG, "error:$errorMsg");
                    // The toast and finishLoadMore run only for a refresh; paging errors,
                    // including the end of the list, are only logged.
                    if (isRefreshing) {
                        ShowUtils.showToast(context, errorMsg)
                        getView().finishLoadMore(true)
                    }
                    isRefreshing = false
                    isLoading = false
                }
            })
        }
    }

    private fun showVideoList(videoListResponse: StudyVideoListResponse, isRefresh: Boolean) {
        isLoading = false
        isRefreshing = false
        reachedEnd = false
        val videos = videoListResponse.getRecords()
        if (null == videos) {
            return
        }
        // Each record is given the response's current value before the list reaches the view.
        for (video in videos) {
            video.current = videoListResponse.getCurrent()
        }

        // isRefresh here is the argument captured for this request, not the sticky field.
        getView().onVideoListLoaded(videos, isRefresh)
    }

    // Vlog 上报视频观看次数
    fun uploadViewCount(requestBean: VlogViewRequest) {
        // Only one view report is in flight at a time. The flag is cleared once the report
        // completes.
        if (isReportingView) {
            return
        }
        // Set before the call is created. It is cleared in onSuccessful before the view check, and
        // in errorMsg only when a view is attached.
        isReportingView = true
        viewReportCall = requestUtil.create(VlogMediaApi::class.java)
            .reportVlogView(requestBean)?.also {
                it.enqueue(object : VKCallBack<CommonResponse<Any>>() {
                    override fun onSuccessful(
                        call: Call<CommonResponse<Any>?>?,
                        response: Response<CommonResponse<Any>?>?
                    ) {
                        isReportingView = false
                        mViewRef ?: return
                        if (null == response || !response.isSuccessful) {
                            isReportingView = false
                            errorMsg(response?.message(),response?.code()?:400)
                        }
                    }

                    override fun errorMsg(errorMsg: String?, code: Int) {
                        mViewRef ?: return
                        VLog.e("VlogMediaPresenter", "vlog上报view数据异常" + errorMsg)
                        isReportingView = false
                    }
                })
            }
    }

    fun setViewVisible(visible: Boolean) {
        // createPlaceholderView may return null, in which case nothing changes.
        getView().createPlaceholderView()?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
