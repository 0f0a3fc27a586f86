package com.cyvonex.libs.hyper;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Bridge tracing: when debugging is on (HyperEngine.init with isDebug and a debuggable app),
 * every bridge command, parse and JS call is written to logcat under the tag "hybrid".
 */
public final class DebugUtil {

    private static final String TAG = "hybrid";

    /**
     * volatile so the value initDebug sets is seen by tracing calls on other threads.
     */
    private static volatile boolean enabled = false;

    private DebugUtil() {
    }

    public static void initDebug(Application app) {
        // Both conditions are needed: a null app or a non-debuggable build keeps tracing off.
        enabled = app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (enabled) {
            WebViewDebugging.enable();
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void trackUrl(String command, String pageUrl) {
        // The message is built only when enabled, so disabled tracing costs one field read.
        if (enabled) Log.d(TAG, "command " + command + " from " + pageUrl);
    }

    public static void trackEnd(String command, long costMillis) {
        if (enabled) Log.d(TAG, "command " + command + " took " + costMillis + " ms");
    }

    public static void trackUrlLoadEnd(String url, long costMillis) {
        if (enabled) Log.d(TAG, "url " + url + " handled in " + costMillis + " ms");
    }

    public static void trackParse(String command, String module, String method, String callbackId) {
        if (enabled) Log.d(TAG, "parse " + command + " -> " + module + "." + method + " #" + callbackId);
    }

    public static void trackInvokeJs(String script, String pageUrl, String event, String method, String callbackId) {
        if (enabled) Log.d(TAG, "invoke js " + event + "/" + method + " #" + callbackId + " on " + pageUrl + ": " + script);
    }

    /** Turns on Chrome remote debugging of web views, where the platform offers it. */
    private static final class WebViewDebugging {
        static void enable() {
            // Caught broadly so that a platform without this call cannot stop init.
            try {
                android.webkit.WebView.setWebContentsDebuggingEnabled(true);
            } catch (Throwable t) {
                Log.w(TAG, "web contents debugging unavailable: " + t);
            }
        }
    }
}
