/*
 * Clears the GSY proxy video cache once, on a background thread, and tracks this with a boolean
 * flag in the ai_playback SharedPreferences file. Both helpers lazily fill the static sp from
 * whichever context arrives first and reuse it after that.
 */
package com.melderio.cyvonex.engine.aiplayback.widget.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;

@Instrumented
public class GSYCacheUtils {
    private static SharedPreferences sp;
    private static final String CONFIG = "ai_playback";
    private static final String KEY = "ai_playback_clear_cache";

    /**
     * Clears the video cache once per install; the flag is set only after clearing finishes, so
     * a run interrupted earlier repeats on the next launch.
     */
    public static void clearCacheWhenUpdate(Context context) {

        // Checked on the calling thread before any thread starts. A true value means an earlier
        // clear already finished.
        if (getBooleanData(context, KEY, false)) return;

        // The thread captures the context and uses it both for the clear and for the flag write.
        AsynchronousInstrumentation.threadStart(new Thread(() -> {
            ProxyCacheManager.getInstance().clearCache(context, null, null);
            saveBooleanDataAsyn(context, KEY, true);
        }));
    }

    private static boolean getBooleanData(Context context, String key, boolean defaultValue) {
        if (sp == null) {
            sp = !(context instanceof Context) ? context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
                    : XMLParseInstrumentation.getSharedPreferences(context, CONFIG, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defaultValue);
    }

    private static void saveBooleanDataAsyn(Context context, String key, boolean value) {
        if (sp == null) {
            sp = !(context instanceof Context) ? context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
                    : XMLParseInstrumentation.getSharedPreferences(context, CONFIG, Context.MODE_PRIVATE);
        }
        // apply updates the in-memory preferences at once and writes the file in the background.
        // The flag therefore reads as true right away, even if the disk write lands later.
        sp.edit().putBoolean(key, value).apply();
    }
}
