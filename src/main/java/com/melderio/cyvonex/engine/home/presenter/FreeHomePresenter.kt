/*
 * Fetches the study-resource section list for the free home screen and hands it to the attached
 * view. getSelections shows loading, enqueues the request through the Retrofit2Instrumentation
 * wrapper, and hides loading on both success and error before reporting the result. Each call it
 * starts is recorded in callList so that cancelRequest can cancel it.
 */
package com.melderio.cyvonex.engine.home.presenter

import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter
import com.melderio.cyvonex.engine.home.inter.FreeHomeFragmentInter
import com.melderio.cyvonex.engine.home.model.StudyResourceSections
import com.melderio.cyvonex.engine.home.services.ParentHomeService
import com.melderio.cyvonex.engine.network.callback.NetCallBack
import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation
import retrofit2.Call
import retrofit2.Response

@Instrumented
class FreeHomePresenter : MVPBasePresenter<FreeHomeFragmentInter>() {

    private val service = getRequestUtil().create(ParentHomeService::class.java)
    /**
     * Holds the calls started by getSelections so that cancelRequest can reach them.
     */
    private val callList: MutableList<Call<*>> = ArrayList()

    override fun cancelRequest() {
        for (call in callList) {
            cancelCall(call)
        }
    }

    fun getSelections() {
        val call: Call<CommonListResponse<StudyResourceSections>> = service.getStudyResourceConfig()
        callList.add(call)
        viewInterface?.showLoading()
        val netCallBack: NetCallBack<CommonListResponse<StudyResourceSections>> = object : NetCallBack<CommonListResponse<StudyResourceSections>>() {
            override fun onSuccessful(
                call: Call<CommonListResponse<StudyResourceSections>>,
                response: Response<CommonListResponse<StudyResourceSections>>
            ) {
                viewInterface?.hideLoading()
                // When the body or its data list is null, loading is hidden but neither callback
                // reaches the view.
                response.body()?.let {
                    val sectionsData = (it.getData() as ArrayList<StudyResourceSections>?)
                    sectionsData?.let { data ->
                        viewInterface?.onLoadSelectionsSuccess(data)
                    }
                }
            }

            override fun errorMsg(errorMsg: String?) {
                viewInterface?.hideLoading()
                // A null message also ends with only hideLoading, and no failure callback is made.
                errorMsg?.let {
                    viewInterface?.onLoadSelectionsFailure(errorMsg)
                }
            }

        }
        Retrofit2Instrumentation.enqueue(call, netCallBack)
    }

}
