package com.velmeren.room;
import android.os.Build;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TKAudioFrame;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKWBStatsReport;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.tkwebrtc.VideoFrame;
import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,
        TKNotificationCenter.NotificationCenterDelegate {
    // Map for storing signal connections for different scenarios
    private Map<String, SignalConnection> mSignalMap;

    // Core components
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private TKMediaFrameObserver mMediaFrameObserver;

    // Server connection details
    private String mHost;
    private int mPort;
    private RoomEntity mRoomEntity;

    // Room-related flags and data
    private boolean mTkHasWhiteboard;
    private int tkVersion;
    private boolean isGetRoomFile;
    private String mRecordFilePath;
    private boolean isRoomPlayBack;
    private int mConnectTime;
    private volatile String mRoomId;
    private int mRoomType;
    private long mDuration;
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;

    // User-related data
    private RoomUser myself;
    private final Map<String, RoomUser> mRoomUsers;
    private String mSelfPeerId;

    // Reconnection tracking
    private int mRoomReconnectCount;

    // Stats reporting
    private final Map<String, FailCountStruct> mFailCountMap;
    int counter;
    int emitCounter;
    int frameBadCounter;
    boolean isHurrySend;
    int hurrySendCounter;
    Map<String, TKWBStatsReport> statsMap;
    Map<String, JSONArray> frameRateBadCountMap;

    // Connection state
    private boolean isConnectVelmeRen;
    private boolean signIMJoinroomAck;
    private boolean signNormalJoinroomAck;
    private int speakerVolume;
    boolean isRoomDisconnected;
    boolean isRoomConnectionError;
    boolean isSwitchService;
    boolean isSwitchCountry;

    // Public interface for request callbacks
    public interface RequestCallback<T> {
        void onComplete(int ret, T data);
    }

    @Override
    public void onPeerConnectionError(String msg) {
        XLog.i("onPeerConnectionError msg = " + msg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void onPlayOutAudioLowVolume(int speakerVolume) {
        // A volume of 2 or more resets the cached value to -1, so the next low reading always
        // differs from it and raises warning 108 again.
        if (speakerVolume >= 2) {
            this.speakerVolume = -1;
            return;
        }
        // The same low volume reported twice in a row raises the warning only once.
        if (this.speakerVolume == speakerVolume) {
            return;
        }
        this.speakerVolume = speakerVolume;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onWarning(108);
                }
            }
        });
    }


    @Override
    public void onRecordError(int errorCode, String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onError(errorCode, "onRecordError = " + errorMsg);
                }
            }
        });
    }

    public void onRecordSignInfo() {
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            sendSignalMessage("RecordSignInfo", null, createUserProperties());
        }
    }

    @Override
    public void onRecordWarning(int errorCode, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onWarning(errorCode);
                }
            }
        });
    }

    @Override
    public boolean onRenderAudioFrame(TKAudioFrame audioFrame, String userId, int type) {
        boolean b = false;
        if (mMediaFrameObserver != null) {
            b = mMediaFrameObserver.onRenderAudioFrame(audioFrame, userId, type);
        }
        return b;
    }

    @Override
    public boolean onRenderVideoFrame(VideoFrame videoFrame, String userId, int type) {
        boolean b = false;
        if (mMediaFrameObserver != null) {
            // Removes every ":tksmall" first, then ":media", ":file" and ":screen", so only the
            // "peer:stream" form can still hold a colon. For example "abc:cam1:tksmall" becomes
            // "abc:cam1", which goes out as peer "abc" with stream "cam1".
            String strippedId = userId.replace(":tksmall", "");
            if (strippedId.contains(":media")) {
                strippedId = strippedId.replace(":media", "");
            }
            if (strippedId.contains(":file")) {
                strippedId = strippedId.replace(":file", "");
            }
            if (strippedId.contains(":screen")) {
                strippedId = strippedId.replace(":screen", "");
            }
            // If a colon is left, element 0 is the peer id and element 1 the stream id. A string
            // with nothing after the colon makes split return a single element, so strings[1]
            // throws.
            if (strippedId.contains(":")) {
                String[] strings = strippedId.split(":");
                String peerId = strings[0];
                String streamId = strings[1];
                b = mMediaFrameObserver.onRenderVideoFrame(videoFrame, peerId, type, streamId);
            } else {
                // With no colon left, the original userId is passed through unchanged, still
                // carrying any ":tksmall", ":media", ":file" or ":screen" suffix.
                b = mMediaFrameObserver.onRenderVideoFrame(videoFrame, userId, type);
            }
        }
        return b;
    }

    public void onResume() {
        if (mMediaEngine != null) {
            mMediaEngine.refreshVideoSource();
        }
    }

    @Override
    public void onRoomConnected(String reason) {
        XLog.i("TheActiveState [Join] [ConnectChannel] <responded> success type: " + reason, "TKRoomManagerImpl", 0);
        mRoomReconnectCount = 0;
        // mConnectTime above zero takes this branch. Rooms at tkVersion 9 or below, or with
        // isGetRoomFile set, also fetch the file list, which reaches the whiteboard as
        // notification 1003.
        if (mConnectTime > 0) {
            if (tkVersion <= 9 || isGetRoomFile) {
                step2GetFileList(mHost, mPort, new RequestCallback<JSONArray>() {
                    @Override
                    public void onComplete(int ret, JSONArray obj) {
                        XLog.i("step2GetFileList ret=" + ret, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        // A null file list is replaced by an empty array, so the whiteboard always
                        // gets a non-null JSONArray.
                        if (obj == null) {
                            obj = new JSONArray();
                        }
                        final JSONArray finalValue = obj;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mTkHasWhiteboard) {
                                    TKNotificationCenter.getInstance().postNotificationName(1003, finalValue);
                                }
                            }
                        });
                    }
                });
            }
            // With a record file path set, the room id is rebuilt as
            // "<roomId>_<peerId>_<random>:playback" before connected runs. myself must be non-null
            // here.
            if (TextUtils.isEmpty(mRecordFilePath)) {
                connected();
            } else {
                // The peer id has to be set first, because the playback room id is built from it.
                myself.setPeerId(mSelfPeerId);
                mRoomId = mRoomEntity.getRoomId() + "_" + myself.getPeerId() + "_" + getPlaybackRoomIdRandomStr() + ":playback";
                connected();
            }
        } else {
            connected();
        }
    }

    @Override
    public void onRoomConnectionError(Object[] objects, String reason) {
        // Only "signalConnection_velmeRen" clears the normal join ack. Any other reason clears
        // the IM join ack.
        if (reason.equals("signalConnection_velmeRen")) {
            signNormalJoinroomAck = false;
        } else {
            signIMJoinroomAck = false;
        }
        if (mMediaEngine != null) {
            // All media connections are closed before the error is reported.
            mMediaEngine.closeAllConnection(true);
        }
        isRoomConnectionError = true;
        onRoomConnectError(objects);
    }

    @Override
    public void onRoomConnectionLost(String reason) {
    }

    @Override
    public void onRoomDisconnected(String errmsg, String reason) {
        XLog.i("onRoomDisconnected signal type: " + reason + ", errmsg: " + errmsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (reason.equals("signalConnection_im")) {
            signIMJoinroomAck = false;
        }
        // In an IM room, a role-2 user is changed to role 98 and marked as no longer connected to
        // the main service. Because of that, the role-2 test below can only pass outside IM rooms.
        if (myself.getRole() == 2 && TK_ROOM_TYPE.isIMClass(mRoomType)) {
            myself.setRole(98);
            isConnectVelmeRen = false;
        }

        // A role-2 user who loses the IM connection gets onConnectionLost only.
        // mRoomManagerObserver is not null-checked on this path, and myself must be non-null.
        if (myself.getRole() == 2 && (reason.equals("signalConnection_im"))) {
            mRoomManagerObserver.onConnectionLost();
        } else {
            isRoomDisconnected = true;
            setStatus(8);
            // When a service or country switch is in progress, an IM room rejoins through
            // imJoinRoom. Both switch flags are then cleared whether or not a rejoin happened.
            if (isSwitchService || isSwitchCountry) {
                if (TK_ROOM_TYPE.isIMClass(mRoomType)) {//只给im用
                    onRoomResponse("imJoinRoom", null, null, null, "signalConnection_im");
                }
            }
            isSwitchService = false;
            isSwitchCountry = false;
        }
    }

    @Override
    public void onRoomIMConnected() {

    }

    @Override
    public void onRoomLeave(String reason) {
        XLog.i("onRoomLeave", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveRoom();
            }
        });

    }

    @Override
    public void onRoomNotification(String notify, Object[] args, String err, boolean reconnect) {
        switch (notify) {
            case "connect_timeout":
            case "connect_error":
            case "error":
                onRoomConnectError(args);
                break;
            case "participantEvicted":
                onUserKickOut(args);
                break;
            case "participantJoined":
                onUserJoin(args);
                break;
            case "participantLeft":
                onUserLeft(args);
                break;
            case "participantPublished":
                onParticipantPublished(args);
                break;
            case "publish_failed":
                XLog.i("publishFailed ", "TKRoomManagerImpl", 0);
                rePublish();
                break;
            case "subscribe_failed":
                XLog.e("subscribe_failed", "TKRoomManagerImpl", 0);
                reSubscribe(args);
                break;
            case "reconnect_attempt":
                onReconnectAttempt(args);
                break;
            case "signaling_message_mediaserver":
                onSignalingMessage(args);
                break;
            case "onAddStream":
                onAddStream(args);
                break;
            case "onRemoveStream":
                onRemoveStream(args);
                break;
            case "onUpdateAttributeStream":
                onUpdateAttributeStream(args);
                break;
            case "msgList":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTkHasWhiteboard) {
                            TKNotificationCenter.getInstance().postNotificationName(1021, args);
                        }
                    }
                });
                break;
            case "setProperty":
                onSetProperty(args);
                break;
            case "removeProperty":
                onRemoveProperty(args);
                break;
            case "playbackEnd":
                onPlayBackEnd();
                break;
            case "playback_clearAll":
                onPlayBackClearAll();
                break;
            case "playback_updatetime":
                onPlayBackUpdateTime(args);
                break;
            case "duration"://上报duration
                onDuration(args);
                break;
            case "forceReconnect":
                onForceReconnect();
                break;
            case "RecordSignInfo"://用于RecordSignInfo
                recordSignInfo(args);
                break;
            case "GroupProfile"://用于保存GroupProfile
                processGroupProfile(args);
                break;
            case "sendMessage":
                onMessageReceive(args);
                break;
            case "pubMsg":
                onPubMsg(args, reconnect);
                break;
            case "delMsg":
                onDelMsg(args);
                break;
            default:
                break;
        }
    }

    // In IM rooms, users with role 98 or 2 drop the normal signaling connection instead of reconnecting
    @Override
    public void onRoomReconnectAttempt(Object[] args, String roomtype) {
        // mSignalMap and myself must be non-null. A missing normal connection entry means nothing
        // is disconnected.
        if (TK_ROOM_TYPE.isIMClass(mRoomType) && (myself.getRole() == 98 || myself.getRole() == 2)) {
            SignalConnection signalConnection = mSignalMap.get("key_signalConnection_normal");
            if (signalConnection != null) {
                signalConnection.disAllConnect();
            }
        } else {
            onReconnectAttempt(args);
        }
    }

    @Override
    public void onRoomResponse(String method, Object[] args, Object arg2, Object arg3, String reason) {
        switch (method) {
            case "joinRoom":
                // A plain joinRoom passes false to ackJoinRoom, while imJoinRoom below passes
                // true.
                boolean staticSwitch = false;
                ackJoinRoom(args, staticSwitch);
                break;
            case "joinGroup":
                ackJoinGroup(args);
                break;
            case "getStreamStats":
                ackGetStreamStats(args);
                break;
            case "subscribe":
                ackSubscribe(args, (String) arg2);
                break;
            case "publish":
                // arg2 must be a String naming the stream kind. A null arg2 throws in this switch,
                // and unknown kinds are ignored.
                switch ((String) arg2) {
                    case "video":
                        ackPublishVideo(args);
                        break;
                    case "video:tksmall":
                        ackPublishSmallVideo(args);
                        break;
                    case "screen":
                        ackPublishScreen(args);
                        break;
                    case "media":
                        ackMediaShare(args);
                        break;
                    default:
                        break;
                }
                break;
            case "getHistory":
                ackGetHistory(args);
                break;
            case "getMsgList":
                ackGetMsgList(args);
                break;
            case "imReconnect":
                if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
                    sendSignalMessage("RecordSignInfo", null, createUserProperties());
                }
                break;
            case "imJoinRoom":
                boolean switchId = true;
                ackJoinRoom(args, switchId);
                break;
            case "startRecordStream":
                // For the record-stream methods, arg2 is cast to StreamRecordCallBack, so callers
                // must pass that type there.
                ackStartRecordStream(args, (StreamRecordCallBack) arg2);
                break;
            case "stopRecordStream":
                ackStopRecordStream(args, (StreamRecordCallBack) arg2);
                break;
            case "unpublish":
                switch ((String) arg2) {
                    case "video":
                        ackUnpublishVideo(args);
                        break;
                    case "video:tksmall":
                        ackUnpublishSmallVideo(args);
                        break;
                    case "screen":
                        ackUnPublishScreen(args);
                        break;
                    case "media":
                        ackMediaStop(args);
                        break;
                    default:
                        break;
                }
                break;
            case "unsubscribe":
                ackUnSubscribe(args, (String) arg2);
                break;
            case "classbegin":
                String classBeginData = (String) arg2;
                break;
            default:
                break;
        }
    }

    // 主要用于上传网络状态
    @Override
    public void onSendNetState(final RtcStats rtcStats) {
        // Reports that arrive before a room entity is set are dropped, and the counters do not
        // advance.
        if (mRoomEntity == null) {
            return;
        }
        final RtcStats tempRtcStats = rtcStats;
        // mDuration is used once: the first report after it is set gets the elapsed milliseconds
        // since then, and every later report keeps the duration it came with until mDuration is
        // set again.
        if (mDuration != -1) {
            tempRtcStats.duration = System.currentTimeMillis() - mDuration;
        }
        mDuration = -1;
        final RtcStats finalRtcStats = tempRtcStats;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onRtcStatsReport(finalRtcStats);
                }
            }
        });
        // Counters are tested before they are incremented, so with one report per call the stream
        // status goes out on every fifth call after the first, and the rate and frame-bad work on
        // every sixtieth.
        if (emitCounter == 5) {
            emitCounter = 0;
            emitStreamStatus();
        }
        // This 60-report window also resets the hurry-send state, so at most one early send
        // happens inside each window.
        if (counter == 60) {
            counter = 0;
            hurrySendCounter = 0;
            isHurrySend = false;
            mRoomEntity.getCompanyId();
            // getRate runs only on Android 7.1 (API 25) and below. statsMap is cleared either way.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                getRate();
            }
            statsMap.clear();
        }

        // An early send is made at most once per window. hurrySendCounter stays nonzero until the
        // 60-report reset.
        if (hurrySendCounter == 0 && isHurrySend) {
            hurrySendCounter++;
            mRoomEntity.getCompanyId();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                getRate();
            }
            statsMap.clear();
        }

        if (frameBadCounter == 60) {
            frameBadCounter = 0;
            // Only frameRateBadCountMap is cleared here. mFailCountMap keeps its entries, so a
            // non-empty fail map alone causes sendFrameBadCount on every window.
            if (frameRateBadCountMap.size() > 0 || mFailCountMap.size() > 0) {
                sendFrameBadCount();
                frameRateBadCountMap.clear();
            }
        }
        counter++;
        emitCounter++;
        frameBadCounter++;
    }

    @Override
    public void onStartLocalCamera() {
        if (mRoomEntity == null) {
            return;
        }
        TextUtils.isEmpty(mRoomId);
    }

    @Override
    public void onUdpConnectionChange(final HashMap<String, Object> outData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String remoteIp = outData.containsKey("remoteUDPIp") ? (String) outData.get("remoteUDPIp") : "";
                String remotePort = outData.containsKey("remoteUDPPort") ? (String) outData.get("remoteUDPPort") : "";
                String direction = outData.containsKey("Direction") ? (String) outData.get("Direction") : "";
                String connectionId = outData.containsKey("ConnectionID") ? (String) outData.get("ConnectionID") : "";
                if (!TextUtils.isEmpty(remoteIp)) {
                    XLog.i("ActiveUDPConnection = " + findServerName(remoteIp) + " " + remoteIp + " " + remotePort
                            + ", Direction:" + direction + " , ConnectionID: " + connectionId, "TKRoomManagerImpl", 0);
                }
            }
        });
    }

    public void onUserPublishChange(final String connectID, final StreamInfo strInfo) {
        // An empty connect id or a null stream info is ignored.
        if (TextUtils.isEmpty(connectID) || strInfo == null) {
            return;
        }
        final String streamId = strInfo.getStreamId();
        String userid;
        // The user is looked up by the part of the connect id before its first colon.
        if (connectID.contains(":")) {
            userid = connectID.substring(0, connectID.indexOf(":"));
        } else {
            userid = connectID;
        }

        final RoomUser user = mRoomUsers.get(userid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver == null) {
                    return;
                }
                // Outside playback, a connect id equal to our own peer id is reported as a publish
                // (1504). Everything else is reported as a subscribe (1505).
                if (!isRoomPlayBack && connectID.equals(myself.getPeerId())) {
                    mRoomManagerObserver.onInfo(1504, "publish secuess connectid = " + connectID);
                } else {
                    mRoomManagerObserver.onInfo(1505, "subscribe secuess connectid = " + connectID);
                }
                // Media, screen and file suffixes are reported as share states with status 1, and
                // no audio or video status is checked for them.
                if (connectID.endsWith(":media")) {
                    mRoomManagerObserver.onShareMediaState(getPeerIdBygetExtensionId(connectID), 1, strInfo.getAttrMap());
                    if (mTkHasWhiteboard) {
                        TKNotificationCenter.getInstance().postNotificationName(1018, getPeerIdBygetExtensionId(connectID), 1, strInfo.getAttrMap());
                    }
                    XLog.i("TheStreamEvent [MediaStatus] user-id: " + connectID + ", status =1 streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else if (connectID.endsWith(":screen")) {
                    mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(connectID), 1, strInfo.getAttrMap());
                    XLog.i("TheStreamEvent [ScreenStatus] user-id: " + connectID + ", status =1 streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else if (connectID.endsWith(":file")) {
                    mRoomManagerObserver.onShareFileState(getPeerIdBygetExtensionId(connectID), 1, strInfo.getAttrMap());
                    XLog.i("TheStreamEvent [FileStatus] user-id: " + connectID + ", status =1 streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else if (user != null) {

                    String videoid = "";
                    String streamUserId;
                    String tempConnectId = connectID.replace(":tksmall", "");
                    if (tempConnectId.contains(":")) {
                        String[] split = tempConnectId.split(":");
                        streamUserId = split[0];
                        if (split.length > 1) {
                            videoid = split[1];
                        } else {
                            XLog.i("onSignalingMessage -- ready -- tempconnectionId = " + tempConnectId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    } else {
                        streamUserId = user.getPeerId();
                    }

                    // Since && binds tighter than ||, the small stream is chosen for any
                    // ":tksmall" id when either the default remote type is SMALL or the user marks
                    // that stream as small.
                    if (mRemoteDefaultVideoStreamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL
                            && connectID.endsWith(":tksmall") || connectID.endsWith(":tksmall") && user.isSmall(connectID.replace(":tksmall", ""))) {
                        setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL, streamUserId, videoid, false);
                    }

                    // Small-stream ids stop here, so audio and video status changes are reported
                    // only for the main stream.
                    if (connectID.endsWith(":tksmall")) {
                        return;
                    }


                    int audioPublished = user.getAudioPublished();
                    int videoPublished = user.getVideoPublished(videoid);

                    int audioPublished2 = user.audioStatus();
                    int videoPublished22 = user.videoStatus(videoid);
                    XLog.i("TheStreamEvent [VideoStatus] user-id: " + streamUserId + ",device-id: " + videoid + ",videoPublished= " + videoPublished
                            + " newvideo =" + videoPublished22, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // A callback fires only when the stored status differs from the current one.
                    // The stored value is then updated, so a repeated identical status is never
                    // reported twice.
                    if (videoPublished != videoPublished22) {
                        // An empty video id means a single-stream user, and the callback then
                        // omits the device id.
                        if (!TextUtils.isEmpty(videoid)) {
                            //多流
                            mRoomManagerObserver.onUserVideoStatus(streamUserId, videoPublished22, videoid);
                        } else {
                            //单流
                            mRoomManagerObserver.onUserVideoStatus(streamUserId, videoPublished22);
                        }
                        user.setVideoPublished(videoid, videoPublished22);
                    }
                    XLog.i("TheStreamEvent [AudioStatus] user-id: " + streamUserId + ", audioPublished = " + audioPublished
                            + "newaudio =" + audioPublished2, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (audioPublished != audioPublished2) {
                        mRoomManagerObserver.onUserAudioStatus(streamUserId, audioPublished2);
                        user.setAudioPublished(audioPublished2);
                    }

                }

            }
        });
    }
}
