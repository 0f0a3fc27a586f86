package com.talmeno.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classroom log. Lines go to logcat; lines passed to the upload methods are also kept in a
 * bounded in-memory buffer that the room's log upload reads with {@link #takeUploadLines()}.
 */
public class TKLog {

    public static final String TAG = "TKLog";
    private static final int MAX_UPLOAD_LINES = 500;
    private static final List<String> uploadLines = Collections.synchronizedList(new ArrayList<>());
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        // Debug lines are dropped while isDebug is false; i and e always log.
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void uploadLog(String msg) {
        Log.i(TAG, String.valueOf(msg));
        keep(msg);
    }

    /** A leave-room line: kept for upload like any other, tagged so it can be found. */
    public static void uploadLogWithLeaveRoom(String msg) {
        // Only the logcat line carries the leaveRoom prefix; the kept line is the bare message.
        Log.i(TAG, "leaveRoom " + msg);
        keep(msg);
    }

    private static void keep(String msg) {
        synchronized (uploadLines) {
            // The oldest line goes first, so at most 500 lines are kept.
            if (uploadLines.size() >= MAX_UPLOAD_LINES) {
                uploadLines.remove(0);
            }
            // Each kept line starts with the epoch time in milliseconds.
            uploadLines.add(System.currentTimeMillis() + " " + msg);
        }
    }

    /** Returns the kept lines and clears the buffer. */
    public static List<String> takeUploadLines() {
        // This is the same lock the synchronized list uses, so copy and clear are one step and no
        // line kept meanwhile is lost.
        synchronized (uploadLines) {
            List<String> copy = new ArrayList<>(uploadLines);
            uploadLines.clear();
            return copy;
        }
    }
}
