package com.melderio.cyvonex.engine.aiplayback.widget.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state as the AI playback page is told it: type 0 none, 1 Wi-Fi (or another unmetered
 * network), 2 mobile data; and whether the user allowed playing over mobile data in this process.
 */
public class NetStatusUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /** Set once the user confirms the mobile-data dialog; kept for the whole process. */
    public static boolean isAllowMobile = false;

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        // Fetched from the application context, so the service does not keep a short-lived caller
        // context alive.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service reads as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobileNet(Context context) {
        return getNetType(context) == TYPE_MOBILE;
    }

    @SuppressWarnings("deprecation")
    public static int getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is still connecting or is disconnecting counts as none, as in
        // isNetWorkAvailable.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any other connected type, such as Ethernet, is reported as TYPE_WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_WIFI;
    }
}
