package com.melderio.cyvonex.engine.web.commonweb;

/**
 * Told by CustomWebViewClient when a page starts and finishes loading.
 */
public interface CustomWebViewCallback {

    void onPageStarted(String url);

    void onPageFinished(String url);
}
