/*
 * Wraps a VKPresenter behind the IPlayback interface and turns a ParamsConfig into a started
 * playback. The static init sets up the bridge, the host table and the playback SDK, and uses no
 * instance state. A caller then constructs an instance, attaches listeners and calls enter. enter
 * records the room info and sends one of two network requests, and the URL reaches the presenter
 * and playback starts only when the response yields a non-empty address. Most other methods
 * forward to the presenter, while the error listener is also kept here because the request
 * callbacks report through it.
 */
package com.cyvonex.middleware.playbackcontrol;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.middleware.playbackcontrol.interfaces.IAltarInfoListener;
import com.cyvonex.middleware.playbackcontrol.interfaces.IInvokerInfoListener;
import com.cyvonex.middleware.playbackcontrol.interfaces.IPlayback;
import com.cyvonex.middleware.playbackcontrol.interfaces.IPlaybackView;
import com.cyvonex.middleware.playbackcontrol.manager.RoomInfoManager;
import com.cyvonex.middleware.playbackcontrol.module.Error;
import com.cyvonex.middleware.playbackcontrol.module.ParamsConfig;
import com.cyvonex.middleware.playbackcontrol.net.IReqCallback;
import com.cyvonex.middleware.playbackcontrol.net.PlaybackRequest;
import com.cyvonex.middleware.playbackcontrol.net.bean.GatewayResponseBean;
import com.cyvonex.middleware.playbackcontrol.net.bean.VKMiddleRoomInfoResp;
import com.cyvonex.middleware.playbackcontrol.net.helper.HostUtils;
import com.cyvonex.middleware.playbackcontrol.presenter.AbstractPlaybackPlayer;
import com.cyvonex.middleware.playbackcontrol.presenter.VKPresenter;
import com.cyvonex.middleware.playbacksdk.outer.PlaybackSdk;
import com.cyvonex.middleware.playbacksdk.utils.L;

import com.melderio.cyvonex.engine.network.NetworkConfig;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConstants;
import bridge.AppBridge;

public class Playback implements IPlayback {

    /**
     * Used to build the presenter and, later, to send the address requests in getPlaybackUrl.
     */
    private Context context;
    /**
     * Created in the constructor and never reassigned in this class; player controls and most
     * listener setters go straight to it.
     */
    private VKPresenter vkPresenter;
    /**
     * Read only when a gateway response or failure arrives, so it must be set before then to be
     * told the outcome.
     */
    private IInvokerInfoListener invokerInfoListener;
    /**
     * Read only when the altar request completes, so it must be set before the response arrives to
     * receive the result.
     */
    private IAltarInfoListener altarInfoListener;
    /**
     * Kept as well as being passed to the presenter, because failures found while fetching the
     * address in getPlaybackUrl are reported through this field.
     */
    private AbstractPlaybackPlayer.OnErrorListener errorListener;

    public Playback(Context context) {
        this.context = context;
        vkPresenter = new VKPresenter(this.context);
    }

    /**
     * Runs the bridge setup, then HostUtils.init, then the SDK init, in that order; it touches no
     * instance, so it can run before any Playback exists.
     */
    public static void init(Context context) {
        initVKHybridge(context);
        HostUtils.init();
        initPlaybackSdk(context);
    }

    @Override
    public boolean canPause() {
        if (vkPresenter != null) {
            return vkPresenter.canPause();
        } else {
            return false;
        }
    }

    /**
     * Returns before any response: the config is stored in RoomInfoManager first, then the request
     * is sent, and playback begins later only if the response passes the checks in getPlaybackUrl.
     */
    @Override
    public void enter(ParamsConfig data) {
        RoomInfoManager.setRoomInfo(data);
        getPlaybackUrl(data);
    }

    @Override
    public int getBufferPercentage() {
        if (vkPresenter != null) {
            return vkPresenter.getBufferPercentage();
        } else {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        if (vkPresenter != null) {
            return vkPresenter.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (vkPresenter != null) {
            return vkPresenter.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        if (vkPresenter != null) {
            return vkPresenter.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void pause() {
        if (vkPresenter != null) {
            vkPresenter.pause();
        }
    }

    @Override
    public void release() {
        if (vkPresenter != null) {
            vkPresenter.release();
        }
    }

    /**
     * Courseware retry reuses the presenter's refresh-click handler, while retryMedia retries the
     * media side.
     */
    @Override
    public void retryCourse() {
        if (vkPresenter != null) {
            vkPresenter.onCourseWareRefreshClick();
        }
    }

    @Override
    public void retryMedia() {
        if (vkPresenter != null) {
            vkPresenter.retryMedia();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (vkPresenter != null) {
            vkPresenter.seekTo(msec);
        }
    }

    @Override
    public void setAltarInfoListener(IAltarInfoListener altarInfoListener) {
        this.altarInfoListener = altarInfoListener;
    }

    @Override
    public void setInvokerInfoListener(IInvokerInfoListener invokerInfoListener) {
        this.invokerInfoListener = invokerInfoListener;
    }

    @Override
    public void setOnChatBoxUpdateListener(AbstractPlaybackPlayer.OnChatBoxUpdateListener onChatBoxUpdateListener) {
        if (vkPresenter != null) {
            vkPresenter.setOnChatBoxUpdateListener(onChatBoxUpdateListener);
        }
    }

    @Override
    public void setOnCompletionListener(AbstractPlaybackPlayer.OnCompletionListener onCompletionListener) {
        if (vkPresenter != null) {
            vkPresenter.setOnCompletionListener(onCompletionListener);
        }
    }

    /**
     * Stored here and also forwarded, so presenter errors and address-request errors reach the
     * same listener.
     */
    @Override
    public void setOnErrorListener(AbstractPlaybackPlayer.OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
        if (vkPresenter != null) {
            vkPresenter.setOnErrorListener(onErrorListener);
        }
    }

    @Override
    public void setOnPlayStatusListener(AbstractPlaybackPlayer.OnPlayStatusListener onPlayStatusListener) {
        if (vkPresenter != null) {
            vkPresenter.setOnPlayStatusListener(onPlayStatusListener);
        }
    }

    @Override
    public void setOnPreparedListener(AbstractPlaybackPlayer.OnPreparedListener onPreparedListener) {
        if (vkPresenter != null) {
            vkPresenter.setOnPreparedListener(onPreparedListener);
        }
    }

    @Override
    public void setPlaybackViewListener(IPlaybackView playbackViewListener) {
        if (vkPresenter != null) {
            vkPresenter.setPlaybackViewListener(playbackViewListener);
        }
    }

    @Override
    public void start() {
        if (vkPresenter != null) {
            vkPresenter.start();
        }
    }

    /**
     * 获取回放地址
     */
    private void getPlaybackUrl(ParamsConfig data) {
        // Picks the request by data.server; for any value other than INVOKER or ALTAR nothing is
        // sent and no listener is called. Each branch reads only its own params object, so the one
        // matching the server must be filled.
        if (data.server == ParamsConfig.Server.INVOKER) {
            PlaybackRequest.getGatewayData(context, data.invokerParams.classId, data.invokerParams.studentId, new IReqCallback<GatewayResponseBean>() {
                @Override
                public void onError(int code, String msg) {
                    // The transport code and message are dropped: the gateway listener gets false
                    // with no body, and the error listener always gets REQUEST_ERROR.
                    if (invokerInfoListener != null) {
                        invokerInfoListener.onGatewayInfo(false, null);
                    }
                    if (errorListener != null) {
                        errorListener.onErrorRequest(Error.REQUEST_ERROR.errorCode,Error.REQUEST_ERROR.errorMsg);
                    }
                }

                @Override
                public void onResponse(GatewayResponseBean resp) {
                    L.d("gateway", resp.toString());
                    // The gateway listener hears true before the code is checked, so it also sees
                    // responses rejected just below. Only code 0 counts as success; for example
                    // code 5 is passed on with its own message and playback does not start.
                    if (invokerInfoListener != null) {
                        invokerInfoListener.onGatewayInfo(true, resp);
                    }
                    if (resp.getCode() != 0) {
                        if (errorListener != null) {
                            errorListener.onErrorRequest(resp.getCode(), resp.getMessage());
                        }
                        return;
                    }
                    GatewayResponseBean.DataBean dataBean = resp.getData();
                    // With data and a non-empty url present, isVps 0 is rejected as ISDB_INVOKER
                    // and any other isVps value proceeds to playback; missing data or an empty url
                    // gives DATANULL_INVOKER.
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getUrl())) {
                        if (dataBean.getIsVps() == 0) {
                            if (errorListener != null) {
                                errorListener.onErrorRequest(Error.ISDB_INVOKER.errorCode,Error.ISDB_INVOKER.errorMsg);
                            }
                            return;
                        }
                        /**
                         * 网关接口，成功返回地址
                         */
                        initPlaybackSdk(dataBean.getUrl());
                    } else {
                        if (errorListener != null) {
                            errorListener.onErrorRequest(Error.DATANULL_INVOKER.errorCode,Error.DATANULL_INVOKER.errorMsg);
                        }
                    }
                }
            });
        } else if (data.server == ParamsConfig.Server.ALTAR) {
            // Every altarParams field is sent as a query value; unlike the gateway branch, success
            // here is code 200, not 0.
            PlaybackRequest.getMiddleRoomInfoData(context, data.altarParams.roomId, data.altarParams.appid, data.altarParams.token
                    , data.altarParams.clientId, data.altarParams.protocol, data.altarParams.classType, data.altarParams.role
                    , data.altarParams.completeReplay, data.altarParams.userId, data.altarParams.userName, new IReqCallback<VKMiddleRoomInfoResp>() {
                        @Override
                        public void onError(int code, String msg) {
                            // As in the gateway branch, the failure detail is dropped and
                            // REQUEST_ERROR is reported after the listener gets false.
                            if (altarInfoListener != null) {
                                altarInfoListener.onPlaybackUrl(false, null);
                            }
                            if (errorListener != null) {
                                errorListener.onErrorRequest(Error.REQUEST_ERROR.errorCode,Error.REQUEST_ERROR.errorMsg);
                            }
                        }

                        @Override
                        public void onResponse(VKMiddleRoomInfoResp resp) {
                            L.d("altar", resp.toString());
                            if (altarInfoListener != null) {
                                altarInfoListener.onPlaybackUrl(true, resp);
                            }
                            // A response code of 0, accepted by the gateway branch, counts as an
                            // error here and is passed on with its message.
                            if (resp.getCode() != 200) {
                                if (errorListener != null)
                                    errorListener.onErrorRequest(resp.getCode(), resp.getMessage());
                                return;
                            }
                            // A non-null data with a non-empty replayUrl is the only way to
                            // playback from this branch; otherwise DATANULL_ALTER is reported.
                            if (resp.getData() != null && !TextUtils.isEmpty(resp.getData().getReplayUrl())) {
                                /**
                                 * 中台接口，成功返回地址
                                 */
                                initPlaybackSdk(resp.getData().getReplayUrl());
                            } else {
                                if (errorListener != null) {
                                    errorListener.onErrorRequest(Error.DATANULL_ALTER.errorCode,Error.DATANULL_ALTER.errorMsg);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Both request branches end here. The address goes to the presenter under the key vpsUrl
     * through run, then initAndStartPlay is called on the same presenter. It shares its name with
     * the static SDK initializer but takes a String and uses instance state.
     */
    private void initPlaybackSdk(String url) {
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put("vpsUrl", url);
        if (vkPresenter != null) {
            vkPresenter.run(urlMap);
            vkPresenter.initAndStartPlay();
        }
    }

    //-------------------------------------静态文件初始化------------------------------------------
    private static void initPlaybackSdk(Context context) {
        // Passes the application context rather than the one given, so the SDK gets a context that
        // lives as long as the process.
        PlaybackSdk.init(context.getApplicationContext(), true);
    }

    /**
     * Sets up the bridge singleton and clears the global debug flag, then registers two hosts. One
     * is fixed and the other comes from NetworkConfig by key, and a non-String from that lookup
     * makes the cast throw ClassCastException.
     */
    private static void initVKHybridge(Context context) {
        AppBridge.getInstance().init(context);
        AppConstants.DEBUG = false;
        // Only the listed hosts are registered with the bridge, and debug mode is switched off
        // first. The second is the courseware server of the host setting "playback_bridge_host".
        AppBridge.getInstance().addTrustedHost("classroom.example");
        AppBridge.getInstance().addTrustedHost((String) NetworkConfig.getCurrentHost("playback_bridge_host"));
    }
}
