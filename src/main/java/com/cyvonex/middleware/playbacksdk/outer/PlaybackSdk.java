package com.cyvonex.middleware.playbacksdk.outer;

import android.content.Context;

import com.cyvonex.middleware.playbacksdk.cache.PlaybackCacheManager;
import com.cyvonex.middleware.playbacksdk.utils.L;

/**
 * One-time setup of the replay player: its log and its media cache.
 */
public class PlaybackSdk {

    private static Context context;

    /**
     * Call once before any replay; getContext returns null until then.
     */
    public static void init(Context appContext, boolean debug) {
        context = appContext;
        L.setDebug(debug);
        PlaybackCacheManager.getInstance().init(appContext);
    }

    public static Context getContext() {
        return context;
    }
}
