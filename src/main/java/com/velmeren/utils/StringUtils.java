package com.velmeren.utils;

import java.util.Random;
import java.util.regex.Pattern;

/** String helpers of the room SDK. */
public class StringUtils {
    private static final Pattern IP = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");
    private static final String BAK = "bak";
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private StringUtils() {
    }

    /**
     * The other host of a host pair: "room.example.com" gives "roombak.example.com" and back.
     * An IP address or a single-label host (localhost) has no backup and is returned as it is.
     */
    public static String getBakHost(String host) {
        if (host == null || IP.matcher(host).matches() || host.indexOf('.') < 0) {
            return host;
        }
        int dot = host.indexOf('.');
        String first = host.substring(0, dot);
        String rest = host.substring(dot);
        // The length test keeps a label that is just "bak" from becoming empty: "bak.example.com"
        // gives "bakbak.example.com".
        if (first.endsWith(BAK) && first.length() > BAK.length()) {
            return first.substring(0, first.length() - BAK.length()) + rest;
        }
        // Only the first label changes: "a.b.c" gives "abak.b.c".
        return first + BAK + rest;
    }

    /**
     * Lower-case letters and digits from the caller's Random; length 0 gives "", and a negative
     * length throws.
     */
    public static String generateRandomStr(Random random, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }
}
