package bridge;

import org.json.JSONObject;

/**
 * The callback after a JavaScript method invoked by AppBridge#callJsMethod answers
 */

public interface JsCallback {
    /**
     * called when JavaScript calls back for a method invoked by AppBridge#callJsMethod
     */
    void onCallBackFormJs(JSONObject data);
}
