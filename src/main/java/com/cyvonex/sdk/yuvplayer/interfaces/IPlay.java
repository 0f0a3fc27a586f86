/*
 * Playback contract: push video frames with their width and height, push PCM audio with a volume,
 * and drive the lifecycle and online state.
 */
package com.cyvonex.sdk.yuvplayer.interfaces;

import androidx.annotation.Keep;

import player.PlayErrorListener;

@Keep
public interface IPlay {
    void pushVideoData(byte[] data, int w, int h);

    void pushPcmData(int volume, byte[] data);

    void start();

    void release();

    void offLine();

    void onLine();

    void stop();

    void setOnPlayErrorListener(PlayErrorListener listener);
}
