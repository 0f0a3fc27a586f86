package com.talmeno.utils;

import android.graphics.Color;

import java.util.Locale;

/** Colour helpers of the whiteboard (the wire format writes colours as #AARRGGBB). */
public class ColorUtils {

    /** The red, green and blue parts of a colour. */
    public static Integer[] RGB(int color) {
        return new Integer[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    /** "#AARRGGBB" with the given alpha (0..255). */
    public static String toHexArgb(int alpha, int red, int green, int blue) {
        // Each part is clamped first: alpha 300 becomes FF and -5 becomes 00. Locale.US keeps the
        // hex digits ASCII.
        return String.format(Locale.US, "#%02X%02X%02X%02X", clamp(alpha), clamp(red), clamp(green), clamp(blue));
    }

    /** Parses "#RRGGBB" or "#AARRGGBB"; black when the text is not a colour. */
    public static int parse(String text) {
        // Anything Color.parseColor throws on yields black instead of an exception.
        try {
            return Color.parseColor(text);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
