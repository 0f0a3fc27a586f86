package com.cyvonex.middleware.playbackcontrol.presenter;

import com.cyvonex.middleware.playbackcontrol.module.ChatItem;

import java.util.List;

/**
 * The listeners a replay reports to, and their setters.
 */
public abstract class AbstractPlaybackPlayer {

    /**
     * Any of these may be null; every report checks its listener first.
     */
    protected OnPreparedListener onPreparedListener;
    protected OnCompletionListener onCompletionListener;
    protected OnErrorListener onErrorListener;
    protected OnPlayStatusListener onPlayStatusListener;
    protected OnChatBoxUpdateListener onChatBoxUpdateListener;

    public interface OnPreparedListener {
        /** The replay can play; duration in ms. */
        void onPrepared(int duration);
    }

    /**
     * Called once the teacher's video reaches its end.
     */
    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        /** A request failed or the server refused it (the server's code and message). */
        void onErrorRequest(int code, String msg);

        /** The media or the courseware failed while playing. */
        void onErrorPlayer(int code, String msg);
    }

    /**
     * playing is false while the video is buffering, even if the player has not stopped.
     */
    public interface OnPlayStatusListener {
        void onPlayStatus(boolean playing);
    }

    public interface OnChatBoxUpdateListener {
        /** The chat lines up to the replay's position, oldest first. */
        void onChatBoxUpdate(List<ChatItem> chatItems);
    }

    /**
     * Each setter replaces the previous listener; null stops that kind of report.
     */
    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnPlayStatusListener(OnPlayStatusListener onPlayStatusListener) {
        this.onPlayStatusListener = onPlayStatusListener;
    }

    public void setOnChatBoxUpdateListener(OnChatBoxUpdateListener onChatBoxUpdateListener) {
        this.onChatBoxUpdateListener = onChatBoxUpdateListener;
    }
}
