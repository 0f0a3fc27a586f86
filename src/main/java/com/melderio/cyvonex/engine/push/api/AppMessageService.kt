package com.melderio.cyvonex.engine.push.api

import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.push.api.dto.NewsReq
import com.melderio.cyvonex.engine.push.api.dto.NewsResp
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * In-app news shown by AppMessageBar.
 */
interface AppMessageService {

    /** Unread news of the user, newest first. */
    @GET("/app/api/intern/news/getNews")
    fun getNews(@Query("userId") userId: String): Call<CommonResponse<NewsResp>>

    /** Marks the given news entries read. */
    @POST("/app/api/intern/news/updateStatus")
    fun updateNewsStatus(@Body req: NewsReq): Call<CommonResponse<Boolean>>
}
