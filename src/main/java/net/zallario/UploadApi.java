/*
 * Wraps the upload endpoints of IscpApi: fetching upload credentials, saving an upload result and
 * reporting that an upload finished. Each method turns its request object into JSON with a new
 * Gson and sends that text as the request body through the service. It returns the service's
 * observable with ApiBase schedulers applied. The caller chooses where results are delivered, or
 * passes null for the app default.
 */
package net.zallario;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.cyvonex.iscp.common.IscpSchedulerEnum;
import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.iscp.httpserve.httpframe.model.TokenResponse;
import com.cyvonex.iscp.httpserve.httpframe.request.SaveResultRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.UploadCompleteRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.UploadGetTokenRequest;

import java.util.Map;

import app.api.IscpApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import reactive.ImageObservable;

@Instrumented
public class UploadApi extends ApiBase {

    private IscpApi uploadService;

    public UploadApi() {
        // Created once per UploadApi from the shared RetrofitClient, so all instances use the same
        // HTTP client and headers.
        uploadService = RetrofitClient.getInstance().create(IscpApi.class);
    }

    /**
     * 获取上传需要的认证信息
     */
    public ImageObservable<Response<TokenResponse>> getUploadToken(@NonNull UploadGetTokenRequest request, IscpSchedulerEnum ise) {
        Gson gson = new Gson();
        // The instrumentation helper performs the Gson serialization; the resulting JSON text
        // becomes the body, typed from the application/json media string.
        RequestBody requestBody = RequestBody.create(MediaType.g("application/json"), GsonInstrumentation.toJson(gson, request));
        return applySchedulers(uploadService.getToken(requestBody), ise);
    }

    /**
     * 保存上传结果
     */
    public ImageObservable<Response> saveResult(@NonNull SaveResultRequest request, IscpSchedulerEnum ise) {
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.g("application/json"), GsonInstrumentation.toJson(gson, request));
        return applySchedulers(uploadService.saveResult(requestBody), ise);
    }

    /**
     * 主动通知后端上传完成
     */
    public ImageObservable<Response<Map<String, String>>> completeUpload(@NonNull UploadCompleteRequest request, IscpSchedulerEnum ise) {
        Gson gson = new Gson();
        // Same body construction as the other two calls; only the endpoint and the response type
        // differ.
        RequestBody requestBody = RequestBody.create(MediaType.g("application/json"), GsonInstrumentation.toJson(gson, request));
        return applySchedulers(uploadService.completeUpload(requestBody), ise);
    }

}
