package com.melderio.cyvonex.h5media.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.cyvonex.media.R;

import com.melderio.cyvonex.media.player.MultiVideoPlayer;

import listener.PrepareListener;

/**
 * The H5 media views' player: a keyed player with a bare layout (a surface and a cover), which
 * plays a URL as soon as it is prepared and tells prepare listeners when the media is ready.
 */
public class EmptyPlayer extends MultiVideoPlayer {

    // 为true时不做非Wifi检查
    public boolean ignoreWifiDialog;

    // 为true时，下一次缓冲状态不上报（见isDelayLoadingStatus）
    public boolean postLoadingDelayOnce;

    public EmptyPlayer(Context context) {
        super(context);
    }

    public EmptyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.media_empty_player_layout;
    }

    public void playUrl(String url) {
        startPlay(url);
    }

    public void setIgnoreWifiDialog(boolean ignoreWifiDialog) {
        this.ignoreWifiDialog = ignoreWifiDialog;
    }

    /**
     * Returns true while ignoreWifiDialog is set, so the base player skips its Wi-Fi check.
     */
    @Override
    public boolean shouldSkipWifiCheck() {
        return ignoreWifiDialog;
    }

    /**
     * Only reports the flag. Setting it back is done through setPostLoadingDelayOnce.
     */
    public boolean isDelayLoadingStatus() {
        return postLoadingDelayOnce;
    }

    public void setPostLoadingDelayOnce(boolean postLoadingDelayOnce) {
        this.postLoadingDelayOnce = postLoadingDelayOnce;
    }

    /**
     * These delegate to the base player's prepared listeners. Use releasePrepareListener when
     * removing from inside onPrepared.
     */
    public void addPrepareListener(PrepareListener listener) {
        addPreparedListener(listener);
    }

    public void removePrepareListener(PrepareListener listener) {
        removePreparedListener(listener);
    }

    /**
     * For a listener that removes itself from its own onPrepared: the removal waits until the
     * listeners have been told.
     */
    public void releasePrepareListener(PrepareListener listener) {
        removePreparedListenerAtFront(listener);
    }
}
