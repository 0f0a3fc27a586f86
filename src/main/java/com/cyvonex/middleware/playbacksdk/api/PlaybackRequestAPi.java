/*
 * Fetches media info for a URL and hands the result to an IReqCallback on the Android main thread.
 * Each call builds a fresh Retrofit client with Gson conversion and RxJava adaptation, creates the
 * service and subscribes once. The @Url argument is the request address, and relative URLs resolve
 * against BASE_URL.
 */
package com.cyvonex.middleware.playbacksdk.api;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.middleware.playbackcontrol.net.IReqCallback;
import com.cyvonex.middleware.playbacksdk.utils.L;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Instrumented
public class PlaybackRequestAPi {

    private static final String BASE_URL = "http://playback-service.example/";

    public static void getMediaInfo(String url, IReqCallback<MediaInfoResp> callback) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // builder is declared as a non-null Retrofit.Builder, so the instanceof test always passes
        // and the instrumented build branch is taken.
        PlaybackReplayService service = (!(builder instanceof Retrofit.Builder) ? builder.build()
                : Retrofit2Instrumentation.build(builder)).create(PlaybackReplayService.class);
        service.getMediaInfo(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<MediaInfoResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                L.e("getMediaInfo:" + throwable.getMessage());
                // Failures reach the callback as code -5 with the throwable's message, which may
                // be null.
                callback.onError(-5, throwable.getMessage());
            }

            @Override
            public void onNext(MediaInfoResp mediaInfoResp) {
                // A null body produces neither onResponse nor onError, so the caller hears
                // nothing.
                if (mediaInfoResp != null)
                    callback.onResponse(mediaInfoResp);
            }
        });
    }
}
