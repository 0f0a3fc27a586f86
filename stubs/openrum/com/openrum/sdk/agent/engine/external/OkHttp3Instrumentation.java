// Stand-in for OpenRUM's com.openrum.sdk.agent.engine.external.OkHttp3Instrumentation
// (no Maven artifact). Pass-through: builds the client / makes the call unchanged.
package com.openrum.sdk.agent.engine.external;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    /** builder.build(). */
    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }

    /** client.newCall(request). */
    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
