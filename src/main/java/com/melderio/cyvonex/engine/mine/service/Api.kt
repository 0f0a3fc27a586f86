/*
 * Declares Retrofit GET endpoints for the mine screen: the class-hour inventory summary, class
 * teacher details, a free-trial banner list, referral ad info and page configuration groups. Each
 * method returns an unexecuted Call, except the teacher lookup, which returns an Observable.
 */
package com.melderio.cyvonex.engine.mine.service

import com.melderio.cyvonex.engine.mine.dto.AdInfoResp
import com.melderio.cyvonex.engine.mine.dto.BannerData
import com.melderio.cyvonex.engine.mine.dto.ClassHourInfoDataResp
import com.melderio.cyvonex.engine.mine.dto.ClassTeacherInfoResp
import com.melderio.cyvonex.engine.mine.dto.PageConfigGroupEntry
import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface Api {

    @GET("/app/api/inventory/course/getInventorySummary")
    fun getClassHourInfo(): Call<CommonResponse<ClassHourInfoDataResp>>

    /**
     * Unlike its siblings this returns an RxJava Observable rather than Call, so it is consumed through
     * that type instead of enqueue or execute.
     */
    @GET("/app/api/intern/parent/getClassTeacherInfo")
    fun getClassTeacherInfoObservable(): Observable<CommonResponse<ClassTeacherInfoResp?>>

    @GET("/app/api/trail/prefill/ucenter")
    fun getFreeBanner(): Call<CommonListResponse<BannerData>>

    /**
     * Unlike the other endpoints, the body maps straight to AdInfoResp rather than to a
     * CommonResponse or CommonListResponse wrapper.
     */
    @GET("/app/route/referral")
    fun getAdInfo(): Call<AdInfoResp>

    @GET("/app/route/getPageConfig")
    fun getPageConfig(
        @Query("key") key: String = "me"
    ): Call<CommonListResponse<PageConfigGroupEntry>>
}
