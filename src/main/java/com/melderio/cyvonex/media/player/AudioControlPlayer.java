package com.melderio.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.cyvonex.media.R;

/**
 * The audio player of the media room's audio dialog: CommonPlayer with a layout of only its
 * play/pause button, progress bar and times (no picture), whose controls stay on screen.
 */
public class AudioControlPlayer extends CommonPlayer {
    public AudioControlPlayer(Context context) {
        // Both constructors run through the two-argument one.
        this(context, null);
    }

    public AudioControlPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.media_audio_control_player;
    }

    /**
     * Kept empty so the base player's auto-hide never takes the controls off screen.
     */
    @Override
    public void hideAllWidget() {
        // nothing to uncover: the controls are all there is
    }
}
