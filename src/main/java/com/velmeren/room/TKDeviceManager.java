package com.velmeren.room;

import com.velmeren.media.TKMediaEngine;

import org.tkwebrtc.SurfaceViewRenderer;

/**
 * Device test of the room: shows the local camera in a renderer (play = true) before joining, or
 * only sets the renderer up (play = false).
 */
public class TKDeviceManager {
    private final TKMediaEngine mediaEngine;
    private SurfaceViewRenderer testRenderer;

    public TKDeviceManager(TKMediaEngine mediaEngine) {
        this.mediaEngine = mediaEngine;
    }

    /**
     * A null engine or renderer does nothing. The renderer is kept even when play is false, so
     * stopVideoTest can release it.
     */
    public void startVideoTest(boolean play, SurfaceViewRenderer renderer) {
        if (mediaEngine == null || renderer == null) {
            return;
        }
        testRenderer = renderer;
        mediaEngine.initRenderer(renderer);
        if (play) {
            mediaEngine.setVideoTestRenderer(renderer);
        }
    }

    /**
     * Releases the renderer from startVideoTest. The field is then cleared, so a second call does
     * nothing.
     */
    public void stopVideoTest() {
        if (mediaEngine == null || testRenderer == null) {
            return;
        }
        mediaEngine.stopVideoTestRenderer();
        testRenderer.release();
        testRenderer = null;
    }
}
