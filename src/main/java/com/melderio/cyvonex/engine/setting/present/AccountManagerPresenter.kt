/*
 * Loads the account-deletion URL from the setting service and exposes it as read-only LiveData for
 * the view. The presenter keeps the call it last issued so that cancelRequest can cancel it along
 * with whatever the base presenter cancels. Nothing is posted until getUserCancelUrl has been
 * called. The result is delivered with postValue, which may be called off the main thread.
 */
package com.melderio.cyvonex.engine.setting.present

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter
import com.melderio.cyvonex.engine.network.callback.NetCallBack
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.setting.inter.AccountManagerInter
import com.melderio.cyvonex.engine.setting.model.GetCancelUrlResponse
import com.melderio.cyvonex.engine.setting.services.SettingService
import com.openrum.sdk.agent.engine.external.Instrumented
import retrofit2.Call
import retrofit2.Response

@Instrumented
public class AccountManagerPresenter: MVPBasePresenter<AccountManagerInter>() {

    private var _accountDeleteUrl = MutableLiveData<String>()
    public val accountDeleteUrl: LiveData<String> = _accountDeleteUrl

    /**
     * Assigned only by getUserCancelUrl; cancelRequest skips it until a request has been
     * made.
     */
    private lateinit var getUserCancelCall: Call<CommonResponse<GetCancelUrlResponse>>

    override fun cancelRequest() {
        super.cancelRequest()
        if (::getUserCancelCall.isInitialized) cancelCall(getUserCancelCall)
    }

    fun getUserCancelUrl(){
        val settingService = getRequestUtil().create(SettingService::class.java)
        // Each call to this method overwrites the field, so cancelRequest only cancels the most
        // recent request and earlier ones stay in flight.
        getUserCancelCall = settingService.getUserCancelUrl()
        getUserCancelCall.enqueue(object : NetCallBack<CommonResponse<GetCancelUrlResponse>>(){
            override fun onSuccessful(
                call: Call<CommonResponse<GetCancelUrlResponse>>?,
                httpResponse: Response<CommonResponse<GetCancelUrlResponse>>?
            ) {
                // Non-2xx responses leave the LiveData untouched. A 2xx response with a null body
                // or null data posts null, so observers must handle null.
                if(httpResponse?.isSuccessful == true){
                    val data = httpResponse?.body()?.data
                    val url = data?.url
                    _accountDeleteUrl.postValue(url)
                }
            }
        })
    }
}
