package com.velmeren.room;
import android.content.Context;
import android.os.Handler;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.base.net.Net;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayingInfo;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.UserEntity;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

/**
 * Room manager singleton; implements media-engine, signaling-room and notification-center
 * callbacks so one object sees all room and media events.
 */
@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private static volatile TKRoomManagerImpl instance;

    static String VERSION_2 = TKRoomManager.VERSION;
    //sdk 实现的版本type
    static String SDKVERSION = TKRoomManager.SDKVERSION;

    //SDK 版本
    static int version = TKRoomManager.version;
    private final int ERR_OK = 0;
    //内部错误
    private final int ERR_INTERNAL_EXCEPTION = -1;
    //未初始化
    private final int ERR_NOT_INITIALIZED = 1;
    //状态出现异常
    private final int ERR_INVALID_STATUS = 2;
    //请求参数出錯
    private final int ERR_BAD_PARAMETERS = 3;
    //HTTP 请求失败
    private final int ERR_HTTP_REQUEST_FAILED = 11;


    private final int ERR_USER_NOT_PUBLISHING = 6;
    private final int ERR_USER_NOT_PLAYING = 7;

    private final int ERR_CHECKTOKEN_FAILED = 20;
    private final int ERR_CAMERA_LOST = 23;
    private final int ERR_PUBLISH_FAILED = 31;
    private final int ERR_PUBLISH_TIMEOUT = 32;
    private final int ERR_PUBLISH_ROOMMAXVIDEOLIMITED = 33;
    private final int ERR_PUBLISH_MAX_RECONNECT_COUNT = 34;
    private final int ERR_SUBSCRIBE_FAILED = 41;
    private final int ERR_SUBSCRIBE_STREAM_NOTFOUND = 43;
    private final int ERR_CHAT_TEXT_TOO_LONG = 61;
    private final int ERR_CHAT_SPEED_TOO_FAST = 62;
    private final int ERR_JOINROOM_WRONG_PARAM = 63;
    private final int ERR_JOINROOM_STUDENT_LIMIT_EXCEED = 64;
    private final int ERR_API_LEVEL_NOT_ALLOW = 1506;// 接口调用权限限制
    private final int ERR_JOINROOM_FAILED = 2507;

    /**
     * Derived from ERR_API_LEVEL_NOT_ALLOW: 1506 + 1 = 1507. Changing the base value shifts this
     * code too.
     */
    private final int ERR_SOCKET_DISCONNECTING = ERR_API_LEVEL_NOT_ALLOW + 1; // 1507

    /**
     * Counts back from ERR_API_LEVEL_NOT_ALLOW: 1506 - 3 = 1503; the two constants below follow as
     * 1504 and 1505.
     */
    private final int INFO_SDK_CHANGE_PUBLISH_STATE = ERR_API_LEVEL_NOT_ALLOW - 3;//1503
    private final int INFO_PUBLISH_SECUESS = ERR_API_LEVEL_NOT_ALLOW - 2;//1504
    private final int INFO_SUBSCRIBE_SECUESS = ERR_API_LEVEL_NOT_ALLOW - 1;//1505
    /**
     * Derived from INFO_PUBLISH_SECUESS: 1504 + 2 = 1506, the same number as
     * ERR_API_LEVEL_NOT_ALLOW, so the two codes cannot be told apart by value alone.
     */
    private final int INFO_ENTER_ROOM_FINISH = INFO_PUBLISH_SECUESS + 2;//1506
    /**
     * 1506 + 1 = 1507, the same number as ERR_SOCKET_DISCONNECTING.
     */
    private final int INFO_JOIN_GROUP_FINISH = INFO_ENTER_ROOM_FINISH + 1;//1507



    private final int MAX_FPS_FOR_1080 = 22; // 1080P分辨率最高采集帧率


    //课件服务器地址
    private String mClassDocServerAddr = null;
    //mClassDocServerAddrBackup 备用地址
    private String mClassDocServerAddrBackup = null;
    //防止多线程问题将他搞成一个同步队列
    private final List<String> mDocServerAddrBackupList = Collections.synchronizedList(new ArrayList<String>());
    //TalkCloud重连服务器列表
    private final List<RoomConfig.CourseAddress> mServerList = Collections.synchronizedList(new ArrayList<RoomConfig.CourseAddress>());
    //TalkCloud重连服务器列表MAP
    private final Map<String,String> mServerListMap = new ConcurrentHashMap<String, String>();
    private final List<String> mCourseAddressIpList = Collections.synchronizedList(new ArrayList<String>());

    private final String TAG = "TKRoomManagerImpl";

    /**
     * mApplicationHandler 的锁
     */
    private final Object mApplicationHandlerLock = new Object();
    private Handler mApplicationHandler = null;
    private Context mApplicationContext = null;
    //视频参数索引
    private final int[][] VIDEO_DEFINES = new int[][]{
            {80, 60},{176, 144}, {320, 240}, {640, 480}, {1280, 720},{1920, 1080}
    };

    /**
     * 引擎实例
     */
    private TKMediaEngine mMediaEngine = null;
    private TKRoomManagerObserver mRoomManagerObserver = null;

    // 音视频数据回调
    private TKMediaFrameObserver mMediaFrameObserver = null;

    /**
     * 我的用户实体
     */
    private RoomUser myself = new RoomUser();
    private String mRoomUri = null;

    private String mConfigRoomUri = null;
    /**
     * 互斥量锁
     */
    private final Object mHostLock = new Object();

    private int mConnectTime = 0;

    //房间ID
    private volatile String mRoomId = null;

    //房间IP
    private volatile String mRoomIp = null;
    //房间类型
    private int mRoomType = 0;

    /**
     * 用于标记是否已经开启了直播模式
     */
    private boolean mJoinedLive = false;
    //房间名字
    private String mRoomName = null;

    private int onlineMemberCount = 0;

    //房间属性
    private int mRoomVideoW = 320;
    private int mRoomVideoH = 240;

    private int mResultW = 0;
    private int mResultH = 0;
    private int mResultFps = 0;

    private int mSmallResultW = 0;
    private int mSmallResultH = 0;
    private int mSmallResultFps = 0;

    private int mRoomVideoFps = 22;
    private int mRoomVideoMaxBps = 256;
    private int mRoomScreenMaxBps = 256;
    private int mScreenWidth = 640;
    private int mScreenHeight = 480;
    private int mOldPublishWidth = 0;
    private int mOldPublishHeight = 0;
    private int mOldPublishFps = 0;
    private int mVideoCodecType = 0;
    private String mRecordFilePath = "";
    private String mRecordTitle = "";
    private String mPlatform = "";
    //消息缓存
    private volatile boolean mMsgCacheFlag = false;
    private List<String> mMsgCache = null;
    private String mTestIp = null;
    private int mTestPort = 0;
    //音频输出控制
    private AppRtcAudioManager mAudioManager = null;

    private final Map<String, RoomUser> mRoomUsers = new ConcurrentHashMap<String, RoomUser>();

    private volatile int mStatus = 0;
    private volatile int mMediaStatus = 0;

    private final Map<String, String> mPublishStream = new ConcurrentHashMap<String, String>();
    private final Map<String, String> mPublishStreamConnectionToStreamId = new ConcurrentHashMap<String, String>();
    private final Map<String, StreamInfo> mCompletedStream = new ConcurrentHashMap<String, StreamInfo>();

    private final Map<String, Boolean> mAudioMuteState = new ConcurrentHashMap<String, Boolean>();
    private final Map<String, Boolean> mVideoMuteState = new ConcurrentHashMap<String, Boolean>();
    /**
     * key 是 StreamId
     * value 是 StreamInfo
     */
    private final Map<String, StreamInfo> mStreamIdToConnectionId = new ConcurrentHashMap<String, StreamInfo>();

    private final Map<String, PlayingInfo> playingMap = new ConcurrentHashMap<String, PlayingInfo>();

    private Map<String, PlayState> playStateMap = new ConcurrentHashMap<String, PlayState>();


    private boolean mBoolMuteAllStream  = false;

    private int mPublishCount = 0;
    private TKAppScene mAppScene = TKAppScene.TK_APP_SCENE_CALL;
    private final List<ServiceInfo> mServices = Collections.synchronizedList(new ArrayList<ServiceInfo>());
    private String mDefaultServerName = "";
    private String mSwitchServerName = "";
    private String mSelfIp = "";
    private String mCountry = "";
    private String mRegion = "";
    private String mCity = "";
    private String mIsp = "";
    private String mPerators = "";
    private boolean mBoolNeedReconnect = false;
    private boolean mBoolInBackGround = false;
    private boolean mEnableDual = false;



    private String mDeviceType = "AndroidPhone";    // 设备类型（默认是AndroidPhone），AndroidPad
    //AVRoom 音频房的roomType
    private int mAudioOnlyRoomType = 0;

    private boolean tkMaintainResolution = false;

    /**
     * Guards against a second instance through reflection; a second construction throws instead of
     * replacing the shared one.
     */
    private TKRoomManagerImpl() {
        if (null != instance)
            throw new RuntimeException("instance is exist!");
        mNet = new Net();
        // Re-reads the version fields from TKRoomManager at construction, so the values seen are
        // those present when the singleton is built.
        VERSION_2 = TKRoomManager.VERSION;
        SDKVERSION = TKRoomManager.SDKVERSION;
        version = TKRoomManager.version;
    }

    /**
     * Handles the reply to the history request. args[1] holds either a String, which ends
     * processing with no change, or a JSONObject with userlist, roominfo.streams and msglist; args
     * must have at least two entries.
     */
    private void ackGetHistory(Object[] args){

        XLog.i("ackGetHistory", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (args[1] instanceof String) {
            return;
        } else {
            final JSONObject finalJson = (JSONObject) args[1];

            // Stops message caching and drops any cache before the user list is rebuilt.
            mMsgCacheFlag = false;
            mMsgCache = null;
            //取得用户列表
            XLog.i("ackGetHistory userlist = " + finalJson.toString(), TAG, 0);
            final Map<String, RoomUser> roomusers = new HashMap<String, RoomUser>();
            final JSONArray userListArray = finalJson.optJSONArray("userlist");
            // userlist must be present; a missing array makes toString throw before any state
            // changes.
            final List<UserEntity> userList = JsonUtils.jsonToList(userListArray.toString(), UserEntity[].class,new RoomUser.Deserializer(), RoomUser.class);
            for (int i = 0; i < userList.size(); i++) {
                RoomUser user = userList.get(i).getRoomUser();
                RoomUser oldUser = mRoomUsers.get(user.getPeerId());
                if(oldUser != null ){
                    //自己的属性以本地已有的为准
                    if(oldUser.getPeerId().equals(myself.getPeerId())){
                        // For the local peer, properties already held here override those in the
                        // server list, so local changes made before the history arrived are kept.
                        user.getProperties().putAll(oldUser.getProperties());
                    }
                }
                roomusers.put(user.getPeerId(), user);
                XLog.i("ackGetHistory roomusers.put " + user.getNickName(), TAG, 0);
                if (myself.getPeerId().equals(user.getPeerId())) {
                    // Replaces myself with the fresh entity so later reads of myself see the
                    // merged properties.
                    myself = user;
                }
            }
            // Clears and refills the map in two steps. Readers between them can briefly see an
            // empty user map.
            mRoomUsers.clear();
            mRoomUsers.putAll(roomusers);
            JSONObject roominfo = finalJson.optJSONObject("roominfo");
            // roominfo and its streams array must be present, or this throws after the user map is
            // already replaced.
            JSONArray streams = roominfo.optJSONArray("streams");
            //同步推流信息
            for (int i = 0; i < streams.length(); i++) {
                JSONObject stream = streams.optJSONObject(i);
                StreamInfo streamInfo  = JsonUtils.jsonToInstance(stream.toString(), StreamInfo.class);
                // When auto-subscribe is off, both audio and video of the stream start muted.
                streamInfo.setEnableMuteAudio(!getEnableAutoSubscribeAv());
                streamInfo.setEnableMuteVideo(!getEnableAutoSubscribeAv());
                // Indexed by extension id, so a later stream with the same id overwrites the
                // earlier entry.
                mStreamIdToConnectionId.put(streamInfo.getExtensionId(), streamInfo);

                // This null check runs after stream.toString() above, so a null element has
                // already thrown by here.
                if (stream != null) {
                    if (getEnableAutoSubscribeAv()) {
                        subscribeFromPeer(stream);
                    }
                    else {
                        // Without auto-subscribe, the stream is only announced as a publish change
                        // and is not played.
                        onUserPublishChange(streamInfo.getExtensionId(), streamInfo);
                    }
                }
            }
            final JSONObject reply = finalJson.optJSONObject("msglist");
            // mMsgCache was set to null above, so msgCache is always a new empty list here and
            // only msglist entries are replayed.
            List<String> msgCache = mMsgCache;
            if (msgCache == null) {
                msgCache = new ArrayList<String>();
            }
            mMsgCacheFlag = true;
            mMsgCache = null;
            final List<Map<String, Object>> msgs = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < msgCache.size(); i++) {
                try {
                    msgs.add(AppRtcUtils.jsonToMap(new JSONObject(msgCache.get(i))));
                } catch (JSONException e) {
                    XLog.e("JavaException "+e.toString(), TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
            // msglist must be present, or reply.keys() throws. An entry that is not an object is
            // logged and skipped.
            Iterator<String> keys = reply.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    JSONObject item = reply.getJSONObject(key);
                    msgCache.add(item.toString());
                    msgs.add(AppRtcUtils.jsonToMap(reply.optJSONObject(key)));

                } catch (JSONException e) {
                    XLog.e("JavaException "+e.toString(), TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
            // msglist is a keyed object whose key order is not defined, so messages are sorted by
            // "seq" before replay. A map that fails optLong compares equal and keeps its place,
            // because the sort is stable.
            Collections.sort(msgs, new Comparator() {
                @Override
                public int compare(Object seq1, Object seq2) {
                    try {
                        final long key1 = optLong((Map<String, Object>) seq1, "seq");
                        final long key2 = optLong((Map<String, Object>) seq2, "seq");
                        return Long.valueOf(key1).compareTo(key2);
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });
            // User-join callbacks and the whiteboard notification are posted to the UI thread. The
            // message replay below runs on the current thread, so it can start before the joins
            // are delivered.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0;i<userList.size();i++){
                        RoomUser user = userList.get(i).getRoomUser();
                        if (mRoomManagerObserver != null) {
                            // The second argument marks these as users already in the room when
                            // history was loaded.
                            mRoomManagerObserver.onUserJoined(user, true);
                        }

                    }

                    // Notification 1005 is sent only when a whiteboard is present, and carries the
                    // raw user list, the sorted messages and the full reply.
                    if (mTkHasWhiteboard) {
                        // 1005: 获取历史数据成功的通知
                        TKNotificationCenter.getInstance().postNotificationName(1005, userListArray, msgs,finalJson );
                    }
                }
            });
            // Each message is turned back into JSON and replayed through onRemoteMessage flagged
            // as history. A message whose JSON fails to parse is logged and skipped.
            for (int i = 0; i < msgs.size(); i++) {
                String jsonStr = JsonUtils.mapToJson(msgs.get(i));
                RemoteMessageEntity remoteMessageEntity = JsonUtils.jsonToInstance(jsonStr,RemoteMessageEntity.class, new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
                try {
                    onRemoteMessage(true, true,remoteMessageEntity ,new JSONObject(jsonStr));
                } catch (JSONException e) {
                    XLog.e("JavaException "+e.toString(), TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

        }
    }

}
