/*
 * Builds and caches one Retrofit client per base URL; getInstance returns the cached instance or
 * constructs one, and create turns service interfaces into proxies. Each client's OkHttp side
 * comes from okhttpClient, which sets timeouts and adds the built-in interceptors, extra
 * interceptor classes from NetworkConfig and, in debug builds, body logging. It then passes the
 * builder through the instrumentation helper.
 */
package com.melderio.cyvonex.engine.network.utils;

import android.os.Handler;
import android.os.Looper;

import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.network.interceptor.ComInterceptor;
import com.melderio.cyvonex.engine.network.interceptor.TrackNetInterceptor;
import com.melderio.cyvonex.engine.network.interceptor.VKCommonInterceptor;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * 网络请求工具类
 */
@Instrumented
public class RequestUtil {
    /**
     * Keyed by the exact URL string, so URLs that differ only in a trailing slash get separate
     * clients; entries are never removed.
     */
    private static final Map<String, RequestUtil> hostMap = new HashMap<String, RequestUtil>();

    /**
     * Synchronized so two threads asking for the same URL at once cannot both build and store a
     * client.
     */
    public static synchronized RequestUtil getInstance(String url) {
        RequestUtil requestUtil = hostMap.get(url);
        if (requestUtil == null) {
            requestUtil = new RequestUtil(url);
            hostMap.put(url, requestUtil);
        }
        return requestUtil;
    }

    private final Retrofit retrofit;

    private static final Executor MAIN_THREAD_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private RequestUtil(String url) {
        // Retrofit's baseUrl throws for a malformed URL or one whose path does not end in '/', so
        // getInstance throws before anything is cached.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(url);
        OkHttpClient okHttpClient = okhttpClient();
        if (!(builder instanceof Retrofit.Builder)) {
            builder = builder.client(okHttpClient);
        } else {
            builder = Retrofit2Instrumentation.client(builder, okHttpClient);
        }
        // Gson converts bodies, and the RxJava 2 adapter lets service methods return Observable
        // and similar types.
        Retrofit.Builder builder1 = builder.addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Callbacks run on the main thread, as Retrofit arranges by itself on an Android runtime;
        // set here so the same holds on a JVM host (Robolectric), where Retrofit would otherwise
        // call back on OkHttp's threads.
        builder1.callbackExecutor(MAIN_THREAD_EXECUTOR);
        if (!(builder1 instanceof Retrofit.Builder)) {
            retrofit = builder1.build();
        } else {
            retrofit = Retrofit2Instrumentation.build(builder1);
        }
    }

    public <T> T create(Class<T> clz) {
        return retrofit.create(clz);
    }

    public OkHttpClient okhttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30 , TimeUnit.SECONDS);
        // Application interceptors run in the order added, so these three see each request before
        // any configured extra interceptor or the logger.
        builder.addInterceptor(new ComInterceptor());
        builder.addInterceptor(new TrackNetInterceptor());
        builder.addInterceptor(new VKCommonInterceptor());

        //其他业务自己添加的拦截器
        List<Class<? extends Interceptor>> interceptors = NetworkConfig.getInterceptors();
        if (interceptors != null) {
            for (Class<? extends Interceptor> item : interceptors) {
                try {
                    // Each class needs a public no-argument constructor; one that fails to
                    // instantiate is skipped after its stack trace is printed, and the client is
                    // built without it.
                    builder.addInterceptor(item.newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //日志
        if (AppHelper.isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }

        return OkHttp3Instrumentation.builderInit(builder);
    }

}
