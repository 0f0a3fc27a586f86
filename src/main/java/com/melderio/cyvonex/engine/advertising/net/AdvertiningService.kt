package com.melderio.cyvonex.engine.advertising.net

import com.melderio.cyvonex.engine.advertising.advertisingdialog.data.AdvertisingBean
import com.melderio.cyvonex.engine.advertising.huawei.HWAdReportReq
import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Advert endpoints on the common host.
 */
interface AdvertiningService {

    /** Adverts configured for a display position, e.g. CYVONEX_APP_PARENT_FIRST_SCREEN_AD. */
    @GET("/app/api/intern/advert/getAdvertList")
    fun getLaunchAdvertising(@Query("positionCode") positionCode: String): Call<CommonListResponse<AdvertisingBean>>

    /** Pop-up adverts for the home screen. */
    @GET("/app/api/intern/advert/popUp")
    fun popUp(): Call<CommonListResponse<AdvertisingBean>>

    /** Huawei/Honor conversion report. */
    @POST("/app/api/intern/advert/hwReport")
    fun appAdvReport(@Body req: HWAdReportReq): Observable<CommonResponse<String?>>
}
