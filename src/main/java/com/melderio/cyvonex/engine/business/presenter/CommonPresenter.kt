/*
 * Sends two requests through a service built from the inherited requestUtil. One reads the basic
 * configuration for the current site and stores its maximum child count. The other checks whether
 * the user is unpaid, stores two flags in shared preferences and reports a boolean to the attached
 * view. Only the unpaid-user call is kept in a field, so cancelRequest can cancel it after the
 * base cancellation; the configuration call is not held anywhere.
 */
package com.melderio.cyvonex.engine.business.presenter

import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter
import com.melderio.cyvonex.engine.base.site.BusinessSiteManager
import com.melderio.cyvonex.engine.business.bean.BusinessBasicConfigResp
import com.melderio.cyvonex.engine.business.bean.UserPaidInfo
import com.melderio.cyvonex.engine.business.children.ChildrenCapacityConfig
import com.melderio.cyvonex.engine.business.inter.CommonInter
import com.melderio.cyvonex.engine.business.services.CommonService
import com.melderio.cyvonex.engine.network.callback.NetCallBack
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.SharePreUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.openrum.sdk.agent.engine.external.Instrumented
import retrofit2.Call
import retrofit2.Response

@Instrumented
class CommonPresenter : MVPBasePresenter<CommonInter>() {
    companion object {
        const val TAG = "LoadingPresenter"
    }

    fun getBusinessBasicConfig() {
        val commonService = requestUtil.create(CommonService::class.java)
        // The site sent with the request is read from the app context each time this runs, so the
        // configuration fetched follows whichever site is current at call time.
        commonService.getBusinessBasicConfig(
            BusinessSiteManager.getCurrentSite(
                AppHelper.getAppContext()
            )
        )
            .enqueue(object : NetCallBack<CommonResponse<BusinessBasicConfigResp>>() {

                override fun onSuccessful(
                    call: Call<CommonResponse<BusinessBasicConfigResp>>,
                    response: Response<CommonResponse<BusinessBasicConfigResp>>
                ) {
                    // If the body or its data is null nothing is stored, so the previously saved
                    // child limit stays in place; no error method is overridden here, so failures
                    // are left to NetCallBack.
                    response.body()?.data?.let {
                        ChildrenCapacityConfig.setMaxChildrenCount(
                            AppHelper.getAppContext(),
                            it.maxChild
                        )
                    }
                }
            })
    }

    private var mVerifyUnpaidUserCall: Call<CommonResponse<UserPaidInfo>>? = null

    /**
     * 判断用户是否为未付费用户
     */
    fun verifyUnpaidUser() {
        // The field is overwritten on every call, so cancelRequest only reaches the most recent
        // unpaid-user request.
        mVerifyUnpaidUserCall =
            requestUtil.create(CommonService::class.java).verifyUnpaidUser()
        mVerifyUnpaidUserCall?.enqueue(object : NetCallBack<CommonResponse<UserPaidInfo>>() {
            override fun onSuccessful(
                call: Call<CommonResponse<UserPaidInfo>>,
                response: Response<CommonResponse<UserPaidInfo>>?
            ) {
                val userInfo = response?.body()?.data
                // A successful response with no data is routed through errorMsg, so both paths end
                // in the same fallback.
                if (userInfo != null) {
                    saveUserUnpaidStatus(userInfo)
                    viewInterface?.onVerifyUnpaidUserSuccess(userInfo.unpaidUser)
                } else {
                    errorMsg(null, null)
                }
            }

            override fun errorMsg(msg: String?, code: String?) {
                super.errorMsg(msg, code)
                VLog.e(TAG, "verifyUnpaidUser Error = $msg---$code")
                // Passing null saves nothing, so the stored flags keep their last values while the
                // view is told the user is not unpaid.
                saveUserUnpaidStatus(null)
                viewInterface?.onVerifyUnpaidUserSuccess(false)
            }
        })
    }

    /**
     * With null input nothing is written; otherwise homeBackOldVersion is written before
     * isUserUnpaid.
     */
    private fun saveUserUnpaidStatus(userInfo: UserPaidInfo?) {
        userInfo?.let {
            SharePreUtil.saveBooleanData(
                AppHelper.getAppContext(),
                "homeBackOldVersion",
                it.backOldVersion
            )
            SharePreUtil.saveBooleanData(
                AppHelper.getAppContext(),
                "isUserUnpaid",
                it.unpaidUser
            )
        }
    }

    /**
     * Runs the base cancellation first, then the stored unpaid-user call, which is still null if
     * verifyUnpaidUser has never run.
     */
    override fun cancelRequest() {
        super.cancelRequest()
        cancelCall(mVerifyUnpaidUserCall)
    }
}
