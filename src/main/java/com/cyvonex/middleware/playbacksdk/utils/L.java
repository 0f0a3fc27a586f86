package com.cyvonex.middleware.playbacksdk.utils;

import android.util.Log;

/**
 * The replay player's log; debug and info lines only when PlaybackSdk was started in debug.
 */
public class L {

    private static final String TAG = "PlaybackSdk";
    /**
     * Off until setDebug(true). Error lines are logged whatever this is set to.
     */
    private static boolean debug;

    public static void setDebug(boolean debug) {
        L.debug = debug;
    }

    /**
     * msg may be any object. String.valueOf turns null into "null" instead of failing.
     */
    public static void d(String tag, Object msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
