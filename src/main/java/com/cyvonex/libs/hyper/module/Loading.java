package com.cyvonex.libs.hyper.module;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperContainer;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.LoadingListener;
import com.taobao.weex.annotation.JSMethod;

/**
 * JS module "loading": start/stop ask the page's container to show or hide its loading indicator;
 * without a container or listener nothing happens.
 */
@com.cyvonex.libs.hyper.Module(name = "loading", forWebView = true, forWeex = true)
@Keep
public class Loading extends HyperModule {

    /**
     * Nothing is returned to the page, and a missing listener is not reported as an error.
     */
    @JSMethod
    public void start() {
        LoadingListener listener = listener();
        if (listener != null) {
            listener.onLoadingStart();
        }
    }

    @JSMethod
    public void stop() {
        LoadingListener listener = listener();
        if (listener != null) {
            listener.onLoadingStop();
        }
    }

    private LoadingListener listener() {
        // getHyperContainer already falls back to the web view, so null here means no page is
        // attached.
        HyperContainer container = getHyperContainer();
        return container == null ? null : container.getLoadingListener();
    }
}
