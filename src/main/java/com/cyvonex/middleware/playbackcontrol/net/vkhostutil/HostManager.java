/*
 * A process-wide registry of replay hosts. It is held in a single instance that is created eagerly
 * when the class loads.
 */
package com.cyvonex.middleware.playbackcontrol.net.vkhostutil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replay's hosts by key ("playback_middle_invoker", ...), as HostUtils.init puts them.
 */
public class HostManager {

    private static final HostManager instance = new HostManager();

    /**
     * ConcurrentHashMap allows puts and reads from different threads. It rejects null keys and
     * values, and getHost returns null for a key that was never put.
     */
    private final Map<String, String> hosts = new ConcurrentHashMap<>();

    public static HostManager getInstance() {
        return instance;
    }

    public void putHost(String key, String host) {
        hosts.put(key, host);
    }

    public String getHost(String key) {
        return hosts.get(key);
    }
}
