/*
 * GLSurfaceView subclass that logs when it is attached to a window and then switches to on-demand
 * rendering, so frames are drawn only when a render is requested.
 */
package com.cyvonex.sdk.yuvplayer.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.melderio.cyvonex.engine.utils.VLog;

/**
 * 视频渲染view
 */
public class GLFrameSurface extends GLSurfaceView {

    public GLFrameSurface(Context context) {
        super(context);
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        VLog.d("GLFrameSurface", "surface onAttachedToWindow()");
        super.onAttachedToWindow();
        // This needs a renderer to be set already, because GLSurfaceView has no GL thread before
        // setRenderer is called.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        VLog.d("GLFrameSurface", "surface setRenderMode RENDERMODE_WHEN_DIRTY");
    }
}
