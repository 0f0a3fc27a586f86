/*
 * Puts the bridge ahead of an optional inner client. URL overrides ask AppBridge first and reach
 * the inner client only when the bridge declines. Page starts notify AppBridge before the inner
 * client, and finish and error events are forwarded as they are. Both override overloads share one
 * path, so the bridge sees every link whichever one the platform calls.
 */
package webclient;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bridge.AppBridge;

/**
 * The client CommonWebView installs around the caller's: bridge links (vkappbridge://) go to
 * AppBridge, a new page resets the page's bridge state, everything else goes to the caller's client.
 */
public class WrappedWebViewClient extends WebViewClient {

    private final WebViewClient client;

    public WrappedWebViewClient(WebViewClient client) {
        this.client = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A bridge link is consumed here and never reaches the inner client.
        if (AppBridge.getInstance().shouldOverrideUrl(view, url)) {
            return true;
        }
        // With no inner client this returns false, so the WebView loads the URL itself.
        return client != null && client.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Runs before the inner client, so the bridge state for the new URL is reset before caller
        // code sees the page.
        AppBridge.getInstance().onLinkChanged(view, url);
        if (client != null) {
            client.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (client != null) {
            client.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (client != null) {
            client.onReceivedError(view, request, error);
        }
    }
}
