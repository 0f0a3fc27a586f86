package com.melderio.cyvonex.engine.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format checks of what people type on the sign-in, sign-up and password screens.
 */
public class PatternUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");

    /** Mainland China mobile numbers: 11 digits starting with 1. */
    private static final Pattern CHINA_TEL = Pattern.compile("^1[0-9]{10}$");

    /** Passwords: 6 to 20 characters with at least one letter and one digit, no spaces. */
    private static final Pattern SECRET = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])\\S{6,20}$");

    private PatternUtil() {
    }

    public static boolean isEmail(String text) {
        // The text is trimmed before matching, so surrounding spaces are accepted.
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && NUMERIC.matcher(text.trim()).matches();
    }

    /** The mainland China dial code, with or without the leading "+". */
    public static boolean isChinaDialCode(String dialCode) {
        if (TextUtils.isEmpty(dialCode)) {
            return false;
        }
        String code = dialCode.trim();
        if (code.startsWith("+")) {
            code = code.substring(1);
        }
        // For example, "+86" and "86" pass, while "086" and "+ 86" do not.
        return "86".equals(code);
    }

    public static boolean isChinaTel(String phone) {
        return !TextUtils.isEmpty(phone) && CHINA_TEL.matcher(phone.trim()).matches();
    }

    /** Whether a new password meets the password rule (6-20 characters, letters and digits). */
    public static boolean checkSecret(String secret) {
        // The password is not trimmed, so one with a leading or trailing space fails the no-space
        // rule.
        return !TextUtils.isEmpty(secret) && SECRET.matcher(secret).matches();
    }
}
