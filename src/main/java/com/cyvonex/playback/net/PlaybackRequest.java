/*
 * Sends the two playback queries, room info and stars, through Retrofit with RxJava 1 and delivers
 * the results to an IReqCallback on the main thread. Each call builds a new Retrofit instance
 * whose base URL is the host HostManager returns for the key "playback_Middle_demo", and attaches
 * query params and headers from CommonParams. The request runs on the io scheduler and is
 * resubscribed up to three times on error. Then onResponse gets the parsed body, or onError gets
 * code 0 and the throwable's message.
 */
package com.cyvonex.playback.net;

import android.content.Context;

import com.openrum.sdk.agent.engine.external.Instrumented;
import com.cyvonex.middleware.playbackcontrol.net.IReqCallback;
import com.cyvonex.middleware.playbackcontrol.net.helper.CommonParams;
import com.cyvonex.middleware.playbackcontrol.net.vkhostutil.HostManager;
import com.cyvonex.playback.net.bean.resp.StarResponseBean;
import com.cyvonex.playback.net.bean.resp.VKRoomInfoResp;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Instrumented
public class PlaybackRequest {

    /**
     * 查询课堂数据，失败时重试3次
     */
    public static void getRoomInfoData(final Context context, String classId, String studentId, final IReqCallback<VKRoomInfoResp> iRequestCallback) {
        // Gson parses the JSON body into the response bean, and the RxJava adapter lets the
        // service methods return Observables.
        PlaybackService demoService = new Retrofit
                .Builder()
                .baseUrl(HostManager.getInstance().getHost("playback_Middle_demo"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(PlaybackService.class);
        demoService.getRoomInfo(classId, studentId, CommonParams.getCommmonParams(context), CommonParams.getCommmonHeader(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(new Subscriber<VKRoomInfoResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The code is always 0 here, and the message is null when the throwable
                        // carries none.
                        iRequestCallback.onError(0, throwable.getMessage());
                    }

                    @Override
                    public void onNext(VKRoomInfoResp data) {
                        // Runs once per successful response, already on the main thread.
                        iRequestCallback.onResponse(data);
                    }
                });
    }

    /**
     * 查询星星数据，失败时重试3次
     */
    public static void getStarData(final Context context, String classId, String studentId, final IReqCallback<StarResponseBean> iRequestCallback) {
        // Same setup as getRoomInfoData; only the service method and the response type differ.
        PlaybackService demoService = new Retrofit
                .Builder()
                .baseUrl(HostManager.getInstance().getHost("playback_Middle_demo"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(PlaybackService.class);
        demoService.getStarData(classId, studentId, CommonParams.getCommmonParams(context), CommonParams.getCommmonHeader(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(new Subscriber<StarResponseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Same error mapping as the room request: code 0 plus the throwable's
                        // message.
                        iRequestCallback.onError(0, throwable.getMessage());
                    }

                    @Override
                    public void onNext(StarResponseBean data) {
                        iRequestCallback.onResponse(data);
                    }
                });
    }

}
