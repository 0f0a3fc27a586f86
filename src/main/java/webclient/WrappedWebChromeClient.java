/*
 * Forwards page load progress and title changes to an optional inner chrome client. With a null
 * inner client both callbacks do nothing, and every other callback keeps WebChromeClient's
 * defaults.
 */
package webclient;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome client CommonWebView installs around the caller's (which may be null).
 */
public class WrappedWebChromeClient extends WebChromeClient {

    private final WebChromeClient client;

    public WrappedWebChromeClient(WebChromeClient client) {
        this.client = client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (client != null) {
            client.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (client != null) {
            client.onReceivedTitle(view, title);
        }
    }
}
