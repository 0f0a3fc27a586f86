/*
 * Retrofit declarations for three POST calls to the iscp service: fetching an upload token,
 * reporting an upload as complete, and saving a result. Each takes a prebuilt RequestBody and
 * yields a Response wrapped in ImageObservable.
 */
package app.api;

import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.iscp.httpserve.httpframe.model.TokenResponse;

import java.util.Map;

import app.reactive.ImageObservable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IscpApi {
    /**
     * 获取上传令牌
     */
    @POST("iscp/api/v1/vos/getToken")
    ImageObservable<Response<TokenResponse>> getToken(
            @Body RequestBody body
    );

    /**
     * 上传完成
     */
    @POST("iscp/api/v1/vos/uploadComplete")
    ImageObservable<Response<Map<String,String>>> completeUpload(
            @Body RequestBody body
    );

    /**
     * 保存结果
     */
    @POST("iscp/api/v1/result/save")
    ImageObservable<Response> saveResult(@Body RequestBody body);
}
