package com.melderio.cyvonex.engine.push.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.push.VKPushMessage;
import com.melderio.cyvonex.engine.utils.VLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a push data payload into a VKPushMessage. The payload is a flat map of strings (FCM data,
 * Aliyun extras, or the extras of a notification launch): pushId, activityId, title, body and
 * action, where action is either a JSON object {target, type, url} or a plain route/URL.
 */
public class VKPushMessageParser {
    private static final String TAG = "VKPushMessageParser";

    public static final String KEY_PUSH_ID = "pushId";
    public static final String KEY_ACTIVITY_ID = "activityId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_BODY = "body";
    public static final String KEY_ACTION = "action";

    /** Targets that open the app's launch screen. */
    public static final String TARGET_APP = "app";

    /**
     * Returns null when the data is empty or not a JSON object.
     */
    public static @Nullable VKPushMessage parsePushMessage(@Nullable String data) {
        // Null or empty data gives null, not an empty message.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            VKPushMessage message = new VKPushMessage();
            // The camel-case key wins when both are present, e.g. pushId 12 over push_id 34.
            message.pushId = firstString(json, KEY_PUSH_ID, "push_id");
            message.activityId = firstString(json, KEY_ACTIVITY_ID, "activity_id");
            message.title = firstString(json, KEY_TITLE);
            // body falls back to "content".
            message.body = firstString(json, KEY_BODY, "content");
            // opt gives null for a missing key; any other type, such as a number, leaves both
            // action fields null.
            Object action = json.opt(KEY_ACTION);
            if (action instanceof JSONObject) {
                message.action = parseAction((JSONObject) action);
            } else if (action instanceof String) {
                // Even a string action may hold a JSON object, which is then parsed into the
                // structured action.
                applyActionString(message, (String) action);
            }
            return message;
        } catch (JSONException e) {
            VLog.e(TAG, "parsePushMessage error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the same keys from the extras of a notification launch. Returns null for a null bundle.
     */
    public static @Nullable VKPushMessage parsePushMessage(@Nullable Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        VKPushMessage message = new VKPushMessage();
        message.pushId = firstString(bundle, KEY_PUSH_ID, "push_id");
        message.activityId = firstString(bundle, KEY_ACTIVITY_ID, "activity_id");
        message.title = firstString(bundle, KEY_TITLE);
        message.body = firstString(bundle, KEY_BODY, "content");
        // Bundle extras carry the action only as text, so only the string form is handled.
        applyActionString(message, firstString(bundle, KEY_ACTION));
        return message;
    }

    /**
     * Maps an action target to a local activity class: "app" is the launch activity, a fully
     * qualified Activity class name of this app is that class. Anything else (including "router"
     * and "webview", which go through the router) gives null.
     */
    public static @Nullable Class<?> parseActionTarget(Context context, @Nullable String target) {
        if (context == null || TextUtils.isEmpty(target)) {
            return null;
        }
        if (TARGET_APP.equals(target)) {
            // The launch intent is null when the app declares no launcher activity.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName component = launch == null ? null : launch.getComponent();
            return component == null ? null : loadActivityClass(context, component.getClassName());
        }
        // A dot after the first character marks a class name; router and webview have none, and a
        // leading dot gives null.
        if (target.indexOf('.') > 0) {
            return loadActivityClass(context, target);
        }
        return null;
    }

    private static Class<?> loadActivityClass(Context context, String className) {
        try {
            // false: the class is only looked up, so no static initializer runs for a name taken
            // from a payload.
            Class<?> cls = Class.forName(className, false, context.getClassLoader());
            // Only Activity subclasses are returned; any other class gives null.
            return Activity.class.isAssignableFrom(cls) ? cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static VKPushMessage.NoticeAction parseAction(JSONObject json) {
        VKPushMessage.NoticeAction action = new VKPushMessage.NoticeAction();
        action.target = firstString(json, "target");
        action.type = firstString(json, "type");
        action.url = firstString(json, "url");
        return action;
    }

    /**
     * A string that holds a JSON object is the structured action; any other non-empty string is
     * kept as the raw route.
     */
    private static void applyActionString(VKPushMessage message, String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        String trimmed = action.trim();
        // Only text starting with { is tried as JSON; on a parse error the untrimmed original
        // becomes rawAction.
        if (trimmed.startsWith("{")) {
            try {
                message.action = parseAction(new JSONObject(trimmed));
                return;
            } catch (JSONException e) {
                VLog.w(TAG, "action is not valid JSON, kept as raw action.");
            }
        }
        message.rawAction = action;
    }

    private static String firstString(JSONObject json, String... keys) {
        for (String key : keys) {
            if (json.has(key) && !json.isNull(key)) {
                // JSON null is skipped; other values become text, e.g. 12 becomes "12".
                return String.valueOf(json.opt(key));
            }
        }
        return null;
    }

    private static String firstString(Bundle bundle, String... keys) {
        for (String key : keys) {
            // bundle.get returns any type; a number turns into its text.
            Object value = bundle.get(key);
            if (value != null) {
                return String.valueOf(value);
            }
        }
        return null;
    }
}
