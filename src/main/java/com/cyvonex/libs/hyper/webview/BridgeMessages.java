package com.cyvonex.libs.hyper.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.cyvonex.libs.hyper.HyperEngine;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and reads the messages exchanged with the page's JS bridge object window.VKAppBridge,
 * in the protocol bridge.AppBridge also speaks.
 *
 * Native to page: a message {event?, method, data, callbackId} is handed to
 * VKAppBridge.receiveFromNative(json); answers to page calls are {responseId, responseData}
 * with responseData = {code, message, data} (as ShareManager answers). Page to native: commands are
 * vkappbridge://module/method?name=value...#callbackId URLs (CommandFactory); the page answers a
 * native call with vkappbridge://__bridge_callback__?name=value...#callbackId; when the page
 * signals vkappbridge://__bridge_message__, VKAppBridge._fetchQueue() returns its queued commands
 * as a JSON array of such URLs.
 */
public final class BridgeMessages {

    /**
     * The shared counter keeps callback ids unique within the process even when two are made in
     * the same millisecond.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private BridgeMessages() {
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        // Falls back to the package name when no label is loaded.
        return label == null ? context.getPackageName() : label.toString();
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // An unknown package and a missing versionName both give an empty string, never null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** What app.env answers: who the host app is and what it runs on. */
    public static JSONObject environment(Context context) {
        JSONObject env = new JSONObject();
        try {
            env.put("platform", "android");
            env.put("osVersion", Build.VERSION.RELEASE);
            env.put("model", Build.MODEL);
            env.put("brand", Build.BRAND);
            // Without a context the values held on HyperEngine are used, and packageName is then
            // empty.
            env.put("appName", context == null ? HyperEngine.appName : getAppName(context));
            env.put("appVersion", context == null ? HyperEngine.appVersion : getAppVersion(context));
            env.put("packageName", context == null ? "" : context.getPackageName());
            env.put("userAgent", HyperEngine.getUserAgent());
        } catch (JSONException e) {
            // keys are fixed strings; cannot fail
        }
        return env;
    }

    /** Script returning the page's queued commands as a JSON string. */
    public static String fetchMessageScript() {
        // Evaluates to an empty string when the bridge is absent, so callers get an empty result
        // instead of a script error.
        return "(window.VKAppBridge && window.VKAppBridge._fetchQueue) ? window.VKAppBridge._fetchQueue() : ''";
    }

    public static String generateCallbackId(String method) {
        // Example: generateCallbackId("share") gives share_7_ followed by the current millis; a
        // null method becomes "cb".
        return (method == null ? "cb" : method) + "_" + SEQUENCE.incrementAndGet() + "_" + System.currentTimeMillis();
    }

    /** The JSON text of a native-to-page call. */
    public static String buildMessage(String event, String method, JSONObject data, String callbackId) {
        JSONObject message = new JSONObject();
        try {
            // The event key is left out entirely when empty, so the page sees no event member
            // instead of "".
            if (!TextUtils.isEmpty(event)) {
                message.put("event", event);
            }
            message.put("method", method);
            // data is always an object, so the page can read members without a null check.
            message.put("data", data == null ? new JSONObject() : data);
            message.put("callbackId", callbackId);
        } catch (JSONException e) {
            // keys are fixed strings; cannot fail
        }
        return message.toString();
    }

    /** Script delivering a message to the page. */
    public static String toScript(String message) {
        // quote() makes the message a JS string literal, so the page receives JSON text to parse;
        // the guard makes this a no-op on pages without the bridge.
        return "window.VKAppBridge && window.VKAppBridge.receiveFromNative(" + JSONObject.quote(message) + ")";
    }

    /** Script answering the page's call with the given id. */
    public static String toResponseScript(String callbackId, Object result) {
        JSONObject response = new JSONObject();
        try {
            response.put("responseId", callbackId);
            Object responseData;
            // A JsResponse keeps its own code; a bare JSONObject becomes code 200; anything else
            // is wrapped, e.g. true gives data {"value":true}.
            if (result instanceof JsResponse) {
                responseData = ((JsResponse) result).toJSON();
            } else if (result instanceof JSONObject) {
                responseData = new JsResponse(200, (JSONObject) result).toJSON();
            } else {
                JSONObject wrapped = new JSONObject();
                wrapped.put("value", result == null ? JSONObject.NULL : result);
                responseData = new JsResponse(200, wrapped).toJSON();
            }
            response.put("responseData", responseData);
        } catch (JSONException e) {
            // keys are fixed strings; cannot fail
        }
        return toScript(response.toString());
    }

    /** The arguments of a vkappbridge://__bridge_callback__?name=value...#id answer, one text member per query parameter. */
    public static JSONObject parseCallbackArgs(Uri uri) {
        // Parsed like command arguments, so every answer value arrives as text.
        return CommandFactory.parseQueryParams(uri);
    }

    /** The report of a failed sub-resource fetch, as a JSON text. */
    public static String buildErrorLog(Context context, String url, int statusCode, String method,
                                       String reasonPhrase, String duration) {
        JSONObject log = new JSONObject();
        try {
            log.put("url", url);
            log.put("statusCode", statusCode);
            log.put("method", method);
            log.put("reasonPhrase", reasonPhrase);
            log.put("duration", duration);
            log.put("appVersion", context == null ? HyperEngine.appVersion : getAppVersion(context));
            log.put("osVersion", Build.VERSION.RELEASE);
            log.put("model", Build.MODEL);
        } catch (JSONException e) {
            // keys are fixed strings; cannot fail
        }
        return log.toString();
    }
}
