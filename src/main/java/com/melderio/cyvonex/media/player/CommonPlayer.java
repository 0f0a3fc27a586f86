/*
 * Player view built on WifiChangePlayer whose only change is the common player layout; the
 * one-argument constructor passes null attributes, and init adds nothing to the parent.
 */
package com.melderio.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.cyvonex.media.R;

public class CommonPlayer extends WifiChangePlayer {
    public CommonPlayer(Context context) {
        this(context, null);
    }

    public CommonPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.media_common_player_layout;
    }

}
