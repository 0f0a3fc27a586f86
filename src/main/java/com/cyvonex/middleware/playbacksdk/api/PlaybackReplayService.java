package com.cyvonex.middleware.playbacksdk.api;

import mc.d;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface PlaybackReplayService {
    @GET
    d<MediaInfoResp> getMediaInfo( @Url String url);
}
