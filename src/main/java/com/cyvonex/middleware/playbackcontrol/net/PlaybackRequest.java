/*
 * Sends the two playback-address requests as RxJava Observables built from PlaybackService and
 * reports each outcome through an IReqCallback. Each call builds a new Retrofit instance with Gson
 * conversion and the Rx call adapter, wrapped by Retrofit2Instrumentation. Its base URL comes from
 * HostManager by key. The work runs on the IO scheduler and results are delivered on the Android
 * main thread, where callers may update listeners directly.
 */
package com.cyvonex.middleware.playbackcontrol.net;

import android.content.Context;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.middleware.playbackcontrol.net.bean.GatewayResponseBean;
import com.cyvonex.middleware.playbackcontrol.net.bean.VKMiddleRoomInfoResp;
import com.cyvonex.middleware.playbackcontrol.net.helper.CommonParams;
import com.cyvonex.middleware.playbackcontrol.net.vkhostutil.HostManager;

import rx.android.schedulers.AndroidSchedulers;

import rx.Subscriber;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

@Instrumented
public class PlaybackRequest {

    //网关请求
    public static void getGatewayData(Context context, String classId, String studentId, IReqCallback<GatewayResponseBean> callback) {

        // The gateway call adds the CommonParams query parameters and headers. retry(3)
        // resubscribes after an error up to three times, so one call makes at most four attempts
        // and onError fires only after the last one fails.
        Retrofit2Instrumentation.build(new Retrofit.Builder().baseUrl(HostManager.getInstance().getHost("playback_middle_invoker"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()))
                .create(PlaybackService.class)
                .getPlaybackData(classId, studentId, CommonParams.getCommmonParams(context), CommonParams.getCommmonHeader(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(new Subscriber<GatewayResponseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure reaches the callback with code 0 and the throwable's
                        // message, which may be null.
                        callback.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(GatewayResponseBean resp) {
                        // The Retrofit Observable emits one body per attempt, so the callback
                        // normally gets one response.
                        callback.onResponse(resp);
                    }
                });
    }

    // 中台请求
    public static void getMiddleRoomInfoData(Context context, String roomId, String appid, String token,
                                             String clientId, String protocol, String classType, String role,
                                             String completeReplay, String userId, String userName,
                                             IReqCallback<VKMiddleRoomInfoResp> callback) {
        // Unlike the gateway call, this one sends no common parameters or headers, and it passes a
        // fixed literal as the timestamp argument instead of a computed value.
        Retrofit2Instrumentation.build(new Retrofit.Builder().baseUrl(HostManager.getInstance().getHost("playback_middle_altar"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()))
                .create(PlaybackService.class)
                .getPlayBackUrl(roomId, appid, token, clientId, protocol, classType, role,
                        completeReplay, userId, userName, "111111")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(new Subscriber<VKMiddleRoomInfoResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure handling matches the gateway call: code 0 and the throwable's
                        // message, after all retries are used up.
                        callback.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(VKMiddleRoomInfoResp resp) {
                        callback.onResponse(resp);
                    }
                });
    }
}
