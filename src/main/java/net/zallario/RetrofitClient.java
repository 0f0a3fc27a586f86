/*
 * Holds the one Retrofit instance the app builds its HTTP service interfaces from. The constructor
 * configures an OkHttp builder and attaches the common HeaderInterceptor. It passes both builders
 * through the monitoring instrumentation wrappers and sets the base URL from AppConfig.
 * InstanceHolder delays that work until getInstance is first called, and class initialization
 * makes it run once even across threads.
 */
package net.zallario;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.g_2;

import converter.RetrofitFactory;
import core.AppConfig;

@Instrumented
public class RetrofitClient {

    private Retrofit retrofit;

    private RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.e(5, TimeUnit.SECONDS);
        builder.v0(10, TimeUnit.SECONDS);
        builder.X(10, TimeUnit.SECONDS);

        HeaderInterceptor headerInterceptor = new HeaderInterceptor.HeaderInterceptorHolder().getInterceptor();
        // Attached before the client is built, so every request made through services from this
        // instance carries the common headers.
        builder.a(headerInterceptor);

        retrofit = Retrofit2Instrumentation.build(Retrofit2Instrumentation.client(new Retrofit.Builder(), OkHttp3Instrumentation.builderInit(builder))
                .a(g_2.d())
                .b(RetrofitFactory.create())
                .c(AppConfig.baseUrl));
    }

    private static class InstanceHolder {
        private static final RetrofitClient instance = new RetrofitClient();

        public static RetrofitClient getInstance() {
            return instance;
        }
    }

    public static RetrofitClient getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns an implementation of the given service interface backed by the shared client and
     * base URL.
     */
    public <T> T create(Class<T> tClass) {
        return retrofit.create(tClass);
    }
}
