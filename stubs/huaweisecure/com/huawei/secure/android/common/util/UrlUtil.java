// Stand-in for Huawei's security-base com.huawei.secure.android.common.util.UrlUtil
// (com.huawei.hms:security-base is not on Maven Central): the one check the app calls.
package com.huawei.secure.android.common.util;

import java.net.URI;
import java.net.URISyntaxException;

public final class UrlUtil {
    private UrlUtil() {
    }

    /** True for an http or https URL that parses and names a host. */
    public static boolean isNetworkUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        try {
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            if (scheme == null) {
                return false;
            }
            scheme = scheme.toLowerCase();
            return ("http".equals(scheme) || "https".equals(scheme)) && uri.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
