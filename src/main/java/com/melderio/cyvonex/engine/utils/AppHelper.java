package com.melderio.cyvonex.engine.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

/**
 * Process-wide holder of the application context and of the app-level flags set once in
 * BaseApplication.onCreate (debug, multi-business support).
 */
public class AppHelper {

    /**
     * Manifest meta-data that names the store the build was made for, written "store" or
     * "store_country", e.g. "huawei_cn".
     */
    public static final String META_APP_SOURCE_CHANNEL = "APP_SOURCE_CHANNEL";
    public static final String DEFAULT_CHANNEL = "official";
    public static final String DEFAULT_CHANNEL_COUNTRY = "cn";

    /**
     * This is held as the Application, so the stored context is not tied to any activity's
     * lifetime.
     */
    private static Application sAppContext;
    private static boolean sDebug = false;
    private static boolean sSupportMultiBusiness = false;
    private static Pair<String, String> sAppSourceChannel;

    public static void setAppContext(Application application) {
        sAppContext = application;
    }

    /**
     * Null until BaseApplication has called setAppContext in the main process.
     */
    public static Application getAppContext() {
        return sAppContext;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setSupportMultiBusiness(boolean supportMultiBusiness) {
        sSupportMultiBusiness = supportMultiBusiness;
    }

    public static boolean isSupportMultiBusiness() {
        return sSupportMultiBusiness;
    }

    /**
     * The store channel of this build: first is the store name in lower case ("huawei", "honor",
     * "official" when none is declared), second the country code written after the underscore
     * ("cn" when none is given). Read once from the manifest meta-data and then cached.
     */
    public static Pair<String, String> getAppSourceChannel(Context context) {
        // The result is cached for the process after the first call, even when it fell back to the
        // defaults. Any context passed later is ignored.
        if (sAppSourceChannel != null) {
            return sAppSourceChannel;
        }
        String channel = null;
        try {
            // A null context falls back to the application context. With neither, the defaults
            // below are used.
            Context ctx = context != null ? context : sAppContext;
            if (ctx != null) {
                ApplicationInfo info = ctx.getPackageManager()
                        .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    Object value = metaData.get(META_APP_SOURCE_CHANNEL);
                    // String.valueOf is used so that a meta-data value the manifest stored as a
                    // number still becomes text.
                    channel = value == null ? null : String.valueOf(value);
                }
            }
        } catch (Exception e) {
            // Any lookup error ends in the default channel rather than a failure.
            VLog.w("AppHelper", "getAppSourceChannel error:" + e.getLocalizedMessage());
        }
        String store = DEFAULT_CHANNEL;
        String country = DEFAULT_CHANNEL_COUNTRY;
        if (!TextUtils.isEmpty(channel)) {
            String trimmed = channel.trim().toLowerCase();
            // The split is at the first underscore. "huawei_cn" gives (huawei, cn), "honor" gives
            // (honor, cn), "_us" gives (official, us), and "huawei_" gives (huawei, cn).
            int index = trimmed.indexOf('_');
            if (index < 0) {
                store = trimmed;
            } else {
                store = trimmed.substring(0, index);
                String rest = trimmed.substring(index + 1);
                if (!TextUtils.isEmpty(rest)) {
                    country = rest;
                }
            }
            if (TextUtils.isEmpty(store)) {
                store = DEFAULT_CHANNEL;
            }
        }
        sAppSourceChannel = new Pair<>(store, country);
        return sAppSourceChannel;
    }
}
