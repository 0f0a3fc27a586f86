package com.melderio.cyvonex.engine.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetWorkUtil {

    /**
     * Static helpers only.
     */
    private NetWorkUtil() {
    }

    /**
     * Whether the device has a connected active network. A null context (e.g. a detached
     * fragment's activity) counts as not connected. Needs ACCESS_NETWORK_STATE.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        // The application context keeps no reference to a short-lived activity.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A network that is still connecting counts as not connected.
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without the permission the state cannot be read; let the request try and fail on
            // its own.
            return true;
        }
    }
}
