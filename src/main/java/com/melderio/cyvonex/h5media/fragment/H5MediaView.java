/*
 * Hosts one player controller at a time and swaps it when the playback mode changes. showMedia
 * picks a controller by type code 0 to 5, passes this view as its host, and keeps both the code
 * and the controller in public fields so a repeat call with the same type does nothing. Before
 * building a new controller it destroys the old one and removes its views. Calls are ignored when
 * no listener is given or the context is not an Activity.
 */
package com.melderio.cyvonex.h5media.fragment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import player.events.AudioController;
import player.events.PlayerListener;

import app.player.HdVideoPlayer;
import app.player.PlaceholderPlayer;
import app.player.MultiPlayerControl;
import app.player.ReplayVideoControl;
import app.player.VlogReviewControl;
import app.player.VlogPlayerControl;

/**
 * 标识当前的播放方式（学习,复习等）
 */
public class H5MediaView extends RelativeLayout {
    public H5MediaView(Context context) {
        this(context, null);
    }

    public H5MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * -1 means no controller has been created yet.
     */
    public int mediaType = -1;
    public AudioController mediaPresenter;

    /**
     * 创建播放view
     */
    public void showMedia(int type, PlayerListener playerListener, View talkingPenguins) {
        if (playerListener == null) {
            return;
        }
        if (!(getContext() instanceof Activity)) {
            return;
        }
        // Same type with a live controller: the current player is kept.
        if (mediaType == type && mediaPresenter != null) {
            //播放view没变化
            return;
        }
        mediaType = type;
        // The old controller is destroyed and its views cleared before the new one attaches to
        // this container.
        if (mediaPresenter != null) {
            mediaPresenter.onDestroy();
            removeAllViews();
        }

        if (type == 0) {
            mediaPresenter = new HdVideoPlayer(getContext(), this, playerListener);
        } else if (type == 1) {
            // Only types 1 and 2 receive talkingPenguins.
            mediaPresenter = new ReplayVideoControl(getContext(), this, playerListener, talkingPenguins);
        } else if (type == 2) {
            mediaPresenter = new PlaceholderPlayer(getContext(), this, playerListener, talkingPenguins);
        } else if (type == 3) {
            mediaPresenter = new MultiPlayerControl(getContext(), this, playerListener);
        } else if (type == 4) {
            mediaPresenter = new VlogPlayerControl(getContext(), this, playerListener);
        } else if (type == 5) {
            // The Activity cast is valid because of the instanceof check above.
            mediaPresenter = new VlogReviewControl((Activity) this.getContext(), this, playerListener);
        }
    }

}
