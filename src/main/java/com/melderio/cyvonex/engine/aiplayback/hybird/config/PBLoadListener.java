package com.melderio.cyvonex.engine.aiplayback.hybird.config;

import android.graphics.Bitmap;

/**
 * Page load events of a PBWebView, given to it by PBWebView.setting.
 */
public interface PBLoadListener {

    void onPageStarted(String targetUrl, Bitmap favicon);

    void onPageFinished();

    /**
     * error is the WebView error code, a space, then its description.
     */
    void webError(String error);
}
