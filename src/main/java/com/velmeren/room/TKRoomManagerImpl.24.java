package com.velmeren.room;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.LogInfo;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.signaling.RoomListener;
import com.velmeren.utils.DeviceUtils;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

// 课堂管理类
@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,
        TKNotificationCenter.NotificationCenterDelegate {
    static String VERSION_2 = TKRoomManager.VERSION;
    static String SDKVERSION = TKRoomManager.SDKVERSION;

    private Context mApplicationContext;
    private TKRoomManagerObserver mRoomManagerObserver;
    private String mHost;
    private final Object mHostLock;
    private RoomUser myself;
    private TKMediaEngine mMediaEngine;
    private volatile String mRoomId;
    private int mRoomType; // 房间类型
    private int onlineMemberCount; // 房间的在线人数
    private String mRoomName;
    private int mPort, mConnectTime;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private boolean mFirstConfig;//是否是首次课堂初始化
    //云课堂相关类
    private String mRoomUri;//云课堂接口地址
    private String mConfigRoomUri;//云课堂配置接口地址
    private RoomParams mRoomParams;//云课堂参数
    private RoomEntity mRoomEntity = null;
    //版本信息
    private int tkVersion;
    private boolean isUsedCamera;
    private String mSelfPeerId;
    /************************* 音视频流相关属性 *************************/
    private int mRoomVideoW; // 音视频参数 - 分辨率 - 宽
    private int mRoomVideoH; // 音视频参数 - 分辨率 - 高

    private int mResultW; // 课件缩放后实际的分辨率 -- 宽
    private int mResultH; // 课件缩放后实际的分辨率 -- 高

    private int mRoomVideoFps; // 音视频参数 - 帧率
    private int mRoomVideoMaxBps; // 音视频参数 - 最大码率
    private boolean isRoomPlayBack; // 是否播放回放
    private String mRecordFilePath; //录像文件路径
    private String mRecordTitle; //录像文件标题
    /************************* 回放相关属性 *************************/
    private int mAudioId = 0; // 媒体文件id， 用于跟踪播放音频文件

    //云课堂相关参数
    private String mLocalAppId;
    private String mTkHost;
    private int mTkPort;
    private int mTkRoomType;
    private String mTkCompanyDomain;
    private boolean mTkCheckroomInterrupt;
    private int mTkUiUniformVersion;
    private String mDefaultServerName;

    private volatile int mStatus; // 课堂状态

    private final HashMap<Integer, MediaPlayer> mMediaPlayers;
    private final HashMap<Integer, Timer> mPlayerTimers;
    private String mTkUiVersion;
    private volatile String cacheChangeUserPropertyPublishStateToId;
    private volatile boolean isLeaveRoom;
    // interface callback
    public interface RequestCallback<T> {
        void onComplete(int resultCode, T obj);
    }

    // protect && private methods

    /**
     * @param host         服务器地址
     * @param port         服务器端口
     * @param nickName     用户昵称
     * @param userParams   课堂参数
     * @param publicParams 用户自定义属性
     */
    public int joinPlayBackRoom(final String host, int port,String nickName,
                                RoomParams userParams,
                                Map<String, Object> publicParams) {
        XLog.i("joinPlayBackRoom host = "+host+" port = "+port, "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());

        // Returns 1 before touching any state when there is no context or observer.
        if (mApplicationContext == null || mRoomManagerObserver == null) {
            return 1;
        }

        // Playback can only start from status 0; any other status returns 2 without changing
        // state.
        if (mStatus != 0) {
            return 2;
        }
        this.mRoomParams = userParams;
        // The playback flag is set before any request so changeUserProperty skips its local
        // publish-state shortcut during playback.
        isRoomPlayBack = true;
        isLeaveRoom = false;
        // 清空服务器地址
        mRoomUri = null;
        mConfigRoomUri = null;
        // The host is written under mHostLock so other threads reading it see a consistent value.
        synchronized (mHostLock) {
            mHost = hostRemoveNumber(host);
        }
        mPort = port;
        mConnectTime = 0;
        if (mRoomEntity != null){
            this.mRoomType = mRoomEntity.getRoomType();
            this.mRoomName = mRoomEntity.getRoomName();
            this.mRoomId = mRoomEntity.getRoomId();
            // The type assignment runs after getRoomType(), so getType() decides mRoomType here
            // unless userParams supplies a type other than -1 further down.
            this.mRoomType = mRoomEntity.getType();
        }
        // The room id from userParams always overwrites the one just copied from mRoomEntity, so
        // only the entity's name and type survive.
        this.mRoomId = userParams.getRoomId();
        mRecordFilePath = userParams.getPathByDecode();
        mRecordTitle = userParams.getRecordTitle();

        myself = new RoomUser();

        // 用户自定义属性
        if (publicParams != null) {
            myself.getProperties().putAll(publicParams);
        }
        myself.setPeerId(userParams.getUserId());

        // 校验房间类型
        if (userParams.getType() != -1) {
            this.mRoomType = userParams.getType();
        }

        // An empty user id falls back to the peer id kept from an earlier join; a non-empty one
        // replaces it for later joins.
        if (TextUtils.isEmpty(myself.getPeerId())) {
            myself.setPeerId(mSelfPeerId);
        }else {
            mSelfPeerId = myself.getPeerId();
        }
        // The room id is captured before the asynchronous platform request, so the callback uses
        // the id of this join even if mRoomId changes meanwhile.
        final String roomId = mRoomId;
        myself.setNickName(nickName);
        myself.setPublishState(0);
        // 填写设备类型
        if (TextUtils.isEmpty(myself.getDeviceType())){
            String deviceType = getDeviceType();
            myself.setDeviceType(deviceType);
        }
        myself.setVersion(getVersion());
        myself.setAppType("mobileApp");
        initPrinter(myself.getPeerId(),mHost);
        getPlatForm(host,port,roomId, new RequestCallback() {
            @Override
            public void onComplete(final int resultCode, Object obj) {
                if (resultCode == 0) {
                    // The playback room description is read from room.json, relative to the
                    // decoded record path, so that path must end with a separator.
                    getPlayBackRoomJson(mRecordFilePath+"room.json");
                } else {
                    // Observer callbacks are posted to the UI thread; the observer is checked
                    // again there because it may be cleared before the runnable runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver!=null) {
                                mRoomManagerObserver.onError(resultCode,"getPlatForm");
                            }
                        }
                    });
                }
            }
        });
        return 0;
    }

    public void setLoggerInfo(LogInfo loggerInfo){
        initXlog(loggerInfo);
    }

    public void playMedia(boolean play) {
        XLog.i("playMedia isPlay = " + play, "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        // 查询媒体播放流信息
        StreamInfo mediaStream = getStreamByType(mStreamIdToConnectionId, "media");
        // Nothing happens when no stream of type "media" is known.
        if (mediaStream == null) return;
        mediaStream.setEnableMuteVideo(false);
        mediaStream.setEnableMuteAudio(false);
        // 订阅流
        if (!getEnableAutoSubscribeAv()) {
            subscribeFromPeer(mediaStream);
        }
        JSONObject data = new JSONObject();
        try {
            data.put("type", "pause");
            // 控制类型，false-播放，true-暂停
            data.put("pause", !play);
        } catch (JSONException e) {
            XLog.e( "JavaException " + e.toString(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        muteStream(mediaStream, false, false);
        getPlayingInfo(mediaStream.getExtensionId()).setEnableMuteVideo(false);
        getPlayingInfo(mediaStream.getExtensionId()).setEnableMuteAudio(false);
        sendSignalMessage("controlmedia", null,
                mediaStream.getStreamId(), data, null);
        getPlayStateMap(mediaStream.getExtensionId(),PlayType.MEDIA);
    }

    public int startPlayAudioFile(AssetFileDescriptor afd, final boolean isLoop,
                                  final Progress progress) {
        XLog.i("startPlayAudioFile isLoop" + isLoop, "TKRoomManagerImpl",0);
        MediaPlayer mp = new MediaPlayer();

        try {
            mp.setDataSource(afd);
            mp.setLooping(isLoop);
            final MediaPlayer finalMp = mp;
            // Every player gets its own timer that reports progress every 200 ms from the start,
            // even before preparation finishes.
            Timer timer = new Timer();
            // Ids start at 1 and grow with each call, so a returned id is never 0 and -1 can mark
            // failure.
            mAudioId++;
            final int audioId = mAudioId;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 进度，以毫秒为单位返回当前位置
                    progress.onProgress(audioId, finalMp.getCurrentPosition(), finalMp.getDuration());
                }
            }, 0, 200); // 每隔200ms获取一次回调
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mp.prepareAsync();
            // Player and timer are stored under the same id so both can be found again from that
            // id.
            mMediaPlayers.put(mAudioId, mp);
            mPlayerTimers.put(mAudioId, timer);
        } catch (IOException e) {
            XLog.e( "JavaException " + e.toString(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
            // On a data source error nothing is stored, but the id counter has already advanced
            // and the timer was already scheduled.
            return -1;
        }
        return mAudioId;
    }

    public int exitGroup(TKRoomManagerObserver.GroupExitListener listener) {
        return exitGroup("", listener);
    }

    public int evictUser(String userId, int evictType) { // 模拟kickout功能
        // Evicting a user needs status 6; otherwise 2 is returned.
        if (mStatus != 6) {
            return 2;
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("id", userId);
        body.put("fromId", myself.getPeerId());
        body.put("reason", evictType);
        JSONObject data = new JSONObject(body);
        XLog.i("evictUser" + JSONObjectInstrumentation.toString(data), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("evictParticipant", null, data);
        return 0;
    }

    private int unSubscribeFromPeer(JSONObject params) {
        // Returns 2 both when not in status 6 and when the stream id is unknown.
        if (mStatus != 6) return 2;
        String streamId = params.optString("id");
        StreamInfo streamInfo = getStreamByStreamId(streamId);
        if (streamInfo == null) return 2;
        String extensionId = streamInfo.getExtensionId();
        // The engine connection is closed under the full extension id, before the suffix is
        // stripped.
        if (mMediaEngine != null)  mMediaEngine.closeConnection(extensionId);
        // The stream suffix is stripped so the sender id is built from the bare user part, e.g.
        // "u1:media" becomes "u1_webcam".
        if (extensionId.endsWith(":media")){
            extensionId = extensionId.replace(":media", "");
        }
        if (extensionId.endsWith(":screen")){
            extensionId = extensionId.replace(":screen", "");
        }
        if (extensionId.endsWith(":file")){
            extensionId = extensionId.replace(":file", "");
        }
        // Anything left after the first colon is dropped as well, e.g. "u1:x:y" becomes "u1".
        if (extensionId.contains(":")) extensionId = extensionId.substring(0, extensionId.indexOf(":"));
        extensionId = extensionId + "_webcam";
        HashMap<String, Object> body = new HashMap<>();
        body.put("sender", extensionId);
        JSONObject object = new JSONObject(body);
        XLog.i("unsubscribe streamId = "+streamId+JSONObjectInstrumentation.toString(object), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The stream id is sent as the message payload; the sender object built above is only
        // logged.
        sendSignalMessage("unsubscribe", streamId, streamId);
        return 0;
    }

    public int batchChangeUserProperty(String[] userIds, final String cacheChangeUserPropertyPublishStateToId,
                                       HashMap<String, Object> userProperty, HashMap<String, Object> tellWhom) {
        // Property changes need status 6; otherwise 2 is returned and nothing is sent.
        if (mStatus != 6) {
            return 2;
        }
        // An empty or null property map returns 3 and sends nothing.
        if (userProperty == null || userProperty.size() == 0)
            return 3;

        // 修改的用户集合是否包含自己
        boolean includeSelf = Arrays.asList(userIds).contains(myself.getPeerId());
        // The own publish state is applied locally before the signal goes out, and the target id
        // is remembered for matching the later property change.
        if (includeSelf && userProperty.containsKey("publishstate")) {
            // The value must be an Integer, otherwise the cast throws.
            onChangeMyPublishStateOnly((Integer)userProperty.get("publishstate"));
            this.cacheChangeUserPropertyPublishStateToId = cacheChangeUserPropertyPublishStateToId;
        }

        HashMap<String,Object> bodyInArr = new HashMap<String,Object>();
        JSONArray arr = new JSONArray();
        for (String id : userIds) {
            // 遍历并且封装
            arr.put(id);
        }
        bodyInArr.put("ids",arr);
        JSONObject array = new JSONObject(bodyInArr);
        HashMap<String, Object> body = new HashMap<>();
        body.put("id", array);
        body.put("toID", cacheChangeUserPropertyPublishStateToId);
        if (tellWhom != null && tellWhom.get("toRoles") != null){
            body.put("toRoles" , tellWhom.get("toRoles"));
        }
        body.put("properties", userProperty);
        JSONObject data = new JSONObject(body);
        sendSignalMessage("setProperty", null, data);
        XLog.i("SetTheProperty [Send] user-id: " + cacheChangeUserPropertyPublishStateToId + "  batchChangeUserProperty="+JSONObjectInstrumentation.toString(data),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    public int changeUserProperty(String userId, final String cacheChangeUserPropertyPublishStateToId,
                                  String propertyName, Object propertyValue, HashMap<String, Object> tellWhom) {
        if (mStatus != 6) {
            return 2;
        }
        // A null or empty name, or a null value, returns 3.
        if (propertyName == null || "".equals(propertyName) || propertyValue == null ) {
            return 3;
        }
        if (!isRoomPlayBack){
            // Outside playback, a change of the own publishstate is first mapped through
            // getChangeState and applied locally; the value must be an Integer.
            if(userId.equals(myself.getPeerId()) && "publishstate".equals(propertyName )) {
                // 预处理自己的发布状态
                onChangeMyPublishStateOnly(getChangeState((Integer) propertyValue));
                this.cacheChangeUserPropertyPublishStateToId = cacheChangeUserPropertyPublishStateToId;
            }
        }

        HashMap<String, Object> change = new HashMap<>();
        change.put(propertyName, propertyValue);
        HashMap<String, Object> body = new HashMap<>();
        if(tellWhom != null && tellWhom.get("toRoles")!= null){
            body.put("toRoles" , tellWhom.get("toRoles"));
        }
        body.put("id", userId);
        body.put("toID", cacheChangeUserPropertyPublishStateToId);
        body.put("properties", change);
        JSONObject data = new JSONObject(body);
        sendSignalMessage("setProperty", null, data);
        XLog.i("SetTheProperty [Send] user-id: " + cacheChangeUserPropertyPublishStateToId + "  ChangeUserProperty="+JSONObjectInstrumentation.toString(data), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    public int pubMsg(String msgName, String msgID,String toID, Object data, boolean save,String associatedMsgID,String associatedUserID,
                      HashMap<String, Object> expandAttributes){
        if (mStatus != 6) {
            return 2;
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("name", msgName);
        body.put("id", msgID);
        body.put("toID", toID);
        body.put("data", data);
        body.put("version", 1);
        if (expandAttributes != null){
            // Extra attributes can overwrite the standard keys name, id, toID, data and version.
            for (String key : expandAttributes.keySet()){
                body.put(key,expandAttributes.get(key));
            }
        }
        // 不保存的消息
        if(!save){
            // Only the presence of the key matters; the empty value carries no meaning.
            body.put("do_not_save","");
        }
        if (associatedMsgID != null && !associatedMsgID.isEmpty()){
            body.put("associatedMsgID", associatedMsgID);
        }
        if (associatedUserID != null && !associatedUserID.isEmpty()){
            body.put("associatedUserID", associatedUserID);
        }
        JSONObject jsonData = new JSONObject(body);
        sendSignalMessage("pubMsg", null, jsonData);
        return 0;
    }

    public int joinRoom(RoomParams userParams, Map<String, Object> publicParams) {
        XLog.i("into joinRoom TheActiveState [Join] param " +(userParams != null ? userParams.toUrl() : ""), "TKRoomManagerImpl",
                0);

        // A random peer id is created once and reused by later joins that give no user id.
        if (TextUtils.isEmpty(mSelfPeerId)) {
            mSelfPeerId = UUID.randomUUID().toString();
        }

        // userParams must not be null; the log line above allows for null, but this call does not.
        final String params = userParams.toUrl();

        String host = userParams.getHost();
        final int port = userParams.getPort();
        final String nickName = userParams.getNickname();
        if (!TextUtils.isEmpty(userParams.getTkVersion())){
            // A non-numeric version string throws NumberFormatException.
            tkVersion = Integer.parseInt(userParams.getTkVersion());
        }
        // The host must contain a dot, because the server name is taken from the text before the
        // first dot below.
        if (mApplicationContext == null || TextUtils.isEmpty(host) || !host.contains(".")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(1, "joinRoom context = null or host error");
                    }
                }
            });
            return 1;
        }
        interceptError(params,host,port);
        // 清空服务器地址
        mRoomUri = null;
        mConfigRoomUri = null;
        mFirstConfig = true;
        isLeaveRoom = false;
        mPort = port;
        mConnectTime = 0;
        // 清空课堂id
        mRoomId = null;
        // 清空课堂类型
        mRoomType = 0;
        // 清空在线人数
        onlineMemberCount = 0;
        // 清空课堂名称
        mRoomName = null;
        // 清空课堂实体类
        mRoomEntity = null;

        // 设置默认分辨率和帧率
        mRoomVideoW = 320;
        mRoomVideoH = 240;
        mResultW = 0;
        mResultH = 0;
        mRoomVideoFps = 15;
        mRoomVideoMaxBps = 256;

        isUsedCamera = false;

        if (myself == null){
            myself = new RoomUser();
        }
        // 用户自定义属性
        if (publicParams != null) {
            myself.getProperties().putAll(publicParams);
        }
        myself.setNickName(nickName);
        myself.setPublishState(0);
        myself.setDisableVideo(userParams.isDisableVideo());
        myself.setDisableAudio(userParams.isDisableAudio());
        // The room id falls back to the third-party room id when none is given.
        if (!TextUtils.isEmpty(userParams.getRoomId())){
            mRoomId = userParams.getRoomId();
        }else {
            mRoomId = userParams.getThirdRoomId();
        }
        if (!TextUtils.isEmpty(userParams.getDeviceType())){
            myself.setDeviceType(userParams.getDeviceType());
            setDeviceType(userParams.getDeviceType());
        }

        myself.setVersion(getVersion());
        myself.setAppType("mobileApp");
        String serverName = userParams.getServerName();
        if (!TextUtils.isEmpty(serverName)) {
            // For a domain host the first label is replaced by the server name, e.g.
            // "a.example.com" with "b" becomes "b.example.com"; IP hosts stay as they are.
            if (!isIp(host)) {
                host = serverName + host.substring(host.indexOf("."));
            }
            myself.setServerName(serverName);
            mDefaultServerName = serverName;
        } else {
            // Without a server name the first host label is used, e.g. "a.example.com" gives "a".
            myself.setServerName(host.substring(0, host.indexOf(".")));
            mDefaultServerName = host.substring(0, host.indexOf("."));

        }
        myself.setVolume(userParams.getVolume());
        myself.setTkVersion(userParams.getTkVersion());
        myself.setPeerId(userParams.getUserId());
        if (TextUtils.isEmpty(myself.getPeerId())) {
            myself.setPeerId(mSelfPeerId);
        }else {
            mSelfPeerId = myself.getPeerId();
        }
        String token = userParams.getTkToken();
        long privilegeExpiredTs = userParams.getTkPrivilegeExpiredTs();
        // A token also needs a company domain, an expiry other than -1, a peer id and a room id;
        // otherwise error 20 is reported and returned.
        if (!TextUtils.isEmpty(token) && (
                TextUtils.isEmpty(mTkCompanyDomain) || privilegeExpiredTs == -1
                        || TextUtils.isEmpty(myself.getPeerId()) || TextUtils.isEmpty(mRoomId))){
            XLog.i("TheActiveState [Join] <failed>", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null){
                        mRoomManagerObserver.onError(20,
                                " need token and privilegeExpiredTs parameter " );
                    }
                }
            });
            return 20;
        }
        if (!TextUtils.isEmpty(mTkCompanyDomain)){
            userParams.setDomain(mTkCompanyDomain);
        }
        userParams.setNickname(nickName);
        if (mTkUiUniformVersion != -1){
            userParams.setTkUiUniformVersion(mTkUiUniformVersion);
        }
        userParams.setTkSdkUniformVersion(TKRoomManager.tk_sdk_uniform_version);
        userParams.setUserId(myself.getPeerId());
        //云课堂新UI版本统计所需参数
        userParams.setLocalTime(System.currentTimeMillis());
        this.mRoomParams = userParams;
        synchronized(mHostLock) {
            mHost = hostRemoveNumber(host);
        }
        // 打印手机基本信息
        initPrinter(myself.getPeerId(),mHost);
        XLog.i("TKRoomManagerImpl: " + SDKVERSION + ", Android SDK: "
                        + android.os.Build.VERSION.SDK_INT + ", Release: "
                        + Build.VERSION.RELEASE + ", Brand: " + Build.BRAND
                        + ", Device: " + Build.DEVICE + ", Id: " + Build.ID
                        + ", Hardware: " + Build.HARDWARE + ", Manufacturer: "
                        + Build.MANUFACTURER + ", Model: " + Build.MODEL + ", Product: "
                        + Build.PRODUCT + ", Version: " + (DeviceUtils.isHarmonyOS() ? DeviceUtils.getHarmonyVersion() : ""),
                "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        XLog.i("joinRoom host = " + host + "  port = " + port+" version="+VERSION_2+" nickname "+nickName+" SDKVERSION="+SDKVERSION+
                "UiSdkVersion"+mTkUiVersion+" Params= "+ params+ " packageName: "+ DeviceUtils.getPackageName(mApplicationContext), "TKRoomManagerImpl",0);
        XLog.i("tk_checkroom_interrupt = "+ mTkCheckroomInterrupt, "TKRoomManagerImpl",0);
        // Encryption is turned off globally for the media engine before each join.
        TKMediaEngine.disableEncryption = true;
        // With the interrupt flag set, media is initialised before the room check rather than
        // after it.
        if (mTkCheckroomInterrupt){
            step2InitMedia();
        }
        checkRoom();
        return 0;
    }

    public int joinRoomEx(String roomId, String nickname, String third_uid, String token, long privilegeExpiredTs, RoomParams userParams) {
        XLog.i("joinRoomEx roomid="+roomId+" nickname= "+nickname+" third_uid= "+third_uid+" userParams= "+ userParams.toUrl(), "TKRoomManagerImpl",0);
        // The configured key, host, port and room type replace whatever userParams held, and the
        // caller's roomId is sent as the third-party room id.
        userParams.setKey(mLocalAppId);
        userParams.setThirdRoomId(roomId);
        userParams.setUserId(third_uid);
        userParams.setTkToken(token);
        userParams.setTkPrivilegeExpiredTs(privilegeExpiredTs);
        userParams.setInstFlag(1);
        userParams.setRoomType(mTkRoomType);
        userParams.setHost(mTkHost);
        userParams.setPort(mTkPort);
        userParams.setNickname(nickname);
        // No custom user properties are passed on this path.
        return joinRoom(userParams, null);
    }

    public void dealWithVideoConfig(int videoResolutionWidth,int videoResolutionHeight,int videoFps){
        mRoomVideoW = videoResolutionWidth;
        mRoomVideoH = videoResolutionHeight;
        // The frame rate is held to the range 10 to 30: 5 becomes 10, 25 stays 25, 60 becomes 30.
        if(videoFps >= 10) {
            mRoomVideoFps = Math.min(videoFps, 30);
        }else{
            mRoomVideoFps = 10;
        }
        // The bitrate is computed from the clamped frame rate before the 1080p cap below, so a
        // 1920x1080 request at 30 fps keeps the 30 fps bitrate while the rate itself drops to 22.
        mRoomVideoMaxBps = getMaxBps(mRoomVideoW * mRoomVideoH, mRoomVideoFps);
        // Only an exact pixel count of 1920*1080 = 2073600 triggers the cap; any other size of
        // equal area, such as 1080x1920, matches too.
        if (mRoomVideoW * mRoomVideoH == 1920 * 1080 && mRoomVideoFps > 22) {
            // 分辨率为1080p时最大帧率为22
            mRoomVideoFps = 22;
        }
    }

}
