package com.cyvonex.middleware.playbackcontrol.interfaces;

import com.cyvonex.middleware.playbackcontrol.net.bean.VKMiddleRoomInfoResp;

/**
 * Told of the altar endpoint's answer (null when the request failed).
 */
public interface IAltarInfoListener {
    /**
     * resp is null when the request to the altar endpoint failed.
     */
    void onPlaybackUrl(boolean success, VKMiddleRoomInfoResp resp);
}
