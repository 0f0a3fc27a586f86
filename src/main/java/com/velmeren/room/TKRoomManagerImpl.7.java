package com.velmeren.room;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.LogInfo;
import com.velmeren.room.entity.PlayingInfo;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.signaling.SignalConnectionIMImp;
import com.velmeren.signaling.SignalConnectionSocketImp;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.utils.JsonUtils;
import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import org.json.JSONException;
import org.json.JSONObject;

import thirdpatry.elvishew.xlog.LogConfiguration;
import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.elvishew.xlog.flattener.ClassicFlattener;
import thirdpatry.elvishew.xlog.printer.AndroidPrinter;
import thirdpatry.elvishew.xlog.printer.FastDateFormat;
import thirdpatry.elvishew.xlog.printer.Printer;
import thirdpatry.elvishew.xlog.printer.RemotePrinter;
import thirdpatry.elvishew.xlog.printer.file.FilePrinter;
import thirdpatry.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import thirdpatry.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;

/**
 * 内部实现类
 */
@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private final Net mNet;
    //media
    private TKMediaEngine mMediaEngine;

    //signal
    private SignalConnection signalNormal;
    private SignalConnection signIM;

    private Map<String, Object> extraParams;
    private String socketPath;


    private final Map<String, StreamInfo> mCompletedStream;

    private final Map<String, Boolean> mAudioMuteState;
    private final Map<String, Boolean> mVideoMuteState;


    // param
    private RoomParams mRoomParams;
    private String mRoomUri;
    private volatile String mRoomId;
    private boolean isRoomPlayBack;
    private String mHost;
    private int mPort;
    private CheckRoomEntity mCheckRoomEntity;

    //observer
    private TKRoomManagerObserver mRoomManagerObserver;
    //application
    private Context mApplicationContext;
    //rooms
    private RoomEntity mRoomEntity;
    // 我自己 自己的类
    private RoomUser myself;

    //config
    private int mRoomVideoFps;
    // CM 房间视频最大带宽（单位：bps）
    private int mRoomVideoMaxBps;
    // CM 房间屏幕共享最大带宽（单位：bps）
    private int mRoomScreenMaxBps;


    private final String[] mMethods;



    private long mDifferenceTime;

    private int onlineMemberCount;
    private final Map<String, CountDownLatch> mVideoStreamLatchMap;

    // <extensionId, stream>
    private final Map<String, StreamInfo> mStreamIdToConnectionId;

    private int mPublishCount;
    private int mPublishTime;
    private boolean mTkUserSecureSocket;

    private boolean mTkHasWhiteboard;

    private boolean mPrinterInited;

    private TKAppScene mAppScene;

    /**
     * Called when a stream finished connecting. A stream whose id is not found in
     * mStreamIdToConnectionId is ignored. The extension id has the form "peerId" or
     * "peerId:suffix", and only the part before the first colon decides whether the stream is our
     * own.
     */
    private void handleReady(String streamId) {
        String extensionId = null;
        StreamInfo streamInfo = null;

        if (hasStream(mStreamIdToConnectionId, streamId)) {
            streamInfo = getStreamByStreamId(streamId);
            if (streamInfo != null) {
                extensionId = streamInfo.getExtensionId();
            }
        }

        if (!TextUtils.isEmpty(extensionId) && streamInfo != null) {
            String peerId = extensionId;
            if (extensionId.contains(":")) {
                peerId = extensionId.substring(0, extensionId.indexOf(":"));
            }
            // In playback every stream counts as remote, so even our own peer id is treated as a
            // subscription. Otherwise our own stream resets the publish counters instead of
            // marking a subscription.
            if (isRoomPlayBack || !peerId.equals(myself.getPeerId())) {
                streamInfo.setConnected(true);
                streamInfo.setSubTime(1);
            } else {
                mPublishTime = 1;
                mPublishCount = 0;
            }

            // Only our screen share stream ("peerId:screen") gets the screen bandwidth cap. Camera
            // and remote streams get the video cap.
            mMediaEngine.setLocalVideoBitrate(extensionId,
                    (extensionId.equals(myself.getPeerId() + ":screen")) ? mRoomScreenMaxBps : mRoomVideoMaxBps,
                    mAppScene);
            // The stream is recorded as completed before the profile update and the publish
            // notifications below, so those steps already find it there.
            mCompletedStream.put(extensionId, streamInfo);
            VideoProfile videoProfile = new VideoProfile();
            videoProfile.setWidth(getRoomVideoW());
            videoProfile.setHeight(getRoomVideoH());
            videoProfile.setMaxfps(mRoomVideoFps);
            updatestream(videoProfile, streamInfo);

            // 发布状态为0时取消发布自己的视频
            if (!isRoomPlayBack && extensionId.equals(myself.getPeerId()) && myself.getPublishState() == 0) {
                unpublishStream(myself.getPeerId(), "video");
            }
            if (TextUtils.equals(extensionId,myself.getPeerId())) {
                XLog.i("TheUpStreamState [Publish] <success> extension-id: " + extensionId + ", stream-id:" + streamId,
                        "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            }else {
                XLog.i("TheDownStreamState [Subscribe] <success> extension-id: " + extensionId + ", stream-id:" + streamId,
                        "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            // With auto subscribe on, the full publish change is reported. Otherwise only screen
            // share start is reported, and it is posted to the UI thread.
            if (getEnableAutoSubscribeAv()) {
                onUserPublishChange(extensionId, streamInfo);
            } else {
                // 通知屏幕共享状态
                final String finalConnectionId = extensionId;
                final StreamInfo finalStream = streamInfo;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalConnectionId.endsWith(":screen")) {
                            mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(finalConnectionId), 1, finalStream.getAttrMap());
                            XLog.i("TheStreamEvent [ScreenStatus] user-id: " + finalConnectionId + ", status =1 streamId: " + streamId,
                                    "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    }
                });
            }
        }
    }

    /**
     * Scans the values rather than the keys, because the map is keyed by extension id and not by
     * stream id. It returns false for a null or empty map, and entries with a null value are
     * skipped.
     */
    private boolean hasStream(Map<String, StreamInfo> map, String streamId) {
        boolean isContain = false;
        if (map == null || map.size() == 0)
            return isContain;

        Iterator<String> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            StreamInfo value = map.get(key);
            if (value != null) {
                if (streamId.equals(value.getStreamId())) {
                    isContain = true;
                }
            }
        }
        return isContain;
    }

    private void initIMSignal() {
        if (signIM == null) {
            signIM = new SignalConnectionIMImp();
        }
        // The IM connection object is always created, but it is only initialised when the
        // check-room reply carried an IM config.
        if (mCheckRoomEntity != null && mCheckRoomEntity.getImConfig() != null) {
            SignalConnectionIMImp.Params params = new SignalConnectionIMImp.Params(
                    mCheckRoomEntity.getImConfig().getLoginAccount(),
                    mCheckRoomEntity.getImConfig().getGroupId(),
                    mCheckRoomEntity.getImConfig().getAppId(),
                    mCheckRoomEntity.getImConfig().getUserSign(),
                    mRoomId,
                    myself.getPeerId(),
                    mDifferenceTime,
                    myself.getRole(),
                    myself.getNickName());

            signIM.initConnection(mApplicationContext, params, this);
        }
    }

    /**
     * Runs only once per instance. Later calls just log and return, so the remote printer is never
     * added to XLog twice.
     */
    private void initPrinter(String log_dir, String logFileName) {
        if (mPrinterInited) {
            XLog.i("initPrinter mPrinterInited = true ","TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        XLog.i("initPrinter ","TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        mPrinterInited = true;
        RemotePrinter.getInstance().setValue(mApplicationContext, log_dir, mRoomId, logFileName);
        XLog.addPrinters(RemotePrinter.getInstance());
    }

    private void initVelmeRenSignal() {
        if (signalNormal == null) {
            signalNormal = new SignalConnectionSocketImp();
        }

        SignalConnectionSocketImp.Params params = new SignalConnectionSocketImp.Params(mRoomUri, mMethods, mTkUserSecureSocket, isRoomPlayBack, socketPath);
        signalNormal.initConnection(mApplicationContext, params, this);
    }

    /**
     * The log file is named by its creation time, for example "2024_01_31_09_05_00", and files
     * older than 7 days (604800000 ms) are cleaned.
     */
    private void initXlog(LogInfo logInfo) {
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(logInfo.filter)
                .tag("[rtc-sdk]")
                .build();
        // 日志并写入文件
        FastDateFormat fastDateFormat = FastDateFormat.getInstance("yyyy_MM_dd_HH_mm_ss", Locale.US);
        Printer androidPrinter = new AndroidPrinter();
        // 文件打印机，未指定路径时写在外部存储的tksdk目录下
        Printer filePrinter = new FilePrinter
                .Builder(TextUtils.isEmpty(logInfo.logFilePath) ? new File(Environment.getExternalStorageDirectory(), "tksdk").getPath() : logInfo.logFilePath)

                .fileNameGenerator(new ChangelessFileNameGenerator(fastDateFormat.format(System.currentTimeMillis())))// 用当前日期命名单个日志文件
                .flattener(new ClassicFlattener())// 这里可以自定义日志输出格式
                .cleanStrategy(new FileLastModifiedCleanStrategy(Long.valueOf(
                        1000L * 60 * 60 * 24 * 7
                )))
                .build();
        if (logInfo.isOutPutLogcat) {
            XLog.init(config, androidPrinter, filePrinter);
        } else {
            XLog.init(config, filePrinter);
        }

    }

    /**
     * 当前用户是否应拦截该消息
     *
     * @param entity entity
     * @return true 拦截 false 接收
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean interceptMsg(RemoteMessageEntity entity) {
        //to 为接收者的peerId
        String to = entity.getToID();
        //form 为发送者的peerId
        String from = entity.getFromID();

        if ((myself.getRole() != 98) && (myself.getRole() != 99)) {
            if (myself.getPeerId().equals(to)) {
                return false;
            }
            // Messages sent to "__allSuperUsers" are dropped for roles 0, 1, 4, 30 and 31.
            // Messages we sent ourselves are also dropped.
            if ("__allSuperUsers".equals(to)) {
                return myself.getRole() != 0
                        && myself.getRole() != 1
                        && myself.getRole() != 4
                        && myself.getRole() != 30
                        && myself.getRole() != 31
                        && !myself.getPeerId().equals(from);
            }
            return "__none".equals(to)
                    || (!"__group".equals(to)
                    && !"__allExceptSender".equals(to)
                    && !"__all".equals(to)
                    && !"__allExceptAuditorAndSender".equals(to)
                    && !"__allExceptAuditor".equals(to)
                    && !myself.getPeerId().equals(from));
        } else {
            return !myself.getPeerId().equals(to) &&
                    ("__allExceptAuditor".equals(to) || "__allExceptAuditorAndSender".equals(to)) &&
                    !myself.getPeerId().equals(from);
        }
    }

    /**
     * Returns true once the room end time has passed. In that case the room is checked again over
     * HTTP, and the reconnect happens only if the server still accepts it. The end time is read as
     * epoch seconds, so it is compared with currentTimeMillis / 1000, and a value that is not
     * numeric throws NumberFormatException. This never fires in playback.
     */
    private boolean isRoomTimeOut(boolean fromIM) {
        if (!isRoomPlayBack && mRoomEntity != null && !TextUtils.isEmpty(mRoomEntity.getEndTime())) {
            long mEndTime = Long.parseLong(mRoomEntity.getEndTime());
            long nowTime = System.currentTimeMillis() / 1000;
            if (nowTime >= mEndTime) {
                String url = getHttpOrHttps() + mHost + ":" + mPort;
                Map<String, Object> params = mRoomParams.toMap();
                // Extra params overwrite room params with the same key. Entries whose key or
                // string value is empty are skipped. A null value becomes the string "null" and is
                // kept.
                if (this.extraParams != null && this.extraParams.size() > 0) {
                    Set<String> keys = extraParams.keySet();
                    for (String key : keys) {
                        Object value = extraParams.get(key);
                        String v = String.valueOf(value);
                        if (!TextUtils.isEmpty(v) && !TextUtils.isEmpty(key)) {
                            params.put(key, v);
                        }
                    }
                }
                mNet.request(RoomNetService.class).checkRoom(url, params, new NetService.Respose<CheckRoomEntity>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onConnectionLost();
                        }
                        XLog.i("onReconnectAttempt checkroom  http onError " + errorCode,
                                "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }

                    @Override
                    public void onSuccess(int code, String successMsg, String errorMsg, CheckRoomEntity data) {

                        // Both the HTTP code and the result in the body must be 0 before the new
                        // end time is accepted. A call from the IM path only refreshes the end
                        // time and does not reconnect the socket.
                        if (code == 0 && data.getResult() == 0) {
                            if (mRoomEntity != null) {
                                if (data.getRoom() != null) {
                                    mRoomEntity.setEndTime(data.getRoom().getEndTime());
                                }
                            }
                            if (!fromIM) {
                                reConnectSocket();
                            }
                            XLog.i("onReconnectAttempt checkroom  onSuccess",
                                    "TKRoomManagerImpl",
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());

                        } else {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onConnectionLost();
                            }

                            XLog.i("onReconnectAttempt checkroom  onError = " + code,
                                    "TKRoomManagerImpl",
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean isSendIM(String methodName, JSONObject params) {
        if (!"setProperty".equals(methodName) && !"evictParticipant".equals(methodName) && !"RecordSignInfo".equals(methodName)) {
            String name = params.has("name") ? params.optString("name") : "";
            String to = params.has("toID") ? params.optString("toID") : "";
            return "AnswerCommit".equals(name) || "sendMessage".equals(name) || "__all".equals(to) || "__allExceptSender".equals(to) || "__allSuperUsers".equals(to);
        } else {
            return true;
        }
    }


    /**
     * Reports a proxy only when the host is set and the port is present. A port property that is
     * not numeric throws NumberFormatException.
     */
    private boolean isWifiProxy() {
        String phost;
        String pport;
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");

        phost = proxyHost;
        pport = proxyPort == null ? "-1" : proxyPort;
        int port = Integer.parseInt(pport);
        boolean isProxied = !TextUtils.isEmpty(phost) && port != -1;
        XLog.i("isWifiProxy: " + isProxied, "TKRoomManagerImpl", 0);
        return isProxied;
    }

    /**
     * Produces "k1=v1 ; k2=v2" in the map's own iteration order. A null map gives "".
     */
    private String map2String(Map<String, Object> map) {
        if (map == null) {
            return "";
        }
        StringBuilder c = new StringBuilder();
        boolean first = true;
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (first) {
                first = false;
            } else {
                c.append(" ; ");
            }
            c.append(key);
            c.append("=");
            c.append(value);

        }
        return c.toString();
    }

    /**
     * The mute flags are always stored on the stream. The remembered state is kept, and the server
     * is told, only when the stream is registered by extension id.
     */
    private void muteStream(StreamInfo stream, boolean muteVideo, boolean muteAudio) {
        if (stream == null) {
            return;
        }
        XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: " + stream.getExtensionId() +
                        ", stream-id: " + stream.getStreamId() + ",  muteVideo = " + muteVideo + " muteAudio = " + muteAudio,
                "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        stream.setEnableMuteAudio(muteAudio);
        stream.setEnableMuteVideo(muteVideo);
        if (mStreamIdToConnectionId.containsKey(stream.getExtensionId())) {
            mVideoMuteState.put(stream.getExtensionId(), muteVideo);
            mAudioMuteState.put(stream.getExtensionId(), muteAudio);

            JSONObject msg = new JSONObject();
            JSONObject command = new JSONObject();
            JSONObject config = new JSONObject();
            JSONObject muteStream = new JSONObject();
            try {
                command.put("streamId", stream.getStreamId());
                msg.put("type", "updatestream");
                muteStream.put("video", muteVideo);
                muteStream.put("audio", muteAudio);
                config.put("muteStream", muteStream);
                msg.put("config", config);
                command.put("msg", msg);
            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(),
                        "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                e.printStackTrace();
            }

            sendSignalMessage("signaling_message", null, command);
        }
    }


    @SuppressWarnings("unchecked")
    private void onAddStream(Object[] args) {
        JSONObject jsonObject = (JSONObject) args[0];
        StreamInfo streamInfo = JsonUtils.jsonToInstance(JSONObjectInstrumentation.toString(jsonObject), StreamInfo.class);
        if (streamInfo == null) {
            return;
        }
        streamInfo.setEnableMuteAudio(!getEnableAutoSubscribeAv());
        streamInfo.setEnableMuteVideo(!getEnableAutoSubscribeAv());
        XLog.i("onAddStream from signal streamid= " + streamInfo.getStreamId() + " extensionId = " + streamInfo.getExtensionId(),
                "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        mStreamIdToConnectionId.put(streamInfo.getExtensionId(), streamInfo);
        PlayingInfo playingInfo = getPlayingInfo(streamInfo.getExtensionId());

        boolean isAudioMuted = false;
        boolean isVideoMuted = false;
        if (playingInfo != null) {
            isAudioMuted = !playingInfo.isEnableMuteAudio();
            isVideoMuted = !playingInfo.isEnableMuteVideo();
        }
        // Our own streams are marked local and never subscribed, except "peerId:media" streams.
        // Note that startsWith also matches any peer id that begins with ours.
        if (!isRoomPlayBack && streamInfo.getExtensionId().startsWith(myself.getPeerId()) && !streamInfo.getExtensionId().endsWith(":media")) {
            streamInfo.setLocal(true);
        } else {
            // A remote stream is subscribed when auto subscribe is on, or when the earlier playing
            // info shows audio or video was in use.
            if (getEnableAutoSubscribeAv() || isAudioMuted || isVideoMuted) {
                subscribeFromPeer(jsonObject);
            }
        }
        if (!getEnableAutoSubscribeAv() && (!isAudioMuted || !isVideoMuted)) {
            onUserPublishChange(streamInfo.getExtensionId(), streamInfo);
        }

        // Releases anyone waiting on this extension id for the stream to arrive. This happens
        // after the stream is registered, so the waiter can find it.
        CountDownLatch countDownLatch = mVideoStreamLatchMap.get(streamInfo.getExtensionId());
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    private void onChangeMyPublishState(int newState) {
        XLog.i("onChangeMyPublishState " + myself.getPublishState() + " to " + newState,
                "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        onChangeMyPublishState(newState, false);
    }

    private void onChangeMyPublishStateOnly(int publishState) {
        if (myself.getPublishState() == publishState) {
            return;
        }
        myself.setPublishState(publishState);
    }

    private void onDelMsg(Object[] args) {
        JSONObject data = (JSONObject) args[0];
        RemoteMessageEntity remoteMessageEntity = JsonUtils.jsonToInstance(JSONObjectInstrumentation.toString(data), RemoteMessageEntity.class,
                new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
        // This is a substring test on a comma-joined list, so partial names such as "Room" also
        // match. A null name throws. The check only controls logging.
        if ("ClassBegin,OnlyAudioRoom,BigRoom,OnPushStream".contains(remoteMessageEntity.getName())) {
            XLog.i("onDelMsg data = " + JSONObjectInstrumentation.toString(data),
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        onRemoteMessage(false, false, remoteMessageEntity, data);
    }

    private void onDuration(Object[] args) {
        JSONObject finalJson = (JSONObject) args[0];
        Object s = finalJson.opt("startTime");
        Object e = finalJson.opt("endTime");
        // The times may arrive as a string or as a number. Any other type, or a missing value,
        // becomes 0. A string that is not numeric throws NumberFormatException.
        final long startTime = s instanceof String ? Long.parseLong((String) s) : s instanceof Number ? ((Number) s).longValue() : 0;
        final long endTime = e instanceof String ? Long.valueOf((String) e) : e instanceof Number ? ((Number) e).longValue() : 0;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackDuration(startTime, endTime);
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1013, finalJson);
                }
            }
        });
    }

    private void onForceReconnect() {
        XLog.i("onForceReconnect", "TKRoomManagerImpl", 0);
        if (signalNormal != null) {
            signalNormal.disAllConnect();
        }
        // Drops all signalling connections, fetches the config again, and then reconnects from
        // step 3.
        step2GetConfig(mHost, mPort, 0, (code, data) -> step3Connect());
    }

    private void onGetRoomUserCountBack(int count, int data) {
        // The count is stored only when the first value is 0 (success). The observer is always
        // called with 0 and the last count that was stored.
        if (count == 0) {
            this.onlineMemberCount = data;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onGetRoomUserNumBack(0, onlineMemberCount);
                }
            }
        });
    }
}
