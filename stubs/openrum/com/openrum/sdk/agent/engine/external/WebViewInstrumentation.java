// Stand-in for OpenRUM's com.openrum.sdk.agent.engine.external.WebViewInstrumentation
// (no Maven artifact). Pass-through to android.webkit.WebView.
package com.openrum.sdk.agent.engine.external;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public final class WebViewInstrumentation {
    private WebViewInstrumentation() {
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> extraHeaders) {
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Called by a WebView's own loadUrl override just before it loads the url itself (super.loadUrl):
     * the agent only observes the url there, so nothing is loaded here.
     */
    public static void loadUrlInOverride(WebView webView, String url) {
    }

    /** webView.setWebViewClient(client) (the vendor's method name is kept as it is). */
    public static void setsetWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
