/*
 * Helpers for a hybrid WebView page: one pushes a string to the page's JavaScript bridge, and one
 * tags the user agent with hybrid, app and OS version tokens.
 */
package app.util2;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import org.json.JSONObject;

import java.util.List;

import app.config.AppConstants;

public class WebViewBridge {
    public static final String JS_UTILS_TAG = "vkhybrid";
    public static final String JS_UTILS_VERSION = "1.0";
    public static void sendToPage(WebView webView, String extra) {
        // JSONObject.quote turns the value into a JSON string literal, so quotes and newlines
        // cannot break the script. A null extra arrives as the text "null".
        String url = "javascript:VKAppBridge.receiveFromNative(" + JSONObject.quote(String.valueOf(extra)) + ")";
        JSHookAop.loadUrl(webView,url);
        webView.loadUrl(url);
    }
    public static void appendUserAgent(WebSettings webSettings, List<String> extras) {
        String originUa = webSettings.getUserAgentString();
        // The result looks like "<original> vkhybrid/1.0 <APP_NAME>/<APP_VERSION>
        // android/<release>", followed by each extra with a space before it.
        StringBuilder ua = new StringBuilder(originUa).append(" ").append(JS_UTILS_TAG)
                .append("/").append(JS_UTILS_VERSION).append(" ")
                .append(AppConstants.APP_NAME).append("/").append(AppConstants.APP_VERSION)
                .append(" ").append("android").append("/").append(Build.VERSION.RELEASE);
        if (extras != null && extras.size() != 0) {
            for (String ext : extras) {
                ua.append(" ").append(ext);
            }
        }
        webSettings.setUserAgentString(ua.toString());
    }
}
