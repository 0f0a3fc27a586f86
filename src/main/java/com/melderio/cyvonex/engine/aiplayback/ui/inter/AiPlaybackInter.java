package com.melderio.cyvonex.engine.aiplayback.ui.inter;

import com.cyvonex.libs.hyper.webview.JsCallback;
import com.melderio.cyvonex.engine.aiplayback.hybird.view.PBWebActivityView;
import com.melderio.cyvonex.engine.aiplayback.webmedia.fragment.PBH5MediaView;

/**
 * The AI playback screen as its presenter and media callback see it.
 */
public interface AiPlaybackInter extends PBWebActivityView {

    PBH5MediaView getH5MediaView();

    /**
     * Calls the page's JS method {@code params} of module {@code method} with the JSON object
     * text {@code subMethod}.
     */
    void webViewInvokeJsMethod(String method, String params, String subMethod, JsCallback jsCallback);
}
