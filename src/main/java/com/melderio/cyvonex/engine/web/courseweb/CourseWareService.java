package com.melderio.cyvonex.engine.web.courseweb;

import com.melderio.cyvonex.engine.network.response.CommonResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

/**
 * Courseware of a lesson (signed query: lessonId, scheduleCode, and courseId on pads). Phones ask
 * the app endpoint, pads the pad one; both answer a CourseWareBean.
 */
public interface CourseWareService {

    /**
     * The token goes in the Authorization header, and each map entry becomes a query parameter.
     */
    @GET("/app/api/intern/courseware/getCourseWareDataForApp")
    Call<CommonResponse<CourseWareBean>> getCourseWareDataForApp(@Header("Authorization") String accessToken,
                                                                 @QueryMap HashMap<String, Object> params);

    /**
     * The pad endpoint also expects courseId in the map.
     */
    @GET("/pad/api/intern/courseware/getCourseWareData")
    Call<CommonResponse<CourseWareBean>> getCourseWareData(@Header("Authorization") String accessToken,
                                                           @QueryMap HashMap<String, Object> params);
}
