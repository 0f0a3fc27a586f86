package com.melderio.cyvonex.engine.setting.services

import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.setting.model.DisplayRoutineEntryResp
import com.melderio.cyvonex.engine.setting.model.GetCancelUrlResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Settings requests on the common host.
 */
interface SettingService {

    /**
     * Whether to show the app-evaluation entry to this parent, with its page.
     */
    @GET("/app/api/intern/parent/displayRoutineEntry")
    fun displayRoutineEntry(@Query("parentId") parentId: String?): Call<CommonResponse<DisplayRoutineEntryResp>>

    /**
     * The account-removal page of the signed-in user (the token identifies the user).
     */
    @GET("/app/api/intern/user/getCancelUrl")
    fun getUserCancelUrl(): Call<CommonResponse<GetCancelUrlResponse>>
}
