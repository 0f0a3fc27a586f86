/*
 * Fetches the site list and the introduction text through BusinessSiteService, passing the server
 * name of the current language, and forwards each outcome to the attached view. Each request keeps
 * its Call in a field, so a repeat request cancels the call still pending and cancelRequest can
 * cancel both. The two requests are independent and may finish in either order. Results reach the
 * view only if viewInterface is set when the callback runs.
 */
package com.melderio.cyvonex.engine.business.site.presenter

import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter
import com.melderio.cyvonex.engine.business.site.api.BusinessSiteService
import com.melderio.cyvonex.engine.business.site.model.BusinessModel
import com.melderio.cyvonex.engine.business.site.model.UserPromptModel
import com.melderio.cyvonex.engine.language.LanguageUtil
import com.melderio.cyvonex.engine.network.callback.NetCallBack
import com.melderio.cyvonex.engine.network.response.CommonResponse
import retrofit2.Call
import retrofit2.Response

/**
 * Loads the site list and the introduction for BusinessSiteChoiceDialog, in the current language.
 */
class ChooseBusinessPresenter : MVPBasePresenter<ChooseBusinessInter>() {

    /**
     * Holds the last list request issued; it is handed to cancelCall before each getBusinessData
     * replaces it.
     */
    private var businessCall: Call<CommonResponse<ArrayList<BusinessModel>>>? = null
    private var promptCall: Call<CommonResponse<UserPromptModel>>? = null

    fun getBusinessData() {
        cancelCall(businessCall)
        businessCall = requestUtil.create(BusinessSiteService::class.java)
            .getBusinessList(LanguageUtil.getCurrentLanguageServerName())
        businessCall?.enqueue(object : NetCallBack<CommonResponse<ArrayList<BusinessModel>>>() {
            override fun onSuccessful(
                call: Call<CommonResponse<ArrayList<BusinessModel>>>,
                response: Response<CommonResponse<ArrayList<BusinessModel>>>
            ) {
                // A missing body or missing data reaches the view as a null success, not as a
                // failure.
                viewInterface?.onGetBusinessDataSuccess(response.body()?.data)
            }

            // Runs the base handler first, then reports the message to the view; msg may be null.
            override fun errorMsg(msg: String?) {
                super.errorMsg(msg)
                viewInterface?.onGetBusinessDataFailed(msg)
            }
        })
    }

    fun getUserPromptData() {
        cancelCall(promptCall)
        promptCall = requestUtil.create(BusinessSiteService::class.java)
            .getUserPrompt(LanguageUtil.getCurrentLanguageServerName())
        promptCall?.enqueue(object : NetCallBack<CommonResponse<UserPromptModel>>() {
            override fun onSuccessful(
                call: Call<CommonResponse<UserPromptModel>>,
                response: Response<CommonResponse<UserPromptModel>>
            ) {
                viewInterface?.onGetUserPromptDataSuccess(response.body()?.data)
            }

            override fun errorMsg(msg: String?) {
                super.errorMsg(msg)
                viewInterface?.onGetUserPromptDataFailed(msg)
            }
        })
    }

    /**
     * Cancels both pending calls as well as whatever the base presenter cancels.
     */
    override fun cancelRequest() {
        super.cancelRequest()
        cancelCall(businessCall)
        cancelCall(promptCall)
    }
}
