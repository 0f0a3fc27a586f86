package com.cyvonex.libs.hyper.webview;

/**
 * Base for a client an app may give the engine for its bridge pages; it keeps the bridge's own
 * command handling (BridgeWebViewClient).
 */
public class WebViewClient extends BridgeWebViewClient {
}
