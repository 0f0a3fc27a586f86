package bridge;

import android.view.View;

import org.json.JSONObject;

/**
 *
 * The Api which JavaScript to invoked
 */

public abstract class JsApiHandler {
    /**
     * the methodName whose format is XXX/YYY
     */
    private String mMethodName;

    /**
     * the host which own the method,this can be null
     */
    private View mView;

    /**
     * A handler without a view answers calls from every WebView.
     */
    public JsApiHandler(String methodName) {
        this(methodName, null);
    }

    /**
     * The name must be host/api with one slash, or registerApi throws. Nothing is checked here.
     */
    public JsApiHandler(String methodName, View view) {
        mMethodName = methodName;
        mView = view;
    }

    /**
     * Get the jsMethod name
     */
    public String getMethodName() {
        return mMethodName;
    }

    public abstract void onCalledFromJs(JSONObject params, JsResponse response);

    /**
     * Get the host view
     */
    public View getView() {
        return mView;
    }

}
