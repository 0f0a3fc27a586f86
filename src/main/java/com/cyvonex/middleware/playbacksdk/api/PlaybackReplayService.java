/*
 * Retrofit interface that fetches media info as an RxJava Observable from a caller-supplied URL.
 */
package com.cyvonex.middleware.playbacksdk.api;

import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;

public interface PlaybackReplayService {
    @GET
    Observable<MediaInfoResp> getMediaInfo( @Url String url);
}
