package com.cyvonex.libs.hyper.webview;

import com.taobao.weex.bridge.JSCallback;

/**
 * The JSCallback handed to a module method called from a web page: invoking it sends the answer
 * back to the page's callback with that id. getUrl is the calling page's URL.
 */
public class WebCallback implements JSCallback {

    /**
     * The page is addressed through webView and callbackId; without either, send drops the answer.
     */
    private final HyperWebView webView;
    private final String callbackId;
    private final String url;

    public WebCallback(HyperWebView webView, String callbackId, String url) {
        this.webView = webView;
        this.callbackId = callbackId;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getCallbackId() {
        return callbackId;
    }

    @Override
    public void invoke(Object data) {
        send(data);
    }

    /**
     * Sends the answer exactly as invoke does; nothing is kept or released here.
     */
    @Override
    public void invokeAndKeepAlive(Object data) {
        send(data);
    }

    private void send(final Object data) {
        // With no page or no id there is nowhere to answer, so the data is dropped.
        if (webView == null || callbackId == null || callbackId.isEmpty()) {
            return;
        }
        final String script = BridgeMessages.toResponseScript(callbackId, data);
        // Posted so the script runs on the web view's thread, whatever thread invoke was called
        // from.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
