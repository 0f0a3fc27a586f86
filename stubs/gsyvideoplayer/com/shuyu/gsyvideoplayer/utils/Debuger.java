// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.Debuger: the player's debug log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String LOG_TAG = "GSYVideoPlayer";

    /**
     * Both methods log always; the library logs only after Debuger.enable() has been called.
     */
    public static void printfLog(String log) {
        Log.i(LOG_TAG, log);
    }

    public static void printfError(String log) {
        Log.e(LOG_TAG, log);
    }
}
