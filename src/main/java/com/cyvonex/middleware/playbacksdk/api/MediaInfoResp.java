package com.cyvonex.middleware.playbacksdk.api;

import com.cyvonex.middleware.playbacksdk.model.MediaInfo;

/**
 * What a replay address answers: code 0 with the replay's media info, else the server's error.
 */
public class MediaInfoResp {
    public int code;
    public String message;
    /**
     * Read only when code is 0.
     */
    public MediaInfo data;
}
