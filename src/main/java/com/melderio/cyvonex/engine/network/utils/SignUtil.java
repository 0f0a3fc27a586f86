package com.melderio.cyvonex.engine.network.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature sent as the "sign" parameter.
 *
 * <p>sign = MD5 (hex) of the parameters sorted by name and joined as
 * {@code name1=value1&name2=value2...}; parameters with a null value and a "sign" parameter itself
 * are left out, values are taken as their {@code String.valueOf} text, unencoded. Callers put the
 * same values (including the same "timestamp" text) into the request, so the server can compute the
 * signature again over what it received.</p>
 */
public class SignUtil {

    public static final String KEY_SIGN = "sign";

    private SignUtil() {
    }

    /**
     * @param params    the parameters that are sent with the request; any map type, it is sorted
     *                  here
     * @param upperCase hex digits in upper case (true, as every caller asks) or lower case
     */
    public static String makeSign(Map<String, ?> params, boolean upperCase) {
        return md5(signContent(params), upperCase);
    }

    /**
     * The text that is hashed, e.g. {@code classScheduleCode=A1&timestamp=1700000000000}.
     */
    public static String signContent(Map<String, ?> params) {
        StringBuilder builder = new StringBuilder();
        // Null params give empty content, which still hashes to a fixed sign.
        if (params == null) {
            return "";
        }
        // Sorted by String order, which is case-sensitive: "Zeta" comes before "appId". The input
        // map's own order never matters.
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // A TreeMap with natural order throws on a null key, so null keys are skipped before
            // the put.
            if (entry.getKey() == null || entry.getValue() == null || KEY_SIGN.equals(entry.getKey())) {
                continue;
            }
            sorted.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Values are not URL-encoded, so a value containing & or = changes the joined text;
            // the server has to sign the decoded values.
            builder.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue()));
        }
        return builder.toString();
    }

    private static String md5(String content, boolean upperCase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // UTF-8, so non-ASCII values hash the same whatever the device's default charset is.
            byte[] bytes = digest.digest(content.getBytes(StandardCharsets.UTF_8));
            // 16 digest bytes give 32 hex characters.
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255, so a negative byte prints as two
                // digits, e.g. -1 gives FF.
                hex.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is part of every Java and Android runtime.
            throw new IllegalStateException(e);
        }
    }
}
