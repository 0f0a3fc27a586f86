/*
 * Bridge module registered as history that lets page script step back through the hosting
 * container.
 */
package com.cyvonex.libs.hyper.module;

import com.cyvonex.libs.hyper.FinishListener;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperContainer;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;

@com.cyvonex.libs.hyper.Module(name = "history", forWebView = true, forWeex = true)
@Keep
public class History extends HyperModule {

    @JSMethod
    public void back() {
        // Goes back a page when the container can. Otherwise it calls the container's finish
        // listener, if one is set, so back on the first page closes the container.
        HyperContainer container = getHyperContainer();

        if (container.canGoBack()) {
            container.goBack();
        } else {
            FinishListener finishListener = container.getFinishListener();

            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    @JSMethod
    public void go(@Param("index") int delta) {
        HyperEngine.getLoadingHelper();
    }
}
