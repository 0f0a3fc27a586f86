package com.velmeren.room;
import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.utils.RoomMediaUtils;
import com.velmeren.utils.VPNCheck;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.EglBase;
import org.tkwebrtc.SurfaceViewRenderer;
import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,
        TKNotificationCenter.NotificationCenterDelegate
{
    private static volatile TKRoomManagerImpl instance;

    static String VERSION_2 = TKRoomManager.VERSION; // 版本

    static String SDKVERSION = TKRoomManager.SDKVERSION; // sdk 版本

    private final Net mNet;

    private Context mApplicationContext;

    private String mHost; // ip
    private int mPort; // port

    //TODO checkroom返回的结构体
    private CheckRoomEntity mCheckRoomEntity;

    //TODO 请求checkroom的内容
    private RoomParams mRoomParams;

    private RoomEntity mRoomEntity;

    private TKRoomManagerObserver mRoomManagerObserver;

    private RoomUser myself;

    //TODO 获取到的课程服务地址
    private final List<RoomConfig.CourseAddress> courserList;

    //TODO -------------视频参数属性------------------

    //TODO 当前版本流程步骤
    private volatile int mStatus;

    //TODO rtc的层级
    private volatile int mMediaStatus;

    private boolean mFirstConfig;

    //TODO 等待notification onCheckroomInterruptFinish
    private boolean mTkCheckroomInterrupt;

    //TODO 视频宽
    private int mRoomVideoW;
    //TODO 视频高
    private int mRoomVideoH;

    //TODO 视频帧率
    private int mRoomVideoFps;
    //TODO 视频最大码率
    private int mRoomVideoMaxBps;
    //TODO 屏幕最大码率
    private int mRoomScreenMaxBps;
    private int mScreenWidth;
    private int mScreenHeight;

    private boolean isUsedCamera;
    private boolean mTkAutoCloseCamera;

    private int mConnectTime;

    //TODO 大小流是否打开
    private boolean mEnableDual;


    // TODO------ 视频状态属性----------------
    private String mDefaultServerName;
    private String mRecordFilePath;
    private boolean isRoomPlayBack;
    private String mSelfIp;

    private List<Address> mAddressList;

    //TODO 视频流集合
    private final Map<String, StreamInfo> mCompletedStream;
    private final Map<String, Boolean> mAudioMuteState;
    private final Map<String, Boolean> mVideoMuteState;
    private Map<String, PlayState> playStateMap;

    private volatile String cacheChangeUserPropertyPublishStateToId;

    private TKMediaEngine mMediaEngine;
    private final int[][] VIDEO_DEFINES;


    //TODO 屏幕尺寸按短边最多720缩放，并计算屏幕码率
    public void dealWithScreenConfig() {
        DisplayMetrics dm = mApplicationContext.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        if (mScreenWidth > mScreenHeight) {
            if (mScreenHeight > 720) {
                // Landscape: scale the long side by the same ratio as the short side. For example
                // 2400x1080 becomes 1600x720 (2400 * 720/1080), keeping the aspect ratio.
                mScreenWidth = (int) ((double) mScreenWidth * ((double) 720 / (double) mScreenHeight));
                mScreenHeight = 720;
            }
        }
        else {
            if (mScreenWidth > 720) {
                // Portrait: scale the height by the ratio that brings the width to 720. For
                // example 1080x2340 becomes 720x1560. Screens whose short side is 720 or less keep
                // their native size.
                mScreenHeight = (int) ((double) mScreenHeight * ((double) 720 / (double) mScreenWidth));
                mScreenWidth = 720;
            }
        }

        // Screen share bitrate is sized for 10 fps on the scaled area, not on the native
        // resolution.
        mRoomScreenMaxBps = getMaxBps(mScreenWidth * mScreenHeight, 10);
    }

    //TODO 配置video参数
    public void dealWithVideoConfig(int width, int height, int definition, int fps) {
        //TODO 初始化视频参数
        int maxVideoIndex = Math.min(2, definition) + 1;
        // The preset index depends on definition alone. For example definition 5 gives min(2,5)+1
        // = 3, and the step below brings it back to 2. If width is 0 or height is below 2, the
        // step down is skipped, so definition 2 or more would index VIDEO_DEFINES[3].
        if (width > 0 && height >= 2) {
            // When the room allows at most 7 videos, the lowest preset (index 0) is never chosen.
            // Definition 0 then yields index 1 instead of 0.
            if (mRoomEntity != null && mRoomEntity.getMaxVideo() <= 7) {
                maxVideoIndex = Math.max(1, Math.min(2, maxVideoIndex - 1));
            }
            else {
                maxVideoIndex = Math.max(0, Math.min(2, maxVideoIndex - 1));
            }
        }

        int[] currentSize = VIDEO_DEFINES[maxVideoIndex];

        //TODO 配置默认的video属性
        mRoomVideoW = currentSize[0];
        mRoomVideoH = currentSize[1];
        // Fps is clamped to the range 10..30. For example 5 gives 10, 24 stays 24, and 60 gives
        // 30.
        int maxFPS = (fps >= 10 ? Math.min(fps, 30) : 10);

        //TODO 视频通用属性
        mRoomVideoFps = maxFPS;
        // Bitrate is computed from the fps before the 1080p cap below. A 1080p stream at 30 fps
        // keeps the 30 fps bitrate and is then sent at 22 fps.
        mRoomVideoMaxBps = getMaxBps(mRoomVideoW * mRoomVideoH, mRoomVideoFps);
        // Only an exact 1920x1080 preset is capped at 22 fps; other sizes keep the clamped value.
        mRoomVideoFps = (mRoomVideoW * mRoomVideoH == 1920 * 1080 && mRoomVideoFps > 22) ? 22 : mRoomVideoFps;
    }

    public int delMsg(String name, String ids, String toids, Object data) {
        // Status 6 is the only state in which signaling calls are sent. Every other state returns
        // 2 and sends nothing.
        if (mStatus != 6) {
            return 2;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("id", ids);
        params.put("toID", toids);
        params.put("data", data);
        JSONObject jsonObject = new JSONObject(params);
        // getStackTrace()[2] is the caller of this method, so the log line records where delMsg
        // was invoked from.
        XLog.i("delMsg=" + jsonObject, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("delMsg", null, jsonObject);
        return 0;
    }

    /**
     * 删除PlayStateMap 内对应peerId 的PlayState
     */
    public void deletePlayStateMap(String peerId) {
        if (playStateMap != null) {
            playStateMap.remove(peerId);
        }
    }

    /**
     * Double-checked locking on the class clears and drops the shared instance once. Concurrent
     * calls do not run clear() twice.
     */
    public void destroy() {
        XLog.i("TKRoomManagerlpml destroy", "TKRoomManagerImpl", 0);
        if (instance != null) {
            synchronized (TKRoomManagerImpl.class) {
                if (instance != null) {
                    instance.clear();
                    instance = null;
                }
            }
        }
    }

    //TODO 按角色修改用户属性
    public int changeUserPropertyByRole(int[] roles, String toId, HashMap<String, Object> properties) {
        if (mStatus != 6) {
            return 2;
        }
        // A null or empty property map returns 3 before anything is sent.
        if (properties == null || properties.size() == 0) {
            return 3;
        }

        boolean isMyRole = false;
        for (int role : roles) {
            // This dereferences myself; it runs only after the status-6 check, so the local user
            // is expected to be set by then.
            if (role == myself.getRole()) {
                isMyRole = true;
                break;
            }
        }
        // When the roles include the local user's role, the local publish state is applied before
        // the broadcast. toId is remembered for the later property echo. The value must be an
        // Integer, otherwise the cast throws.
        if (isMyRole && properties.containsKey("publishstate")) {
            onChangeMyPublishStateOnly((Integer) properties.get("publishstate"));
            this.cacheChangeUserPropertyPublishStateToId = toId;
        }

        HashMap<String, Object> idParams = new HashMap<>();
        JSONArray roleArray = new JSONArray();
        for (int role : roles) {
            roleArray.put(role);
        }
        // The target is expressed as a roles array inside "id", not as a single peer id.
        idParams.put("roles", roleArray);
        JSONObject idObject = new JSONObject(idParams);

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", idObject);
        params.put("toID", toId);
        params.put("properties", properties);
        JSONObject jsonObject = new JSONObject(params);
        sendSignalMessage("setProperty", null, jsonObject);
        XLog.i("SetTheProperty [Send] user-id: " + toId + "  changeUserPropertyByRole=" + jsonObject, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    public int disableAudioDevice(boolean disable){
        XLog.i("disableLocalAudio isDisable = "+disable , "TKRoomManagerImpl" , Thread.currentThread().getStackTrace()[2].getLineNumber());
        if(mStatus != 6){
            return 2;
        }
        // Repeating the current value is a no-op, so no duplicate property change goes out.
        if(myself.isDisableAudio() != disable) {
            myself.setDisableAudio(disable);
            // The device flag is set before checkDevice, because the publish state is recomputed
            // from it.
            checkDevice(myself.getPublishState());
            // The change goes to everyone except auditors. Only the audio path also calls
            // sendDeviceDisable.
            changeUserProperty(myself.getPeerId(), "__allExceptAuditor", "tk_disableaudio", disable);
            sendDeviceDisable();
        }
        return 0;
    }

    public int disableVideoDevice(boolean disable){
        XLog.i("disableLocalVideo isDisable = "+disable , "TKRoomManagerImpl" , Thread.currentThread().getStackTrace()[2].getLineNumber());
        if(mStatus != 6){
            return 2;
        }
        if(myself.isDisableVideo() != disable){
            myself.setDisableVideo(disable);
            checkDevice(myself.getPublishState());
            changeUserProperty(myself.getPeerId(), "__allExceptAuditor", "tk_disablevideo", disable);
        }
        return  0;
    }

    //TODO 根据音视频设备禁用状态换算发布状态
    public int getChangeState(int publishState) {
        // A state the disabled devices still permit is kept unchanged.
        int changeState = publishState;
        if (myself.isDisableVideo() && !myself.isDisableAudio()) {
            // With video disabled but audio enabled, 2 becomes 4 and 3 becomes 1.
            if (publishState == 2) {
                changeState = 4;
            } else if (publishState == 3) {
                changeState = 1;
            }
        }
        if (!myself.isDisableVideo() && myself.isDisableAudio()) {
            // With audio disabled but video enabled, 1 becomes 4 and 3 becomes 2.
            if (publishState == 1) {
                changeState = 4;
            } else if (publishState == 3) {
                changeState = 2;
            }
        }
        // With both devices disabled, any non-zero state becomes 4; 0 stays 0.
        if (myself.isDisableVideo() && myself.isDisableAudio() && publishState != 0) {
            changeState = 4;
        }
        XLog.i("[getChangeState] " + publishState + " change " + changeState, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        return changeState;
    }


    //TODO 大小流开关 小流 targetId = peerId:tksmall
    public int enableDualStream(boolean enable) {
        XLog.i("enableDualStream  enable " + enable, "TKRoomManagerImpl", 0);
        // Returns 3 when the flag already has the requested value.
        if (mEnableDual == enable) {
            return 3;
        }

        // The flag is stored before the checks below. A call rejected with 2 still leaves
        // mEnableDual changed, so repeating the same call later returns 3.
        mEnableDual = enable;

        //TODO 开启小流时如果当前分辨率小于720P直接拒绝
        if ((mRoomVideoW * mRoomVideoH < 1280 * 720 && enable) || mStatus != 6) {
            return 2;
        }

        if (enable) {
            //TODO 开启小流的发布
            if (myself.getPublishState() > 0){
                publishStream(myself.getPeerId() + ":tksmall", "video");
            }
        }
        else {
            //TODO 关闭小流的发布
            unpublishStream(myself.getPeerId() + ":tksmall", "video");
        }
        return 0;
    }

    public int enableLocalAudio(boolean enable) {
        if (mMediaEngine == null) {
            return 2;
        }

        XLog.i("enableLocalAudio enable= " + enable, "TKRoomManagerImpl", 0);
        mMediaEngine.enableLocalAudio(enable);

        // The small stream follows the main stream's audio switch only while dual stream is on.
        if (mEnableDual) {
            mMediaEngine.enableLocalSmallAudio(enable);
        }
        return 0;
    }

    public int enableLocalVideo(boolean enable) {
        if (mMediaEngine == null) {
            return 2;
        }

        isUsedCamera = enable;
        mMediaEngine.enableLocalVideo(enable);

        if (mEnableDual) {
            mMediaEngine.enableLocalSmallVideo(enable);
        }

        return 0;
    }

    //TODO 重新开启他人流的静音
    public void enableOtherAudio(boolean isMute) {
        XLog.i("enableOtherAudio  isMute = " + isMute, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        for (String key : mCompletedStream.keySet()) {
            JSONObject msg = new JSONObject();
            JSONObject msgArgs = new JSONObject();
            JSONObject configData = new JSONObject();
            JSONObject muteStream = new JSONObject();

            // In playback every stream is included; otherwise the user's own camera and ":screen"
            // streams are skipped.
            if (isRoomPlayBack || !(key.equals(myself.getPeerId()) || key.equals(myself.getPeerId() + ":screen"))) {
                if (mCompletedStream.get(key) == null) {
                    XLog.i("enableOtherAudio completedStream.get(key) = null ", "TKRoomManagerImpl", 0);
                    // A null entry ends the whole loop, so streams after it are not updated.
                    return;
                }

                try {
                    // A stream with no recorded video state is sent as video muted.
                    boolean isMuteVideo = mVideoMuteState.get(key) == null ? true : mVideoMuteState.get(key);

                    msg.put("streamId", mCompletedStream.get(key).getStreamId());
                    msgArgs.put("type", "updatestream");
                    muteStream.put("video", isMuteVideo);
                    muteStream.put("audio", isMute);
                    configData.put("muteStream", muteStream);
                    msgArgs.put("config", configData);
                    msg.put("msg", msgArgs);

                    mCompletedStream.get(key).setEnableMuteAudio(isMute);
                    mAudioMuteState.put(key, isMute);
                    XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: " + key + ", " +
                            "stream-id: " + mCompletedStream.get(key).getStreamId() + ", " +
                            "enableOtherAudio==muteStream video=" + isMuteVideo + "audio = " + isMute, "TKRoomManagerImpl", 0);
                } catch ( JSONException e) {
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }

                // The message is sent even if building the JSON failed, in which case msg may be
                // partly filled.
                String msgName = "signaling_message";
                String msgToWho = null;
                sendSignalMessage(msgName, msgToWho, msg);
            }
        }
    }

    public void enableSendMyVoice(boolean enable) {
        enableLocalAudio(enable);
    }

    //TODO 服务器踢人
    public int evictUser(String peerId) {
        if (mStatus != 6) {
            return 2;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", peerId);
        params.put("fromId", myself.getPeerId());
        JSONObject jsonObject = new JSONObject(params);
        XLog.i("evictUser  emit_evictParticipant" + jsonObject, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("evictParticipant", null, jsonObject);
        return 0;
    }

    public String getCameraId(String cameraId){
        String deviceId = "";
        // lastIndexOf never equals length(), so a trailing ":" yields an empty id through
        // substring.
        if (!cameraId.contains(":") || cameraId.lastIndexOf(":") == cameraId.length()) {
            return deviceId;
        }
        // Everything after the first ":" is kept, including any further colons. For example
        // "a:b:c" gives "b:c".
        deviceId = cameraId.substring(cameraId.indexOf(":") + 1);//获取到cameraId
        return deviceId;
    }

    public String getCameraIdKey(String key){
        String cameraIdKey = "videoPublished";
        if (!TextUtils.isEmpty(key)) {
            cameraIdKey += ":" + key;
        }
        return cameraIdKey;
    }

    public float getCameraMaxZoomFactor(){
        if(mMediaEngine != null){
            return mMediaEngine.getCameraMaxZoomFactor();
        }else{
            XLog.e("getCameraMaxZoomFactor  mMediaEngine == null", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        return -1;
    }

    public List<Address> getAddressList() {
        return mAddressList;
    }
    public CheckRoomEntity getCheckRoomEntity() {
        return mCheckRoomEntity;
    }

    public List<RoomConfig.CourseAddress> getCourserList() {
        return courserList;
    }

    public String getDefaultServerName() {
        return mDefaultServerName;
    }

    //TODO 获取客户端ip，ip变化时重新获取config后再连接
    public void getClientIP() {
        // The port is appended directly, with no path.
        final String reqUrl = getHttpOrHttps() + mHost + ":" + mPort;
        XLog.i("TheActiveState  [getClientIP] <requested> ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        mNet.request(RoomNetService.class).getClientIP(reqUrl, "", new NetService.Respose<String>() {
            @Override
            public void onError(int ret, String message) {
                // IP lookup failure does not block joining; the connect step proceeds.
                step3Connect();
            }

            @Override
            public void onSuccess(int ret, String message, String authserver, String result) {
                boolean ipChanged = false;
                if (!TextUtils.isEmpty(result) && ret == 0) {
                    try {
                        String clientIp = new JSONObject(result).optString("data");
                        // Only a non-empty IP that differs from the stored one counts as a change.
                        // Parse errors count as unchanged.
                        ipChanged = !TextUtils.isEmpty(clientIp) && !TextUtils.equals(mSelfIp, clientIp);
                    } catch (JSONException e) {
                        XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        e.printStackTrace();
                    }
                }

                if (ipChanged) {
                    // A changed IP refetches the config first; connect runs in its callback
                    // whatever the result code.
                    step2GetConfig(mHost, mPort, 0, (code, value) -> step3Connect());
                } else {
                    step3Connect();
                }
            }
        });
    }

    public void checkProxy() {
        // The observer is notified on the UI thread. Error 112 is reported when a Wi-Fi proxy or a
        // VPN is detected.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isWifiProxy() || VPNCheck.isVPNConnected(mApplicationContext)) {
                    if (mRoomManagerObserver != null) {
                        XLog.i("checkProxy The HTTP agent in the network will cause UDP to be out of the mobile terminal." + " version=" + VERSION_2 + " SDKVERSION=" + SDKVERSION, "TKRoomManagerImpl", 0);
                        mRoomManagerObserver.onError(112, "The HTTP agent in the network will cause UDP to be out of the mobile terminal."); //检测网络是否有代理
                    }
                }

            }
        });


    }

    public void checkRendererIsReleased(final String id, Object renderer) {
        if (renderer instanceof SurfaceViewRenderer) {
            SurfaceViewRenderer surface = (SurfaceViewRenderer) renderer;
            // A released renderer is re-initialised with the engine's context when there is one,
            // or else with a new EGL context.
            if (surface.isNotInitOrReleased()) {
                if(mMediaEngine != null){
                    mMediaEngine.initRenderer( surface );
                }else {
                    try{
                        surface.init(EglBase.create().getEglBaseContext(), null);
                    }catch (Exception e){
                        XLog.e( "JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber() );
                        e.printStackTrace();
                    }
                }
                XLog.e("TheVideoRenderState  notInitOrReleased user-id: " + id, "TKRoomManagerImpl", 0);
            }
        }
    }

    public void connected() {
        XLog.i("connected mediaStatus=" + mMediaStatus, "TKRoomManagerImpl", 0);
        // Media status 2 lets local media be configured immediately.
        if (mMediaStatus == 2) {
            if (mMediaEngine != null)
            {
                mMediaEngine.setLocalId (myself.getPeerId());
                mMediaEngine.setRoomIsPlayBack(isRoomPlayBack);
                enableLocalAudio(myself.isHasAudio());
                enableLocalVideo(myself.isHasVideo());
                // Peer connection limits are only raised, never lowered, to fit the room video
                // size.
                if ((getRoomVideoW() > mMediaEngine.getPeerConnectionParameters().videoWidth
                      || getRoomVideoH() > mMediaEngine.getPeerConnectionParameters().videoHeight))
                {
                    mMediaEngine.setPeerConnectionParameters(getRoomVideoW(),getRoomVideoH());
                }
                mMediaEngine.setVideoProfile(getRoomVideoW(), getRoomVideoH(), mRoomVideoFps);
                // Local capture is skipped when playing a recorded file, when auto-close is set,
                // or when there is no device.
                if (TextUtils.isEmpty(mRecordFilePath) && !mTkAutoCloseCamera  && ( myself.isHasVideo() || myself.isHasAudio())) {
                    mMediaEngine.startLocalMedia();
                }
            }
            setStatus(4);
            checkCurrentStatus();

        } else if (mMediaStatus == 3){
            if (mMediaEngine != null) {
                // Status 3 discards the engine and rebuilds media.
                setMediaStatus(0);
                mMediaEngine = null;
            }
            step2InitMedia();
            setStatus(4);
        } else {
            XLog.i("connected mediaStatus != MEDIASATUS_RUNNING wait onInitialize todo step4", "TKRoomManagerImpl", 0);
            if (mMediaEngine != null) {
                mMediaEngine.setLocalId(myself.getPeerId());
                mMediaEngine.setRoomIsPlayBack(isRoomPlayBack);
            } else {
                step2InitMedia();
            }
            setStatus(4);
            // Counts connects that arrived before media was ready.
            mConnectTime ++;
        }
    }

    //TODO 检查录音和摄像头权限
    public void getAudioVideoPermission() {
        boolean hasRecordAudio = RoomMediaUtils.checkAudioPermission(mApplicationContext);
        boolean hasCamera = RoomMediaUtils.checkVideoPermission(mApplicationContext);

        if (mMediaEngine != null) {
            // Capability flags are updated only when an engine exists, but permission errors are
            // reported regardless.
            myself.setHasAudio(hasRecordAudio && mMediaEngine.audioAuthorized() );
            myself.setHasVideo(hasCamera && mMediaEngine.videoAuthorized() && mMediaEngine.getDeviceNames().length > 0);
        }

        if (!hasRecordAudio && mRoomManagerObserver != null) {
            mRoomManagerObserver.onError(103, "no record permission");
        }

        if (!hasCamera && mRoomManagerObserver != null) {
            mRoomManagerObserver.onError(152, "no camera permission");
        }
    }

    //TODO 请求checkroom
    public void checkRoom() {
        step1Checkroom(mHost, mPort, mRoomParams, new RequestCallback<String>() {
            @Override
            public void onComplete(final int ret, final String errorObject) {
                // Any failure, or a status that moved on meanwhile, resets the status to 0.
                if (ret != 0 || mStatus != 1) {
                    setStatus(0);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When interrupted, the flow resumes through notification 1024 instead of
                        // continuing here.
                        if (mTkCheckroomInterrupt) {
                            TKNotificationCenter.getInstance().addObserver(TKRoomManagerImpl.this, 1024);
                            XLog.i("wait notification onCheckroomInterruptFinish", "TKRoomManagerImpl", 0);
                        }

                        if (mRoomManagerObserver != null) {
                            // Only 3003 and 4117 pass the server's error text to the observer.
                            if( ret != 3003 &&  ret != 4117){
                                mRoomManagerObserver.onError(ret, "checkroom");
                            }else{
                                mRoomManagerObserver.onError(ret, errorObject);//错误信息要直接返回给客户
                            }
                        }
                    }
                });

                if (!mTkCheckroomInterrupt) {
                    step2AfterCheckroom();
                }

                XLog.i("step1Checkroom ret=" + ret, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }

    //TODO 通知的回调类型
    @Override public void didReceivedNotification(int id, Object... args)
    {
        // Notification 1023 connects only during the first config.
        if (id == 1023 && mFirstConfig)
        {
            step3Connect();
        }

        if (id == 1024)
        {
            step2AfterCheckroom();
        }
    }

    public interface RequestCallback<T> {
        void onComplete(int ret, T retObj);
    }

}
