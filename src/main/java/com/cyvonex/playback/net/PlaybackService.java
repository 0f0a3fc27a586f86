/*
 * Declares the Retrofit GET endpoints used by PlaybackRequest, each returning an RxJava 1
 * Observable that emits one parsed body. Both put the class id in the path and take extra query
 * and header maps. The room-info call also puts the student id in the path, while the star call
 * sends it as the studentId query parameter.
 */
package com.cyvonex.playback.net;

import com.cyvonex.playback.net.bean.resp.StarResponseBean;
import com.cyvonex.playback.net.bean.resp.VKRoomInfoResp;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface PlaybackService {

    /**
     * 查询课堂数据
     */

    @GET("api/noncore/class/{classId}/student/{studentId}/room/info")
    Observable<VKRoomInfoResp> getRoomInfo(@Path("classId") String classId,
                                                @Path("studentId") String studentId,
                                                @QueryMap Map<String, String> queryParams,
                                                @HeaderMap Map<String, String> headerMap);
    /**
     * 查询星星数据
     *
     */

    @GET("api/learning/class/{classId}/stars/info")
    Observable<StarResponseBean> getStarData(@Path("classId") String classId,
                                                         @Query("studentId") String studentId,
                                                         @QueryMap Map<String, String> queryParams,
                                                         @HeaderMap Map<String, String> headerMap);

}
