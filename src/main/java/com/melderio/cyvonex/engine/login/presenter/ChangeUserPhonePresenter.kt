package com.melderio.cyvonex.engine.login.presenter

import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.account.data.dto.VerifyCodeResp
import com.melderio.cyvonex.engine.login.choosecountry.CountryCodePresenter
import com.melderio.cyvonex.engine.login.source.AccountRemoteSource
import com.melderio.cyvonex.engine.network.callback.NetCallBack
import com.melderio.cyvonex.engine.network.response.CommonResponse
import retrofit2.Call
import retrofit2.Response
import java.util.TreeMap

/**
 * Changes the signed-in account's phone number: an SMS code goes to the new number (which must not
 * belong to an account yet), then the number and its code are submitted.
 */
class ChangeUserPhonePresenter : CountryCodePresenter<ChangeUserPhoneToView>() {

    /**
     * Kept so cancelRequest can stop a request still running. A second send replaces the
     * reference, so only the latest call can be cancelled.
     */
    private var sendCodeCall: Call<VerifyCodeResp>? = null
    private var updateCall: Call<CommonResponse<Any>>? = null

    fun sendSmsCode(regionCode: String, phoneNumber: String) {
        // Only the caller's fields go here. getRequestTreeMap adds timestamp and sign on the way
        // out.
        val body = TreeMap<String, String>()
        body["phone"] = phoneNumber
        body["countryCode"] = regionCode
        // The new number must not be used by another account.
        body["validUserExist"] = "true"
        sendCodeCall = AccountRemoteSource.getSmsCode(body)
        sendCodeCall?.enqueue(object : NetCallBack<VerifyCodeResp>() {
            override fun onSuccessful(call: Call<VerifyCodeResp>, response: Response<VerifyCodeResp>) {
                // Results that arrive once the view is gone, when viewInterface is null, are
                // dropped.
                viewInterface?.getCodeSuccess()
            }

            override fun errorMsg(msg: String?) {
                // A null message reaches the view as an empty string.
                viewInterface?.getCodeFail(msg ?: "")
            }
        })
    }

    fun updatePhone(regionCode: String, phoneNumber: String, code: String) {
        val body = TreeMap<String, String>()
        body["phone"] = phoneNumber
        body["countryCode"] = regionCode
        body["code"] = code
        updateCall = AccountRemoteSource.updatePhone(body)
        updateCall?.enqueue(object : NetCallBack<CommonResponse<Any>>() {
            override fun onSuccessful(call: Call<CommonResponse<Any>>, response: Response<CommonResponse<Any>>) {
                // The account shown in the sign-in form follows the new number.
                val manager = AccountManager.getInstance()
                // The stored password and token are written back unchanged. Only the saved account
                // name changes.
                manager.saveAccountPreference(phoneNumber, manager.passWordPreference, manager.tokenPreference)
                viewInterface?.onSubmitSuccess()
            }

            override fun errorMsg(msg: String?) {
                viewInterface?.onSubmitFailure(msg ?: "")
            }
        })
    }

    /**
     * The base class cancels first, then this page's two requests. Either may be null if it was
     * never started.
     */
    override fun cancelRequest() {
        super.cancelRequest()
        cancelCall(sendCodeCall)
        cancelCall(updateCall)
    }
}
