/*
 * Keeps one lazily created OkHttpClient behind a double-checked singleton, so every caller shares
 * its dispatcher. cancelCall walks that dispatcher and cancels the queued calls first, then the
 * running ones.
 */
package com.velmeren.utils;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** The SDK's shared OkHttp client; cancelCall stops every call in flight (used when leaving). */
public class OkHttpUtils {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void cancelCall() {
        for (Call call : client.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            call.cancel();
        }
    }
}
