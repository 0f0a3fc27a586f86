package com.melderio.cyvonex.engine.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and comparisons on millisecond timestamps, in the device time zone.
 */
public class DateUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static String millsToDate(long millis) {
        return millsToDate(millis, DEFAULT_PATTERN);
    }

    public static String millsToDate(long millis, String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. Text
        // fields follow the default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Full date and time with seconds, as sent in trace events.
     */
    public static String millsToDate3(long millis) {
        return millsToDate(millis, FULL_PATTERN);
    }

    /**
     * True when the time falls on today's calendar date.
     */
    public static boolean isData(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(millis);
        // Year and day of year must both match; day of year alone would also match the same date a
        // year earlier.
        return now.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when more than 24 hours have passed since the time.
     */
    public static boolean isMoreThanOneDay(long millis) {
        // A time in the future gives a negative gap, so the result is false.
        return System.currentTimeMillis() - millis > ONE_DAY_MILLIS;
    }

    /**
     * Part of the day the time falls in: 1 morning (before 12:00), 2 afternoon (before 18:00),
     * 3 evening.
     */
    public static int getTimePeriodOld(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            return 1;
        } else if (hour < 18) {
            return 2;
        }
        return 3;
    }

    /**
     * Countdown text "HH:mm:ss" for a remaining duration.
     */
    public static String convertMillisSecondsToTime(long millis) {
        // Negative durations show as 00:00:00. Hours are not capped at 24: 90061000 ms gives
        // "25:01:01".
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // Locale.US keeps ASCII digits whatever the device language is.
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }
}
