/*
 * Handles events that come from JavaScript calls for the web activity, and reacts to network
 * changes and lifecycle. handleJsMethod dispatches by event type. Audio-recording events go to an
 * AudioRecodePresenter that is created lazily and shares the same view. Network notices are
 * forwarded to the page and may lead to a no-network dialog. As a LifecycleObserver it hides the
 * bottom bar on start, and getOnError builds an error consumer that reports failures to analytics.
 */
package com.melderio.cyvonex.engine.web.presenter;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.melderio.cyvonex.engine.sensor.SensorHelper;
import com.melderio.cyvonex.engine.web.base.BaseAudioRecodeType;
import com.melderio.cyvonex.engine.web.base.BaseJsMethodType;
import com.melderio.cyvonex.engine.web.bean.NetWorkNotifyCode;
import com.melderio.cyvonex.engine.web.view.ComWebActivityView;
import com.cyvonex.libs.hyper.webview.JsCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CommWebActivityPresenter implements LifecycleObserver {

    /**
     * Stays null until the first audio-recording event arrives. It is then created once and reused
     * for every later audio event.
     */
    AudioRecodePresenter audioRecodePresenter=null;

    ComWebActivityView  view;
    Context context;

    public CommWebActivityPresenter(ComWebActivityView   view, Context context){
        this.view=(ComWebActivityView ) view;
        this.context=context;
    }

    /**
     * Null events are ignored. The two type checks are separate ifs, so an event matching both
     * types would go through both branches.
     */
    public void handleJsMethod(BaseJsMethodType baseJsMethodType){
        if(baseJsMethodType!=null){
//根据事件类型调用有不同响应
            if(baseJsMethodType instanceof BaseAudioRecodeType){
                if(audioRecodePresenter ==null){
                    audioRecodePresenter =new AudioRecodePresenter(view);
                }
                audioRecodePresenter.handleLogin((BaseAudioRecodeType) baseJsMethodType);
            }
            if(baseJsMethodType instanceof NetWorkNotifyCode){
                network((NetWorkNotifyCode) baseJsMethodType);
            }

        }
    }

    private void network(NetWorkNotifyCode baseJsMethodType){
        if(baseJsMethodType!=null){

            try {
                // A code of 0 with eventFrom 0 is treated as a disconnect. A one-shot 10 s timer
                // then rechecks connectivity on the main thread, and the dialog appears only if
                // the device is still offline at that point.
                if(baseJsMethodType.getCode()==0&&baseJsMethodType.getEventFrom()==0){//断网的时候
                    Observable.timer(10000L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                   if(NetWorkUtil.isNetworkConnected(context)){
                                       Logger.log("test有网络");
                                   }else {
                                       Logger.log("test无网络");
                                       view.noNetDialog();// 断网且10s没连接成功
                                   }
                                }
                            });
                }
                Logger.log("网络值code"+baseJsMethodType.getCode());
                // Every notice, including a disconnect, is forwarded to the page's
                // system.netStatus handler; for example, code 0 becomes {"status":0}. The callback
                // ignores whatever the page returns.
                view.getHyperView().invokeJsMethod("system", "netStatus", new JSONObject("{\"status\":"+baseJsMethodType.getCode()+"}"), new JsCallback() {
                            @Override
                            public void onInvoking(JSONObject params) {
                            }
                        });
            } catch (JSONException exception){
            }
        }
    }


    /**
     * Runs each time the observed lifecycle reaches ON_START, so the bottom bar is hidden again
     * whenever the page comes back to the foreground.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void onStart() {
        view.hideBottomBar();
    }


    /**
     * Exceptions thrown by analytics are caught here, so a tracking failure never reaches the
     * caller.
     */
    private void sensorData(String resourceType, String customEvent, HashMap<String, String> customEventAttrs) {
        try {
            SensorHelper.sensorTrigger(resourceType, customEvent, customEventAttrs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The consumer records the failing url, whether the network is up as "true" or "false", and
     * the throwable's text. The text is empty for a null throwable. All of it goes under a web
     * heartbeat error event.
     */
    public Consumer<Throwable> getOnError(String url) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                HashMap<String, String> customAttr = new HashMap<>();
                customAttr.put("url", url);
                customAttr.put("source", "finish_listener");
                customAttr.put("net_state", NetWorkUtil.isNetworkConnected(context) + "");
                customAttr.put("msg", throwable != null ? throwable.toString() : "");
                sensorData("app_engine_webview_heartbeat", "web页心跳异常情况_dispose", customAttr);
            }
        };
    }
}
