package com.melderio.cyvonex.engine.utils;

import android.os.SystemClock;

/**
 * Debounce of repeated taps and returns: isFastClick is true when the previous call was less than
 * MIN_INTERVAL_MS ago on the elapsed-time clock (the first call is never fast).
 */
public final class QuickClickUtil {

    public static final long MIN_INTERVAL_MS = 500;
    /**
     * The clock starts one interval back, so the first call, at an elapsed time of 0 or later, is
     * never fast.
     */
    private static long sLastTime = -MIN_INTERVAL_MS;

    private QuickClickUtil() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A time before the last call means the clock restarted (a new boot): not a repeat.
        boolean fast = now >= sLastTime && now - sLastTime < MIN_INTERVAL_MS;
        // The time is updated on every call, fast or not, so taps spaced 400 ms apart are all fast
        // after the first one.
        sLastTime = now;
        return fast;
    }
}
