/*
 * Holds settings-screen state fetched from the common host. It tracks whether to show an
 * evaluation entry and its URL, which are queried once when the view model is created, and the
 * account-deletion URL, which is queried on demand. Every enqueued call is recorded in callList,
 * and onCleared cancels the ones not already cancelled. Results are assigned through value, which
 * requires the callbacks to run on the main thread.
 */
package com.melderio.cyvonex.engine.setting.viewmodels

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.network.NetworkConfig
import com.melderio.cyvonex.engine.network.callback.NetCallBack
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.network.utils.RequestUtil
import com.melderio.cyvonex.engine.setting.model.DisplayRoutineEntryResp
import com.melderio.cyvonex.engine.setting.model.GetCancelUrlResponse
import com.melderio.cyvonex.engine.setting.services.SettingService
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.VLog
import com.openrum.sdk.agent.engine.external.Instrumented
import retrofit2.Call
import retrofit2.Response

@Instrumented
public class SettingsViewModel : ViewModel() {

    public companion object {
        public const val TAG = "SettingsViewModel"
    }

    /**
     * Entries are never removed, so the list grows by one for each queryUserCancelUrl call and
     * holds at most one evaluation call.
     */
    private val callList = mutableListOf<Call<*>>()

    private val _isShowEvaluationEntry = MutableLiveData<Boolean>()
    public val isShowEvaluationEntry: MutableLiveData<Boolean> = _isShowEvaluationEntry

    private val _evaluationUrl = MutableLiveData<String>()
    public val evaluationUrl: MutableLiveData<String> = _evaluationUrl

    private val _accountDeleteUrl = MutableLiveData<String>()
    public val accountDeleteUrl: LiveData<String> = _accountDeleteUrl

    /**
     * Runs in the constructor, so the evaluation query starts as soon as the view model is first
     * created.
     */
    init {
        queryEvaluationInfo()
    }

    private fun queryEvaluationInfo() {
        val parentId = AccountManager.getInstance(AppHelper.getAppContext()).userIdPreference
        VLog.d(TAG, "queryEvaluationInfo call. parentId:$parentId")
        // With no stored user id, no request is made and nothing is added to callList. Both
        // evaluation LiveData then keep no value at all, rather than holding null.
        if (TextUtils.isEmpty(parentId)) {
            return
        }
        val settingService = RequestUtil.getInstance(NetworkConfig.getCommonHost())
            .create(SettingService::class.java)
        val call = settingService.displayRoutineEntry(parentId)
        call.enqueue(object : NetCallBack<CommonResponse<DisplayRoutineEntryResp>>() {
            override fun onSuccessful(
                call: Call<CommonResponse<DisplayRoutineEntryResp>>?,
                httpResponse: Response<CommonResponse<DisplayRoutineEntryResp>>?
            ) {
                VLog.d(TAG, "queryEvaluationInfo response successful.")
                val data: DisplayRoutineEntryResp? = httpResponse?.body()?.data
                // This path does not check isSuccessful. Retrofit gives a null body for non-2xx
                // responses, so in that case both values become null instead of staying unset.
                _isShowEvaluationEntry.value = data?.isShow
                _evaluationUrl.value = data?.url
            }
        })
        callList.add(call)
    }

    public override fun onCleared() {
        VLog.d(TAG, "onCleared")
        callList.forEach { call ->
            VLog.d(TAG, "call[$call] isCanceled:${call.isCanceled}")
            // Skips calls already marked as cancelled. Every other recorded call, finished or not,
            // gets cancel called on it.
            if (!call.isCanceled) call.cancel()
        }
    }

    fun queryUserCancelUrl() {
        val settingService = RequestUtil.getInstance(NetworkConfig.getCommonHost())
            .create(SettingService::class.java)
        val call = settingService.getUserCancelUrl()
        call.enqueue(object : NetCallBack<CommonResponse<GetCancelUrlResponse>>(){
            override fun onSuccessful(
                call: Call<CommonResponse<GetCancelUrlResponse>>?,
                httpResponse: Response<CommonResponse<GetCancelUrlResponse>>?
            ) {
                // Only 2xx responses update the URL. A null body or null data still sets it to
                // null.
                if(httpResponse?.isSuccessful == true){
                    val data = httpResponse?.body()?.data
                    val url = data?.url
                    _accountDeleteUrl.value = url
                }
            }
        })
        // The call is recorded after enqueue, so onCleared can cancel it while it is in flight.
        callList.add(call)
    }

}
