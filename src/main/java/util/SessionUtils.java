/*
 * Identifier helpers: decimal-to-hex conversion with an eight-zero fallback, random UUIDs without
 * dashes, and a byte-size check.
 */
package util;

import android.text.TextUtils;

import java.util.UUID;

public class SessionUtils {

    public static String toHexId(String value) {
        if (TextUtils.isEmpty(value)) {
            return "00000000";
        }
        try {
            // "255" becomes "ff", and "-1" becomes "ffffffffffffffff" as two's complement.
            // Non-numeric or out-of-range text falls back to eight zeros.
            return Long.toHexString(Long.parseLong(value));
        } catch (Exception e) {
            return "00000000";
        }
    }

    public static String randomId() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static boolean isWithinSizeLimit(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // getBytes uses the platform default charset, so multibyte characters count more than once
        // toward the 2048 limit.
        return value.getBytes().length <= 2048;
    }
}
