/*
 * The control surface a screen holds for one class replay: it hands over its view and its
 * listeners through the setters, starts a replay with enter, steers it with start, pause and
 * seekTo, and ends it with release. The getters mirror the usual media-control names, so a
 * standard player controller can read them.
 */
package com.cyvonex.middleware.playbackcontrol.interfaces;

import com.cyvonex.middleware.playbackcontrol.module.ParamsConfig;
import com.cyvonex.middleware.playbackcontrol.presenter.AbstractPlaybackPlayer;

/**
 * What a screen drives a class replay with: enter() asks for the replay of a class and starts it.
 */
public interface IPlayback {
    boolean canPause();

    void enter(ParamsConfig data);

    int getBufferPercentage();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void pause();

    void release();

    void retryCourse();

    void retryMedia();

    /**
     * The target position is in milliseconds, the same unit that getCurrentPosition and
     * getDuration report.
     */
    void seekTo(int msec);

    /**
     * Each of these two listeners receives the answer of one server kind, the altar endpoint or
     * the gateway, and the answer is null when that request failed.
     */
    void setAltarInfoListener(IAltarInfoListener altarInfoListener);

    void setInvokerInfoListener(IInvokerInfoListener invokerInfoListener);

    void setOnChatBoxUpdateListener(AbstractPlaybackPlayer.OnChatBoxUpdateListener onChatBoxUpdateListener);

    void setOnCompletionListener(AbstractPlaybackPlayer.OnCompletionListener onCompletionListener);

    void setOnErrorListener(AbstractPlaybackPlayer.OnErrorListener onErrorListener);

    void setOnPlayStatusListener(AbstractPlaybackPlayer.OnPlayStatusListener onPlayStatusListener);

    void setOnPreparedListener(AbstractPlaybackPlayer.OnPreparedListener onPreparedListener);

    void setPlaybackViewListener(IPlaybackView playbackViewListener);

    void start();
}
