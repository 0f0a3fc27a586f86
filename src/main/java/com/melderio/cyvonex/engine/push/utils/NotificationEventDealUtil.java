/*
 * Turns a clicked push notification into navigation. A map or JSON payload is parsed into a
 * VKPushMessage, which is first mapped to an explicit Activity intent and, when that fails, routed
 * by URL through Router. handleNotificationClick has three overloads that funnel from Map to
 * String to VKPushMessage, and each returns true only when an activity was started or a route was
 * dispatched. startHomeActivity and getAppLaunchIntent separately open the app's launcher screen.
 */
package com.melderio.cyvonex.engine.push.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.push.VKPushMessage;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.FastJsonInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;

import router.Router;

import java.util.Map;

@Instrumented
public class NotificationEventDealUtil {
    private static final String TAG = "NotificationEventDeal";

    /**
     * Returns null when the message, its action, or the class resolved from action.target is
     * missing. Otherwise it builds an explicit intent to that class carrying the push ids and the
     * action's target and type as extras, so the opened screen can tell which push launched it.
     */
    public static @Nullable Intent actionToIntent(@NonNull Context context, @Nullable VKPushMessage pushMessage) {
        if (pushMessage != null && pushMessage.action != null) {
            VKPushMessage.NoticeAction action = pushMessage.action;
            Class<?> cls = VKPushMessageParser.parseActionTarget(context, action.target);
            if (cls != null) {
                Intent intent = new Intent();
                intent.addFlags(335544320);
                intent.putExtra("activity_id", pushMessage.activityId);
                intent.putExtra("push_id", pushMessage.pushId);
                intent.putExtra("target", action.target);
                intent.putExtra("type", action.type);
                intent.setComponent(new ComponentName(context, cls));
                return intent;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns null when the package manager reports no launcher activity for this package, so
     * callers must check before starting it.
     */
    public static Intent getAppLaunchIntent(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            launchIntent.addFlags(335544320);
        }
        return launchIntent;
    }

    public static boolean handleNotificationClick(Context context, Map<String, String> map) {
        // Serialises the map to JSON so the map path goes through the same parser as a raw string
        // payload.
        return handleNotificationClick(context, FastJsonInstrumentation.toJSONString(map));
    }

    /**
     * Fallback once no explicit intent could be resolved: a non-empty action.url wins when target
     * is router or webview, otherwise rawAction is tried. Returns false only when neither applies;
     * for example, target webview with a url set navigates to that url even if rawAction is also
     * present.
     */
    private static boolean handleRouterWithMessage(Context context, VKPushMessage pushMessage) {
        if (pushMessage.action != null && !TextUtils.isEmpty(pushMessage.action.url) && ("router".equals(pushMessage.action.target) || "webview".equals(pushMessage.action.target))) {
            VLog.d(TAG, "handleNotificationClick execute target router.");
            handleRouterWithUrl(context, pushMessage.action.url);
            return true;
        } else if (TextUtils.isEmpty(pushMessage.rawAction)) {
            return false;
        } else {
            VLog.d(TAG, "handleNotificationClick execute raw router.");
            handleRouterWithUrl(context, pushMessage.rawAction);
            return true;
        }
    }

    private static void handleRouterWithUrl(Context context, String str) {
        Router.getInstance().build(str).navigation(context);
    }

    public static void startHomeActivity(Context context) {
        VLog.d(TAG, "startHomeActivity context:" + context + " packageName:" + context.getPackageName());
        Intent appLaunchIntent = getAppLaunchIntent(context);
        // Starting only after resolveActivity succeeds avoids ActivityNotFoundException; when
        // nothing resolves, the call does nothing.
        if (appLaunchIntent != null && appLaunchIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(appLaunchIntent);
        }
    }

    public static boolean handleNotificationClick(Context context, String data) {
        VLog.d(TAG, "handleNotificationClick call");
        // Null and empty strings both stop here and return false without parsing.
        if (!TextUtils.isEmpty(data)) {
            return handleNotificationClick(context, VKPushMessageParser.parsePushMessage(data));
        }
        VLog.e(TAG, "handleNotificationClick extraMap is empty.");
        return false;
    }

    public static boolean handleNotificationClick(Context context, VKPushMessage pushMessage) {
        if (pushMessage == null) {
            VLog.e(TAG, "handleNotificationClick pushMessage is null.");
            return false;
        }
        Intent intent = actionToIntent(context, pushMessage);
        // resolveActivity guards against a target class that cannot be resolved; such a message
        // falls through to router handling instead of failing in startActivity.
        if (intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
            VLog.i(TAG, "handleNotificationClick has intent.");
            context.startActivity(intent);
            return true;
        }
        VLog.d(TAG, "handleNotificationClick not intent, push action:" + pushMessage.action);
        return handleRouterWithMessage(context, pushMessage);
    }
}
