package com.velmeren.room;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.JsonUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.VideoSink;
import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private Context mApplicationContext;
    private volatile int mStatus;
    private RoomUser myself;

    private volatile String cacheChangeUserPropertyPublishStateToId;

    private TKMediaEngine mMediaEngine;

    private SignalConnection signIM;
    private boolean isRoomPlayBack;
    private int mAudioId;
    private Map<String, Object> extraParams;

    private final HashMap<Integer, MediaPlayer> mMediaPlayers;
    private final HashMap<Integer, Timer> mPlayerTimers;

    private int mOldPublishWidth;
    private int mOldPublishFps;
    private int mRoomVideoW;
    private int mRoomVideoH;
    private int mResultW;
    private int mResultH;
    private int mResultFps;
    private int mRoomVideoFps;
    private final Map<String, StreamInfo> mCompletedStream;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private TKAppScene mAppScene;
    private boolean mTkAutoCloseCamera;
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;
    private int mRoomVideoMaxBps;

    public int changeUserPropertyByRole(int[] role, String toID, HashMap<String, Object> properties, HashMap<String, Object> tkParams) {
        // Most calls require status 6 and return 2 otherwise; 3 means an empty or missing
        // properties map, and 0 means sent.
        if (mStatus != 6) {
            return 2;
        }
        if (properties == null || properties.size() == 0) {
            return 3;
        }
        boolean isMyRole = false;
        // A null role array throws NullPointerException here. An empty array sends an empty role
        // list and skips the local update.
        for (int value : role) {
            if (value == myself.getRole()) {
                isMyRole = true;
                break;
            }
        }
        if (isMyRole && properties.containsKey("publishstate")) {
            // Unlike changeUserProperty, the raw publish state is applied without getChangeState.
            onChangeMyPublishStateOnly((Integer) properties.get("publishstate"));
            cacheChangeUserPropertyPublishStateToId = toID;
        }

        HashMap<String, Object> sendProperties = new HashMap<>();
        JSONArray jsonRoleArray = new JSONArray();
        for (int value : role) {
            jsonRoleArray.put(value);
        }
        sendProperties.put("roles", jsonRoleArray);

        // The role list is sent wrapped as {"roles":[...]} in the id field instead of a single
        // user id.
        JSONObject jsonId = new JSONObject(sendProperties);
        HashMap<String, Object> propertyValue = new HashMap<>();
        propertyValue.put("id", jsonId);
        propertyValue.put("toID", toID);
        if (tkParams != null && tkParams.get("toRoles") != null) {
            propertyValue.put("toRoles", tkParams.get("toRoles"));
        }
        propertyValue.put("properties", properties);

        JSONObject jsonObject = new JSONObject(propertyValue);
        sendSignalMessage("setProperty", null, jsonObject);
        XLog.i("SetTheProperty [Send] user-id: " + toID + "  changeUserPropertyByRole=" + JSONObjectInstrumentation.toString(jsonObject), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    public int setVideoProfile(VideoProfile videoProfile) {
        XLog.i("setVideoProfile width = " + videoProfile.getWidth() + "  height = " + videoProfile.getHeight() + "  fps = " + videoProfile.getMaxfps(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            return 2;
        }
        mResultW = videoProfile.getWidth();
        mResultH = videoProfile.getHeight();
        // Clamping only happens when the requested area exceeds the room's area; a smaller request
        // passes through unchanged, even if one side is longer than the room's.
        if (mResultW * mResultH > mRoomVideoH * mRoomVideoW) {
            // Landscape requests clamp the width to the room width and rescale the height by the
            // requested aspect ratio. For example, with a 640x480 room, a 1280x720 request becomes
            // 640x360.
            if (mResultW > mResultH) {
                if (mResultW >= mRoomVideoW) {
                    mResultW = mRoomVideoW;
                    mResultH = (int) (mResultW * (videoProfile.getHeight() / (double) videoProfile.getWidth()));
                }
            } else {
                // Portrait requests compare the height against the room width, not the room
                // height, so the long side is always capped by mRoomVideoW. The width is then
                // rescaled by the requested aspect ratio.
                if (mResultH >= mRoomVideoW) {
                    mResultH = mRoomVideoW;
                    mResultW = (int) (mResultH * (videoProfile.getWidth() / (double) videoProfile.getHeight()));
                }
            }
        }

        // 调整分辨率内使用最大帧 Maximum frame in adjust resolution
        int adjustMaxFps = getMaxFpsByResolution(mResultW, mResultH);
        // 调整分辨率后能使用的最大帧率
        mResultFps = Math.min(videoProfile.getMaxfps(), adjustMaxFps);

        if (mMediaEngine != null) {
            mMediaEngine.setVideoProfile(mResultW, mResultH, mResultFps);

            // The bitrate is sized from the clamped area but from the room fps, not from
            // mResultFps.
            mRoomVideoMaxBps = getMaxBps(mResultW * mResultH, mRoomVideoFps);
            mMediaEngine.setLocalVideoBitrate(myself.getPeerId(), mRoomVideoMaxBps, mAppScene);

            // Re-publishing is attempted only when the profile differs from the last published
            // values and a completed local stream exists; the height is compared against
            // mOldPublishWidth as written.
            if ((mOldPublishWidth != videoProfile.getWidth() || mOldPublishWidth != videoProfile.getHeight() || mOldPublishFps != videoProfile.getMaxfps()) && mCompletedStream.get(myself.getPeerId()) != null) {
                updatestream(videoProfile, mCompletedStream.get(myself.getPeerId()));
            }
        }
        return 0;
    }

    /**
     * 以请求参数加入房间，用于upgrade之前的兼容
     *
     * @param roomId        房间号
     * @param name          参与者显示昵称
     * @param role          参与者类型
     * @param params        通用参数
     * @param tkParamsTK    参与者的附加参数
     * @return 请求是否成功, 如果返回值为0, 则等待回调
     *
     * @deprecated 加入房间不需要用户身份类型
     */
    @Deprecated
    public int joinRoomEx(String roomId, String name, String role, Map<String, Object> params, Map<String, Object> tkParamsTK) {
        Map<String, Object> roomParamsMap = new HashMap<>();
        if (params != null) {
            roomParamsMap.putAll(params);
        }
        if (tkParamsTK != null) {
            // Keys from tkParamsTK override the same keys from params.
            roomParamsMap.putAll(tkParamsTK);
        }
        RoomParams roomParams = JsonUtils.jsonToInstance(roomParamsMap, RoomParams.class);
        return joinRoomEx(roomId, name, role, roomParams);
    }

    @Deprecated
    public int joinRoomEx(String roomId, String name, String role, Map<String, Object> params) {
        Map<String, Object> roomParamsMap = new HashMap<>();
        if (params != null) {
            roomParamsMap.putAll(params);
        }
        RoomParams roomParams = JsonUtils.jsonToInstance(roomParamsMap, RoomParams.class);
        return joinRoomEx(roomId, name, role, roomParams);
    }

    /**
     * 不显示该视频，并不再使用SDK推流引擎
     *
     * @param userId    不显示视频的参与者id
     * @param deviceId  需要停止显示的视频设备ID
     * @return 请求是否成功, 如果返回值为0, 则等待回调
     */
    public int unPlayVideo(String userId, String deviceId) {
        XLog.i("TheVideoRenderState [UnPlayVideo] user-id: " + userId + ",device-id: " + deviceId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> mStatus:" + mStatus + "  user-id: " + userId + ",device-id: " + deviceId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(userId)) {
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> user-id: " + userId + ",device-id: " + deviceId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        // This branch never runs, because the check above already returned 3 for an empty id.
        if (TextUtils.isEmpty(userId)) {
            userId = myself.getPeerId();
        }
        RoomUser roomUser = getUser(userId);
        // From here on userId may carry a ":deviceId" suffix, so it is a stream key rather than a
        // plain peer id; roomUser was looked up before the suffix was added.
        if (!TextUtils.isEmpty(deviceId)) {
            userId = userId + ":" + deviceId;
        }

        if (roomUser != null) {
            roomUser.removeState(userId);
            roomUser.clearVideoPublished();
        }
        StreamInfo streamInfo = mStreamIdToConnectionId.get(userId);
        // 回放和不是自己流下才卡流
        // While back and not under flowing off Stuck stream
        if (streamInfo != null && !"".equals(userId) && (isRoomPlayBack || !userId.equals(myself.getPeerId()))) {
            muteStream(streamInfo, true, streamInfo.isEnableMuteAudio());
        }

        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(userId);
            // Local capture is stopped only when there is no received stream for this key, auto
            // close camera is on, the key is exactly our own peer id and we are not in playback.
            if (streamInfo == null) {
                // 本地视频都不播放的时候停止推流
                // Stop pushing flow when local video is not playing
                if (mTkAutoCloseCamera && userId.equals(myself.getPeerId()) && !isRoomPlayBack) {
                    // This test only matters if the key ends with ":tksmall"; the equality check
                    // above uses the bare peer id.
                    if (userId.endsWith(":tksmall")) {
                        mMediaEngine.stopLocalSmallMedia();
                    } else {
                        mMediaEngine.stopLocalMedia();
                    }
                }
            }
        }
        // Every key other than our own peer id is unsubscribed, including our own id with a device
        // suffix.
        if (!userId.equals(myself.getPeerId())) {
            unSubscribeFromPeer(userId);
        }

        // The play state is updated even if the engine is missing or no stream was found, so local
        // bookkeeping always records "not playing".
        getPlayingInfo(userId).setEnableMuteVideo(true);
        getPlayStateMap(userId, PlayType.VIDEO).setPlayVideo(false);
        getPlayStateMap(userId, PlayType.VIDEO).setRenderer(null);

        return 0;
    }

    /**
     * 显示指定参与者的视频
     *
     * @param userId    指定参与者id, 空字符串表示本地视频
     * @param view      显示视频的视图对象
     * @param mode      显示的视频模式设置
     * @param deviceId  视频设备ID
     * @return 请求是否成功, 如果返回值为0, 则等待回调
     */
    public int playVideo(String userId, Object view, RendererCommon.ScalingType mode, String deviceId) {
        if (userId == null || !(view instanceof VideoSink)) {
            XLog.i("TheVideoRenderState [PlayVideo] <failed> user-id: " + userId + ",device-id: " + deviceId + " mode= " + mode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        // This runs before the empty-id substitution, so it sees the id exactly as the caller
        // passed it.
        checkRendererIsReleased(userId, view);

        XLog.i("TheVideoRenderState [PlayVideo] user-id: " + userId + ",device-id: " + deviceId + " ,view-id: " + view.toString() + " mode= " + mode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (TextUtils.isEmpty(userId)) {
            userId = myself.getPeerId();
        }

        // 切换的摄像头名称
        //Switched camera name
        RoomUser roomUser = getUser(userId);
        if (!TextUtils.isEmpty(deviceId)) {
            userId = userId + ":" + deviceId;
        }
        // The local branch applies only to our own undecorated id outside playback. In playback
        // our own stream is treated like a remote one and must be subscribed.
        if (TextUtils.isEmpty(userId) || (myself.getPeerId().equals(userId) && !isRoomPlayBack)) {

            userId = myself.getPeerId();
            if (mMediaEngine != null) {
                // Local media is started only if the user has video or audio; permissions are
                // requested either way.
                if (myself.isHasVideo() || myself.isHasAudio()) {
                    mMediaEngine.startLocalMedia();
                }
            }
            getAudioVideoPermission();
        } else {
            // With auto subscribe enabled the subscription is left to the automatic path;
            // otherwise a missing stream entry fails with 7 before any renderer is attached.
            if (!getEnableAutoSubscribeAv()) {
                StreamInfo streamInfo = mStreamIdToConnectionId.get(userId);
                if (streamInfo == null) {
                    XLog.i("TheVideoRenderState [PlayVideo]<failed> extension-id: " + userId + " no connection", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return 7;
                }
                streamInfo.setEnableMuteVideo(false);
                subscribeFromPeer(streamInfo);
            }
        }

        // 如果是小流调用，播放小流
        //If it is a small flow call, play small flow
        if (mRemoteDefaultVideoStreamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL && mStreamIdToConnectionId.containsKey(userId + ":tksmall")) {
            userId = userId + ":tksmall";
        }

        StreamInfo streamInfo = mStreamIdToConnectionId.get(userId);
        //回放和不是自己流下才卡流
        //While back and not under flowing off Stuck stream
        if (streamInfo != null && !"".equals(userId) && (isRoomPlayBack || !userId.equals(myself.getPeerId()))) {
            muteStream(streamInfo, false, streamInfo.isEnableMuteAudio());
        }

        if (roomUser != null && streamInfo != null) {
            // Room user state is keyed by the main stream id, with the small flag kept separately.
            roomUser.putState(userId.replace(":tksmall", ""), userId.endsWith(":tksmall"), streamInfo.isEnableMuteVideo(), streamInfo.isEnableMuteAudio());
        }

        if (mMediaEngine != null) {
            mMediaEngine.attachRendererToPeer(view, userId, mode, 0);
        }
        // The play state is stored under the final key, which may carry the ":tksmall" suffix, so
        // a later unPlayVideo must use a key that matches it.
        getPlayingInfo(userId).setEnableMuteVideo(false);
        getPlayStateMap(userId, PlayType.VIDEO).setPlayVideo(true);
        getPlayStateMap(userId, PlayType.VIDEO).setRenderer(view);
        getPlayStateMap(userId, PlayType.VIDEO).setCameraId(deviceId);
        getPlayStateMap(userId, PlayType.VIDEO).setMode(mode);
        return 0;
    }

    public int startPlayAudioFile(int raw, boolean isLoop, final Progress progress) {

        XLog.i("startPlayAudioFile raw" + raw + " isLoop" + isLoop, "TKRoomManagerImpl", 0);

        // MediaPlayer.create returns an already prepared player and may return null; a null player
        // makes setLooping throw, which is caught below and reported as -1.
        final MediaPlayer mediaPlayer = MediaPlayer.create(mApplicationContext, raw);
        try {
            mediaPlayer.setLooping(isLoop);
            Timer playerTimer = new Timer();
            // The ids start at 1 and only increase, so each player gets its own key in the maps.
            mAudioId++;

            playerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The progress task reads the field mAudioId, not the id captured at
                    // scheduling time, so once a newer file starts, older timers report under the
                    // newest id.
                    progress.onProgress(mAudioId, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
            }, 0, 200);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The player comes back already prepared, so this listener may never fire.
                    mp.start();
                }
            });

            mMediaPlayers.put(mAudioId, mediaPlayer);
            mPlayerTimers.put(mAudioId, playerTimer);
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
            return -1;
        }
        // The value returned is the current field, which another call could have changed in
        // between.
        return mAudioId;
    }


    /**
     *以请求参数加入房间
     *
     * @param roomId        房间号
     * @param roomParams    RoomParams类接收的参数
     * @param tkParams      RoomParams类不包含的参数
     * @param extraParams   私有定制接口参数
     * @return 请求是否成功, 如果返回值为0, 则等待回调
     */
    public int joinRoomEx(String roomId, Map<String, Object> roomParams, Map<String, Object> tkParams, Map<String, Object> extraParams) {
        Map<String, Object> roomParamsMap = new HashMap<>();
        if (roomParams != null) {
            roomParamsMap.putAll(roomParams);
        }
        if (tkParams != null) {
            // Keys in tkParams override the same keys in roomParams.
            roomParamsMap.putAll(tkParams);
        }
        // The extra params are stored before the conversion, so they are kept even if the join
        // then fails.
        this.extraParams = extraParams;
        RoomParams roomParamsTk = JsonUtils.jsonToInstance(roomParamsMap, RoomParams.class);

        // The user id field of the params is passed in the role position of the four-argument
        // join.
        return joinRoomEx(roomId, roomParamsTk.getNickname(), roomParamsTk.getUserId(), roomParamsTk);
    }

    public int pubMsg(String name, String id, String toID, Object data, boolean save, long expiresabs) {
        if (mStatus != 6) {
            return 2;
        }
        Map<String, Object> message = new HashMap<>();

        message.put("name", name);
        message.put("id", id);
        message.put("toID", toID);
        message.put("data", data);
        // An absolute expiry is sent only when positive; zero or negative leaves it out.
        if (expiresabs > 0) {
            message.put("expiresabs", expiresabs);
        }
        // The key's presence alone marks the message as not saved; its value is an empty string.
        if (save == false) {
            message.put("do_not_save", "");
        }

        JSONObject jsonObject = new JSONObject(message);
        sendSignalMessage("pubMsg", null, jsonObject);

        return 0;
    }

    /**
     * 发送一条指定id的消息
     *
     * @param name        消息名称
     * @param id          消息id
     * @param toID        消息接收方
     * @param data        消息数据
     * @param save        是否保存消息
     * @param expiresabs  过期时间, 大于0时才发送
     * @param expires     过期时长
     * @return 请求是否成功, 如果返回值为0, 则等待回调
     */
    public int pubMsg(String name, String id, String toID, Object data, boolean save, long expiresabs, long expires) {
        if (mStatus != 6) {
            return 2;
        }
        Map<String, Object> message = new HashMap<>();

        message.put("name", name);
        message.put("id", id);
        message.put("toID", toID);
        message.put("data", data);
        if (expiresabs > 0) {
            message.put("expiresabs", expiresabs);
        }
        // Unlike expiresabs, expires is always sent, even when it is zero.
        message.put("expires", expires);
        if (save == false) {
            message.put("do_not_save", "");
        }

        JSONObject jsonObject = new JSONObject(message);
        sendSignalMessage("pubMsg", null, jsonObject);

        return 0;
    }

    public int changeUserProperty(String userId, String toID, HashMap<String, Object> properties) {

        // Unlike the overload with tkParams, this version also accepts the change while signalling
        // is still connected but the room is not joined.
        if (mStatus != 6) {
            // 信令仍连接时也允许修改
            if (signIM == null || !signIM.connected()) {
                return 2;
            }
        }

        if (properties == null || properties.size() == 0) {
            return 3;
        }
        // The publish state is applied locally at once and the target is cached, but only for our
        // own id outside playback. A non-Integer value throws ClassCastException.
        if (!isRoomPlayBack && userId.equals(myself.getPeerId()) && properties.containsKey("publishstate")) {
            onChangeMyPublishStateOnly(getChangeState((Integer) properties.get("publishstate")));
            cacheChangeUserPropertyPublishStateToId = toID;
        }

        HashMap<String, Object> propertyValue = new HashMap<>();
        propertyValue.put("id", userId);
        propertyValue.put("toID", toID);
        propertyValue.put("properties", properties);

        JSONObject jsonObject = new JSONObject(propertyValue);
        sendSignalMessage("setProperty", null, jsonObject);
        XLog.i("SetTheProperty [Send] user-id: " + toID + "  ChangeUserProperty=" + JSONObjectInstrumentation.toString(jsonObject), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    /**
     * 修改用户属性（已经进入房间的）
     *
     * @param userId                 用户id
     * @param toID                   消息接收方
     * @param properties             属性数据
     * @param tkParams 扩展参数
     * @return 请求是否成功, 如果返回值为0, 则等待回调
     */
    public int changeUserProperty(String userId, String toID, HashMap<String, Object> properties, HashMap<String, Object> tkParams) {

        if (mStatus != 6) {
            return 2;
        }

        if (properties == null || properties.size() == 0) {
            return 3;
        }
        if (!isRoomPlayBack && userId.equals(myself.getPeerId()) && properties.containsKey("publishstate")) {
            onChangeMyPublishStateOnly(getChangeState((Integer) properties.get("publishstate")));
            cacheChangeUserPropertyPublishStateToId = toID;
        }

        HashMap<String, Object> propertyValue = new HashMap<>();
        if (tkParams != null && tkParams.get("toRoles") != null) {
            propertyValue.put("toRoles", tkParams.get("toRoles"));
        }
        propertyValue.put("id", userId);
        propertyValue.put("toID", toID);
        propertyValue.put("properties", properties);

        JSONObject jsonObject = new JSONObject(propertyValue);
        sendSignalMessage("setProperty", null, jsonObject);
        XLog.i("SetTheProperty [Send] user-id: " + toID + "  ChangeUserProperty=" + JSONObjectInstrumentation.toString(jsonObject), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    /**
     * Runs the callback once when the scheduled timeout fires; the callback must not be null.
     */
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
        public interface Callback{
            void onFinish();
        }
    }
    public interface RequestCallback<T> {
        void onComplete(int errorCode, T response);
    }

    public static class FailCountStruct {
        String streamId;
        String peerId;
        int failCount;
    }

    public enum TKVideoRotation {
        RTCVideoRotation_0(0),

        RTCVideoRotation_90(90),

        RTCVideoRotation_180(180),

        RTCVideoRotation_270(270);

        private final int value;

        TKVideoRotation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
