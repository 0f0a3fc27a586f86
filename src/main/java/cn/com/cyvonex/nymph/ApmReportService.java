/*
 * Retrofit declaration of the multipart POST that uploads one APM log file with a VTrace-Only-Key
 * header. The response is returned as an Observable.
 */
package cn.com.cyvonex.nymph;

import reactive.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApmReportService {
  @POST("/huatuo/v1/app/collect")
  @Multipart
  Observable<UploadFileResponse> reportApmFile(@Header("VTrace-Only-Key") String vTraceOnlyKey, @Part MultipartBody.Part file);
}
