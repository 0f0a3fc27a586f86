package com.melderio.cyvonex.engine.commonui.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Lesson-time texts in the device's zone and language, and the new-day check of a stored moment.
 * Every time is epoch milliseconds.
 */
public class TimeTool {

    private TimeTool() {
    }

    /** Day and time of a lesson, e.g. "Mon, Jan 5 19:00". */
    public static String getDateToString(Context context, long time) {
        return format("EEE, MMM d HH:mm", time);
    }

    /** Month/day and time, e.g. "01/05 19:00"; always ends with the 5-character clock time. */
    public static String getDateToString2(Context context, long time) {
        return format("MM/dd HH:mm", time);
    }

    /** Clock time first, then weekday and day, separated by spaces, e.g. "19:00 Mon 5". */
    public static String getDateToStringForV2(Context context, long time) {
        return format("HH:mm EEE d", time);
    }

    /**
     * True when a new calendar day (device zone) has begun since the stored moment, i.e. the
     * moment is not today; 0 (nothing stored yet) counts as an earlier day. AdvertisingImpl uses
     * it to start a new day's round of home adverts.
     */
    public static boolean isTime(long time) {
        // Any moment on a different day, earlier or later, gives true.
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        // Year and day of year are compared in the device zone current at the call, so a zone
        // change can move the boundary.
        return !(then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR));
    }

    private static String format(String pattern, long time) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. It also picks
        // up a language change made since the last call.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
