// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** A SurfaceView that counts the frames it is given; nothing is drawn. */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private boolean initialized;
    private boolean mirror;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private RendererCommon.RendererEvents events;
    private int frameWidth;
    private int frameHeight;
    private long framesRendered;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shared EGL context is ignored and nothing is drawn, so there is no EGL or surface setup
     * as in WebRTC's renderer.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.events = rendererEvents;
        this.initialized = true;
    }

    /** Fork-only: true before init() and after release(). */
    public boolean isNotInitOrReleased() {
        return !initialized;
    }

    public void release() {
        initialized = false;
        events = null;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    /**
     * The body is empty in this stub; WebRTC's renderer fixes the surface size to the frame size
     * so the hardware scaler is used.
     */
    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void clearImage() {
        framesRendered = 0;
    }

    public long getFramesRendered() {
        return framesRendered;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized || frame == null) {
            return;
        }
        framesRendered++;
        VideoFrame.Buffer buffer = frame.getBuffer();
        if (buffer != null && (buffer.getWidth() != frameWidth || buffer.getHeight() != frameHeight)) {
            frameWidth = buffer.getWidth();
            frameHeight = buffer.getHeight();
            if (events != null) {
                events.onFrameResolutionChanged(frameWidth, frameHeight, frame.getRotation());
            }
        }
        if (framesRendered == 1 && events != null) {
            events.onFirstFrameRendered();
        }
    }
}
