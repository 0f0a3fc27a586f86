package com.velmeren.room;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.LogInfo;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TKVideoMirrorMode;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.signaling.RoomListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.CameraEnumerationAndroid;
import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private String cluster;
    private boolean isRoomPlayBack;
    private int mAudioId;
    private String socketPath;
    private final Object mApplicationHandlerLock;
    private Handler mApplicationHandler;

    private RoomUser myself;      //自己
    private TKMediaEngine mMediaEngine; // WebRtc 引擎
    private int mRoomVideoW;    // 默认videoProfile 宽
    private int mRoomVideoH;   // 默认videoprofile 高
    private int mResultW;  // 视频流最大宽
    private int mResultH; // 视频流最大高
   private int mSmallResultW;//小流宽
    private int mSmallResultH; // 小流高
    private int mSmallResultFps ;  // 小流帧率
    private int mRoomVideoFps;  // 默认videoprofile 帧率
    private int mRoomVideoMaxBps; // 默认视频流最大码率
    private int mOldPublishWidth;
    private String mRecordFilePath;

    private volatile int mStatus;   // 状态
    private final Map<String, StreamInfo> mCompletedStream;

    private boolean mBoolMuteAllStream;//是否禁用全部订阅
    private TKAppScene mAppScene;
    private boolean mBoolInBackGround;
    private String mDeviceType;
    private Map<String, Object> mAttributes;
    private long mSendMessageTs;
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;
    private final HashMap<Integer, MediaPlayer> mMediaPlayers;
    private final HashMap<Integer, Timer> mPlayerTimers;
    private SERVER_RECORD_STATE serverRecordState;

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

    public void resumeLocalCamera() {
        XLog.i("resumeLocalCamera", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mMediaEngine == null) return;
        // Local media restarts only when no record file path is set and our user has video or
        // audio. myself is assumed non-null here.
        if (TextUtils.isEmpty(mRecordFilePath) && (myself.isHasVideo() || myself.isHasAudio())) {
            mMediaEngine.startLocalMedia();
        }
    }

    public void resumePlayBack() {
        XLog.i("resumePlayBack", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("Playback", null);
    }


    /**
     * 继续服务器录制
     */
    public int resumeServerRecord() {
        XLog.i("resumeServerRecord", "TKRoomManagerImpl", 0);
        if (mStatus != 6) return 2; //检查在房间内
        // Resuming is valid only from PAUSE. It is sent as delMsg of the same
        // "PauseCloudRecording" id, so removing the pause message is what resumes the recording.
        if (getServerRecordState() != SERVER_RECORD_STATE.PAUSE) {
            return 2;
        }
        // 全体发送
        Map<String, Object> signalingDataMap = new HashMap<String, Object>();
        signalingDataMap.put("name", "PauseCloudRecording");
        signalingDataMap.put("id", "PauseCloudRecording");
        signalingDataMap.put("toID", "__all");
        signalingDataMap.put("data", new HashMap<String, Object>());

        JSONObject jsonObj = new JSONObject(signalingDataMap);

        XLog.i("resumeServerRecord" + JSONObjectInstrumentation.toString(jsonObj), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        sendSignalMessage("delMsg", null, jsonObj);

        return 0;

    }


    public void runOnUiThread(final Runnable runnable) {
        // Runs inline when no handler is set or when already on the main thread. Otherwise the
        // handler is checked again under the lock, and if it was cleared in the meantime, the
        // runnable is silently dropped.
        if (mApplicationHandler == null || Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            synchronized (mApplicationHandlerLock) {
                if (mApplicationHandler != null) {
                    AsynchronousInstrumentation.handlerPost(mApplicationHandler, runnable);
                }
            }
        }
    }


    /**
     * 媒体文件快进/快退
     */
    public void seekMedia(long pos) {
        XLog.i("seekMedia pos = " + pos, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Seeking applies to the first completed stream of type "media"; with none, nothing is
        // sent.
        StreamInfo streamInfo = getStreamByType(mCompletedStream, "media");
        if (streamInfo == null) return;
        JSONObject data = new JSONObject();
        try {
            data.put("type", "seek");
            data.put("pos", pos);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        sendSignalMessage("controlmedia", null, streamInfo.getStreamId(), data);

    }

    /**
     * 回放快进/快退
     */
    public void seekPlayback(long positionTime) {
        XLog.i("seekPlayback positionTime = " + positionTime, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("seekPlayback", null, positionTime);
    }


    /**
     * 前/后摄像头切换
     */
    public int selectCameraPosition(boolean front) {
        XLog.i("selectCameraPosition front = " + front, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6 || mMediaEngine == null) return 2; //检查在房间内
        mMediaEngine.selectCameraPosition(front);
        return 0;
    }

    /**
     * 发送消息
     */

    public int sendMessage(String message, String toID, Map<String, Object> arr) {
        // 在房间外期间不允许发送信息
        if (mStatus != 6) return 2;
        // 消息字数限制
        if (message.length() >= 1024) {
            return 61;
        }
        long currentTime = System.currentTimeMillis();
        //发送消息的时间间隔限制
        if ((currentTime - mSendMessageTs) <= 1000) {
            return 62;
        }
        mSendMessageTs = currentTime;

        JSONObject jsonObj = new JSONObject();
        JSONObject msgObj = new JSONObject();

        try {

            if (arr != null) {
                for (String key : arr.keySet()) {
                    msgObj.put(key, arr.get(key));
                }
            }

            // "msg" is written after the caller's extra fields, so an "msg" key in arr is
            // overwritten by message.
            msgObj.put("msg", message);
            // The inner object is sent as a JSON string, not as a nested object.
            jsonObj.put("message", JSONObjectInstrumentation.toString(msgObj));
            // An empty or null toID means a broadcast to "__all".
            jsonObj.put("toID", TextUtils.isEmpty(toID) ? "__all" : toID);
            jsonObj.put("nickname", myself.getNickName());
            jsonObj.put("role", myself.getRole());
            jsonObj.put("fromID", myself.getPeerId());
            // toRoles is copied both into the inner message and onto the outer envelope.
            if (arr != null && arr.containsKey("toRoles")) {
                jsonObj.put("toRoles", arr.get("toRoles"));
            }
            sendSignalMessage("sendMessage", null, jsonObj);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 添加自定义数据
     */
    @Deprecated
    public void setAttributes(Map<String, Object> attributes) {
        XLog.i("setAttributes", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        this.mAttributes = attributes;
        // The caller's map is stored by reference, and its "type" key is removed in place, so the
        // caller sees that removal too.
        if (attributes.containsKey("type")) {
            attributes.remove("type");
        }
    }

    public int setAudioFileVolume(int audioid, float volume) {
        XLog.i("setAudioFileVolume audioid" + audioid + " volume " + volume, "TKRoomManagerImpl", 0);
        // The caller passes volume on a 0 to 100 scale, and MediaPlayer.setVolume expects 0 to 1,
        // so 50 becomes 0.5.
        volume = volume / 100;
        // The id must be in both maps. A player that exists but is not currently playing still
        // returns 0, but its volume is left unchanged.
        if (mMediaPlayers.containsKey(audioid) && mPlayerTimers.containsKey(audioid)) {
            if (mMediaPlayers.get(audioid).isPlaying()) {
                mMediaPlayers.get(audioid).setVolume(volume, volume);
            }
            return 0;
        } else {
            return -1;
        }
    }


    /**
     * 设置摄像头参数
     */
    public void setCameraOrientation(TKVideoRotation rotation) {
        XLog.i("setCameraOrientation  rotation " + rotation, "TKRoomManagerImpl", 0);
        CameraEnumerationAndroid.setCameraOrientation(rotation.getValue());
    }



    /**
     * 设置调焦
     */
    public boolean setCameraZoomFactor(float factor) {
        if (mMediaEngine != null) return mMediaEngine.setCameraZoomFactor(factor);
        XLog.e("setCameraZoomFactor  mMediaEngine == null", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        return false;
    }


    public void setDeviceType(String deviceType) {
        XLog.i("setDeviceType deviceType = " + deviceType, "TKRoomManagerImpl", 0);
        mDeviceType = deviceType;
    }

    /**
     * 设置是否进入后台
     *
     * @param inBackGround true:进入后台、 false:退出后台
     */
    public void setInBackGround(boolean inBackGround) {
        XLog.i("setInBackGround inBackGround = " + inBackGround, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        mBoolInBackGround = inBackGround;
        if (myself != null) myself.setInBackGround(mBoolInBackGround);
    }


    public void setLocalVideoMirrorMode(TKVideoMirrorMode mirrorMode) {
        XLog.i("setLocalVideoMirrorMode mirrorMode = " + mirrorMode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mMediaEngine != null) mMediaEngine.setLocalVideoMirrorMode(mirrorMode);

    }

    public void setLoggerInfo(int filter, String logFilePath) {
        LogInfo logInfo = new LogInfo();
        logInfo.filter = filter;
        logInfo.logFilePath = logFilePath;
        logInfo.isOutPutLogcat = true;
        initXlog(logInfo);
    }

    /**
     * 禁止/开启所有订阅
     *
     * @param muteAllStream true:禁止、 false:开启
     */
    public void setMuteAllStream(boolean muteAllStream) {
        XLog.i("setMuteAllStream muteAllStream = " + muteAllStream, "TKRoomManagerImpl", 0);
        mBoolMuteAllStream = muteAllStream;
    }


    /**
     * 更具其内容 设置自己的 推流 和订阅 流
     */
    public void setMyselfPubSub(String playType, PlayState playState) {
        if (playState.getType() == PlayType.VIDEO || playState.getType() == PlayType.AUDIO) {
            if (playState.isPublishVideo() && playState.isPublishAudio()) {
                autoPlayVideo(playType, playState);
                publishVideo("__all");
                publishAudio("__all");
            } else if (playState.isPublishAudio() && !playState.isPublishVideo()) {
                publishAudio("__all");
            } else if (!playState.isPublishAudio() && playState.isPublishVideo()) {
                autoPlayVideo(playType, playState);
                publishVideo("__all");
            } else {
                autoPlayVideo(playType, playState);
            }
        }
    }

    public int setPlayOutMute(boolean ifmute) {
        XLog.i("setPlayOutMute " + ifmute, "TKRoomManagerImpl", 0);
        if (mMediaEngine != null) {
            return mMediaEngine.setPlayOutMute(ifmute);
        } else {
            return -1;
        }
    }

    /**
     * 设置远端流 音量
     *
     * @param type   1-摄像头，2-媒体，3-桌面共享，4-文件
     */
    public int setRemoteAudioVolume(double volume, String peerId, int type) {
        XLog.i("setRemoteAudioVolume peerId = " + peerId + " volume = " + volume + " type = " + type, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) return 2; //检查在房间内
        // type maps to the stream key suffix: 1 is the bare peer id, 2 is ":media", 3 is
        // ":screen", 4 is ":file". Values outside 1 to 4 return 3.
        if (TextUtils.isEmpty(peerId) || (type < 1 || type > 4)) return 3;
        StreamInfo streamInfo = null;

        switch (type) {
            case 1:
                streamInfo = mCompletedStream.get(peerId);
                break;
            case 2:
                streamInfo = mCompletedStream.get(peerId + ":media");
                break;
            case 3:
                streamInfo = mCompletedStream.get(peerId + ":screen");
                break;
            case 4:
                streamInfo = mCompletedStream.get(peerId + ":file");
                break;
            default:
                break;
        }

        // A missing stream still returns 0, so success does not mean a volume was applied.
        if (streamInfo != null) {
            mMediaEngine.setRemoteAudioVolume(streamInfo.getExtensionId(), volume);
        }
        return 0;
    }

    public int setRemoteDefaultVideoStreamType(TK_VIDEO_STREAM_TYPE streamType) {
        XLog.i("setRemoteDefaultVideoStreamType  streamType " + streamType, "TKRoomManagerImpl", 0);
        // Setting the same type again returns 3 and changes nothing.
        if (streamType == mRemoteDefaultVideoStreamType) return 3;
        mRemoteDefaultVideoStreamType = streamType;

        return 0;
    }

    public int setRemoteVideoStreamType(TK_VIDEO_STREAM_TYPE streamType, String peerId, String playName) {
        return setRemoteVideoStreamTypeI(streamType, peerId, playName, true);
    }

    public void setRoomScene(TKAppScene appScene) {
        this.mAppScene = appScene;
        // mMediaEngine is used without a null check, unlike most other methods here.
        mMediaEngine.InitializeFieldTrials(appScene);
    }

    /**
     * 设置服务器录制状态
     */
    public void setServerRecordState(boolean isRecording, String signalingName) {
        // Only the "StartCloudRecording" signal toggles between START and STOP. Every other signal
        // name toggles between PAUSE and START, so false from a pause signal means resumed.
        if (TextUtils.equals("StartCloudRecording", signalingName)) {
            serverRecordState = isRecording ? SERVER_RECORD_STATE.START : SERVER_RECORD_STATE.STOP;
        } else {
            serverRecordState = isRecording ? SERVER_RECORD_STATE.PAUSE : SERVER_RECORD_STATE.START;
        }
        XLog.i("setServerRecordState status=" + serverRecordState.name(), "TKRoomManagerImpl", 0);
    }

    public int setSmallStreamParameter(VideoProfile videoProfile) {
        XLog.i("setSmallVideoProfile = " + videoProfile.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) return 2; //检查在房间内

        mSmallResultW = videoProfile.getWidth();
        mSmallResultH = videoProfile.getHeight();

       // Any requested area of 320*240 pixels or more is replaced by exactly 320x240, whatever its
       // aspect ratio; smaller sizes pass through unchanged.
       if( videoProfile.getWidth()*videoProfile.getHeight()>=320 * 240) {
           mSmallResultW = 320;

           mSmallResultH = 240;
        }

       // Frame rate for the small stream: a requested maximum below 10 becomes 10, and a request
       // above the room frame rate is capped to mRoomVideoFps; otherwise the request is kept. With
       // a room rate of 15: 5 gives 10, 30 gives 15, 12 gives 12.
       int fps = videoProfile.getMaxfps()<10||mRoomVideoFps<videoProfile.getMaxfps()?(videoProfile.getMaxfps()<10? 10:mRoomVideoFps):videoProfile.getMaxfps();
           mSmallResultFps =fps;

        if(mMediaEngine!=null){
          mMediaEngine.setSmallVideoProfile(mSmallResultW,mSmallResultH,fps);
        }
        return 0;
    }

    public void setSocketPath(int roomId) {
        // With no cluster, the room id is ignored and the default socket path is used.
        if (TextUtils.isEmpty(cluster)) {
            socketPath = "/socket.io";
        } else {
            socketPath = "/socket.io/" + cluster + "/" + roomId;
        }
    }

    private String mTestIp;
    private int mTestPort;


    /**
     * 设置测试服务器
     */
    public void setTestServer(String ip, int port) {
        mTestIp = ip;
        mTestPort = port;
    }


    /**
     * 设置视频属性
     */
    @Deprecated
    public int setVideoProfile(int width, int height) {
        XLog.i("setVideoProfile width = " + width + "height = " + height, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) return 2;
        this.mResultW = width;
        this.mResultH = height;
        // Only a size larger in area than the room profile is scaled down, and the longest side is
        // capped at mRoomVideoW while the aspect ratio is kept. With a 640x480 room profile, a
        // request of 1280x720 gives 640x360, and 720x1280 gives 360x640.
        if (width * height > mRoomVideoW * mRoomVideoH) {  //大于videoprofile
            if (width > height) {        //宽为最长边 ,
                if (width >= mRoomVideoW) {
                    mResultW = mRoomVideoW;
                    mResultH = (int) (mResultW * ((double) height / width));
                }
            } else {       // 高为最长边，
                // The portrait branch also compares against mRoomVideoW, so the height cap uses
                // the room width and not mRoomVideoH.
                if (height >= mRoomVideoW) {
                    mResultH = mRoomVideoW;
                    mResultW = (int) (mResultH * ((double) width / height));
                }
            }
        }
        if (mMediaEngine != null) {
            mMediaEngine.setVideoProfile(mResultW, mResultH, mRoomVideoFps);
            // The maximum bitrate is taken from the final clamped pixel count and the room frame
            // rate, so it has to be computed after mResultW and mResultH are settled.
            mRoomVideoMaxBps = getMaxBps(mResultW * mResultH, mRoomVideoFps);
            mMediaEngine.setLocalVideoBitrate(myself.getPeerId(), mRoomVideoMaxBps, mAppScene);
            // mOldPublishWidth is compared with both the new width and the new height. An existing
            // local stream (keyed by our own peer id) is renegotiated through updatestream only
            // when one of them differs.
            if (mOldPublishWidth != mResultW || mOldPublishWidth != mResultH) {
                if (mCompletedStream.get(myself.getPeerId()) != null) {
                    VideoProfile videoProfile = new VideoProfile();
                    videoProfile.setWidth(mResultW);
                    videoProfile.setHeight(mResultH);
                    videoProfile.setMaxfps(mRoomVideoFps);
                    updatestream(videoProfile, mCompletedStream.get(myself.getPeerId()));
                }
            }
        }
        return 0;
    }

    public int startAudioRecording(String filePath, boolean outPutPCM, boolean outPutMP3) {
        XLog.i("startAudioRecording filePath = " + filePath, "TKRoomManagerImpl", 0);
        if (TextUtils.isEmpty(filePath)) return 3;
        if (mMediaEngine != null) {
            mMediaEngine.mp3RecorderStartRecord(filePath, outPutPCM, outPutMP3);
        } else {
            return 2;
        }
        return 0;
    }

    public int startPlayAudioFile(final String url, boolean isLoop, final Progress progress) {
        XLog.i("startPlayAudioFile url " + url + "isLoop" + isLoop, "TKRoomManagerImpl", 0);

        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(isLoop);
            Timer timer = new Timer();
            // The id is bumped before it is used as the map key and the return value. The progress
            // task reads mAudioId when it runs, not when it was scheduled, so after a later file
            // starts, an earlier timer reports the newer id.
            mAudioId++;
            // Progress is polled every 200 ms starting at once, so the first callbacks can arrive
            // before prepareAsync finishes.
            timer.schedule(new TimerTask() {
                public void run() {
                    if (progress != null) {
                        progress.onProgress(mAudioId, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    }
                }
            }, 0, 200);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mProvider) {
                    // Playback starts only after asynchronous preparation, so startPlayAudioFile
                    // returns before any sound is playing.
                    mProvider.start();
                }
            });
            mediaPlayer.prepareAsync();
            mMediaPlayers.put(mAudioId, mediaPlayer);
            mPlayerTimers.put(mAudioId, timer);
        } catch (IOException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
            // On an IOException nothing is stored in the maps, and the timer created before the
            // failure is left running.
            return -1;
        }
        return mAudioId;
    }

    public void startRecordStream(String peerid, final int convert, final StreamRecordCallBack callBack) {
        XLog.i("startRecordStream peerid= " + peerid + " convert" + convert, "TKRoomManagerImpl", 0);
        // With a null callback every failure would go unreported, so the method returns silently.
        if (callBack == null) return;
        if (mStatus != 6) {
            callBack.callback(2, null);
            return;
        }
        if (peerid == null || "".equals(peerid) || myself == null) {
            callBack.callback(2, null);
            return;
        }
        // Outside playback, recording our own stream is refused once it is already in
        // mCompletedStream.
        if (!isRoomPlayBack && peerid.equals(myself.getPeerId()) && mCompletedStream.containsKey(peerid)) {
            callBack.callback(2, null);
            return;
        }
        // In playback, and for any other peer, the stream must already be completed. Our own
        // not-yet-completed stream falls through, and since get then returns null, nothing is sent
        // and the callback is never called.
        if (isRoomPlayBack || !peerid.equals(myself.getPeerId())) {
            if (!mCompletedStream.containsKey(peerid)) {//流不在或者不存在
                callBack.callback(2, null);
                return;
            }
        }

        final StreamInfo stream = mCompletedStream.get(peerid);
        if (stream != null) {

            JSONObject data = new JSONObject();
            try {
                data.put("streamId", stream.getStreamId());
                data.put("convert", convert);

                XLog.i("startRecordStream = " + JSONObjectInstrumentation.toString(data), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                sendSignalMessage("startRecordStream", callBack, data);
            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

            }
        }
    }

    /**
     * 云端录制开始
     *
     * @param paramData    信令参数
     * @param expiresabs   到期时间
     * @param expires      到期时间
     */
    public int startServerRecord(Map<String, Object> paramData, long expiresabs, long expires) {
        XLog.i("startServerRecord paramData=" + map2String(paramData) + " expiresabs" + expiresabs + " expires=" + expires, "TKRoomManagerImpl", 0);
        if (mStatus != 6) return 2;
        // A new cloud recording may start only from STOP, so a paused or running recording must be
        // stopped first.
        if (getServerRecordState() != SERVER_RECORD_STATE.STOP) {
            return 2;
        }
        // 全体发送
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("name", "StartCloudRecording");
        jsonObject.put("id", "StartCloudRecording");
        jsonObject.put("toID", "__all");
        Map<String, Object> dataMap = new HashMap<>();
        // The caller's map is copied into a new map, so later changes to paramData do not alter
        // the message.
        dataMap.putAll(paramData);
        jsonObject.put("data", dataMap);
        // Expiry fields are sent only when positive; zero or a negative value omits them.
        if (expiresabs > 0) jsonObject.put("expiresabs", expiresabs);
        if (expires > 0) jsonObject.put("expires", expires);

        JSONObject jsonObj = new JSONObject(jsonObject);

        XLog.i("startServerRecord" + JSONObjectInstrumentation.toString(jsonObj), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        sendSignalMessage("pubMsg", null, jsonObj);

        return 0;
    }

}
