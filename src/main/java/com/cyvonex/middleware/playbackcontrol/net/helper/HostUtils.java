package com.cyvonex.middleware.playbackcontrol.net.helper;

import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.cyvonex.middleware.playbackcontrol.net.vkhostutil.HostManager;

/**
 * Puts the replay's hosts into HostManager: the gateway, the altar endpoint and the class room
 * info are served by the app's common host of the current environment.
 */
public class HostUtils {

    public static void init() {
        String host = NetworkConfig.getCommonHost();
        // A trailing slash lets request paths be appended to the host directly.
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        // All three keys map to the same host.
        HostManager.getInstance().putHost("playback_middle_invoker", host);
        HostManager.getInstance().putHost("playback_middle_altar", host);
        HostManager.getInstance().putHost("playback_Middle_demo", host);
    }
}
