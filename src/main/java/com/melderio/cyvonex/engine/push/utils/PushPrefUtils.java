/*
 * Reads and writes three push values in one private preferences file: the Aliyun and FCM tokens as
 * strings, and the last bind outcome as a flag. Each accessor looks the file up again through
 * prefs. Setters use apply, so they return before the value reaches disk.
 */
package com.melderio.cyvonex.engine.push.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the last push tokens and whether the last bind succeeded, in a preferences file of its
 * own so that clearing the account data keeps them.
 */
public class PushPrefUtils {
    private static final String PREF_NAME = "vk_push_pref";
    private static final String KEY_ALI_TOKEN = "ali_token";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_BIND_RESULT = "bind_result";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null until a token has been stored; the FCM getter behaves the same way.
     */
    public static String getAliToken(Context context) {
        return prefs(context).getString(KEY_ALI_TOKEN, null);
    }

    public static void setAliToken(Context context, String token) {
        prefs(context).edit().putString(KEY_ALI_TOKEN, token).apply();
    }

    public static String getFcmToken(Context context) {
        return prefs(context).getString(KEY_FCM_TOKEN, null);
    }

    public static void setFcmToken(Context context, String token) {
        prefs(context).edit().putString(KEY_FCM_TOKEN, token).apply();
    }

    /**
     * False until a bind result has been stored, so a fresh install counts as not bound.
     */
    public static boolean getBindResult(Context context) {
        return prefs(context).getBoolean(KEY_BIND_RESULT, false);
    }

    public static void setBindResult(Context context, boolean bound) {
        prefs(context).edit().putBoolean(KEY_BIND_RESULT, bound).apply();
    }
}
