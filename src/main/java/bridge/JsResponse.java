/*
 * Wraps a callback id and a WebView so a native handler can answer one page call. There are four
 * fixed outcomes: 200, 400, 403 and 404. send builds the JSON envelope and hands its string to
 * WebViewBridge.sendToPage.
 */
package bridge;

import android.text.TextUtils;
import android.webkit.WebView;

import app.util2.WebViewBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's answer to one call of the page, sent to the page's callback as
 * {responseId, responseData: {code, message, data}}; a call without a callback id gets none.
 */
public class JsResponse {

    private final String callbackId;
    private final WebView webView;

    public JsResponse(String callbackId, WebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success(JSONObject data) {
        send(200, "success", data);
    }

    /**
     * Alias of success: it sends code 200 with the given data.
     */
    public void respond(JSONObject data) {
        success(data);
    }

    public void invalidParams() {
        send(400, "invalid params", null);
    }

    public void noPermission() {
        send(403, "no permission", null);
    }

    public void methodNotFound() {
        send(404, "method not found", null);
    }

    private void send(int code, String message, JSONObject data) {
        // Without a callback id the page expects no answer, and without a WebView there is nowhere
        // to send one.
        if (TextUtils.isEmpty(callbackId) || webView == null) {
            return;
        }
        JSONObject answer = new JSONObject();
        JSONObject responseData = new JSONObject();
        try {
            responseData.put("code", code);
            responseData.put("message", message);
            // A null payload is written as JSON null, so the data key is always present, for
            // example {code:404, message:"method not found", data:null}.
            responseData.put("data", data == null ? JSONObject.NULL : data);
            answer.put("responseId", callbackId);
            answer.put("responseData", responseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebViewBridge.sendToPage(webView, answer.toString());
    }
}
