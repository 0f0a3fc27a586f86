package com.cyvonex.libs.hyper.webview;

import android.webkit.WebView;

/**
 * Lets the app take over a URL a bridge page is about to load.
 */
public interface UrlInterceptor {
    /** @return true when the URL was handled and the web view must not load it. */
    boolean intercept(WebView view, String url);
}
