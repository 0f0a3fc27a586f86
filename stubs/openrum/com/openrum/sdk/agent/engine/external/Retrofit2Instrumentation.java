// Stand-in for OpenRUM's com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation
// (no Maven artifact). Pass-through to the Retrofit calls it replaced.
package com.openrum.sdk.agent.engine.external;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public final class Retrofit2Instrumentation {
    private Retrofit2Instrumentation() {
    }

    /** call.enqueue(callback). */
    public static <T> void enqueue(Call<T> call, Callback<T> callback) {
        call.enqueue(callback);
    }

    /** builder.build(). */
    public static Retrofit build(Retrofit.Builder builder) {
        return builder.build();
    }

    /** builder.client(client). */
    public static Retrofit.Builder client(Retrofit.Builder builder, OkHttpClient client) {
        return builder.client(client);
    }
}
