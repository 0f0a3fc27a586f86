package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

/**
 * A module's answer to a JS call, same shape as JsResponse: {code, message, data}.
 */
public class CallbackResult extends JsResponse {
    /**
     * Adds nothing; toResponseScript sends it with its own code like any JsResponse.
     */
    public CallbackResult(int code, String message, JSONObject data) {
        super(code, message, data);
    }
}
