package com.melderio.cyvonex.engine.upgrade.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Version check on the common host. The installed version travels in the app-version (phone)
 * or pad-version (pad) header that VKCommonInterceptor adds; sign covers timestamp.
 */
public interface UpGradeService {

    /**
     * The leading slash makes the path absolute, so Retrofit resolves it against the host root and
     * drops any path in the base URL.
     */
    @GET("/app/version/upgrade")
    Call<UpGradeBean> upGrade(@Query("timestamp") String timestamp, @Query("sign") String sign);
}
