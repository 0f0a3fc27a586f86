package com.velmeren.room;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONArrayInstrumentation;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.LogInfo;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TkRoomParams;
import com.velmeren.room.entity.UserEntity;
import com.velmeren.room.listener.OnGetUserListListener;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.JsonUtils;
import com.velmeren.utils.OkHttpUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.VideoSink;
import org.tkwebrtc.voiceengine.WebRtcAudioManager;
import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.elvishew.xlog.printer.RemotePrinter;

@Instrumented
/**
 * 媒体处理层...
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    static String tkPort = "tk_port";
    static String tkUiUniformVersion = "tk_ui_uniform_version";
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    /**
     * 房间实体类
     */
    private RoomEntity mRoomEntity;
    /**
     * 房间状态
     */
    private volatile int mStatus;
    private int mCheckRoomDelay;
    private int mGetConfigDelay;
    private final Object mApplicationHandlerLock;
    private Handler mApplicationHandler;
    private Context mApplicationContext;
    private volatile String mRoomId;
    private String mRecordFilePath;
    private TKDeviceManager tkDeviceManager;
    /**
     * 本地用户流Id和实体类的对应
     */
    private final Map<String, String> mPublishStream;
    private RoomUser myself;
    /**
     * 完成的流集合，当接收到订阅成功的即将流放入这个集合
     */
    private final Map<String, StreamInfo> mCompletedStream;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private final Map<String, RoomUser> mRoomUsers;
    private boolean mJoinedLive;
    private Map<String, SignalConnection> mSignalMap;
    private boolean mBoolBigRoom;
    private boolean mEnableDual;
    private boolean mEnableAutoSubscribeAv;
    private String mLocalAppId;
    private final Handler mCheckRoomHandler;
    private Runnable mCheckRoomRunnable;
    private final Handler mGetConfigHandler;
    private Runnable mGetConfigRunnable;
    private boolean isGetRoomFile;
    private String mRoutename;
    private boolean mTkUserSecureSocket;
    private boolean mTkDisableAgc; //是否关闭自动增益控制
    private String mTkHost;
    private int mTkPort;
    private int mTkRoomType;
    private boolean mTkHasWhiteboard;
    private boolean tkMaintainResolution;
    private boolean disableAutoLeaveRoom;
    private int mTkVideoCodec;
    private boolean mTkAutoCloseCamera;
    private boolean mTkAudioStereo;
    private boolean mTkCheckroomInterrupt;
    private String mTkUiVersion;
    private int mTkUiUniformVersion;
    private String mTkCompanyDomain;
    private boolean mTkInited;
    private String mSelfPeerId;
    /**
     * 改变用户属性时，记录音频视频流的变化
     */
    private volatile String cacheChangeUserPropertyPublishStateToId;
    private volatile boolean isLeaveRoom;
    private final Net mNet;
    private boolean isRoomPlayBack;
    private String mHost;
    private int mPort;
    private int mConnectTime;
    boolean isOuterLeaveRoom;
    boolean isRoomConnectionError;
    private int mRoomType;
    private boolean disableBluetoothRequest;


    /**
     * 分页查询房间用户列表
     *
     * @param role         筛选的用户角色
     * @param start        分页起始位置
     * @param max          拉取最大数量
     * @param search       用户名模糊搜索
     * @param order        排序条件，为空时按 ts 升序
     * @param listListener 结果回调，为空时回调给房间观察者
     */
    public void getRoomUsers(final int[] role, int start, int max, String search, HashMap<String, Object> order, final OnGetUserListListener listListener) {
        XLog.i("getRoomUsers ", "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Base URL for the user-list request: scheme from getHttpOrHttps(), then mHost and mPort.
        // The room id is sent in the form body, not the URL.
        String url = getHttpOrHttps() + mHost + ":" + mPort;
        JSONObject json = new JSONObject();
        RoomEntity roomEntity = this.mRoomEntity;
        // Without a joined room there is no company id, so nothing is sent and listListener is
        // never called, not even with nulls.
        if (roomEntity == null)
            return;
        String companyId = roomEntity.getCompanyId();

        String postParams = "";
        try {
            json.put("companyid", companyId);
            json.put("serial", mRoomId);
            json.put("start", start);//分页起始位置
            json.put("max", max);  //拉取最大数量
            json.put("search", TextUtils.isEmpty(search) ? "" : search);  //用户名模糊搜索
            JSONArray jsonArray = new JSONArray();
            // A null role array throws NullPointerException here; it sits outside the
            // JSONException catch, so the caller sees the exception. An empty array sends an empty
            // role list.
            for (int i = 0; i < role.length; i++) {//筛选用户角色
                jsonArray.put(role[i]);
            }
            json.put("role", jsonArray);
            JSONArray jsonObject = new JSONArray();
            // Each order entry becomes its own single-key object, so {"name":"desc"} is sent as
            // [{"name":"desc"}]. The array follows HashMap iteration order, so several keys have
            // no fixed priority.
            if (order != null && order.size() > 0) {
                for (String key : order.keySet()) {
                    JSONObject subJson = new JSONObject();
                    subJson.put(key, order.get(key));
                    jsonObject.put(subJson);
                }
            } else {
                // With a null or empty order map the list is sorted by join time ascending, sent
                // as [{"ts":"asc"}].
                JSONObject subJson = new JSONObject();
                subJson.put("ts", "asc");
                jsonObject.put(subJson);
            }
            json.put("order", jsonObject);

            // Builds a form body such as
            // companyid=C&serial=R&start=0&max=20&search=&role=[1,2]&order=[{"ts":"asc"}]. Values
            // are not URL-encoded and keys follow JSONObject iteration order. If a JSONException
            // occurs partway, whatever was built so far is still sent.
            boolean firstParams = true;
            Iterator iterator = json.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (firstParams) {
                    firstParams = false;
                } else {
                    postParams += "&";
                }
                postParams += key + "=" + json.get(key);
            }
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        final String finalPostParams = postParams;

        mNet.create(RoomNetService.class).getRoomUserList(url, finalPostParams, new NetService.Respose<String>() {

            @Override
            public void onError(int code, String msg) {
                if (listListener != null)
                    listListener.onResult(null, null);
                XLog.i("getRoomUsers errormsg = " + msg, "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            @Override
            public void onSuccess(int code, final String msg, String path, final String jsonStr) {
                // An empty response body returns without calling listListener, so the caller never
                // gets a result in that case.
                if (TextUtils.isEmpty(jsonStr))
                    return;
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    final int result = json.optInt("result");
                    final JSONArray jsonArray = json.optJSONArray("userlist");
                    //没人
                    if (jsonArray == null) {
                        if (listListener != null)
                            listListener.onResult(null, null);
                        return;
                    }
                    final List<UserEntity> userList = JsonUtils.jsonToList(
                            JSONArrayInstrumentation.toString(jsonArray), UserEntity[].class,
                            new RoomUser.Deserializer(), RoomUser.class);
                    // Success needs result 0 and a parsed list. Both the listener and the observer
                    // run on the UI thread. When listListener is set, it receives the list instead
                    // of the observer.
                    if (result == 0 && userList != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When mRoomManagerObserver is null, even a non-null listListener
                                // gets no callback.
                                if (mRoomManagerObserver != null) {
                                    ArrayList<RoomUser> subUserList = new ArrayList<>();
                                    for (int i = 0; i < userList.size(); i++) {
                                        subUserList.add(userList.get(i).getRoomUser());
                                    }
                                    if (listListener != null)
                                        listListener.onResult(subUserList, null);
                                    else
                                        mRoomManagerObserver.onGetRoomUsersBack(result, subUserList);
                                }
                            }
                        });
                    } else {
                        if (listListener != null)
                            listListener.onResult(null, null);
                        XLog.i("getRoomUsers errormsg response " + jsonStr, "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                } catch (JSONException e) {
                    XLog.i("getRoomUsers JSONException response " + jsonStr, "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    e.printStackTrace();
                    if (listListener != null)
                        listListener.onResult(null, null);
                }
            }
        });
    }

    public int leaveRoom(boolean force) {
        XLog.i("leaveRoom force= " + force + Log.getStackTraceString(new Throwable()), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The leave signal is sent to the server only when the leave was started from outside, for
        // example by the user. An internal teardown skips it.
        if (isOuterLeaveRoom) {//是外部调用离开教室
            sendSignalMessage("leaveRoom", null, new JSONObject());
        }
        // Cached publish-state changes from a pending property update would no longer match once
        // the user leaves, so they are dropped.
        cacheChangeUserPropertyPublishStateToId = "";
        //清除回放信令的标志
        isRoomPlayBack = false;
        // The status is read once before any step changes it. Both branches below depend on the
        // status as it was at entry.
        int state = mStatus;
        isLeaveRoom = true;
        // 8: 已断开, 0: 就绪, 7: 准备离开
        if (state != 8 && state != 0) {
            setStatus(7);
        }

        mJoinedLive = false;
        mRoutename = "";
        // myself is replaced with a blank user that keeps the peer id. That id was generated once
        // in init, so it stays the same across leave and rejoin.
        myself = new RoomUser();
        myself.setPeerId(mSelfPeerId);
        if (mMediaEngine != null) {
            mMediaEngine.stopLocalMedia();
            mMediaEngine.closeAllConnection(false);
        }

        // A delay above 0 means a retry task may be pending on the handler, so it is removed
        // before the delays are reset to 0.
        if (mCheckRoomDelay > 0) {
            mCheckRoomHandler.removeCallbacks(mCheckRoomRunnable);
        }
        if (mGetConfigDelay > 0) {
            mGetConfigHandler.removeCallbacks(mGetConfigRunnable);
        }
        mCheckRoomDelay = 0;
        mGetConfigDelay = 0;

        mBoolBigRoom = false;
        tkDeviceManager = null; //释放设备管理
        XLog.i("leaveRoom completedStream.clear()", "TKRoomManagerImpl", 0);

        // The stream maps must be cleared after the media connections are closed. Otherwise a
        // later subscribe could see a stale completed entry and skip creating its connection.
        mCompletedStream.clear();
        mPublishStream.clear();
        mRecordFilePath = "";
        mConnectTime = 0;
        //移除关闭全屏的监听
        TKNotificationCenter.getInstance().removeObserver(this, 1023);
        OkHttpUtils.getInstance().cancelCall();
        // A live room with signal connections leaves through disConnect(). A live room with no
        // connections goes straight to 8. A room that was already at 8 or 0 only reports
        // onLeaveRoom().
        if (state != 8 && state != 0) {
            if (mSignalMap != null && mSignalMap.size() != 0) {
                disConnect();
            } else {
                setStatus(8);
            }

        } else {
            onLeaveRoom();
        }
        // force sets status 8 at the end whatever the steps above left it as, so a rejoin is not
        // blocked by a leftover 7.
        if (force) {
            mStatus = 8;
        }
        // Always returns 0; a failed step is not reported to the caller.
        return 0;
    }


    /**
     * 播放桌面共享
     *
     * @param id          用户id
     * @param view        渲染视图
     * @param scalingType 缩放方式
     * @return 0:表示调用成功；2:未进入教室；3:参数无效；7:没有对应的流
     */
    public int playScreen(String id, Object view, RendererCommon.ScalingType scalingType) {
        // Only status 6 (room ready) allows playback. Any other state returns 2.
        if (mStatus != 6) {
            XLog.i("TheScreenRenderState [PlayScreen]<failed> extension-id: " + id + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }

        if (!TextUtils.isEmpty(id) && view instanceof VideoSink) {
            checkRendererIsReleased(id, view);
            XLog.i("TheScreenRenderState [PlayScreen] extension-id: " + id + ", view-id: " + view.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Screen-share streams are stored under the user id plus ":screen", separate from that
            // user's camera stream.
            String connectionId = id + ":screen";

            StreamInfo stream = mStreamIdToConnectionId.get(connectionId);
            if (stream != null) {
                stream.setEnableMuteVideo(false);
                stream.setEnableMuteAudio(false);
                // With auto-subscribe on, the stream was subscribed when the stream list arrived.
                // Otherwise it is subscribed here, when first played.
                if (!getEnableAutoSubscribeAv()) {
                    subscribeFromPeer(stream);
                }
                muteStream(stream, false, false);
            } else {
                XLog.i("TheScreenRenderState [PlayScrenn]<failed> extension-id: " + connectionId + " no connection", "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                return 7;
            }
            // The renderer is attached after the mute flags are cleared. It returns 7 without
            // attaching if no stream is known for this connection.
            mMediaEngine.attachRendererToPeer(view, connectionId, scalingType, 102);
            getPlayingInfo(connectionId).setEnableMuteVideo(false);
            getPlayingInfo(connectionId).setEnableMuteAudio(false);
            getPlayStateMap(connectionId, PlayType.SCREEN).setRenderer(view);
            return 0;
        } else {
            XLog.i("TheScreenRenderState [PlayScreen]<failed> extension-id: " + id, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
    }


    /**
     * 当我们的发布状态变化时
     *
     * @param state      新的发布状态
     * @param skipUpdate 为 true 时不更新自己的发布状态
     */
    private void onChangeMyPublishState(int state, boolean skipUpdate) {
        XLog.i("onChangeMyPublishState " + myself.getPublishState() + " to " + state, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        checkDevice(state);
        // A state above 0 publishes the main stream when it has video or audio. With dual streams
        // on, the ":tksmall" stream is always published too, even without devices.
        if (state > 0) {
            if (myself.isHasVideo() || myself.isHasAudio()) {
                publishStream(myself.getPeerId(), "video");
            }
            //是否开启大小流
            if (mEnableDual) {
                publishStream(myself.getPeerId() + ":tksmall", "video");
            }
        } else {
            //是否开启大小流
            if (mEnableDual) {
                // On unpublish the small stream goes before the main one, the reverse of the
                // publish order.
                unpublishStream(myself.getPeerId() + ":tksmall", "video");
            }
            unpublishStream(myself.getPeerId(), "video");
        }

        // skipUpdate still publishes or unpublishes the streams but leaves the recorded publish
        // state unchanged.
        if (skipUpdate) {
            return;
        }
        myself.setPublishState(state);
    }


    /**
     * 订阅流
     *
     * @param subjson 流对象
     * @return 0:表示调用成功；2:未进入教室
     */
    private int subscribeFromPeer(final JSONObject subjson) {
        if (mStatus != 6) {
            return 2;
        }

        final String finalPeerid = subjson.optString("extensionId");
        String streamId = subjson.optString("id");
        //已有连接且流已订阅完成时，只通知音视频状态
        if (mMediaEngine.getConnection(finalPeerid) != null && mCompletedStream.get(finalPeerid) != null) {
            if (mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType)) {
                if (myself.getRole() != -1) {
                    final RoomUser roomuser = mRoomUsers.get(finalPeerid);
                    if (roomuser != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Publish state 2 or higher reports video on, and 1 or higher
                                // reports audio on.
                                if (roomuser.getPublishState() >= 2) {
                                    XLog.i("TheStreamEvent [VideoStatus] user-id: " + finalPeerid + ",status =1", "TKRoomManagerImpl",
                                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    if (mRoomManagerObserver != null)
                                        mRoomManagerObserver.onUserVideoStatus(finalPeerid, 1);
                                }
                                if (roomuser.getPublishState() >= 1) {
                                    XLog.i("TheStreamEvent [AudioStatus] user-id: " + finalPeerid + ",onUserAudioStatus = 1", "TKRoomManagerImpl",
                                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    if (mRoomManagerObserver != null)
                                        mRoomManagerObserver.onUserAudioStatus(finalPeerid, 1);
                                }
                            }
                        });
                        return 0;
                    }
                }
            }
        }
        boolean video = subjson.optBoolean("video");
        boolean audio = subjson.optBoolean("audio");

        // The peer connection is created before the subscribe signal is sent, so the server's
        // answer finds a connection to apply to.
        mMediaEngine.createPeerConnection(finalPeerid, false, audio, video);

        JSONObject stream = new JSONObject();
        try {
            stream.put("streamId", streamId);
            stream.put("browser", "chrome-stable");
            stream.put("video", video);
            stream.put("audio", audio);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <requested> extension-id:" + finalPeerid + ", stream-id:" + streamId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("subscribe", streamId, stream, null);
        return 0;
    }

    /**
     * 处理房间推流等数据
     *
     * @param objects 加入房间应答中的房间数据
     */
    private void setStreamList(JSONObject objects) {
        JSONObject roomObj = objects.optJSONObject("roominfo");
        // A missing "roominfo" or "streams" throws NullPointerException here, since neither is
        // null-checked.
        JSONArray streamList = roomObj.optJSONArray("streams");
        XLog.i("ackjoinroom streams" + streamList, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        for (int i = 0; i < streamList.length(); i++) {
            JSONObject json = streamList.optJSONObject(i);
            StreamInfo stream = JsonUtils.jsonToInstance(!(json instanceof JSONObject) ? json.toString()
                    : JSONObjectInstrumentation.toString(json), StreamInfo.class);
            // Streams start muted when auto-subscribe is off. playScreen clears the flags when the
            // stream is played.
            stream.setEnableMuteAudio(!getEnableAutoSubscribeAv());
            stream.setEnableMuteVideo(!getEnableAutoSubscribeAv());
            mStreamIdToConnectionId.put(stream.getExtensionId(), stream);
            if (getEnableAutoSubscribeAv()) {
                subscribeFromPeer(stream.toJson());
            } else {
                onUserPublishChange(stream.getExtensionId(), stream);
            }

        }
        // After a reconnect this stream list is the base for restoring subscriptions and
        // publishing. The error flag is cleared after the list has been handled once.
        if (isRoomConnectionError) {//因为重连返回的流列表，要判断一下，重连依赖这个流列表
            setAutoSubAndPub();
        }
        isRoomConnectionError = false;
    }

    public void init(Context context, String APP_ID, TkRoomParams params) {
        // Only the first init applies. Later calls are logged and ignored, even with different
        // params.
        if (mTkInited) {
            XLog.i("TheInstanceState [Initialize] <failed> reason mTkInited = true " +
                    APP_ID + (params == null ? "params==null" : params.toJsonStr()), "TKRoomManagerImpl", 0);
            return;
        }
        mTkInited = true;
        mLocalAppId = APP_ID;
        synchronized (mApplicationHandlerLock) {
            // The handler is bound to the main looper and is set under its lock, so posts from
            // other threads land on the UI thread.
            mApplicationHandler = new Handler(context.getMainLooper());
        }
        mApplicationContext = context;
        if (params != null) {
            isGetRoomFile = params.tkGetRoomFile;
            disableAutoLeaveRoom = params.tkDisableAutoLeaveRoom;
            tkMaintainResolution = params.tkMaintainResolution;
            mEnableAutoSubscribeAv = params.autoSubAv;
            TKMediaEngine.setAudioSource(params.audioSource);
            mTkUserSecureSocket = params.useSecureSocket;
            if (!TextUtils.isEmpty(params.tkHost)) {
                mTkHost = params.tkHost;
            }
            // -100 means no port was set: 443 with a secure socket, otherwise 80. For example,
            // useSecureSocket=true with tkPort=-100 gives port 443.
            if (params.tkPort == -100) {
                mTkPort = mTkUserSecureSocket ? 443 : 80;
            } else {
                mTkPort = params.tkPort;
            }
            mTkHasWhiteboard = params.hasWhiteboard;
            mTkDisableAgc = params.isDisableAgc;
            mTkRoomType = params.tkRoomType;
            mTkVideoCodec = params.tkVideoCodec;
            mTkAutoCloseCamera = params.tkAutoCloseCamera;
            mTkAudioStereo = params.tkAudioStereo;
            WebRtcAudioManager.setStereoInput(mTkAudioStereo);

            mTkCheckroomInterrupt = params.tkCheckroomInterrupt;
            if (!TextUtils.isEmpty(params.tkUiVersion)) {
                mTkUiVersion = params.tkUiVersion;
            }
            if (!TextUtils.isEmpty(params.companyDomain)) {
                mTkCompanyDomain = params.companyDomain;
            }
            // -100 again means unset, so the current uniform version is kept.
            if (params.tkUiUniformVersion != -100) {
                mTkUiUniformVersion = params.tkUiUniformVersion;
            }
            disableBluetoothRequest = params.tkDisableBluetoothRequest;
        }

        LogInfo logInfo = new LogInfo();
        logInfo.filter = 4;
        // getExternalFilesDir can return null when storage is unavailable. The log path is then
        // left unset.
        if ((mApplicationContext.getExternalFilesDir(null) != null) && (mApplicationContext.getExternalFilesDir(null)
                .getAbsolutePath() != null)) {
            logInfo.logFilePath = new File(mApplicationContext.getExternalFilesDir(null).getAbsolutePath(), "tksdk").getPath();
        }
        logInfo.isOutPutLogcat = true;
        initXlog(logInfo);

        RemotePrinter.getInstance().setApplicationContext(mApplicationContext);//初始化上报的上下文
        XLog.i("TheInstanceState [Initialize] <success> " + APP_ID + (params == null ? "params==null" : params.toJsonStr()), "TKRoomManagerImpl", 0);
        // A fresh random peer id is made per init, and leaveRoom reuses it.
        mSelfPeerId = UUID.randomUUID().toString();
    }
}
