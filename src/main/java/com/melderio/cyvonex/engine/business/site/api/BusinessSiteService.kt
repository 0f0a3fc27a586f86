package com.melderio.cyvonex.engine.business.site.api

import com.melderio.cyvonex.engine.business.site.model.BusinessModel
import com.melderio.cyvonex.engine.business.site.model.UserPromptModel
import com.melderio.cyvonex.engine.network.response.CommonResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Site choice data on the common host.
 */
interface BusinessSiteService {

    /** The sites offered to the user, in display order. */
    @GET("/api/platform/business/list")
    fun getBusinessList(@Query("lang") lang: String): Call<CommonResponse<ArrayList<BusinessModel>>>

    /** The introduction shown above the site list. */
    @GET("/api/platform/business/userPrompt")
    fun getUserPrompt(@Query("lang") lang: String): Call<CommonResponse<UserPromptModel>>
}
