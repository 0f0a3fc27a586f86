package com.cyvonex.libs.hyper.webview;

import com.cyvonex.libs.hyper.HyperModule;

/**
 * Knows the JS modules available to web pages and makes module instances for a page.
 */
public interface WebViewFactory {
    /** Adds a module class; its Module annotation gives the name pages call it by. */
    void register(Class<? extends HyperModule> module);

    /** A new instance of the named module attached to the page, or null when no such module. */
    HyperModule create(String moduleName, HyperWebView webView);
}
