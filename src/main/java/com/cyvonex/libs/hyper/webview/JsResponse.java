/*
 * Holds an immutable code and message together with a data object. toJSON builds a new JSONObject
 * on every call.
 */
package com.cyvonex.libs.hyper.webview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer a module gives a JS call: {code, message, data}.
 */
public class JsResponse {
    public final int code;
    public final String message;
    public final JSONObject data;

    public JsResponse(int code, JSONObject data) {
        this(code, "", data);
    }

    public JsResponse(int code, String message, JSONObject data) {
        this.code = code;
        // A null message becomes an empty string, so "message" is always text.
        this.message = message == null ? "" : message;
        this.data = data;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
            // Null data is written as JSON null, so all three keys are always present: code 404
            // gives {"code":404,"message":"...","data":null}.
            json.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            // keys are fixed strings; cannot fail
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
