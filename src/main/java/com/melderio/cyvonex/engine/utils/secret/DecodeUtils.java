package com.melderio.cyvonex.engine.utils.secret;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Percent-encoding of URLs passed through route arguments. A media URL is put into a route as
 * "videoUrl=<url>", so it travels percent-encoded and is decoded when the route is opened.
 * Nothing here hides or reveals text: it is plain application/x-www-form-urlencoded UTF-8.
 */
public class DecodeUtils {

    private static final String CHARSET = "UTF-8";
    private static final Pattern ENCODED = Pattern.compile("%[0-9a-fA-F]{2}");

    /**
     * Percent-decodes a URL; the text is returned unchanged when it is not valid encoding.
     */
    public static String decode(String value) {
        // Null and empty come back as they are.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            // URLDecoder also turns "+" into a space.
            return URLDecoder.decode(value, CHARSET);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * True when the URL already holds a percent escape such as "%20".
     */
    public static boolean isURLEncoded(String url) {
        // One valid escape anywhere is enough. "a%2" has no complete escape and does not match.
        return !TextUtils.isEmpty(url) && ENCODED.matcher(url).find();
    }

    /**
     * Percent-encodes only the last path segment (the file name), leaving scheme, host and the
     * other segments as they are; spaces become "%20".
     */
    public static String encodeLastSegment(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        // A '#' that comes before any '?' ends the path instead.
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        int slash = url.lastIndexOf('/', end - 1);
        // With no slash, or with a path ending in '/', there is no file name to encode.
        if (slash < 0 || slash + 1 >= end) {
            return url;
        }
        String segment = url.substring(slash + 1, end);
        try {
            // URLEncoder writes a space as "+", which a path does not read as a space. An already
            // encoded "%20" would become "%2520".
            String encoded = URLEncoder.encode(segment, CHARSET).replace("+", "%20");
            return url.substring(0, slash + 1) + encoded + url.substring(end);
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }
}
