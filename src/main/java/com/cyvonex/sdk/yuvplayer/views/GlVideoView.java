/*
 * Renders YUV frames with an OpenGL ES 2.0 renderer and passes PCM audio to a receiver that uses
 * this view as its sink. Each frame shows the view and restarts a timer that hides it after three
 * seconds without frames. It then splits the buffer into Y, U and V planes and passes them to the
 * renderer.
 */
package com.cyvonex.sdk.yuvplayer.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.cyvonex.sdk.yuvplayer.interfaces.IPlay;
import com.cyvonex.sdk.yuvplayer.opengl.GLFrameSurface;

import app.audio.PcmPlayerReceiver;
import player.PlayerSink;
import render.YuvRenderer;

/**
 * Gl 视频播放
 */
@Keep
public class GlVideoView extends GLFrameSurface implements PlayerSink {

    private PcmPlayerReceiver playerReceiver;
    private boolean isOnline = false;
    private VisibleStateListener visibleStateListener;

    private static final int VIDEO_OUT_TIME = 3000;/*3s*/

    public interface VisibleStateListener {
    }


    public GlVideoView(Context context) {
        this(context, null);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    YuvRenderer renderer;

    /**
     * The GL version must be set before setRenderer, and setRenderMode needs a renderer to be set
     * first, so these steps must stay in this order.
     */
    private void init() {
        playerReceiver = new PcmPlayerReceiver();
        playerReceiver.setSink(this);
        renderer = new YuvRenderer(this);
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Runs after VIDEO_OUT_TIME milliseconds with no frame. Clearing isOnline lets the next frame
     * make the view visible again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isOnline = false;
            videoGone();
        }
    };

    public void setVisibleStateListener(VisibleStateListener visibleStateListener) {
        // the listener is not stored
    }

    public IPlay getIPlayT() {
        return playerReceiver;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(runnable);
    }

    /**
     * Returns false instead of throwing when an offset or length is negative or the range runs
     * past either array. pushVideoData then drops the frame.
     */
    private boolean safelyArrayCopy(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        if (srcPos < 0 || dstPos < 0 || length < 0) {
            return false;
        }

        if (srcPos + length > src.length) {
            return false;
        }

        if (dstPos + length > dst.length) {
            return false;
        }
        System.arraycopy(src, srcPos, dst, dstPos, length);
        return true;
    }

    private void videoGone() {
        setVisibility(INVISIBLE);
    }

    private void videoVisibile() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onLine() {

    }

    @Override
    public void offLine() {

    }

    @Override
    public void pushVideoData(byte[] data, int w, int h) {

        if (!isOnline) {
            videoVisibile();
            isOnline = true;
        }


        // Removing the pending callback first keeps only one hide scheduled, so the countdown
        // restarts with each frame.
        removeCallbacks(runnable); // 每次先移除前一个，放一个回调
        postDelayed(runnable, VIDEO_OUT_TIME);
        // copy data to every componet
        int len = w * h;
        byte[] y = new byte[len];
        byte[] u = new byte[len / 4];
        byte[] v = new byte[len / 4];

        boolean ret;
        ret = safelyArrayCopy(data, 0, y, 0, y.length);
        if (!ret)
            return;

        ret = safelyArrayCopy(data, y.length, u, 0, u.length);
        if (!ret)
            return;
        ret = safelyArrayCopy(data, y.length + u.length, v, 0, v.length);
        if (!ret)
            return;

        renderer.setSize(w, h);
        renderer.updateFrame(y, u, v);
    }
}
