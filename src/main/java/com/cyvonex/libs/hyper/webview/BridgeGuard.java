package com.cyvonex.libs.hyper.webview;

/**
 * The bridge guard: decides whether the page at a URL may call native modules.
 * HyperEngine.setGuard takes one; BridgeWebViewClient refuses every command without it.
 */
public interface BridgeGuard {
    /**
     * Called with the page URL; false refuses native calls from that page.
     */
    boolean isAllowed(String url);
}
