package com.melderio.cyvonex.engine.book.services

import com.melderio.cyvonex.engine.book.data.bean.ChildListBean
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit interface for the parent's children, on the common host (see BookNetworkModule).
 */
interface ChildService {
    /**
     * The children of the signed-in parent. A POST whose parameters go in the query string, like
     * CommonService.getChildListData: the timestamp and the sign computed over it.
     */
    @POST("/pad/api/intern/parent/list")
    suspend fun getChildList(
        @Query("timestamp") time: String,
        @Query("sign") sign: String
    ): Response<ChildListBean>
}
