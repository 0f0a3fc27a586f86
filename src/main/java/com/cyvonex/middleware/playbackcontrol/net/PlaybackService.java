/*
 * Declares the two GET endpoints as Retrofit methods returning RxJava Observables. They are
 * resolved against the base URL that PlaybackRequest supplies, and the paths have no leading
 * slash, so they resolve relative to that base URL's path.
 */
package com.cyvonex.middleware.playbackcontrol.net;

import com.cyvonex.middleware.playbackcontrol.net.bean.GatewayResponseBean;
import com.cyvonex.middleware.playbackcontrol.net.bean.VKMiddleRoomInfoResp;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface PlaybackService {

    /**
     * classId is substituted into the path. The query map and header map are added next to
     * studentId, so callers can send common parameters without listing them here.
     */
    @GET("api/noncore/class/{classId}/replay/ipad")
    Observable<GatewayResponseBean> getPlaybackData(@Path("classId") String classId, @Query("studentId") String studentId, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> header);

    /**
     * Every argument is a plain query parameter, and Retrofit leaves out any whose value is null.
     */
    @GET("api/public/altar/v2/classroom/replay")
    Observable<VKMiddleRoomInfoResp> getPlayBackUrl(@Query("roomId") String roomId, @Query("appid") String appid,
                                                         @Query("token") String tokens, @Query("clientId") String clientId,
                                                         @Query("protocol") String protocol, @Query("classType") String classType,
                                                         @Query("role") String role, @Query("completeReplay") String completeReplay,
                                                         @Query("userId") String userId, @Query("userName") String userName,
                                                         @Query("timestamp") String timestamp);

}
