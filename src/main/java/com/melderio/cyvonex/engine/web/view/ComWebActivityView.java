package com.melderio.cyvonex.engine.web.view;

import com.cyvonex.libs.hyper.webview.HyperWebView;

/**
 * The generic browser screen (/app/browser) as CommWebActivityPresenter sees it: the page's web
 * view (to call the page's JS), the dialog shown when the network stays lost, and hiding the
 * system navigation bar while a page is shown.
 */
public interface ComWebActivityView {

    HyperWebView getHyperView();

    /**
     * CommWebActivity shows its retry view in place of the page here.
     */
    void noNetDialog();

    void hideBottomBar();
}
