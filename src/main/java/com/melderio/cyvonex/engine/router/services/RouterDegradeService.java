/*
 * Handles URIs the router could not match. An http or https link is wrapped as the url parameter
 * of an in-app browser route, its own query parameters are copied alongside, and navigation starts
 * at once with the single-top flag. Any other scheme gets null, so it is left to other handling.
 */
package com.melderio.cyvonex.engine.router.services;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;

import routing.DegradeStrategy;
import router.Router;

import java.util.HashSet;
import java.util.Set;

/**
 * 未知URL处理服务实现类。
 *
 * <p>对于http/https URL，转到应用内浏览器页面打开</p>
 */
public class RouterDegradeService implements DegradeStrategy {
    private static final String TAG = "RouterDegradeService";

    public RouterDegradeService() {
    }

    private void resolveHttpUrl(Uri url) {
        resolveHttpUrl(url, false);
    }

    @Override
    public Postcard resolveDegrade(Uri uri) {
        Log.d(TAG, "resolveDegrade uri:" + uri);
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            resolveHttpUrl(uri);
            return HANDLED;
        }
        return null;
    }

    private void resolveHttpUrl(Uri url, boolean finishTask) {
        String target = url.toString();
        Uri.Builder uriBuilder = Uri.parse("vkgstudy://app/browser").buildUpon();
        uriBuilder.appendQueryParameter("url", target);

        Set<String> queryKeySet;
        try {
            queryKeySet = url.getQueryParameterNames();
        } catch (UnsupportedOperationException unsupportedOperationException) {
            queryKeySet = new HashSet<>();
        }
        for (String queryKey : queryKeySet) {
            // Each name is visited once and getQueryParameter returns its first value, so
            // "?a=1&a=2" copies only a=1.
            uriBuilder.appendQueryParameter(queryKey, url.getQueryParameter(queryKey));
        }
        Postcard postcard = Router.getInstance().build(uriBuilder.build());
        if (!finishTask) {
            postcard = postcard.withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        postcard.navigation();
    }
}
