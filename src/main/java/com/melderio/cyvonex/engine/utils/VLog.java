package com.melderio.cyvonex.engine.utils;

import android.util.Log;

/**
 * App log: debug and info lines are written only while debug is on; warnings and errors always.
 */
public class VLog {

    /**
     * Off by default, so d and i write nothing until setDebug(true).
     */
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null msg into "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        // Not gated by sDebug, so warnings reach the system log in every build.
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
