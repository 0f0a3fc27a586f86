package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

/**
 * Answer of the page to a native call made with HyperWebView.invokeJsMethod.
 */
public interface JsCallback {
    /**
     * data holds the page's answer parameters, each as a text member.
     */
    void onInvoking(JSONObject data);
}
