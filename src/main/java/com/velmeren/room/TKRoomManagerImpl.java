package com.velmeren.room;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.media.MediaPlayer;
import android.os.Handler;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.velmeren.base.net.Net;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayingInfo;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TKWBStatsReport;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    //当前类版本
    static String VERSION_2 = TKRoomManager.VERSION;
    static String SDKVERSION = TKRoomManager.SDKVERSION;
    static int version = TKRoomManager.version;

    /**
     * The strings below are parameter key names. Each must match the key the caller uses exactly,
     * including case and the "tk_" prefix where present.
     */
    static String audioSource = "AudioSource";
    static String isDisableAGC = "isDisableAGC";
    static String isAutoDisconnect = "isAutoDisconnect";
    static String maxReconnectCount = "tk_max_reconnect_count";
    static String useSecureSocket = "tk_use_secure_socket";
    static String tkCheckroomInterrupt = "tk_checkroom_interrupt"; //房间中断去重试
    static String tkAutoCloseCamera = "tk_auto_close_camera"; //自动关闭摄像头
    static String tkHost = "tk_host";
    static String tkPort = "tk_port";
    static String tkAudioStereo = "tk_audio_stereo";  //是否为双声道
    static String tkRoomType = "tk_room_type";
    static String hasWhiteboard = "hasWhiteboard";
    static String tkVideocodec = "tk_videocodec";
    static String companyDomain = "tk_companyDomain"; //公司domain
    static String tkUiVersion = "tk_ui_version";
    static String tkUiUniformVersion = "tk_ui_uniform_version";
    static String tkAutoSubscribeStream = "tk_auto_subscribe_stream";
    static String encryptMediaData = "encryptMediaData";
    static String tkGetRoomFile = "tk_getroomfile";
    static String tkDisableLocationRequest = "tk_disable_location_request";
    static String tkDisableBluetoothRequest = "tk_disable_bluetooth_request";
    static String tkDisableAutoLeaveRoom = "tk_disable_auto_leave_room";
    /**
     * Matches one decimal digit at a time. Replacing every match with an empty string strips all
     * digits from a host, e.g. "room12a" becomes "rooma".
     */
    private static final Pattern PATTERN_HOST_REMOVE_UMBER = Pattern.compile("[\\d]");
    private static final Pattern PATTERN_IP = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");

    /**
     * Two distinct keys, one per signal connection, so both connections can be stored side by side
     * without overwriting each other.
     */
    private static final String KEY_SIGNALCONNECTION_IM = "key_signalConnection_im";
    private static final String KEY_SIGNALCONNECTION_NORMAL = "key_signalConnection_normal";

    static long volumeIndex = 0L;
    static long printIndex = 0L;

    private boolean disableLocationRequest;
    private boolean disableBluetoothRequest;
    private boolean disableAutoLeaveRoom;

    /**
     * These final fields have no initializer here. Java requires every constructor to assign each
     * of them exactly once before it returns.
     */
    private final String KEY_TIMEOUT_GROUP_JOIN;
    private final String KEY_TIMEOUT_GROUP_EXIT;

    private final int ERR_OK;

    private final int ERR_INTERNAL_EXCEPTION;                    // 内部错误
    private final int ERR_NOT_INITIALIZED;                        // 房间未完成初始化

    private final int ERR_INVALID_STATUS;
    private final int ERR_BAD_PARAMETERS;                        // 参数不正确
    private final int ERR_HTTP_REQUEST_FAILED;                    // HTTP请求失败
    private final int ERR_USER_NOT_PUBLISHING;                    // 当前用户未发布视频流
    private final int ERR_USER_NOT_PLAYING;                    // 当前用户未拉流
    private final int ERR_CHECKTOKEN_FAILED;                    // 当前无权限加入房间

    private final int ERR_CAMERA_LOST;                    //视频采集设备异常
    private final int ERR_PUBLISH_FAILED;                    // 发布视频失败
    private final int ERR_PUBLISH_TIMEOUT;                    // 发布视频超时
    private final int ERR_PUBLISH_ROOMMAXVIDEOLIMITED;        // 发布视频失败 超过房间配置的最大发布限制
    private final int ERR_PUBLISH_MAX_RECONNECT_COUNT;        // 发布流 已超过最大重连次数
    private final int ERR_SUBSCRIBE_FAILED;                    // 订阅视频失败
    private final int ERR_SUBSCRIBE_STREAM_NOTFOUND;            // 拉流失败,视频流不存在
    private final int ERR_CHAT_TEXT_TOO_LONG;                // 超出聊天文本允许的最大长度
    private final int ERR_CHAT_SPEED_TOO_FAST;                // 发送聊天速度过快


    private final int ERR_JOINROOM_WRONG_PARAM;                 // 参数不是有效的JSON RoomObject
    private final int ERR_JOINROOM_STUDENT_LIMIT_EXCEED;        // 超出了最大同时上台人数
    private final int ERR_API_LEVEL_NOT_ALLOW;                //接口API调用等级不够

    private final int ERR_JOINROOM_FAILED;                        // 加入房间失败

    private final int ERR_SOCKET_DISCONNECTING;                    // web socket 正在断开连接中

    private final int INFO_SDK_CHANGE_PUBLISH_STATE;

    private final int INFO_PUBLISH_SECUESS;        //发布成功

    private final int INFO_SUBSCRIBE_SECUESS;        //订阅成功

    private final int INFO_ENTER_ROOM_FINISH;        //进入房间成功

    private final int INFO_JOIN_GROUP_FINISH;        //加入分组成功

    private final int MAX_FPS_FOR_1080;

    /**
     * Connection states, numbered in the order a join moves through them. Checking leads to
     * config, then connecting, connected, joining and all ready, while disconnecting and
     * disconnected come last. Any comparison by numeric order depends on keeping these values
     * ascending.
     */
    private static final int STATUS_IDLE = 0;                          //空闲
    private static final int STATUS_CHECKING = 1;                      //检测网络
    private static final int STATUS_GETTINGCFG = 2;                    //获取配置
    private static final int STATUS_CONNECTING = 3;                    //正在连接房间
    private static final int STATUS_CONNECTED = 4;                     //连接成功
    private static final int STATUS_JOINING = 5;                       //加入房间
    private static final int STATUS_ALLREADY = 6;                      //已经加入房间
    private static final int STATUS_DISCONNECTING = 7;                 //断开房间
    private static final int STATUS_DISCONNECTED = 8;                  //房间已断开

    /**
     * Media engine lifecycle states, separate from the room connection status above.
     */
    private static final int MEDIASTATUS_IDLE = 0;
    private static final int MEDIASTATUS_INITIALIZING = 1;
    private static final int MEDIASTATUS_RUNNING = 2;
    private static final int MEDIASTATUS_CLOSING = 3;

    private final String TAG;   //TAG

    private String mClassDocServerAddr;
    private String mClassDocServerAddrBackup;
    //房间地址检索服务地址列表
    private final List<String> mDocServerAddrBackupList;
    //服务器列表
    private final List<RoomConfig.CourseAddress> mServerList;
    /**
     * Maps server entries by string key. A duplicate key keeps only the last value put.
     */
    private final Map<String, String> mServerListMap;
    //服务器IP列表
    private final List<String> mCourseAddressIpList;

    private final Object mApplicationHandlerLock;
    private Handler mApplicationHandler;
    private Context mApplicationContext;

    private final int[][] VIDEO_DEFINES;

    boolean isOuterLeaveRoom;
    /**
     * 核心引擎
     */
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private TKMediaFrameObserver mMediaFrameObserver;
    //单例类
    private static volatile TKRoomManagerImpl instance;
    //房间ID
    private volatile String mRoomId;
    //房间IP地址
    private volatile String mRoomIp;
    private int mConnectTime;

    private final Object mHostLock;
    //房间服务IP
    private String mHost;

    //房间服务端口
    private int mPort;
    //房间服务地址
    private String mRoomUri;

    //配置房间服务地址
    private String mConfigRoomUri;

    //房间类型
    private int mRoomType;

    private String cluster;

    private boolean mJoinedLive;

    //房间名称
    private String mRoomName;

    //房间在线人数
    private int onlineMemberCount;

    //房间视频宽
    private int mRoomVideoW;
    //房间视频高
    private int mRoomVideoH;
    //目标视频宽
    private int mResultW;
    //目标视频高
    private int mResultH;
    //目标视频帧率
    private int mResultFps;
    //最小发布宽度
    private int mSmallResultW;
    //最小发布高度
    private int mSmallResultH;
    //最小发布的帧率
    private int mSmallResultFps;
    //房间视频帧率
    private int mRoomVideoFps;
    //房间最大比特率
    private int mRoomVideoMaxBps;
    //房间屏幕共享最大比特率
    private int mRoomScreenMaxBps;
    //屏幕共享时视频屏幕宽
    private int mScreenWidth;
    //屏幕共享时视频屏幕高
    private int mScreenHeight;

    private int mOldPublishWidth;
    private int mOldPublishHeight;
    private int mOldPublishFps;
    //视频编码
    private int mVideoCodecType;

    //录制文件路径
    private String mRecordFilePath;
    //录制标题
    private String mRecordTitle;
    //房间用户自己实体
    private RoomUser myself;

    //用户音频ID
    private int mAudioId;

    //平台
    private String mPlatform;

    //进入房间消息缓存标志
    private volatile boolean mMsgCacheFlag;

    //进入房间消息缓存集合
    private List<String> mMsgCache;

    //测试IP
    private String mTestIp;

    //测试端口
    private int mTestPort;

    //系统音量管理器
    private AppRtcAudioManager mAudioManager;

    //房间内用户缓存
    private final Map<String, RoomUser> mRoomUsers;

    //当前房间状态
    private volatile int mStatus = STATUS_IDLE;

    /**
     * Volatile for the same visibility reason as mStatus.
     */
    private volatile int mMediaStatus = MEDIASTATUS_IDLE;

    //发布流集合，key发布流的connectionId，value发布流的streamId
    private final Map<String, String> mPublishStream;

    /**
     * Shares its key/value shape with mPublishStream, a connection id mapped to a stream id.
     */
    private final Map<String, String> mPublishStreamConnectionToStreamId;

    //完整流的集合 key为streamId
    private final Map<String, StreamInfo> mCompletedStream;

    //发布音频集合 key为streamId value为true/false
    private final Map<String, Boolean> mAudioMuteState;

    //发布视频集合 key为streamId value为true/false
    private final Map<String, Boolean> mVideoMuteState;

    //拉流信息集合
    private final Map<String, StreamInfo> mStreamIdToConnectionId;

    /**
     * Not synchronized. Access from more than one thread needs outside locking.
     */
    private final Map<String, PlayingInfo> playingMap;
    private Map<String, PlayState> playStateMap;

    // 所有拉流静音标记
    private boolean mBoolMuteAllStream;

    // 发布个数
    private int mPublishCount;

    /**
     * Volatile so the cached target id written on one thread is visible when another thread reads
     * it.
     */
    private volatile String cacheChangeUserPropertyPublishStateToId;

    private final String printLogMsg;

    // app 场景
    private TKAppScene mAppScene;

    // 服务终端信息
    private final List<ServiceInfo> mServices;

    // 默认服务ID
    private String mDefaultServerName;

    // 切换服务ID
    private String mSwitchServerName;

    // 公网IP
    private String mSelfIp;

    // 所在国家
    private String mCountry;

    // 所在区域
    private String mRegion;

    // 所在城市
    private String mCity;

    // 运营商ISP
    private String mIsp;

    // 运营商
    private String mPerators;

    // 进入房间成功后是否需要重连
    private boolean mBoolNeedReconnect;

    // sdk是否在后台
    private boolean mBoolInBackGround;

    // 是否移动端只订阅流是判断是否开启双流模式
    private boolean mEnableDual;

    private String mDeviceType;

    private int mAudioOnlyRoomType;

    private boolean mEnableAutoSubscribeAv;

    private boolean tkMaintainResolution;

    private String mLocalAppId;

    //初始化拓展字段
    private Map<String, Object> mAttributes;

    private boolean mBoolBigRoom;

    private int bitrate;
    private Map<String, Object> extraParams;
    private String getPlatFormHost;
    private int getPlatFormPort;
    private String getPlatFormSerial;
    private boolean isRoomPlayBack;
    private List<Address> mAddressList;
    private int mAudioBitrate;
    private int mCheckRoomDelay;
    private CheckRoomEntity mCheckRoomEntity;
    private Runnable mCheckRoomRunnable;
    private String mCountryCode;
    private long mDifferenceTime;
    private int mGetConfigDelay;
    private Runnable mGetConfigRunnable;
    private TKRoomManagerObserver.GroupExitListener mGroupExitListener;
    private TKRoomManagerObserver.GroupJoinListener mGroupJoinListener;
    /**
     * Volatile so group state changes are visible across threads.
     */
    private volatile int mGroupState;
    private long mReceiveLocalTime;
    private long mRequestLocalTime;
    private long mRequestTakeTime;
    private RoomEntity mRoomEntity;
    private RoomParams mRoomParams;
    private Intent mScreenIntent;
    private long mServerTime;
    private Map<String, SignalConnection> mSignalMap;
    /**
     * Latch used to block a waiting thread until it is counted down to zero.
     */
    private CountDownLatch mStep2Latch;
    private String playbackRandomStr;
    private int publishState;
    private int sampleRate;
    private SignalConnection signIM;
    private SignalConnection signalNormal;
    private String socketPath;
    private int stereo;
    private TKDeviceManager tkDeviceManager;

    private final int mSendNetTime;
    private final int mSendEmitTime;
    private final int mSendFrameBadCount;
    /**
     * Atomic counters, so increments from concurrent callbacks are not lost.
     */
    private final AtomicInteger mGetFileListCount;
    /**
     * Atomic for the same reason as mGetFileListCount.
     */
    private final AtomicInteger mGetPlatFormCount;
    private final int MAX_RETRY_COUNT;
    private final HashSet<String> mAudioPlaySet;
    private final String mTestSpeedData;
    private boolean mFirstConfig;
    private int mRoomReconnectCount;
    private final Handler mCheckRoomHandler;
    private final Handler mGetConfigHandler;
    private int tkVersion;
    private boolean isGetRoomFile;
    private boolean isUsedCamera;
    private final String[] mMethods;
    private int mPublishTime;
    private int mScreenPublishTime;
    private int mSmallPublishTime;
    private String mRoutename;
    private long mSendMessageTs;
    private int mTkMaxReconnectCount;
    private boolean mTkUserSecureSocket;
    private boolean mTkDisableAgc;
    private String mTkHost;
    private int mTkPort;
    private int mTkRoomType;
    private boolean mTkHasWhiteboard;
    private int mTkVideoCodec;
    private boolean mTkAutoCloseCamera;
    private boolean mTkAudioStereo;
    private boolean mTkCheckroomInterrupt;
    private String mTkUiVersion;
    private int mTkUiUniformVersion;
    private String mTkCompanyDomain;
    private boolean mTkInited;
    private boolean mPrinterInited;
    /**
     * Holds one latch per video stream key. A caller waiting on a latch blocks until it is counted
     * down.
     */
    private final Map<String, CountDownLatch> mVideoStreamLatchMap;
    private final Map<String, FailCountStruct> mFailCountMap;
    private long mDuration;
    private final String MEDIA_TYPE_VIDEO;
    private final String MEDIA_TYPE_MEDIA;
    private final String MEDIA_TYPE_SCREEN;
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;
    private String mSelfPeerId;
    /**
     * Plain HashMap keyed by an int id. It is not thread-safe, so use from several threads needs
     * outside synchronization.
     */
    private final HashMap<Integer, MediaPlayer> mMediaPlayers;
    /**
     * Plain HashMap like mMediaPlayers, with one Timer per int id.
     */
    private final HashMap<Integer, Timer> mPlayerTimers;
    int counter;
    int emitCounter;
    int frameBadCounter;
    boolean isHurrySend;
    int hurrySendCounter;
    Map<String, TKWBStatsReport> statsMap;
    Map<String, JSONArray> frameRateBadCountMap;
    private final int STATE_GROUP_INIT;
    private final int STATE_GROUP_JOIN;
    private final int STATE_GROUP_EXIT;
    private final Handler mTimeOutHandler;
    /**
     * Concurrent map, so timeout runnables can be added and removed from different threads without
     * extra locking.
     */
    private final ConcurrentHashMap<String, InterfaceTimeoutRunnable> mInterfaceTimeoutRunnableMap;
    private final int TIMEOUT;
    /**
     * Volatile so a leave request set on one thread is seen by threads checking it.
     */
    private volatile boolean isLeaveRoom;
    private boolean isConnectVelmeRen;
    private boolean callConnectionSocket;
    private boolean signIMJoinroomAck;
    private boolean signNormalJoinroomAck;
    private JSONObject signIMJoinroomMsg;
    private JSONObject signNormalJoinroomMsg;
    private final List<RoomConfig.CourseAddress> courserList;
    private SERVER_RECORD_STATE serverRecordState;
    private int speakerVolume;
    boolean isRoomDisconnected;
    boolean isRoomConnectionError;
    boolean isSwitchService;
    boolean isSwitchCountry;
    private long requestUserNumTime;
    private final Net mNet;

    // 流失败次数记录
    public static class FailCountStruct {
        int failCount;
        String peerId;
        String streamId;
    }

    /**
     * Runnable that logs once and then calls its callback. The callback must be non-null, because
     * run() calls it without a check and a null would throw NullPointerException.
     */
    public static class InterfaceTimeoutRunnable implements Runnable {

        private Callback callback;

        public interface Callback {
            void onFinish();
        }

        public InterfaceTimeoutRunnable(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            XLog.i("InterfaceTimeoutRunnable onFinish", "InterfaceTimeoutRunnable", 0);
            callback.onFinish();
        }
    }
}
