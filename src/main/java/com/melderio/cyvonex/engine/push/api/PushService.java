package com.melderio.cyvonex.engine.push.api;

import com.melderio.cyvonex.engine.push.dto.PushBindBean;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Binds this device's push token to the signed-in user, and removes the binding on logout. Both
 * take a JSON body built by PushSDK.
 */
public interface PushService {
    /**
     * Body: {userId, deviceId, pushToken, appVersion, platform, channel}.
     */
    @POST("/app/api/intern/push/bind")
    Call<PushBindBean> pushBind(@Body RequestBody body);

    /**
     * Body: {userId, deviceId}.
     */
    @POST("/app/api/intern/push/unbind")
    Call<PushBindBean> pushUnBind(@Body RequestBody body);
}
