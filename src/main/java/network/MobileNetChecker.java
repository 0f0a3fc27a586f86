package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the active connection is a cellular (metered carrier) one, which the players ask
 * before streaming or downloading video.
 */
public final class MobileNetChecker {

    private MobileNetChecker() {
    }

    /** True when a connection is up and it is of the mobile type; false on Wi-Fi, Ethernet or none. */
    public static boolean isMobileNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network is looked at: a mobile network still connecting, or Wi-Fi with
        // cellular as fallback, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
