package com.cyvonex.libs.hyper;

import android.content.Context;

import com.cyvonex.libs.hyper.webview.HyperWebView;

/**
 * Base of every JS module. The bridge makes one instance per page and call and attaches the page
 * (the web view, which is also its HyperContainer) before invoking a JSMethod.
 */
public abstract class HyperModule {

    protected HyperWebView webView;
    protected Context context;
    protected HyperContainer hyperContainer;

    /** Attaches the module to the page that called it. */
    public void attach(Context context, HyperWebView webView, HyperContainer container) {
        this.context = context;
        this.webView = webView;
        this.hyperContainer = container;
    }

    /** The page's context, or the web view's context when none was given. */
    public Context getContext() {
        // Falls back to the web view, so a module attached with a null context still gets one.
        if (context == null && webView != null) {
            return webView.getContext();
        }
        return context;
    }

    public HyperWebView getWebView() {
        return webView;
    }

    /** The container hosting the page; null when the module is not attached to a page. */
    public HyperContainer getHyperContainer() {
        // A HyperWebView is itself a HyperContainer, so the web view serves when no container was
        // attached.
        if (hyperContainer == null && webView != null) {
            return webView;
        }
        return hyperContainer;
    }
}
