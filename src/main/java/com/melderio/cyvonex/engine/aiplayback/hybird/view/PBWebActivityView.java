package com.melderio.cyvonex.engine.aiplayback.hybird.view;

import com.melderio.cyvonex.engine.web.view.ComWebActivityView;

/**
 * A screen showing a playback page: a web screen (so the speech presenter serves it as it serves
 * the browser) whose web view is a PBWebView.
 */
public interface PBWebActivityView extends ComWebActivityView {

    /**
     * Narrowed return type, so callers reach setting without a cast.
     */
    @Override
    PBWebView getHyperView();
}
