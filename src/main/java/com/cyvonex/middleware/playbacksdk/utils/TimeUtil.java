/*
 * Turns a millisecond replay position into clock text, adding an unpadded hour field only from one
 * hour on.
 */
package com.cyvonex.middleware.playbacksdk.utils;

import java.util.Locale;

/**
 * Replay times as text.
 */
public class TimeUtil {

    /** 75000 -> "01:15"; an hour or more -> "1:02:05". */
    public static String stringForTime(int timeMs) {
        // Negatives count as zero and spare milliseconds are dropped, so 3725999 gives 3725 s,
        // which is 1 h, 2 min and 5 s, or "1:02:05".
        int totalSeconds = Math.max(0, timeMs) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
