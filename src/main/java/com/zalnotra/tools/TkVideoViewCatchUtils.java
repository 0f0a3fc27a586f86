package com.zalnotra.tools;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import org.tkwebrtc.SurfaceViewRenderer;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the classroom's video renderers by key, so a screen can hand its renderer on to the next
 * one: a caller takes it with getRenderer and detaches it with removeSelfFromParent.
 */
public class TkVideoViewCatchUtils {

    private static volatile TkVideoViewCatchUtils mInstance;

    /**
     * Nothing here removes an entry; a kept renderer lives as long as this instance.
     */
    private final Map<String, SurfaceViewRenderer> renderers = new HashMap<>();

    public static TkVideoViewCatchUtils getmInstance() {
        if (mInstance == null) {
            synchronized (TkVideoViewCatchUtils.class) {
                if (mInstance == null) {
                    mInstance = new TkVideoViewCatchUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * The renderer kept under key, made on first use with its corners rounded by cornerRadius
     * pixels; it is detached from any former parent.
     */
    public synchronized SurfaceViewRenderer getRenderer(Context context, String key, final int cornerRadius) {
        SurfaceViewRenderer renderer = renderers.get(key);
        if (renderer == null) {
            // Application context, so the kept renderer does not hold the screen that first asked
            // for it.
            renderer = new SurfaceViewRenderer(context.getApplicationContext());
            // The radius of the first call for a key is kept; later calls with another radius do
            // not change it.
            renderer.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Uses the current size, so the rounding follows the renderer when it is
                    // resized.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
            // Without clipping the outline would not cut the video's corners.
            renderer.setClipToOutline(true);
            renderers.put(key, renderer);
        }
        // Detached on every get, so the caller can addView without the "already has a parent"
        // error.
        removeSelfFromParent(renderer);
        return renderer;
    }

    public void removeSelfFromParent(View view) {
        // A parent that is not a ViewGroup, such as the window root, is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
