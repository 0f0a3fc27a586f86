package com.velmeren.room;
import android.content.Context;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaConfiguration;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

//这是一个管理课堂的类, 主要用于连接课堂，连接信令，配置流和设置流属性


@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener , TKNotificationCenter.NotificationCenterDelegate {

    // 本对象的上下文
    private Context mApplicationContext;
    //p2p连接管理的对象
    private TKMediaEngine mMediaEngine;
    // 网络请求对象
    private final Net mNet;
    // 是否保持分辨率
    private boolean tkMaintainResolution;
    // 服务器列表
    private final List<ServiceInfo> mServices;
    // 自已用户信息
    private RoomUser myself;
    //房间参数
    private RoomParams mRoomParams;
    // 主动信令连接对象
    private SignalConnection signalNormal;
    // IM信令连接对象
    private SignalConnection signIM;
    //key :“key_signalConnection_normal” ， value : 主动信令连接对象
    //key :“key_signalConnection_im” ， value : IM信令连接对象
    private Map<String, SignalConnection> mSignalMap;
    // 用于media设备
    private TKDeviceManager tkDeviceManager;
    // 课堂事件回调
    private TKRoomManagerObserver mRoomManagerObserver;
    private boolean mFirstConfig;
    // 课堂状态的管理
    private volatile int mStatus;
    // 开启加密
    private boolean mTkUserSecureSocket;
    // 开启回放
    private boolean isRoomPlayBack;
    // 房间地址
    private String mRoomUri;
    // 配置的房间地址
    private String mConfigRoomUri;
    // 房间ip地址
    private volatile String mRoomIp;
    // 房间类型
    private int mRoomType;
    // 房间中的用户
    private final Map<String, RoomUser> mRoomUsers;
    // 课堂中已发布的用户
    private final Map<String, String> mPublishStream;
    // 课堂中已发布用户的key:ConnectionId value:streamId
    private final Map<String, String> mPublishStreamConnectionToStreamId;
    // 已连接完成的流
    private final Map<String, StreamInfo> mCompletedStream;
    //失败重连的次数
    private int mRoomReconnectCount;
    // 视频宽
    private int mOldPublishWidth;
    // 视频高
    private int mOldPublishHeight;
    // 视频帧率
    private int mOldPublishFps;
    // 编码类型
    private int mVideoCodecType;
    // 关闭AGC
    private boolean mTkDisableAgc;
    // 服务器的名称
    private String mDefaultServerName;
    // 指定的视频编码, -1 时使用 mVideoCodecType
    private int mTkVideoCodec;
    //课堂是否断开过
    boolean isRoomDisconnected;
    //修改自己发布状态时的 toID
    private volatile String cacheChangeUserPropertyPublishStateToId;
    // 服务器时间差变量(课堂和服务器之间的时间差)
    private long mDifferenceTime;
    // 发起请求到接收请求的时间
    private long mRequestTakeTime;
    // 发起请求时的本地时间
    private long mRequestLocalTime;
    // 接收到回应的本地时间
    private long mReceiveLocalTime;
    // 接收到回应里的服务器时间
    private long mServerTime;
    // 房间的帧率
    private int mRoomVideoFps;
    private boolean isConnectVelmeRen;


    /**
     * 初始化媒体引擎
     */

    private void step2InitMedia() {
        XLog.i("step2InitMedia", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // step 2. 初始化视频
        if (mMediaEngine != null) {

            // An existing engine is only ever enlarged: its parameters are reset when the room
            // size is bigger in either width or height, and never reduced.
            if (getRoomVideoW() > mMediaEngine.getPeerConnectionParameters().videoWidth
                    || getRoomVideoH() > mMediaEngine.getPeerConnectionParameters().videoHeight) {
                mMediaEngine.setPeerConnectionParameters(getRoomVideoW(), getRoomVideoH());
            }
        } else {
            setMediaStatus(1);
            TKMediaConfiguration.NBMVideoFormat videoFormat = new TKMediaConfiguration.NBMVideoFormat(getRoomVideoW(), getRoomVideoH(),
                    ImageFormat.NV21, mRoomVideoFps);
            TKMediaConfiguration config = new TKMediaConfiguration(
                    TKMediaConfiguration.NBMAudioCodec.OPUS,
                    0,
                    TKMediaConfiguration.NBMVideoCodec.VP8,
                    0,
                    videoFormat,
                    TKMediaConfiguration.NBMCameraPosition.FRONT,
                    tkMaintainResolution);

            // A codec value of -1 means no codec was specified, so mVideoCodecType is used
            // instead.
            mMediaEngine = new TKMediaEngine(config, mApplicationContext, this,
                    mTkVideoCodec == -1 ? mVideoCodecType : mTkVideoCodec,
                    mTkDisableAgc);
            mMediaEngine.setLocalId(myself.getPeerId());

            mMediaEngine.setRoomIsPlayBack(isRoomPlayBack);

            // A new engine starts with no room IP, so an address from an earlier engine is not
            // kept.
            mRoomIp = null;

            mMediaEngine.initialize();
        }
        // The current publish size and fps are recorded so that updatestream can skip messages
        // that would not change anything.
        mOldPublishWidth = getRoomVideoW();
        mOldPublishHeight = getRoomVideoH();
        mOldPublishFps = mRoomVideoFps;

        if (tkDeviceManager == null) {
            tkDeviceManager = new TKDeviceManager(mMediaEngine);
        }
        enableBuiltInAGC();

    }


    private void step3Connect() {
        if (mSignalMap == null) {
            mSignalMap = new HashMap<>();
        }
        XLog.i("TheActiveState [Join] [ConnectChannel] <requested> step3connect param " + mConfigRoomUri, "TKRoomManagerImpl", 0);
        // A status of 4 returns without doing anything. A status of 7 reports error 1507 to the
        // observer and does not connect.
        if (mStatus == 4) {
            return;
        }
        if (mStatus == 7) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(1507, "socket is disconnecting");
                    }
                }
            });
            XLog.i("TheActiveState [Join] [ConnectChannel] <responded> failed ", "TKRoomManagerImpl", 0);
            return;
        }
        // The configured URI becomes the active one only after both checks above pass.
        mRoomUri = mConfigRoomUri;
        setStatus(3);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initVelmeRenSignal();
                mSignalMap.put("key_signalConnection_normal", signalNormal);


                // A playback room uses only the normal signal connection and never opens IM.
                if (isRoomPlayBack == true) {
                    signalNormal.connect();
                    return;
                }
                // The IM connection is created only on the first attempt. On a reconnect, any IM
                // entry already in mSignalMap is reused.
                if (TK_ROOM_TYPE.isIMClass(mRoomType) && mRoomReconnectCount == 0) {
                    initIMSignal();
                    mSignalMap.put("key_signalConnection_im", signIM);
                }
                // Outside IM rooms, and for role 2, only the velmeRen connection is connected.
                // Otherwise either every connection is connected, or, when isConnectVelmeRen is
                // false, only IM is connected, after the media engine has been initialised.
                for (SignalConnection signalConnection : mSignalMap.values()) {
                    if (!TK_ROOM_TYPE.isIMClass(mRoomType)) {
                        mFirstConfig = false;
                        if ("signalConnection_velmeRen".equals(signalConnection.getConnectionType())) {
                            signalConnection.connect();
                        }
                    } else if (myself.getRole() == 2) {
                        mFirstConfig = false;
                        if ("signalConnection_velmeRen".equals(signalConnection.getConnectionType())) {
                            signalConnection.connect();
                        }
                    } else {
                        if (isConnectVelmeRen) {
                            mFirstConfig = false;
                            signalConnection.connect();
                            if ("signalConnection_im".equals(signalConnection.getConnectionType())) {
                                signalConnection.setIsUseIM(true);
                            }

                        } else {
                            if ("signalConnection_im".equals(signalConnection.getConnectionType())) {
                                signalConnection.setIsUseIM(true);
                            } else {
                                continue;
                            }
                            step2InitMedia();
                            signalConnection.connect();
                        }
                    }
                }
            }
        });
        mFirstConfig = false;
    }


    /**
     * 向课堂发送登陆请求
     */
    private void step4Join() {
        // A status of 5 or above means a join is already in progress or done, so a second joinRoom
        // is not sent.
        if (mStatus >= 5) {
            return;
        }
        setStatus(5);
        JSONObject properties = createUserProperties();
        if (mRoomType == 9) {
            try {
                // After a disconnect in room type 9, the join is sent with empty properties and
                // marked as a reentry.
                if (isRoomDisconnected) {
                    properties.putOpt("properties", new JSONObject());
                    properties.put("reentry", true);
                } else if (mRoomParams != null && mRoomParams.isReentry()) {
                    properties.put("reentry", true);
                } else {
                    properties.put("reentry", false);
                }
            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                e.printStackTrace();
            }

        }
        sendSignalMessage("joinRoom", properties, properties);
        // The disconnect flag is cleared once the join has been sent, so only the first join after
        // a disconnect counts as a reentry.
        isRoomDisconnected=false;
        XLog.i("TheActiveState [Join] [Login] <requested> param " + JSONObjectInstrumentation.toString(properties), "TKRoomManagerImpl", 0);
    }

    /**
     * 用户获取媒体(音视频等)
     *
     * @param streamInfo 订阅流的信息
     * @return 返回错误码
     */
    private int subscribe(StreamInfo streamInfo) {
        // Status 6 is required here; any other status returns error 2. A missing stream or an
        // empty id returns 3.
        if (mStatus != 6) {
            return 2;
        }
        if (streamInfo == null
                || TextUtils.isEmpty(streamInfo.getExtensionId())
                || TextUtils.isEmpty(streamInfo.getStreamId())) {
            return 3;
        }
        String peerId = streamInfo.getExtensionId();
        String streamId = streamInfo.getStreamId();
        // The extension id may carry a ":media" suffix; stripping it gives the peer id that the
        // media engine and mCompletedStream are keyed by.
        if (peerId.endsWith(":media")) {
            peerId = peerId.replace(":media", "");
        }

        // If a connection to this peer already exists and its stream is completed, for room type 4
        // and IM rooms no new subscribe is sent; the current audio and video status is replayed to
        // the observer instead.
        if (mMediaEngine.getConnection(peerId) != null && mCompletedStream.get(peerId) != null) {
            if (mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType)) {
                final RoomUser roomUser = mRoomUsers.get(peerId);
                if (roomUser != null) {
                    final String mPeerId = peerId;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Publish state 2 or above reports video as on, and 1 or above reports
                            // audio as on, so a state of 2 or more raises both callbacks.
                            if (roomUser.getPublishState() >= 2) {
                                XLog.i("TheStreamEvent [VideoStatus] user-id: " + mPeerId + ",status =1", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onUserVideoStatus(mPeerId, 1);
                                }
                            }
                            if (roomUser.getPublishState() >= 1) {
                                XLog.i("TheStreamEvent [AudioStatus] user-id: " + mPeerId + ",onUserAudioStatus = 1", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onUserAudioStatus(mPeerId, 1);
                                }
                            }
                        }
                    });
                    return 0;
                }
            }
        }
        JSONObject msg = new JSONObject();
        try {
            msg.put("streamId", streamId);
            msg.put("browser", "chrome-stable");
            msg.put("video", streamInfo.isVideo());
            msg.put("audio", streamInfo.isAudio());
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <requested> extension-id:" + peerId + ", stream-id:" + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("subscribe", streamId, msg, null);
        return 0;
    }


    /**
     * 同步时间
     */
    private void syncTime() {
        //得出网络延时时间
         mRequestTakeTime = mReceiveLocalTime - mRequestLocalTime;
        // 计算出课堂与服务器之间的时间差
        mDifferenceTime = mReceiveLocalTime - (mServerTime + (mRequestTakeTime >> 1));
    }

    /**
     * 测试网络
     *
     * @param host 业务服务器的host
     */
    private void testSpeed(String host) {
        final long startTestTime = System.currentTimeMillis();
        // The port follows mTkUserSecureSocket, 443 or 80. The current time in the path makes each
        // request URL different.
        String testspeedUrl = getHttpOrHttps() + host + ":" + String.valueOf(mTkUserSecureSocket ? 443 : 80)
                + "/speed.php/ts/" + System.currentTimeMillis() + "/data/"
                + "bstaanoeduyhjmwxgosojyxsfvvruztlwttlrlrextorsmerxiohvxfukqcbmxhqikspjtdlacmnqsvxyjbjygfvjlzqxswhnfiqadyiyjomytpwtaatdufbzhngtkamhmqhcudoaxeevhgrlfvvspqdjpiqfxdixewvqhjigavrahgxbpgpbrqkvetajgtblnspfubhyoyuneeeyespqoeamvrrnkgbcjqdjvqggvfyfhylfihmnumskccinkxfiokgsxqevyycddwmbrgjbsmsmugxffflnggcyjmuqxvtxmtxixurvtuglhiahiyreocdfjmtedqicblixamyrqjghlwfhtrridrnjlbxzzqwrzmgwiiqaowjwfdgcimghrfzseqjkybvipobpgcsjyijscbfdryczwqiezaomgrymlbztucsfikvadgozfelhvfmxlcpdqznvkdrlvykjwytyknklzklumtikfsjcbchbvgianvnvxjffqckgaaq";
        RoomNetService roomNetService = mNet.create(RoomNetService.class);
        roomNetService.testSpeed(testspeedUrl, null, new NetService.Respose<String>() {
            @Override
            public void onError(int errCode, String errMsg) {
                XLog.i("testSpeed errormsg = " + errMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            @Override
            public void onSuccess(int responseCode, String response, String errorMsg, String cookie) {
                final long delayTime = System.currentTimeMillis() - startTestTime;
                // Round trip in milliseconds mapped to a level from 1 (best) to 5: under 80 is 1,
                // under 150 is 2, under 300 is 3, under 500 is 4, anything else is 5. For example,
                // 120 ms gives 2.
                final int finalDelayLevel = delayTime < 80 ? 1 : (delayTime < 150) ? 2 : (delayTime < 300) ? 3 : (delayTime < 500) ? 4 : 5;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onNetworkQuality(finalDelayLevel, delayTime);
                        }
                    }
                });

            }
        });
    }

    /**
     * 删除已发布流 取消发布
     * @param connectionId 连接id
     * @param mediaType    流类型   video or audio
     * @return 错误码
     */

    private int unpublishStream(String connectionId, String mediaType) {
        if (mStatus != 6) {
            return 2;
        }
        // Only streams recorded in mPublishStreamConnectionToStreamId can be unpublished; any
        // other id returns 6.
        if (!mPublishStreamConnectionToStreamId.containsKey(connectionId)) {
            return 6;
        }
        String type = mediaType;
        if (TextUtils.isEmpty(mediaType)) {
            type = "video";
        }

        XLog.i("unpublish connectionId = " + connectionId + " type = " + mediaType, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        // A ":tksmall" connection is the small stream. Unpublishing it also sets
        // tk_enabledualstream to 0 for everyone except the sender.
        if (connectionId.endsWith(":tksmall")) {
            type += ":tksmall";
            this.changeUserProperty(myself.getPeerId(), "__allExceptSender", "tk_enabledualstream", Integer.valueOf(0));
        }
        // The stream id is read before the maps are cleared, because it is looked up from the map
        // that is removed below.
        sendSignalMessage("unpublish", type, mPublishStreamConnectionToStreamId.get(connectionId));
        mPublishStream.remove(connectionId);
        mPublishStreamConnectionToStreamId.remove(connectionId);
        if (mMediaEngine != null) {
            mMediaEngine.closeConnection(connectionId);
        }
        return 0;
    }

    /**
     * 退订 已发布流的详细信息
     *
     * @param streamInfo 流信息
     * @return 错误码
     */

    private int unsubscribe(StreamInfo streamInfo) {
        if (mStatus != 6) {
            return 2;
        }
        if (streamInfo == null
                || TextUtils.isEmpty(streamInfo.getExtensionId())
                || TextUtils.isEmpty(streamInfo.getStreamId())) {
            return 3;
        }
        String connectId = streamInfo.getExtensionId();
        String streamId = streamInfo.getStreamId();
        if (mMediaEngine != null) {
            mMediaEngine.closeConnection(connectId);
        }
        XLog.i("unsubscribe streamId = " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("unsubscribe", streamId, streamId);
        return 0;
    }




    /**
     * 更新自己的信息
     * @param user roomuser
     */
    private void updateMySelf(RoomUser user) {
        RoomUser peer = mRoomUsers.get(user.getPeerId());
        // The stored user is replaced only when it is this client itself. Properties already known
        // are copied into the new object and overwrite any entries with the same names.
        if (peer != null && peer.getPeerId().equals(myself.getPeerId())) {
            user.getProperties().putAll(peer.getProperties());
            myself = user;
        }

    }



    /**
     * 更新流
     *
     * @param videoProfile 流的属性
     * @param streamInfo   流的信息
     */
    private void updatestream(VideoProfile videoProfile, StreamInfo streamInfo) {
        if (streamInfo == null) {
            return;
        }
        if (!mCompletedStream.containsKey(streamInfo.getExtensionId())) {
            return;
        }

        // If the width, height and fps are the same as what was last sent, no message is sent.
        // Only streams in mCompletedStream are updated.
        if (mOldPublishWidth == videoProfile.getWidth() &&
                mOldPublishHeight == videoProfile.getHeight() && mOldPublishFps == videoProfile.getMaxfps()) {
            return;
        }

        XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: " + streamInfo.getExtensionId() + ", stream-id: " + streamInfo.getStreamId() + ", updatestream width" + videoProfile.getWidth() + " height " + videoProfile.getHeight() + " fps " + videoProfile.getMaxfps(), "TKRoomManagerImpl", 0);
        mOldPublishWidth = videoProfile.getWidth();
        mOldPublishHeight = videoProfile.getHeight();
        mOldPublishFps = videoProfile.getMaxfps();
        JSONObject msg = new JSONObject();
        JSONObject config = new JSONObject();
        JSONObject extend = new JSONObject();
        JSONObject stream = new JSONObject();
        try {
            stream.put("streamId", streamInfo.getStreamId());
            msg.put("type", "updatestream");
            extend.put("width", videoProfile.getWidth());
            extend.put("height", videoProfile.getHeight());
            extend.put("frameRate", videoProfile.getMaxfps());
            config.put("videoProfile", extend);
            msg.put("config", config);
            stream.put("msg", msg);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        sendSignalMessage("signaling_message", null, stream);
    }



    public void autoPlayVideo(String peerId, PlayState state) {
        if (state.getRenderer() == null) {
            return;
        }
        // When a camera id is given, the part of the peer id before the first ":" is used as the
        // user id.
        if (!TextUtils.isEmpty(state.getCameraId())) {
            String mCurId = peerId.split(":")[0];
            playVideo(mCurId, state.getRenderer(), state.getMode(), state.getCameraId());
        } else {
            playVideo(peerId, state.getRenderer(), state.getMode());
        }
    }


    /**
     * 接口说明:批量更改用户属性.
     * 参数说明:users 要更改属性的用户id数组
     * toID 信令的接收方
     * properties 要更改的属性
     *
     * @return 错误码
     */
    public int batchChangeUserProperty(String[] users, String toID, HashMap<String, Object> properties) {

        // Status 6 is required here; any other status returns error 2. Empty properties return 3.
        // The users array must not be null.
        if (mStatus != 6) {
            return 2;
        }
        if (properties == null || properties.size() == 0) {
            return 3;
        }

        // When this client is among the users, its own publish state is applied locally first, and
        // the toID is cached for the later state change.
        if (Arrays.asList(users).contains(myself.getPeerId())) {
            if (properties.containsKey("publishstate")) {
                // The publishstate value is expected to be an Integer; any other type throws a
                // ClassCastException.
                onChangeMyPublishStateOnly((Integer) properties.get("publishstate"));
                cacheChangeUserPropertyPublishStateToId = toID;
            }
        }

        HashMap<String, Object> id = new HashMap<String, Object>();
        JSONArray ids = new JSONArray();
        for (String v : users) {
            ids.put(v);
        }
        id.put("ids", ids);
        JSONObject idjs = new JSONObject(id);
        HashMap<String, Object> userProperties = new HashMap<String, Object>();
        userProperties.put("id", idjs);
        userProperties.put("toID", toID);
        userProperties.put("properties", properties);
        JSONObject userPropertiesjs = new JSONObject(userProperties);
        sendSignalMessage("setProperty", null, userPropertiesjs);
        XLog.i("SetTheProperty [Send] user-id: " + toID + "  batchChangeUserProperty=" + JSONObjectInstrumentation.toString(userPropertiesjs), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    /**
     * 接口说明:改变用户属性.
     * 参数说明:userId 用户id
     * toID 信令的接收方
     * name 属性名
     * value 属性值
     *
     * @return 错误码
     */
    public int changeUserProperty(String userId, String toID, String name, Object value) {
        if (mStatus != 6) {
            return 2;
        }
        if (TextUtils.isEmpty(name) || value == null) {
            return 3;
        }
        // Local publish-state handling is skipped in playback rooms. The value must be an Integer
        // here.
        if (!isRoomPlayBack && userId.equals(myself.getPeerId())) {
            if ("publishstate".equals(name)) {
                onChangeMyPublishStateOnly(getChangeState((int) value));
            }
        }
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put(name, value);

        HashMap<String, Object> userProperties = new HashMap<String, Object>();
        userProperties.put("id", userId);
        userProperties.put("toID", toID);
        userProperties.put("properties", properties);
        JSONObject jobj = new JSONObject(userProperties);
        sendSignalMessage("setProperty", null, jobj);
        XLog.i("SetTheProperty [Send] user-id: " + toID + "  ChangeUserProperty=" + JSONObjectInstrumentation.toString(jobj), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }


    public void changeDefaultServer(final String serverName) {
        XLog.i("changeDefaultServer serverName" + serverName, "TKRoomManagerImpl", 0);
        mDefaultServerName = serverName;
        // Only the services whose name equals serverName are marked as the default; every other
        // service is cleared.
        for (int index = 0; index < mServices.size(); ++index) {
            mServices.get(index).setDefault(mServices.get(index).getServiceName().equals(serverName));
        }


    }


    @Override
    public void cameraLost(final String errorMessage) {
        XLog.e("cameraLost = " + errorMessage, "TKRoomManagerImpl", 0);
        // Camera callbacks are passed on to the observer on the UI thread. A lost camera is
        // reported as error 23.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onError(23, "cameralost = " + errorMessage);
                }
            }
        });
    }

    @Override
    public void cameraError(final int errorCode, final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onError(errorCode, "cameraError = " + errorMessage);
                }
            }
        });
    }
    @Override
    public void cameraWarning(final int warnCode, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onWarning(warnCode);
                }
            }
        });
    }

}
