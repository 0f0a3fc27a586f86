/*
 * Runs the mine screen's network loads and reports each outcome to the attached view through the
 * MineInter callbacks. Each get method starts a Retrofit call or an Rx subscription, keeps its
 * handle in a field, and picks the success or failure callback from the response. cancelRequest
 * uses those handles to stop whatever is still in flight. Ad, class-hour and customer-info loads
 * first require a stored token.
 */
package com.melderio.cyvonex.engine.mine.presenter

import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter
import com.melderio.cyvonex.engine.mine.dto.AdInfoResp
import com.melderio.cyvonex.engine.mine.dto.BannerData
import com.melderio.cyvonex.engine.mine.dto.ClassHourInfoDataResp
import com.melderio.cyvonex.engine.mine.dto.PageConfigGroupEntry
import com.melderio.cyvonex.engine.mine.inter.MineInter
import com.melderio.cyvonex.engine.mine.model.CustomerInfo
import com.melderio.cyvonex.engine.mine.service.Api
import com.melderio.cyvonex.engine.network.callback.NetCallBack
import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.VLog

import java.util.ArrayList

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

import io.reactivex.disposables.Disposable

import retrofit2.Call
import retrofit2.Response

class MinePresenter : MVPBasePresenter<MineInter>() {

    /**
     * Built once from the "common" request util and used by getBannerData and getCustomerInfo; the
     * other loads create their own Api instance from the same key.
     */
    private val service = getRequestUtil("common").create(Api::class.java)

    /**
     * Each get method overwrites its field, so cancelRequest reaches only the most recent call of
     * each kind.
     */
    private var adInfoCall: Call<AdInfoResp>? = null

    private var bannerDataCall: Call<CommonListResponse<BannerData>>? = null

    private var classInfoCall: Call<CommonResponse<ClassHourInfoDataResp>>? = null

    private var pageConfigCall: Call<CommonListResponse<PageConfigGroupEntry>>? = null

    /**
     * Holds the customer-info subscription; disposing it stops the callbacks below from reaching
     * the view.
     */
    private var teacherInfoDisposed: Disposable? = null

    /**
     * Handles stay null for loads that never started; the ?. skips dispose when getCustomerInfo
     * was never called.
     */
    override fun cancelRequest() {
        cancelCall(pageConfigCall)
        cancelCall(classInfoCall)
        cancelCall(adInfoCall)
        teacherInfoDisposed?.dispose()
        cancelCall(bannerDataCall)
    }

    /**
     * Without a token, failure is reported and no request is sent. Any exception thrown while
     * building or enqueueing the call is only printed, and no callback fires.
     */
    fun getAdInfo(){
        try {
            val tokenPreference = AccountManager.getInstance(AppHelper.getAppContext()).tokenPreference
            val api = getRequestUtil("common").create(Api::class.java)
            if (tokenPreference.isNullOrEmpty()) {
                viewInterface?.onLoadAdInfoFailure()
                return
            }
            adInfoCall = api.getAdInfo()
            // Returns without notifying the view when the service yields no call.
            if (adInfoCall == null) return
            adInfoCall?.enqueue(object : NetCallBack<AdInfoResp>() {
                override fun onSuccessful(call: Call<AdInfoResp>?, response: Response<AdInfoResp>?) {
                    if (response != null && response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            val data = body.data
                            // Success needs an HTTP success, a non-null body and a non-empty list;
                            // an empty list falls through to onLoadAdInfoFailure below.
                            if (!data.isNullOrEmpty()) {
                                viewInterface?.onLoadAdInfoSuccess(data)
                                return
                            }
                        }
                        viewInterface?.onLoadAdInfoFailure()
                    } else {
                        viewInterface?.onLoadAdInfoFailure()
                    }
                }

                override fun onFail(call: Call<AdInfoResp>?, e: Throwable?, response: Response<AdInfoResp>?) {
                    // The base handling runs first, then the view is told.
                    super.onFail(call, e, response)
                    viewInterface?.onLoadAdInfoFailure()
                }
            })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * No token check here, and failure arrives through errorMsg rather than onFail.
     */
    fun getBannerData() {
        bannerDataCall = service.getFreeBanner()
        if (bannerDataCall == null) return
        bannerDataCall?.enqueue(object :NetCallBack<CommonListResponse<BannerData>>(){
            override fun onSuccessful(call: Call<CommonListResponse<BannerData>>?, response: Response<CommonListResponse<BannerData>>?) {
                // Forwards the body's data as is, so a null body still counts as success and
                // passes null.
                viewInterface?.onLoadBannerSuccess(response?.body()?.data)
            }

            override fun errorMsg(s: String?) {
                super.errorMsg(s)
                viewInterface?.onLoadBannerFailure()
            }
        })
    }

    /**
     * 获取班级课时信息
     */
    fun getClassHourInfo(){
        // Same token gate and exception handling as getAdInfo.
        try {
            val tokenPreference = AccountManager.getInstance(AppHelper.getAppContext()).tokenPreference
            val api = getRequestUtil("common").create(Api::class.java)
            if (tokenPreference.isNullOrEmpty()) {
                viewInterface?.onLoadClassFailure()
                return
            }
            classInfoCall = api.getClassHourInfo()
            if (classInfoCall == null) return

            classInfoCall?.enqueue(object : NetCallBack<CommonResponse<ClassHourInfoDataResp>>() {
                // Unlike getAdInfo, the base onFail is not called here.
                override fun onFail(call: Call<CommonResponse<ClassHourInfoDataResp>>, e: Throwable?, response: Response<CommonResponse<ClassHourInfoDataResp>>?) {
                    viewInterface?.onLoadClassFailure()
                }

                override fun onSuccessful(call: Call<CommonResponse<ClassHourInfoDataResp>>, response: Response<CommonResponse<ClassHourInfoDataResp>>?) {
                    val body = response?.body()
                    // One check covers a null response, a null body and null data; the !! re-reads
                    // the property just checked.
                    if (body?.data != null) {
                        viewInterface?.onLoadClassSuccess(body.data!!)
                    } else {
                        viewInterface?.onLoadClassFailure()
                    }
                }
            })
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * 获取客户经理信息
     */
    fun getCustomerInfo(){
        // Not wrapped in try. showLoading runs before subscribing; hideLoading runs on error or
        // completion, not on each item.
        val tokenPreference = AccountManager.getInstance(AppHelper.getAppContext()).tokenPreference
        if (tokenPreference.isNullOrEmpty()) {
            viewInterface?.onLoadCustomerInfoFailure()
            return
        }
        viewInterface?.showLoading()
        // Work runs on the IO scheduler and results are observed on the main thread, so the view
        // callbacks execute there.
        teacherInfoDisposed = service.getClassTeacherInfoObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    val resp = t?.data
                    // Every field comes from a nullable response, so missing data still yields a
                    // CustomerInfo with all fields null, reported as success.
                    val customerInfo = CustomerInfo(resp?.name, resp?.mobile, resp?.qrText, resp?.qrCode,resp?.miniprogramAppId,resp?.miniprogramPath)
                    viewInterface?.onLoadCustomerInfoSuccess(customerInfo);
                }, { throwable ->
                    run {
                        VLog.d(TAG, "getCustomerInfo error:" + throwable.stackTraceToString())
                        viewInterface?.hideLoading()
                        viewInterface?.onLoadCustomerInfoFailure()
                    }
                }, {
                    viewInterface?.hideLoading()
                })
    }

    /**
     * 获取推荐列表数据
     */
    fun getPageConfig(){
        // This local service shadows the class field.
        val service = getRequestUtil("common").create(Api::class.java)
        pageConfigCall = service.getPageConfig()
        if (pageConfigCall == null) return
        pageConfigCall?.enqueue(object : NetCallBack<CommonListResponse<PageConfigGroupEntry>>() {
            override fun onSuccessful(call: Call<CommonListResponse<PageConfigGroupEntry>>, response: Response<CommonListResponse<PageConfigGroupEntry>>) {
                val baseResp = response.body()
                val configs = baseResp?.data
                // When data is null, no callback fires. The cast requires the runtime list to be a
                // java.util.ArrayList.
                if (configs!=null){
                    viewInterface?.onLoadSuccess(configs as ArrayList<PageConfigGroupEntry>);
                }
            }
        })
    }

    companion object {

        /**
         * Tag for the debug log line in getCustomerInfo.
         */
        private const val TAG = "MinePresenter"
    }
}
