package com.velmeren.room;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKWBStatsReport;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TkVideoStatsReport;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.DeviceUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    private static volatile TKRoomManagerImpl instance;
    static String SDKVERSION = TKRoomManager.SDKVERSION;

    private SignalConnection signIM;// 业务信令
    private SignalConnection signalNormal; //音视频相关
    private Map<String, SignalConnection> mSignalMap;

    private TKRoomManagerObserver mRoomManagerObserver;
    private TKRoomManagerObserver.GroupExitListener mGroupExitListener;

    private String mSelfPeerId;
    private RoomUser myself;
    private RoomEntity mRoomEntity;//房间信息
    private volatile String mRoomId;
    private int mRoomType;

    final private Object mHostLock;
    private String mConfigRoomUri;
    private String mDefaultServerName;
    private String mHost;
    private String mClassDocServerAddr;//文档必须
    private String mClassDocServerAddrBackup;//文档必须
    private volatile String mRoomIp;
    private int mPort;	        //端口
    final private List<String> mDocServerAddrBackupList;
    final private Map<String, String> mServerListMap;
    final private  ConcurrentHashMap<String, InterfaceTimeoutRunnable> mInterfaceTimeoutRunnableMap;
    final private Handler mTimeOutHandler;
    private String mRecordFilePath;
    Map<String, TKWBStatsReport> statsMap;

    private String mSelfIp;
    private int mAudioOnlyRoomType;
    private boolean mTkUserSecureSocket;
    private boolean mTkHasWhiteboard;
    private String mTkUiVersion;
    final private Map<String, RoomUser> mRoomUsers;
    private volatile int mStatus;
    private volatile int mMediaStatus;
    private volatile int mGroupState;//大小群标识

    private TKMediaEngine mMediaEngine;
    /** <peerId, StreamInfo> */
    final private Map<String, StreamInfo> mCompletedStream;

    private Context mApplicationContext;
    private boolean mTkInited;
    private boolean isRoomPlayBack;
    private boolean mPrinterInited;
    private volatile String cacheChangeUserPropertyPublishStateToId;
    private boolean callConnectionSocket;
    final private List<RoomConfig.CourseAddress> courserList;

    private void ackUnSubscribe(Object[] args, String streamId) {
        int errorcodes = (int) args[0];
        XLog.i("TheDownStreamState [Unsubscribe] <success>  stream-id: " + streamId + " errorCode = " + errorcodes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        XLog.i("unsubscribe_Ack errorCode = " + errorcodes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorcodes != 0) {
            XLog.i("unsubscribe=" + (String) args[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // Removes only the entries whose StreamInfo carries this stream id, and only while an
        // observer is registered. The removal runs while the key set is still being iterated, so
        // this relies on removeStreamByStreamId tolerating that.
        if (mCompletedStream.size() > 0) {
            for (String userId : mCompletedStream.keySet()) {
                if (mRoomManagerObserver != null &&
                        mCompletedStream.get(userId) != null &&
                        streamId.equals(mCompletedStream.get(userId).getStreamId())) {
                    removeStreamByStreamId(mCompletedStream, streamId);
                }
            }
        }
    }

    private void ackUnpublishSmallVideo(Object[] args) {
        int errorcodes = (int) args[0];
        XLog.i("unpublishSmall_Ack errorCode" + errorcodes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorcodes != 0) {
            XLog.i((String) args[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    private void ackUnpublishVideo(Object[] args) {
        int errorcodes = (int) args[0];
        // Clears the local video publish flag before the error code is checked, so a failed
        // unpublish ack still marks video as unpublished. Throws if myself is null.
        getPlayStateMap(myself.getPeerId(), PlayType.VIDEO).setPublishVideo(false);
        XLog.i("unpublish_Ack errorCode = " + errorcodes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorcodes != 0) {
            XLog.i((String) args[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    private void clear() {
        XLog.i("TKRoomManagerlpml " + "clear", "TKRoomManagerImpl", 0);
        mSelfPeerId = "";
        mTkInited = false;
        mPrinterInited = false;
        if (mMediaEngine != null) {
            setMediaStatus(3);
            mMediaEngine.stopLocalAudioTrack();
            mMediaEngine.stopLocalMedia();
            mMediaEngine.close(false);
        }
    }

    private int changeUserPublish(String peerId, int publishstate, String toId) {

        // Only status 6 accepts publish changes. Any other status returns 2 and changes nothing.
        if (mStatus != 6) {
            return 2;
        }

        // Returns 3 for an empty peer id. It also returns 3 when the room is audio-only (type 1)
        // and the requested state is above 1, which covers any video state.
        if (TextUtils.isEmpty(peerId) || (mAudioOnlyRoomType == 1 && publishstate > 1)) {
            return 3;
        } else if (isRoomPlayBack || !peerId.equals(myself.getPeerId())) {

            changeUserProperty(peerId, toId, "publishstate", publishstate);


        } else {
            // Compares against the current state before onChangeMyPublishStateOnly runs, because
            // that call may overwrite it. The server is signalled only when the state really
            // changes, so repeating the same state for yourself sends nothing.
            boolean isPublishStateEqual = myself.getPublishState() == publishstate;

            onChangeMyPublishStateOnly(publishstate);

            if (!isPublishStateEqual) {
                changeUserProperty(peerId, toId, "publishstate", publishstate);

            }
        }

        return 0;
    }


    private void checkCurrentStatus() {
        // Status 4 together with media status 2 moves on to the join step. Status 8 together with
        // media status 0 resets to status 0. Every other pair is left as it is.
        if (mStatus == 4 && mMediaStatus == 2) {
            step4Join();
        } else if (mStatus == 8 && mMediaStatus == 0) {
            setStatus(0);
        }
    }

    private void checkDevice(int deviceState) {
        // Device state is a two-bit mask: 1 means microphone, 2 means camera, 3 means both. The
        // camera is also kept off in audio-only rooms (type 1) and when the user has no video. For
        // example, deviceState 3 with hasAudio true and hasVideo false gives mic on, camera off.
        boolean isOpenCamera = (deviceState == 2 || deviceState == 3) && myself.isHasVideo() && mAudioOnlyRoomType != 1;
        boolean isOpenMicphone = (deviceState == 1 || deviceState == 3) && myself.isHasAudio();
        enableLocalAudio(isOpenMicphone);
        enableLocalVideo(isOpenCamera);
    }

    private void connectionSocket(int publishState, boolean isTIH5) {
        if (publishState > 0) {
            SignalConnection signalConnection = mSignalMap.get("key_signalConnection_normal");
            if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
                // Role 98 in an IM class whose normal signalling connection is down reconnects
                // first, by resetting to status 1 and rerunning the post-checkroom step, instead
                // of publishing straight away. callConnectionSocket records that the reconnect was
                // started from here.
                if (myself.getRole() == 98 && signalConnection != null && !signalConnection.connected()) {
                    //重连信令
                    callConnectionSocket = true;
                    setStatus(1);
                    step2AfterCheckroom();
                } else {
                    onChangeMyPublishState(publishState, isTIH5);
                }
            } else {
                onChangeMyPublishState(publishState, isTIH5);
            }
        } else {
            // Unpublishing first updates the local state. Then, for roles 98 and 2 in an IM class,
            // the normal signalling connection is dropped.
            onChangeMyPublishState(publishState, isTIH5);
            if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
                if (myself.getRole() == 98 || myself.getRole() == 2) {
                    SignalConnection signalConnection = mSignalMap.get("key_signalConnection_normal");
                    if (signalConnection != null) {
                        signalConnection.disAllConnect();
                    }
                }
            }
        }
    }

    //根据流ID拿到ConnectionID
    private String getConnectionIdByStreamId(Map<String, String> streamIdMap, String streamId) {
        // Returns the first key whose value equals streamId. Returns null for an empty map or an
        // empty id. A null value in the map would throw during the scan.
        if (streamIdMap.size() == 0 || TextUtils.isEmpty(streamId)) {
            return null;
        }
        for (String key : streamIdMap.keySet()) {
            if (streamIdMap.get(key).equals(streamId)) {
                return key;
            }
        }
        return null;
    }

    private void convertToId(Object[] data) {
        if (data != null && data.length != 0) {
            // Rewrites toID only for room type 8 outside playback. The auditor-excluding targets
            // are mapped to their plain equivalents. The JSONObject is changed in place, so the
            // caller's data[0] is what gets sent.
            if (!isRoomPlayBack && mRoomType == 8) {
                if (data[0] != null && data[0] instanceof JSONObject) {
                    try {
                        JSONObject jsonObject = (JSONObject) data[0];
                        String stringToID = jsonObject.optString("toID");
                        if ("__allExceptAuditor".equals(stringToID)) {
                            jsonObject.put("toID", "__all");
                        } else if ("__allExceptAuditorAndSender".equals(stringToID)) {
                            jsonObject.put("toID", "__allExceptSender");
                        }
                    } catch (JSONException e) {
                        XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    private JSONObject createUserProperties() {
        HashMap<String, Object> objectHashMap = new HashMap<>();

        // These setters change myself as a side effect of building the join payload. Roles below 2
        // always get draw and share rights, and an existing share right is kept.
        myself.setInBackGround(false);
        myself.setUiVersion(mTkUiVersion);

        myself.setCanDraw(myself.getRole() < 2);
        myself.setCanShare(myself.isCanShare() || myself.getRole() < 2);
        myself.setTkIp(mSelfIp);

        ConcurrentHashMap<String, Object> userProperties;
        // Reuses the existing property map, so keys set earlier survive and the fixed keys below
        // overwrite them.
        if (myself.getProperties() != null) {
            userProperties = myself.getProperties();
        } else {
            userProperties = new ConcurrentHashMap<>();
        }

        userProperties.put("hasaudio", myself.isHasAudio());
        userProperties.put("hasvideo", myself.isHasVideo());
        userProperties.put("role", myself.getRole());
        userProperties.put("nickname", myself.getNickName());
        userProperties.put("publishstate", myself.getPublishState());

        userProperties.put("tk_disablevideo", myself.isDisableVideo());
        userProperties.put("tk_disableaudio", myself.isDisableAudio());

        userProperties.put("tk_ip", mSelfIp);

        //添加serial
        userProperties.put("serial", mRoomId);

        //添加用户id
        userProperties.put("id", myself.getPeerId());
        //添加终端类型
        userProperties.put("tk_agent", "Client");
        //apk的kernel，不是web
        userProperties.put("tk_kernelversion", android.os.Build.VERSION.SDK_INT);

        //设置设备信息
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        String buildBrandString = android.os.Build.BRAND;
        hashMap.put("devicebrand", buildBrandString);
        hashMap.put("devicemodel", android.os.Build.MODEL);
        hashMap.put("osname", "Android");
        // The custom OS name falls back to Build.BRAND, and the custom OS version falls back to
        // Build.VERSION.RELEASE. The result is "name version".
        hashMap.put("osversion", (TextUtils.isEmpty(DeviceUtils.getCustomOS(buildBrandString)) ? buildBrandString : DeviceUtils.getCustomOS(buildBrandString)) + " " + (TextUtils.isEmpty(DeviceUtils.getCustomOSVersion(buildBrandString)) ? android.os.Build.VERSION.RELEASE : DeviceUtils.getCustomOSVersion(buildBrandString)));
        userProperties.put("tk_deviceinfo", hashMap);

        objectHashMap.put("properties", userProperties);

        myself.setProperties(userProperties);

        HashMap<String, Object> basicInfo = new HashMap<String, Object>();
        basicInfo.put("tk_fingerprint", DeviceUtils.getDeviceId(mApplicationContext));
        basicInfo.put("tk_sdk_uniform_version", TKRoomManager.tk_sdk_uniform_version);
        objectHashMap.put("basicinfo", basicInfo);

        HashMap<String, Object> roomInfo = new HashMap<String, Object>();
        roomInfo.put("roomid", mRoomId);
        roomInfo.put("roomtype", mRoomType);

        if (mRoomEntity != null) {
            roomInfo.put("companyid", mRoomEntity.getCompanyId());
        }
        if (!TextUtils.isEmpty(mRecordFilePath)) {
            roomInfo.put("recordfilepath", mRecordFilePath);
        }
        objectHashMap.put("roominfo", roomInfo);

        HashMap<String, Object> appInfo = new HashMap<String, Object>();
        appInfo.put("appname", DeviceUtils.getAppName(mApplicationContext));
        appInfo.put("appversion", DeviceUtils.getAppVersionName(mApplicationContext));
        appInfo.put("uisdkversion", mTkUiVersion);
        appInfo.put("sdkversion", SDKVERSION);
        objectHashMap.put("appinfo", appInfo);

        HashMap<String, Object> mediaDevices = new HashMap<>();
        AudioManager mAudioManager = (AudioManager) mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
        // Only the first input and the first output device the system reports are recorded. If
        // either list is empty, its key is left out.
        AudioDeviceInfo audioInputInfos[] = mAudioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        AudioDeviceInfo audioOutputInfos[] = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

        if (audioInputInfos != null && audioInputInfos.length > 0) {
            AudioDeviceInfo audioInputInfo = audioInputInfos[0];
            if (audioInputInfo != null) {
                int type = audioInputInfo.getType();
                mediaDevices.put("audioinput", DeviceUtils.getDeviceTypeString(type));
            }
        }
        if (audioOutputInfos != null && audioOutputInfos.length > 0) {
            AudioDeviceInfo audioOutputInfo = audioOutputInfos[0];
            if (audioOutputInfo != null) {
                int type = audioOutputInfo.getType();
                mediaDevices.put("audiooutput", DeviceUtils.getDeviceTypeString(type));
            }
        }

        // videoinput is always present, as an empty string when there is no engine or no camera
        // name.
        if (mMediaEngine != null && !TextUtils.isEmpty(mMediaEngine.getDefaultCameraName())) {
            mediaDevices.put("videoinput", mMediaEngine.getDefaultCameraName());
        } else {
            mediaDevices.put("videoinput", "");
        }
        objectHashMap.put("mediadevices", mediaDevices);

        objectHashMap.put("reentry", false);

        objectHashMap.put("toID", myself.getPeerId());

        // Copies the server name chosen in dealWithConfig into the room entity as part of the
        // join.
        if (mRoomEntity != null && myself != null) {
            mRoomEntity.setServerName(myself.getServerName());
        }

        JSONObject sendJSON = new JSONObject(objectHashMap);
        XLog.i("emit_joinroom=" + JSONObjectInstrumentation.toString(sendJSON), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        XLog.i("myself.peerId = " + myself.getPeerId(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        return sendJSON;
    }

    private void dealWithConfig(RoomConfig.CourseAddress course, final RequestCallback requestCallback) {
        String address = course.getSignalAddr();
        mDefaultServerName = course.getName();
        myself.setServerName(mDefaultServerName);

        int port = course.getSignalPort();
        // Insecure sockets use the next port up. For example, a configured port of 8889 becomes
        // 8890 without TLS and stays 8889 with TLS.
        port = this.mTkUserSecureSocket ? port : port + 1;
        setSocketPath(port);

        mConfigRoomUri = getHttpOrHttps() + address + ":" + getSocketPort(port);
        mRoomIp = course.getChange();

        if (!TextUtils.isEmpty(course.getWebAddr())) {
            // mHost is guarded by mHostLock because other threads read it. It changes only when
            // the course gives a web address.
            synchronized (mHostLock) {
                mHost = hostRemoveNumber(course.getWebAddr());
            }
        }

        // The whiteboard URL callback and the 1017 notification are posted to the UI thread. They
        // copy the backup list at the moment the runnable runs, not when it is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTkHasWhiteboard) {
                    List<String> backupAddress = new ArrayList<>();
                    if (mDocServerAddrBackupList.size() != 0) {
                        backupAddress.addAll(mDocServerAddrBackupList.subList(0, mDocServerAddrBackupList.size()));
                    }
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onWhiteBoardUrl(backupAddress, mClassDocServerAddr, mClassDocServerAddrBackup, mHost, mPort);
                    }
                    TKNotificationCenter.getInstance().postNotificationName(1017, backupAddress, mClassDocServerAddr, mClassDocServerAddrBackup, mHost, mPort);
                }
            }
        });

        // mConfigRoomUri has just been built by string concatenation, so it is never null here and
        // the callback always gets 0.
        requestCallback.onComplete(mConfigRoomUri != null ? 0 : 1519, null);
    }

    private void disConnect() {
        if (signIM != null) {
            signIM.disAllConnect();
        }
        if (signalNormal != null) {
            signalNormal.disAllConnect();
        }
    }

    private void emitStreamStatus() {
        if (statsMap.containsKey(myself.getPeerId())) {
            // The CPU rate is sampled only on API 25 and below. Newer versions report 0.
            float cpuOccupancy = android.os.Build.VERSION.SDK_INT <= 25 ? getRate() : 0;
            TKWBStatsReport stats = statsMap.get(myself.getPeerId());
            if (stats == null) {
                return;
            }
            TkVideoStatsReport videoStats = stats.videoStatsReport;
            long currentDelay = videoStats.currentDelay;
            long videoWidth = videoStats.farmeWidth;
            long videoHeight = videoStats.farmeHeight;

            long audioCurrentDelay = stats.audioStatsReport.currentDelay;

            JSONObject finalJo = new JSONObject();
            JSONObject statsJo = new JSONObject();
            JSONObject videoJo = new JSONObject();
            JSONObject audioJo = new JSONObject();
            try {
                videoJo.put("videoWidth", videoWidth);
                videoJo.put("videoHeight", videoHeight);
                videoJo.put("currentDelay", currentDelay);
                audioJo.put("currentDelay", audioCurrentDelay);

                statsJo.put("cpuOccupancy", cpuOccupancy);
                statsJo.put("video", videoJo);
                statsJo.put("audio", audioJo);

                // If there is no completed stream for the local user, streamId is sent as an empty
                // string.
                finalJo.put("streamId", mCompletedStream.get(myself.getPeerId()) != null ? mCompletedStream.get(myself.getPeerId()).getStreamId() : "");
                finalJo.put("peerId", myself.getPeerId());
                finalJo.put("stats", statsJo);

                sendSignalMessage("setStreamStats", null, finalJo);
            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                e.printStackTrace();
            }
        }
    }

    private void enableBuiltInAGC() {
        XLog.i("enableBuiltInAGC disableBuiltInAGC= " + getChairmanConfigure(127), "TKRoomManagerImpl", 0);
        if (mMediaEngine != null) {
            // The configuration flag at position 127 is only logged. AGC is turned off on the
            // engine whatever its value.
            mMediaEngine.setUseAGC(false);
        }
    }

    private int exitGroup(String groupId, TKRoomManagerObserver.GroupExitListener groupExitListener) {
        XLog.i("exitGroup", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Only group state 0 may start an exit. Setting the state to 2 next blocks a second call
        // from running concurrently.
        if (mGroupState != 0) {
            XLog.i(" exitGroup error state", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return -1;
        }
        cacheChangeUserPropertyPublishStateToId = "";
        this.mGroupExitListener = groupExitListener;
        mGroupState = 2;

        //超时后直接回调退出
        InterfaceTimeoutRunnable timeoutRunnable = new InterfaceTimeoutRunnable(new InterfaceTimeoutRunnable.Callback() {
            @Override
            public void onFinish() {
                XLog.i("exitGroup timeOut", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (mGroupExitListener != null) {
                    mGroupExitListener.onGroupExit();
                }
            }
        });
        mInterfaceTimeoutRunnableMap.put("exitGroup", timeoutRunnable);
        mTimeOutHandler.postDelayed(timeoutRunnable, 60000L);

        // Unsubscribes every remote stream. The local user's own stream is kept unless the room is
        // in playback.
        for (String userId : mCompletedStream.keySet()) {
            if (!isRoomPlayBack && userId.equals(myself.getPeerId())) {
                continue;
            }
            unsubscribe(mCompletedStream.get(userId));
        }
        for (RoomUser user : mRoomUsers.values()) {
            user.clearPublished();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId", groupId);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Leaving a group is signalled as joinGroup with the target group id.
        sendSignalMessage("joinGroup", null, jsonObject);
        return 0;
    }

    private boolean getChairmanConfigure(int pos) {
        boolean disableBuiltInAGC = false;
        if (mRoomEntity != null) {
            String chairmanConfigu = mRoomEntity.getChairmanControl();
            if (TextUtils.isEmpty(chairmanConfigu)) {
                return false;
            }
            // Returns true only when the control string has the character '1' at index pos. A
            // missing entity, an empty string or a string that is too short all give false.
            if (chairmanConfigu.length() > pos && chairmanConfigu.charAt(pos) == '1') {
                disableBuiltInAGC = true;
            }
        }
        return disableBuiltInAGC;
    }

    //根据流ID拿到对应的StreamInfo
    @Nullable
    private StreamInfo getCompletedStreamByStreamId(String streamId) {
        if (mCompletedStream.size() == 0) {
            return null;
        } else {
            for (String userId : mCompletedStream.keySet()) {
                if (mCompletedStream.get(userId) != null && streamId.equals(mCompletedStream.get(userId).getStreamId())) {
                    return mCompletedStream.get(userId);
                }
            }
        }
        return null;
    }

    private String findServerName(String serverName) {
        if (mServerListMap.containsKey(serverName)) {
            return mServerListMap.get(serverName);
        } else {
            // Unknown server names fall back to the entry stored under "empty". The result is null
            // if that entry is missing too.
            return mServerListMap.get("empty");
        }
    }

    private RoomConfig.CourseAddress getCurrentAddress(String name) {
        for (RoomConfig.CourseAddress courseAddress : courserList) {
            // Returns the first address with a matching name, or null. A null name throws.
            if (name.equals(courseAddress.getName())) {
                return courseAddress;
            }
        }
        return null;
    }


    private String getHttpOrHttps() {
        return this.mTkUserSecureSocket ? "https://" : "http://";
    }

    /**
     * 获取实例
     *
     * @return 单例对象
     */
    public static TKRoomManagerImpl getInstance() {
        // Double-checked locking. This relies on instance being volatile so that no thread sees a
        // partly built object.
        if (instance == null) {
            synchronized (TKRoomManagerImpl.class) {
                if (instance == null) {
                    instance = new TKRoomManagerImpl();
                }
            }
        }
        return instance;
    }

    public static class InterfaceTimeoutRunnable implements Runnable {
        private Callback callback;

        public InterfaceTimeoutRunnable(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            XLog.i("InterfaceTimeoutRunnable onFinish", "InterfaceTimeoutRunnable", 0);
            callback.onFinish();
        }

        public interface Callback {
            void onFinish();
        }
    }

    public interface RequestCallback<T> {
        /**
         * @param errorCode 错误码
         * @param result    响应内容
         */

        void onComplete(int errorCode,
                        T result);
    }

}
