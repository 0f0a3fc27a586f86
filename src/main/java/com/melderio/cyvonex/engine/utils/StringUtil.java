package com.melderio.cyvonex.engine.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

/**
 * String checks and formatting.
 */
public class StringUtil {

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Formats a lesson time text such as "Today 19:00": each run of digits with the colons between
     * them (the clock time and date numbers) is shown at sizeDp, the words keep the view's size.
     */
    public static CharSequence lessonTimeFormat(Context context, String lessonTime, int sizeDp) {
        // Null or empty gives "" rather than null, so the result can go straight to setText.
        if (TextUtils.isEmpty(lessonTime)) {
            return "";
        }
        SpannableString spannable = new SpannableString(lessonTime);
        int length = lessonTime.length();
        int index = 0;
        while (index < length) {
            if (Character.isDigit(lessonTime.charAt(index))) {
                int start = index;
                // A colon joins the run only when a digit follows it. In "Today 19:00" the span
                // covers indexes 6 to 11, but the colon in "Time: 9" stays at the view's size.
                while (index < length && (Character.isDigit(lessonTime.charAt(index))
                        || (lessonTime.charAt(index) == ':' && index + 1 < length
                        && Character.isDigit(lessonTime.charAt(index + 1))))) {
                    index++;
                }
                // The second argument true makes sizeDp density-independent pixels, not raw
                // pixels.
                spannable.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, index,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                index++;
            }
        }
        return spannable;
    }
}
