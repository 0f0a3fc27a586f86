/*
 * Retrofit interface for the vlog feed's two backend calls. One GET fetches one page of study
 * resources for a section. One POST reports a view. Both return the shared CommonResponse wrapper.
 */
package api;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.business.bean.StudyVideoListResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.vlogmedia.bean.VlogViewRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The vlog feed's calls: its pages are the home's study-video pages, and a watched vlog is
 * reported once.
 */
public interface VlogMediaApi {

    /**
     * studentId may be null; Retrofit leaves out a null query parameter, so the request then
     * carries only sectionType, pageNo and pageSize.
     */
    @GET("/api/intern/app/home/getStudyResource")
    Call<CommonResponse<StudyVideoListResponse>> getStudyResource(@Query("sectionType") String sectionType,
                                                                  @Query("studentId") @Nullable String studentId,
                                                                  @Query("pageNo") int pageNo,
                                                                  @Query("pageSize") int pageSize);

    /**
     * The reply's data is left untyped as Object, so callers can only read the CommonResponse
     * wrapper.
     */
    @POST("/api/intern/app/vlog/view")
    Call<CommonResponse<Object>> reportVlogView(@Body VlogViewRequest request);
}
