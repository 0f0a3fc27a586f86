package com.cyvonex.middleware.playbacksdk.player.media;

import android.widget.MediaController;

import com.cyvonex.middleware.playbacksdk.player.Role;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A player of one part of a replay (the courseware, a recorded media).
 */
public abstract class BaseMediaPlayer implements MediaController.MediaPlayerControl {

    protected Role role;

    public abstract void retry();

    public abstract void setUrl(String url);

    /**
     * Creates the underlying player when it is missing.
     */
    public abstract void checkPlayer();

    /**
     * Returns true when the buffering-end info was handled.
     */
    public abstract boolean bufferEnd(IMediaPlayer iMediaPlayer);

    public abstract void bufferStart(IMediaPlayer imp);

    public abstract void release();
}
