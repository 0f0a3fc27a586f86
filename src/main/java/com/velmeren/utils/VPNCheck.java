/*
 * Asks ConnectivityManager for the capabilities of the active network and returns true only when
 * they include the VPN transport. No service, no active network or no capabilities all give false.
 */
package com.velmeren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** Whether the device's traffic currently goes through a VPN. */
public class VPNCheck {
    private VPNCheck() {
    }

    public static boolean isVPNConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
