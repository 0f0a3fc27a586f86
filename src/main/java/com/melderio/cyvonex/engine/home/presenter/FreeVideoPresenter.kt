/*
 * Drives the free video list screen with a banner request and a paged study-resource list.
 * getStudyVideoList resets the list, and loadMoreList extends it. Both paths append records to the
 * shared videoList and pass that same list to the view, while pageNo tracks the page last
 * requested. listGeneration is bumped on every reset and captured by each load-more request, so a
 * page reply that arrives after a reset is dropped instead of being appended to the new list.
 * Started calls are kept in callList so cancelRequest can cancel them.
 */
package com.melderio.cyvonex.engine.home.presenter

import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter
import com.melderio.cyvonex.engine.business.bean.StudyVideoItem
import com.melderio.cyvonex.engine.business.bean.StudyVideoListResponse
import com.melderio.cyvonex.engine.home.inter.FreeVideoListFragmentInter
import com.melderio.cyvonex.engine.home.model.BannerData
import com.melderio.cyvonex.engine.home.services.ParentHomeService
import com.melderio.cyvonex.engine.network.callback.NetCallBack
import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.utils.VLog
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation
import retrofit2.Call
import retrofit2.Response

@Instrumented
class FreeVideoPresenter : MVPBasePresenter<FreeVideoListFragmentInter>() {
    companion object {
        const val TAG = "FreeVideoPresenter"
        /**
         * Page size sent with every list request, for the first page and later pages alike.
         */
        private const val PAGE_SIZE = 20
    }

    private val service = getRequestUtil().create(ParentHomeService::class.java)
    private val callList: MutableList<Call<*>> = ArrayList()
    /**
     * One-based page number. getStudyVideoList resets it to 1, loadMoreList advances it before
     * each request, and a failed load-more rolls it back.
     */
    private var pageNo = 1
    /**
     * Records accumulated across pages. The view always receives this same mutable list object.
     */
    private val videoList: MutableList<StudyVideoItem> = ArrayList()
    /**
     * Guards loadMoreList so only one page request is in flight; the first page load only clears
     * it.
     */
    private var dataLoading = false
    /**
     * Reset counter, incremented by each getStudyVideoList call so load-more callbacks can tell
     * whether their list is still current.
     */
    private var listGeneration = 0

    override fun cancelRequest() {
        for (call in callList) {
            cancelCall(call)
        }
    }

    fun getBanner() {
        val call: Call<CommonListResponse<BannerData>> = service.getFreeBanner()
        callList.add(call)
        val netCallBack: NetCallBack<CommonListResponse<BannerData>> = object : NetCallBack<CommonListResponse<BannerData>>() {
            override fun onSuccessful(
                call: Call<CommonListResponse<BannerData>>?,
                response: Response<CommonListResponse<BannerData>>?
            ) {
                viewInterface?.let {
                    // The view receives null when the body or its data is missing, so
                    // onLoadBannerSuccess has to accept null.
                    val bannerData = (response?.body()?.data as ArrayList<BannerData>?)
                    it.onLoadBannerSuccess(bannerData)
                }
            }

            override fun errorMsg(errorMsg: String?) {
                // A null error message is passed on as an empty string.
                viewInterface?.onLoadBannerFailure(errorMsg ?: "")
            }

        }
        Retrofit2Instrumentation.enqueue(call, netCallBack)
    }

    fun getStudyVideoList(selectionId: String?) {
        pageNo = 1
        videoList.clear()
        // Bumping the generation and clearing dataLoading lets a new load-more start at once. Any
        // older load-more reply will then see a mismatched generation and return.
        listGeneration++
        dataLoading = false
        /**
         * 获取最近的学生ID
         */
        val studentId = AccountManager.getInstance().getLatestStudentId()
        val call: Call<CommonResponse<StudyVideoListResponse>> =
            service.getStudyResource(selectionId, studentId, pageNo, PAGE_SIZE)
        callList.add(call)
        val netCallBack: NetCallBack<CommonResponse<StudyVideoListResponse>> = object : NetCallBack<CommonResponse<StudyVideoListResponse>>() {
            override fun onSuccessful(
                call: Call<CommonResponse<StudyVideoListResponse>>,
                response: Response<CommonResponse<StudyVideoListResponse>>
            ) {
                // A finished call leaves callList, so cancelRequest only touches requests that are
                // still pending.
                callList.remove(call)
                response.body()?.let {
                    val studyVideoListResponse: StudyVideoListResponse? = it.data as StudyVideoListResponse?
                    studyVideoListResponse?.let {resp->
                        var isLastPage = false
                        resp.records?.takeIf { it.isNotEmpty() }?.let {
                            videoList.addAll(it)
                        }
                        // The page is treated as the last one when the page count does not exceed
                        // the current page. For example, pages 3 with current 3 gives true, and
                        // pages 0 with current 1 (no results) also counts as the last page.
                        if (resp.pages <= resp.current) {
                            isLastPage = true
                        }

                        viewInterface?.onLoadVideoListSuccess(
                            videoList,
                            isLastPage
                        )
                    }
                }
            }

            override fun errorMsg(errorMsg: String?) {
                callList.remove(call)
                errorMsg?.let {
                    viewInterface?.onLoadVideoListError(errorMsg)
                }
            }
        }
        Retrofit2Instrumentation.enqueue(call, netCallBack)
    }

    fun loadMoreList(selectionId: String?) {
        if (dataLoading) {
            VLog.e(TAG, "loadMoreList already loading...")
            return
        }

        // Paging needs a loaded first page. With an empty list the view is told the load failed,
        // and pageNo and dataLoading stay unchanged.
        if (videoList.isEmpty()) {
            VLog.e(TAG, "loadMoreList first vlog list is empty.")
            viewInterface?.onLoadMoreFailed()
            return
        }
        // The page number is advanced before the request, for example from 1 to 2, so the next
        // page is asked for.
        pageNo += 1
        dataLoading = true
        // Captured so that both callbacks can compare it against listGeneration after a possible
        // reset.
        val generation = listGeneration
        VLog.d(TAG, "loadMoreList pageNo: $pageNo")
        val studentId = AccountManager.getInstance().getLatestStudentId()
        val call: Call<CommonResponse<StudyVideoListResponse>> =
            service.getStudyResource(selectionId, studentId, pageNo, PAGE_SIZE)
        callList.add(call)

        val netCallBack: NetCallBack<CommonResponse<StudyVideoListResponse>> = object : NetCallBack<CommonResponse<StudyVideoListResponse>>() {
            override fun onSuccessful(
                call: Call<CommonResponse<StudyVideoListResponse>>,
                response: Response<CommonResponse<StudyVideoListResponse>>
            ) {
                callList.remove(call)
                // A reply from before a reset is ignored entirely, leaving dataLoading and pageNo
                // as the reset set them.
                if (generation != listGeneration) return
                dataLoading = false
                // With a null body or data nothing reaches the view, but dataLoading is already
                // cleared, so paging can be tried again.
                val describe = response.body()?.data
                describe?.let {
                    var isLastPage = false
                    // The server's current page replaces the local counter, keeping later requests
                    // in step with what was actually returned.
                    pageNo = describe.current

                    // Here only an exact match marks the last page, for example current 5 with
                    // pages 5.
                    if (describe.current == describe.pages) {
                        isLastPage = true
                    }

                    if (describe.records != null)
                        videoList.addAll(describe.records ?: mutableListOf())
                    VLog.d(TAG, "loadMoreList total size:${videoList.size}")
                    viewInterface?.onLoadMoreSuccess(videoList, isLastPage)
                }
            }

            override fun errorMsg(errorMsg: String?) {
                callList.remove(call)
                if (generation != listGeneration) return
                // Undoes the advance so the next loadMoreList asks for the same page again, for
                // example going from 3 back to 2 and then requesting 3 once more.
                pageNo -= 1
                dataLoading = false
                // pageNo and dataLoading are restored even when the message is null, but
                // onLoadMoreFailed is called only when a message is present.
                errorMsg?.let {
                    viewInterface?.onLoadMoreFailed()
                }
            }
        }

        Retrofit2Instrumentation.enqueue(call, netCallBack)
    }
}
