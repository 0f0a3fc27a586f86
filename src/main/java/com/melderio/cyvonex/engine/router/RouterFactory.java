package com.melderio.cyvonex.engine.router;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Builds app route links such as {@code vkgstudy://user/logout?needRequestLogout=false}, the form
 * that {@link RouterProxy#navigation(String)} and the native route helper take.
 */
public class RouterFactory {

    private RouterFactory() {
    }

    /**
     * @param path   a route path starting with "/", e.g. {@link RouterTable.Account#LOGOUT_ENTRANCE}
     * @param params query parameters, may be null; values are URL-encoded, null values left out
     * @return {@link RouterTable#SUPPORT_SCHEME} + ":/" + path, followed by the parameters
     */
    public static String createRouter(String path, Map<String, String> params) {
        // A missing leading slash is added, so "user/logout" and "/user/logout" give the same
        // link; an empty path gives the root.
        String route = TextUtils.isEmpty(path) ? "/" : (path.startsWith("/") ? path : "/" + path);
        Uri.Builder builder = Uri.parse(RouterTable.SUPPORT_SCHEME + ":/" + route).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Empty keys and null values are skipped; an empty value is still sent as "key=".
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build().toString();
    }
}
