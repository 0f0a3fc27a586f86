// Stand-in for the OpenRUM (Bonree/Alibaba Cloud RUM) agent entry class com.openrum.sdk.agent.OpenRum,
// which has no Maven artifact. It keeps the configuration it is given and reports nothing anywhere.
package com.openrum.sdk.agent;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class OpenRum {

    private static volatile String appId;
    private static volatile String configAddress;
    private static volatile boolean started;
    private static volatile String userId;
    private static final Map<String, String> extraInfo = new HashMap<>();

    private OpenRum() {
    }

    /** Starts a configuration chain for the given application id. */
    public static OpenRum withAppID(String id) {
        appId = id;
        return new OpenRum();
    }

    public OpenRum withConfigAddress(String address) {
        configAddress = address;
        return this;
    }

    /** Marks the agent as started; the stand-in collects and sends nothing. */
    public void start(Context context) {
        started = context != null;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void setExtraInfo(Map<String, ?> info) {
        synchronized (extraInfo) {
            extraInfo.clear();
            if (info != null) {
                for (Map.Entry<String, ?> e : info.entrySet()) {
                    extraInfo.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
        }
    }

    public static boolean isStarted() {
        return started;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getConfigAddress() {
        return configAddress;
    }

    public static String getUserID() {
        return userId;
    }

    public static Map<String, String> getExtraInfo() {
        synchronized (extraInfo) {
            return Collections.unmodifiableMap(new HashMap<>(extraInfo));
        }
    }
}
