package com.melderio.cyvonex.engine.utils.secret;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Protects passwords before they leave the device: every password field the app sends (sign-in,
 * sign-up, set / reset password) carries the SHA-256 digest of the password as upper-case hex,
 * never the password itself. The account backend keeps and compares that digest.
 */
public class SecretUtil {

    private SecretUtil() {
    }

    /**
     * @throws Exception when the text is null or the runtime lacks SHA-256 (callers then leave
     *                   the password out of the request)
     */
    public static String encrypt(String text) throws Exception {
        // Null is rejected instead of being hashed, so no request carries the digest of an empty
        // text.
        if (text == null) {
            throw new IllegalArgumentException("nothing to encrypt");
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The UTF-8 bytes give the same digest for the same password on every device.
        byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking gives 0 to 255, so each byte is exactly two upper-case digits, for example
            // -1 becomes "FF". The result is 64 characters long.
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
