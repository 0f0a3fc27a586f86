/*
 * Hosts H5-driven replay video inside a RelativeLayout. setType creates a PBVideoControl bound to
 * this view, the callback and a background view, and onDestroy tears that control down. The
 * control exists only after setType is called with TYPE_SY_REPLAY and a non-null callback.
 */
package com.melderio.cyvonex.engine.aiplayback.webmedia.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melderio.cyvonex.engine.aiplayback.webmedia.protocol.PBIClassCallback;
import com.melderio.cyvonex.engine.aiplayback.webmedia.protocol.PBIClassControl;
import com.melderio.cyvonex.engine.aiplayback.webmedia.protocol.control.PBVideoControl;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class PBH5MediaView extends RelativeLayout {

    public final static int TYPE_SY_REPLAY = 0x1;

    private PBIClassControl mVideoControl;

    public PBH5MediaView(Context context) {
        this(context, null);
    }

    public PBH5MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PBH5MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * @param type     replay视频点播
     */
    public void setType(int type, PBIClassCallback callback,View playback_bg) {
        if (callback == null) {
            return;
        }
        // Any other type value leaves mVideoControl as it was, just as a null callback does.
        if (type == TYPE_SY_REPLAY) {
            mVideoControl = new PBVideoControl(getContext(), this, callback,playback_bg);
        }
    }

    public void onDestroy() {
        if (mVideoControl != null) {
            mVideoControl.onDestroy();

        }
        // Runs even when no control was created. It releases every video held by the shared
        // GSYVideoManager, not only this view's.
        GSYVideoManager.releaseAllVideos();
    }

}
