package com.velmeren.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.ImageFormat;
import android.location.Address;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import androidx.annotation.Nullable;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONArrayInstrumentation;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaConfiguration;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.IceState;
import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TKAudioFrame;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.LogInfo;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.PlayingInfo;
import com.velmeren.room.entity.RequestUserListParams;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.ServerAreaEntity;
import com.velmeren.room.entity.ServerAreaRespose;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.StreamBean;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TKBaseStatsReport;
import com.velmeren.room.entity.TKVideoMirrorMode;
import com.velmeren.room.entity.TKWBStatsReport;
import com.velmeren.room.entity.TK_RECORD_STATE;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkRoomParams;
import com.velmeren.room.entity.TkVideoStatsReport;
import com.velmeren.room.entity.UserEntity;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.room.listener.OnGetUserListListener;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.signaling.SignalConnectionIMImp;
import com.velmeren.signaling.SignalConnectionSocketImp;
import com.velmeren.signaling.entity.OnUpdateAttributeStreamEntity;
import com.velmeren.signaling.entity.ParticipantEvictedEntity;
import com.velmeren.signaling.entity.ParticipantJoinedEntity;
import com.velmeren.signaling.entity.ParticipantLeftEntity;
import com.velmeren.signaling.entity.ParticipantPublishedEntity;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.signaling.entity.SendMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.DeviceUtils;
import com.velmeren.utils.JsonUtils;
import com.velmeren.utils.OkHttpUtils;
import com.velmeren.utils.RoomMediaUtils;
import com.velmeren.utils.StringUtils;
import com.velmeren.utils.TxUserUtils;
import com.velmeren.utils.VPNCheck;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.CameraEnumerationAndroid;
import org.tkwebrtc.EglBase;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SessionDescription;
import org.tkwebrtc.SurfaceViewRenderer;
import org.tkwebrtc.VideoFrame;
import org.tkwebrtc.VideoSink;
import org.tkwebrtc.voiceengine.WebRtcAudioManager;
import com.elvishew.xlog.LogConfiguration;
import thirdpatry.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import thirdpatry.elvishew.xlog.printer.FastDateFormat;
import com.elvishew.xlog.printer.Printer;
import thirdpatry.elvishew.xlog.printer.RemotePrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Room manager singleton; implements media-engine, signaling-room and notification-center
 * callbacks so one object sees all room and media events.
 */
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
     * Keys of the pending group request in mInterfaceTimeoutRunnableMap ("joinGroup"/"exitGroup").
     */
    private final String KEY_TIMEOUT_GROUP_JOIN = "joinGroup";
    private final String KEY_TIMEOUT_GROUP_EXIT = "exitGroup";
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
    private final int ERR_HTTP_REQUEST_FAILED = 11;                    // HTTP请求失败
    private final int ERR_USER_NOT_PUBLISHING = 6;                    // 当前用户未发布视频流
    private final int ERR_USER_NOT_PLAYING = 7;                    // 当前用户未拉流
    private final int ERR_CHECKTOKEN_FAILED = 20;                    // 当前无权限加入房间

    private final int ERR_CAMERA_LOST = 23;                    //视频采集设备异常
    private final int ERR_PUBLISH_FAILED = 31;                    // 发布视频失败
    private final int ERR_PUBLISH_TIMEOUT = 32;                    // 发布视频超时
    private final int ERR_PUBLISH_ROOMMAXVIDEOLIMITED = 33;        // 发布视频失败 超过房间配置的最大发布限制
    private final int ERR_PUBLISH_MAX_RECONNECT_COUNT = 34;        // 发布流 已超过最大重连次数
    private final int ERR_SUBSCRIBE_FAILED = 41;                    // 订阅视频失败
    private final int ERR_SUBSCRIBE_STREAM_NOTFOUND = 43;            // 拉流失败,视频流不存在
    private final int ERR_CHAT_TEXT_TOO_LONG = 61;                // 超出聊天文本允许的最大长度
    private final int ERR_CHAT_SPEED_TOO_FAST = 62;                // 发送聊天速度过快


    private final int ERR_JOINROOM_WRONG_PARAM = 63;                 // 参数不是有效的JSON RoomObject
    private final int ERR_JOINROOM_STUDENT_LIMIT_EXCEED = 64;        // 超出了最大同时上台人数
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



    private final int MAX_FPS_FOR_1080 = 22;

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

    private final String TAG = "TKRoomManagerImpl"; // 1080P分辨率最高采集帧率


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
    //服务器IP列表
    private final List<String> mCourseAddressIpList = Collections.synchronizedList(new ArrayList<String>());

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

    boolean isOuterLeaveRoom;

    /**
     * 引擎实例
     */
    private TKMediaEngine mMediaEngine = null;
    private TKRoomManagerObserver mRoomManagerObserver = null;

    // 音视频数据回调
    private TKMediaFrameObserver mMediaFrameObserver = null;
    //单例类
    private static volatile TKRoomManagerImpl instance;

    //房间ID
    private volatile String mRoomId = null;

    //房间IP
    private volatile String mRoomIp = null;

    private int mConnectTime = 0;
    /**
     * 互斥量锁
     */
    private final Object mHostLock = new Object();
    //房间服务IP
    private String mHost;

    //房间服务端口
    private int mPort;
    //房间服务地址
    private String mRoomUri = null;

    //配置房间服务地址
    private String mConfigRoomUri = null;
    //房间类型
    private int mRoomType = 0;

    private String cluster;

    /**
     * 用于标记是否已经开启了直播模式
     */
    private boolean mJoinedLive = false;
    //房间名字
    private String mRoomName = null;

    //房间在线人数
    private int onlineMemberCount = 0;

    //房间属性
    private int mRoomVideoW = 320;
    //房间视频高
    private int mRoomVideoH = 240;
    //目标视频宽
    private int mResultW = 0;
    //目标视频高
    private int mResultH = 0;
    //目标视频帧率
    private int mResultFps = 0;
    //最小发布宽度
    private int mSmallResultW = 0;
    //最小发布高度
    private int mSmallResultH = 0;
    //最小发布的帧率
    private int mSmallResultFps = 0;
    //房间视频帧率
    private int mRoomVideoFps = 22;
    //房间最大比特率
    private int mRoomVideoMaxBps = 256;
    //房间屏幕共享最大比特率
    private int mRoomScreenMaxBps = 256;
    //屏幕共享时视频屏幕宽
    private int mScreenWidth = 640;
    //屏幕共享时视频屏幕高
    private int mScreenHeight = 480;
    private int mOldPublishWidth = 0;
    private int mOldPublishHeight = 0;
    private int mOldPublishFps = 0;
    //视频编码
    private int mVideoCodecType = 0;

    //录制文件路径
    private String mRecordFilePath = "";
    //录制标题
    private String mRecordTitle = "";

    /**
     * 我的用户实体
     */
    private RoomUser myself = new RoomUser(); //录像文件标题
    /************************* 回放相关属性 *************************/
    private int mAudioId = 0;

    //平台
    private String mPlatform = "";
    //消息缓存
    private volatile boolean mMsgCacheFlag = false;

    //进入房间消息缓存集合
    private List<String> mMsgCache = null;

    //测试IP
    private String mTestIp = null;

    //测试端口
    private int mTestPort = 0;
    //音频输出控制
    private AppRtcAudioManager mAudioManager = null;

    //房间内用户缓存
    private final Map<String, RoomUser> mRoomUsers = new ConcurrentHashMap<String, RoomUser>();

    //当前房间状态
    private volatile int mStatus = STATUS_IDLE;

    /**
     * Volatile for the same visibility reason as mStatus.
     */
    private volatile int mMediaStatus = MEDIASTATUS_IDLE;

    //发布流集合，key发布流的connectionId，value发布流的streamId
    private final Map<String, String> mPublishStream = new ConcurrentHashMap<String, String>();

    /**
     * Shares its key/value shape with mPublishStream, a connection id mapped to a stream id.
     */
    private final Map<String, String> mPublishStreamConnectionToStreamId = new ConcurrentHashMap<String, String>();

    //完整流的集合 key为streamId
    private final Map<String, StreamInfo> mCompletedStream = new ConcurrentHashMap<String, StreamInfo>();

    //发布音频集合 key为streamId value为true/false
    private final Map<String, Boolean> mAudioMuteState = new ConcurrentHashMap<String, Boolean>();

    //发布视频集合 key为streamId value为true/false
    private final Map<String, Boolean> mVideoMuteState = new ConcurrentHashMap<String, Boolean>();
    /**
     * key 是 StreamId
     * value 是 StreamInfo
     */
    private final Map<String, StreamInfo> mStreamIdToConnectionId = new ConcurrentHashMap<String, StreamInfo>();

    /**
     * Not synchronized. Access from more than one thread needs outside locking.
     */
    private final Map<String, PlayingInfo> playingMap = new ConcurrentHashMap<String, PlayingInfo>();

    private Map<String, PlayState> playStateMap = new ConcurrentHashMap<String, PlayState>();

    // 所有拉流静音标记
    private boolean mBoolMuteAllStream  = false;

    // 发布个数
    private int mPublishCount = 0;

    /**
     * Volatile so the cached target id written on one thread is visible when another thread reads
     * it.
     */
    private volatile String cacheChangeUserPropertyPublishStateToId;

    private final String printLogMsg = "TKRoomManagerImpl";

    // app 场景
    private TKAppScene mAppScene = TKAppScene.TK_APP_SCENE_CALL;

    // 服务终端信息
    private final List<ServiceInfo> mServices = Collections.synchronizedList(new ArrayList<ServiceInfo>());

    // 默认服务ID
    private String mDefaultServerName = "";

    // 切换服务ID
    private String mSwitchServerName = "";

    // 公网IP
    private String mSelfIp = "";

    // 所在国家
    private String mCountry = "";

    // 所在区域
    private String mRegion = "";

    // 所在城市
    private String mCity = "";

    // 运营商ISP
    private String mIsp = "";

    // 运营商
    private String mPerators = "";

    // 进入房间成功后是否需要重连
    private boolean mBoolNeedReconnect = false;

    // sdk是否在后台
    private boolean mBoolInBackGround = false;

    // 是否移动端只订阅流是判断是否开启双流模式
    private boolean mEnableDual = false;



    private String mDeviceType = "AndroidPhone";    // 设备类型（默认是AndroidPhone），AndroidPad
    //AVRoom 音频房的roomType
    private int mAudioOnlyRoomType = 0;

    private boolean mEnableAutoSubscribeAv;

    private boolean tkMaintainResolution = false;

    private String mLocalAppId;

    //初始化拓展字段
    private Map<String, Object> mAttributes = new HashMap<String, Object>();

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
    private long mRequestTakeTime;//云课堂参数
    private RoomEntity mRoomEntity = null;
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

    // Report windows counted in onSendNetState calls: rates every 60, stream status every 5,
    // frame-bad counts every 60.
    private final int mSendNetTime = 60;
    private final int mSendEmitTime = 5;
    private final int mSendFrameBadCount = 60;
    /**
     * Atomic counters, so increments from concurrent callbacks are not lost.
     */
    private final AtomicInteger mGetFileListCount = new AtomicInteger(0);
    /**
     * Atomic for the same reason as mGetFileListCount.
     */
    private final AtomicInteger mGetPlatFormCount = new AtomicInteger(0);
    // getRoomFile/getPlatForm are retried while their counter is below 5
    private final int MAX_RETRY_COUNT = 5;
    private final HashSet<String> mAudioPlaySet = new HashSet<String>();
    private final String mTestSpeedData = "";
    private boolean mFirstConfig;
    private int mRoomReconnectCount;
    private final Handler mCheckRoomHandler = new Handler(Looper.getMainLooper());
    private final Handler mGetConfigHandler = new Handler(Looper.getMainLooper());
    private int tkVersion;
    private boolean isGetRoomFile;
    private boolean isUsedCamera;
    // Server-to-client socket events handed to the signalling connection; each is dispatched in
    // onRoomNotification.
    private final String[] mMethods = new String[]{
            "participantJoined", "participantLeft", "participantEvicted", "participantPublished",
            "onAddStream", "onRemoveStream", "onUpdateAttributeStream", "signaling_message_mediaserver",
            "publish_failed", "subscribe_failed", "pubMsg", "delMsg", "msgList", "setProperty",
            "removeProperty", "sendMessage", "forceReconnect", "duration", "RecordSignInfo",
            "GroupProfile", "playbackEnd", "playback_clearAll", "playback_updatetime"};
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
    private final Map<String, CountDownLatch> mVideoStreamLatchMap = new ConcurrentHashMap<String, CountDownLatch>();
    private final Map<String, FailCountStruct> mFailCountMap = new ConcurrentHashMap<String, FailCountStruct>();
    private long mDuration;
    private final String MEDIA_TYPE_VIDEO = "video";
    private final String MEDIA_TYPE_MEDIA = "media";
    private final String MEDIA_TYPE_SCREEN = "screen";
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;
    private String mSelfPeerId;
    /**
     * Plain HashMap keyed by an int id. It is not thread-safe, so use from several threads needs
     * outside synchronization.
     */
    private final HashMap<Integer, MediaPlayer> mMediaPlayers = new HashMap<Integer, MediaPlayer>();
    /**
     * Plain HashMap like mMediaPlayers, with one Timer per int id.
     */
    private final HashMap<Integer, Timer> mPlayerTimers = new HashMap<Integer, Timer>();
    int counter;
    int emitCounter;
    int frameBadCounter;

	boolean isHurrySend = false;
    int hurrySendCounter;
    Map<String, TKWBStatsReport> statsMap = new ConcurrentHashMap<String, TKWBStatsReport>();
    Map<String, JSONArray> frameRateBadCountMap = new ConcurrentHashMap<String, JSONArray>();
    // values of mGroupState: 0 none pending, 1 join pending, 2 exit pending
    private final int STATE_GROUP_INIT = 0;
    private final int STATE_GROUP_JOIN = 1;
    private final int STATE_GROUP_EXIT = 2;
    private final Handler mTimeOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Concurrent map, so timeout runnables can be added and removed from different threads without
     * extra locking.
     */
    private final ConcurrentHashMap<String, InterfaceTimeoutRunnable> mInterfaceTimeoutRunnableMap = new ConcurrentHashMap<String, InterfaceTimeoutRunnable>();
    // group join/exit requests time out after 60 s
    private final int TIMEOUT = 60000;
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
    private final List<RoomConfig.CourseAddress> courserList = Collections.synchronizedList(new ArrayList<RoomConfig.CourseAddress>());
    private SERVER_RECORD_STATE serverRecordState;
    private int speakerVolume;
    boolean isRoomDisconnected;
    boolean isRoomConnectionError;
    boolean isSwitchService;
    boolean isSwitchCountry;
    private long requestUserNumTime;
    private final Net mNet;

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

    /**
     * Replays the room's message history. Cached messages and the server list are merged, then
     * ordered by "seq" before dispatch.
     */
    private void ackGetMsgList(final Object[] args){
        int errorCode = (int) args[0];
        if (errorCode == 0) {
            JSONObject json = (JSONObject) args[1];
            // Takes over any pending cache and drops the field, so messages taken here are not
            // read from mMsgCache a second time.
            List<String> cache = mMsgCache != null ? mMsgCache : new ArrayList<String>();
            mMsgCacheFlag = true;
            mMsgCache = null;
            List<Map<String, Object>> msgList = new ArrayList<>();
            for (int i1 = 0; i1 < cache.size(); i1++) {
                try {
                    JSONObject jsonObject = new JSONObject(cache.get(i1));
                    Map<String, Object> jsonMap = AppRtcUtils.jsonToMap(jsonObject);
                    msgList.add(jsonMap);
                } catch (JSONException exception) {
                    XLog.e("JavaException " + exception.toString(), "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                try {
                    // Adds the whole response object to the cache once per key, not the entry
                    // under that key.
                    cache.add(JSONObjectInstrumentation.toString(json));
                    msgList.add(AppRtcUtils.jsonToMap(json.optJSONObject(key)));
                } catch (JSONException exception) {
                    XLog.e("JavaException " + exception.toString(), "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
            // Ordering by "seq" lets cached and fresh messages interleave as sent. The sort is
            // stable, so equal seq values keep their order (cache first, then server keys).
            Collections.sort(msgList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return Long.valueOf(optLong((Map) lhs, "seq")).compareTo(Long.valueOf(optLong((Map) rhs, "seq")));
                }
            });
            for (int i = 0; i < msgList.size(); i++) {
                String mapToJson = JsonUtils.mapToJson(msgList.get(i));
                RemoteMessageEntity remoteMessageEntity = JsonUtils.jsonToInstance(mapToJson, RemoteMessageEntity.class, new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
                try {
                    // Both flags are true here, marking the message as a history replay rather
                    // than a live push.
                    onRemoteMessage(true, true, remoteMessageEntity, new JSONObject(mapToJson));
                } catch (JSONException exception) {
                    XLog.e("JavaException " + exception.toString(), "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        } else {
            XLog.i((String) args[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * Handles the stream list. It acts only when the local user's role is 2 and the call
     * succeeded; on error jsonArray stays null and the method returns after logging.
     */
    private void ackGetStreamList(final Object[] args){
        JSONObject json = null;
        int errorCode = (int) args[0];
        JSONArray jsonArray = null;
        if (errorCode == 0) {
            json = (JSONObject) args[1];
            jsonArray = json.optJSONArray("streams");
        } else {
            XLog.i((String) args[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        if (myself.getRole() != 2 || jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject streamJson = jsonArray.optJSONObject(i);
            StreamInfo stream = JsonUtils.jsonToInstance(!(streamJson instanceof JSONObject) ? streamJson.toString() : JSONObjectInstrumentation.toString(streamJson), StreamInfo.class);
            // With auto-subscribe off, the stream starts with audio and video muted and is only
            // announced; with it on, it is subscribed straight away.
            stream.setEnableMuteAudio(!getEnableAutoSubscribeAv());
            stream.setEnableMuteVideo(!getEnableAutoSubscribeAv());
            // Indexed by extension id, so a repeated id replaces the earlier StreamInfo.
            mStreamIdToConnectionId.put(stream.getExtensionId(), stream);
            if (getEnableAutoSubscribeAv()) {
                subscribeFromPeer(streamJson);
            } else {
                onUserPublishChange(stream.getExtensionId(), stream);
            }
        }
    }

    /**
     * Rebuilds the stream stats, grouped per user, adding "deviceId" and "mediatype" to each
     * entry. The observer is always notified on the UI thread, on both success and error.
     */
    private void ackGetStreamStats(final Object[] args){
        XLog.i("ackGetStreamStats", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        int errorCode = (int) args[0];
        if (errorCode == 0) {
            JSONObject newStatsJson = null;
            try {
                JSONObject streamStarts = (JSONObject) args[1];
                XLog.i("ackGetStreamStats streamStarts" + (!(streamStarts instanceof JSONObject) ? streamStarts.toString() : JSONObjectInstrumentation.toString(streamStarts)), "TKRoomManagerImpl", 0);
                Iterator<String> streamStartIterator = streamStarts.keys();
                newStatsJson = new JSONObject();
                while (streamStartIterator.hasNext()) {
                    String streamId = streamStartIterator.next();
                    // The outer keys are taken as user peer ids. The lookup result is used only
                    // for camera streams, to read the chosen stream size.
                    RoomUser localUser = mRoomUsers.get(streamId);
                    JSONObject innerObject = new JSONObject();
                    JSONObject jsonObject  = streamStarts.getJSONObject(streamId);
                    Iterator<String> jsonObjectIterator = jsonObject.keys();
                    while (jsonObjectIterator.hasNext()) {
                        String peerConId = jsonObjectIterator.next();
                        JSONObject jsonObject1 = jsonObject.getJSONObject(peerConId);
                        String extensionId = jsonObject1.getString("extensionId");
                        String[] split = extensionId.split(":");
                        // The last ':'-separated part of extensionId gives the kind. For example,
                        // "peer:dev:tksmall" yields "tksmall" with deviceId "dev", and "peer:dev"
                        // yields "dev" with deviceId "dev".
                        String lastString = split[split.length - 1];
                        String deviceId = "";
                        String mediatype = lastString;
                        // Screen, file and media streams keep their suffix as mediatype and an
                        // empty deviceId; every other stream is reported as "video".
                        if (!"screen".equals(lastString) && !"file".equals(lastString) && !"media".equals(lastString)) {
                            // skip the stream whose size does not match the user's chosen stream type
                            if (("tksmall".equals(lastString) && localUser.getStreamType() == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG)
                                    || (!"tksmall".equals(lastString) && localUser.getStreamType() == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL)) {
                                continue;
                            }
                            // A small-stream id has three parts and a big-stream id has two; any
                            // other length leaves deviceId empty.
                            if ("tksmall".equals(lastString) && split.length == 3) {
                                deviceId = split[1];
                            }
                            if (!"tksmall".equals(lastString) && split.length == 2) {
                                deviceId = split[1];
                            }
                            mediatype = "video";
                        }

                        jsonObject1.put("deviceId",deviceId);
                        jsonObject1.put("mediatype",mediatype);
                        innerObject.put(peerConId, jsonObject1);
                        XLog.i("ackGetStreamStats extensionId"+extensionId, "TKRoomManagerImpl", 0);
                    }
                    newStatsJson.put(streamId, innerObject);
                }
                XLog.i(("ackGetStreamStats " + JSONObjectInstrumentation.toString(newStatsJson)), "TKRoomManagerImpl", 0);
            } catch (Exception e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
            final JSONObject finalNewStatsJson = newStatsJson;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGetStreamStatus(0, finalNewStatsJson);
                    }
                }
            });
        } else {
            XLog.i("ackGetStreamStats="+(String) args[1], "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGetStreamStatus(errorCode, null);
                    }
                }
            });
        }
    }

    /**
     * Handles the reply to entering a group. Error codes 1 and 2 map to 63 and 64, and anything
     * else maps to 2507. On success the users, streams and messages are loaded on the UI thread.
     */
    private void ackJoinGroup(final Object[] args){
        final int errorCode = (int) args[0];
        XLog.i(" ackJoinGroup errorCode = "+errorCode+" nickname "+myself.getNickName()+ " peerid " +myself.getPeerId(),
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            String errorDes = (String) args[1];
            XLog.i("ackJoinGroup errorDes" + errorDes, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());

            if (mRoomManagerObserver != null) {
                if (errorCode == 1) {
                    mRoomManagerObserver.onError(ERR_JOINROOM_WRONG_PARAM, errorDes);
                } else if (errorCode == 2) {
                    mRoomManagerObserver.onError(ERR_JOINROOM_STUDENT_LIMIT_EXCEED, errorDes);
                } else {
                    mRoomManagerObserver.onError(ERR_JOINROOM_FAILED, errorDes);
                }
            }
            return;
        }
        final JSONObject json = (JSONObject) args[1];
        XLog.i("ackJoinGroup Successfully connected to the group! " + (!(json instanceof JSONObject) ? json.toString() : JSONObjectInstrumentation.toString(json)),
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Resets the message cache before the group payload is processed on the UI thread.
        mMsgCacheFlag = false;
        mMsgCache = null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONArray userlist = json.optJSONArray("userlist");
                List<RoomUser> userList = new ArrayList<>();
                for (int i = 0; userlist != null && i < userlist.length(); i++) {
                    JSONObject userlistObj = userlist.optJSONObject(i);
                    RoomUser insObj = new RoomUser(userlistObj);
                    // Users are keyed by peer id, so a user already present is replaced by the new
                    // entry.
                    mRoomUsers.put(insObj.getPeerId(), insObj);
                    userList.add(insObj);
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onUserJoined(insObj, true);
                    }
                    XLog.i("ackJoinGroup roomusers.put "+ insObj.getNickName(), "TKRoomManagerImpl", 0);
                }


                    JSONObject roommap = json.optJSONObject("roominfo");
                    JSONArray streams = roommap.optJSONArray("streams");

                    for (int i1 = 0; i1 < streams.length(); i1++) {
                        JSONObject streamJson = streams.optJSONObject(i1);
                        StreamInfo stream = JsonUtils.jsonToInstance(!(streamJson instanceof JSONObject) ? streamJson.toString() : JSONObjectInstrumentation.toString(streamJson), StreamInfo.class);
                        String streamID = stream.getExtensionId();
                        // Outside playback, the user's own stream (its extension id equals the
                        // peer id) is skipped unless it is a media stream, so the user does not
                        // subscribe to their own publish.
                        if (!isRoomPlayBack && myself.getPeerId().equals(streamID) && !"media".equals(stream.getType())) {
                            continue;
                        }
                        mStreamIdToConnectionId.put(stream.getExtensionId(), stream);
                        if (getEnableAutoSubscribeAv()) {
                            subscribeFromPeer(streamJson);
                        } else {
                            onUserPublishChange(stream.getExtensionId(), stream);
                        }
                    }

                JSONObject msgList = json.optJSONObject("msglist");
                List<String> cache = mMsgCache != null ? mMsgCache : new ArrayList<String>();
                mMsgCacheFlag = true;
                mMsgCache = null;
                List<Map<String, Object>> msgLists = new ArrayList<>();
                for (int i = 0; i < cache.size(); i++) {
                    try {
                        JSONObject jsonObject = new JSONObject(cache.get(i));
                        Map<String, Object> jsonMap = AppRtcUtils.jsonToMap(jsonObject);
                        msgLists.add(jsonMap);
                    } catch (JSONException exception) {
                        XLog.e("JavaException " + exception.toString(), "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }
                Iterator<String> it = msgList.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject keyJson = msgList.optJSONObject(key);
                    try {
                        cache.add(!(keyJson instanceof JSONObject) ? keyJson.toString() : JSONObjectInstrumentation.toString(keyJson));
                        msgLists.add(AppRtcUtils.jsonToMap(keyJson));
                    } catch (JSONException exception) {
                        XLog.e("JavaException " + exception.toString(), "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }
                Collections.sort(msgLists, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        try {
                            return Long.valueOf(optLong((Map) lhs, "seq")).compareTo(Long.valueOf(optLong((Map) rhs, "seq")));
                        } catch (Exception e) {
                            // A failed comparison counts as equal, so one bad entry does not abort
                            // the sort.
                            return 0;
                        }
                    }
                });
                if (mRoomManagerObserver != null) {
                    // In audio-only mode 1, the room-wide "OnlyAudioRoom" message is published if
                    // the history lacks it; in mode 2 it is deleted. Both happen only while an
                    // observer is set.
                    if (!msgList.has("OnlyAudioRoom") && mAudioOnlyRoomType == 1) {
                        pubMsg("OnlyAudioRoom",
                                "OnlyAudioRoom",
                                "__all",
                                new HashMap<>(),
                                true,
                                null,
                                null);

                    } else if (mAudioOnlyRoomType == 2) {
                        delMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<>());
                    }
                }
                // mGroupState records which request is pending: 1 is join, 2 is exit. The matching
                // timeout is cancelled and the state reset to 0, so the listener fires only once
                // per request.
                if(mGroupState == 1){
                    mGroupState = 0;
                    InterfaceTimeoutRunnable interfaceTimeoutRunnable = mInterfaceTimeoutRunnableMap.get("joinGroup");
                    if (interfaceTimeoutRunnable != null) {
                        mTimeOutHandler.removeCallbacks(interfaceTimeoutRunnable);
                        mInterfaceTimeoutRunnableMap.remove("joinGroup");
                    }
                    XLog.i("ackJoinGroup onGroupJoin ", "TKRoomManagerImpl", 0);
                    if(mGroupJoinListener != null){
                        mGroupJoinListener.onGroupJoin(userList);
                    }
                    if(mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGroupJoined(userList);
                    }
                }else if(mGroupState == 2){
                    mGroupState = 0;
                    InterfaceTimeoutRunnable interfaceTimeoutRunnable = mInterfaceTimeoutRunnableMap.get("exitGroup");
                    if (interfaceTimeoutRunnable != null) {
                        mTimeOutHandler.removeCallbacks(interfaceTimeoutRunnable);
                        mInterfaceTimeoutRunnableMap.remove("exitGroup");
                    }
                    XLog.i("ackJoinGroup onGroupExit ", "TKRoomManagerImpl", 0);
                    if(mGroupExitListener != null){
                        mGroupExitListener.onGroupExit();
                    }
                    if(mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGroupExited();
                    }
                }

                // History is dispatched after the group join or exit callbacks, so listeners see
                // the new group before its messages.
                for (int i = 0; i < msgLists.size(); i++) {
                    String mapToJson = JsonUtils.mapToJson(msgLists.get(i));
                    RemoteMessageEntity remoteMessageEntity = JsonUtils.jsonToInstance(mapToJson, RemoteMessageEntity.class, new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
                    try {
                        onRemoteMessage(true, true, remoteMessageEntity, new JSONObject(mapToJson));
                    } catch (JSONException exception) {
                        XLog.e("JavaException " + exception.toString(), "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }

                if (mRoomManagerObserver != null) {
                    // Code 1507 tells the observer that group entry has fully finished, after
                    // users, streams and history have been applied.
                    mRoomManagerObserver.onInfo(1507, "enter group finish");
                }
            }
        });
    }

    /**
     * Handles two join acks, the IM one and the normal one. For IM classes that are not playback,
     * onRoomJoined is sent only after both have arrived, so the order of arrival does not matter.
     */
    private void ackJoinRoom(final Object[] args, final boolean isIM) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isIM) {
                    // Setting this flag before other work lets cached messages be taken from this
                    // point on.
                    mMsgCacheFlag = true;
                    onRecordSignInfo();
                    setStatus(STATUS_ALLREADY);
                    XLog.i("TheActiveState [Join] <success> IM", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    signIMJoinroomAck = true;
                    // For role 0 both acks are needed before joining is reported; other roles are
                    // reported on the IM ack alone.
                    if (myself.getRole() == 0) {
                        if (mRoomManagerObserver != null && signIMJoinroomAck && signNormalJoinroomAck) {
                            mRoomManagerObserver.onRoomJoined();
                        }
                    } else {
                        if (mRoomManagerObserver != null)
                            mRoomManagerObserver.onRoomJoined();
                    }
                    if (mRoomType == 8) {
                        getULiveStream();
                    }

                } else {
                    // args[0] is the error code; on failure args[1] is the description string, on
                    // success the room property JSON.
                    int errorCode = (Integer) args[0];
                    XLog.i(" joinroom joinRoom_Ack errorCode = " + errorCode + " nickname " + myself.getNickName() + " peerid " + myself.getPeerId(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (errorCode != 0) {
                        String errorDes = (String) args[1];
                        XLog.i("TheActiveState [Join] <failed> errorDes = " + errorDes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        if (mRoomManagerObserver != null) {
                            // Server codes 1 and 4 map to errors 63 and 64; any other non-zero
                            // code maps to 2507.
                            if (errorCode == 1) {
                                mRoomManagerObserver.onError(ERR_JOINROOM_WRONG_PARAM, errorDes);
                                return;
                            } else if (errorCode == 4) {
                                mRoomManagerObserver.onError(ERR_JOINROOM_STUDENT_LIMIT_EXCEED, errorDes);
                                return;
                            } else {
                                mRoomManagerObserver.onError(ERR_JOINROOM_FAILED, errorDes);
                            }
                        }

                        return;
                    }

                    JSONObject dicRoomProperty = (JSONObject) args[1];
                    mAudioManager = AppRtcAudioManager.create(mApplicationContext);
                    XLog.i("Starting the audio manager...", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mAudioManager.start(new AppRtcAudioManager.AudioManagerEvents() {
                        // This method will be called each time the number of available audio
                        // devices has changed.
                        @Override
                        public void onAudioDeviceChanged(
                                AppRtcAudioManager.AudioDevice audioDevice, Set<AppRtcAudioManager.AudioDevice> availableAudioDevices) {
                        }
                    });

                    changeUserProperty(myself.getPeerId(), "__all", "servername", mDefaultServerName);
                    //计算进入房间时间
                    mDuration = System.currentTimeMillis();

                    // 921600 is 1280 x 720 pixels; below that local resolution, with dual streams
                    // on, the small stream is switched off, e.g. 640 x 480 = 307200 turns it off.
                    if (mRoomVideoW * mRoomVideoH < 921600 && mEnableDual) {
                        enableDualStream(false);
                    }

                    XLog.i("TheActiveState [Join] <success> ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    signNormalJoinroomAck = true;
                    signNormalJoinroomMsg = dicRoomProperty;
                    setStatus(STATUS_ALLREADY);
                    if (TK_ROOM_TYPE.isIMClass(mRoomType) && !isRoomPlayBack) {
                        if (mRoomManagerObserver != null && signIMJoinroomAck && signNormalJoinroomAck) {
                            mRoomManagerObserver.onRoomJoined();
                        }
                    } else {
                        if (mRoomManagerObserver != null)
                            mRoomManagerObserver.onRoomJoined();
                    }
                    // For IM classes the ack message is processed only once both acks have
                    // arrived. Type 8 with role 0 uses the IM message, all others the normal one.
                    if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
                        if (signIMJoinroomAck && signNormalJoinroomAck) {
                            if (mRoomType == 8 && myself.getRole() == 0) {
                                processJoinRoomAckMsg(true, signIMJoinroomMsg);
                            } else {
                                processJoinRoomAckMsg(false, signNormalJoinroomMsg);
                            }
                        }
                    } else {
                        processJoinRoomAckMsg(false, signNormalJoinroomMsg);
                    }


                }
                // A publish state change held back until the socket connects is applied here,
                // once, and the flag is then cleared.
                if (TK_ROOM_TYPE.isIMClass(mRoomType) && callConnectionSocket) {
                    onChangeMyPublishState(publishState);
                    callConnectionSocket = false;
                }

            }
        });

    }

    private void ackPublishVideo(Object[] args) {
        int errorCode = (int) args[0];
        XLog.i("publish_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode == 0) {
            mPublishCount = 0;
            // The server sends the stream id as a long; it is kept as a string, keyed by peer id,
            // for the main stream.
            String streamId = ((long) args[1]) + "";
            mPublishStreamConnectionToStreamId.put(myself.getPeerId(), streamId);
            //推流
            if (mMediaEngine != null && TextUtils.isEmpty(mRecordFilePath) && (myself.isHasVideo() || myself.isHasAudio())) {
                mMediaEngine.startLocalMedia();
            }
            if (!TextUtils.isEmpty(myself.getPeerId()) && mMediaEngine != null) {
                // In an audio-only room (type 1) video is never offered, even if the user has a
                // camera.
                mMediaEngine.generateOffer(myself.getPeerId(), true, myself.isHasAudio(), mAudioOnlyRoomType == 1 ? false : myself.isHasVideo());
                XLog.i("ackPublishVideo PeerId = " + myself.getPeerId() + "streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                // The latch for this peer's stream is stored before the caller waits on it; it is
                // replaced, not reused, on every successful publish ack.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                mVideoStreamLatchMap.put(myself.getPeerId(), countDownLatch);
                getPlayStateMap(myself.getPeerId(), PlayType.VIDEO).setPublishVideo(true);
            }
        } else {
            String errorDes = (String) args[1];
            XLog.i(errorDes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Error code 2 means the room's video limit is reached; it is reported as error 33 and
            // never retried, while any other code leads to a delayed republish.
            if (errorCode != 2) {
                mPublishCount++;
                final String finalConnectionId = myself.getPeerId();
                // The failed stream is unpublished and forgotten before the retry so that
                // publishStream starts from a clean entry for this peer id.
                unpublishStream(myself.getPeerId(), "video");
                mPublishStream.remove(myself.getPeerId());
                //防止出现publishfail，重新发布
                Executors.newSingleThreadScheduledExecutor().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // The retry is dropped if the user's publish state fell to 0 during the
                        // delay, so an unpublish made meanwhile is not undone.
                        if (myself.getPublishState() > 0) {
                            //重连机制
                            publishStream(myself.getPeerId(), "video");
                            // The proxy check runs only on the retry scheduled when the delay was
                            // exactly 4, which is once per backoff sequence, provided the starting
                            // value is a power of two.
                            if (mPublishTime == 4) {
                                checkProxy();
                            }
                            checkDevice(myself.getPublishState());
                            XLog.i("roomManagerObserver.onError publishFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRoomManagerObserver != null) {
                                        mRoomManagerObserver.onError(ERR_PUBLISH_FAILED, "connectionId = " + finalConnectionId);
                                        XLog.i("roomManagerObserver.onError publishFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    }
                                }
                            });
                        }
                    }
                }, mPublishTime * 1000L, TimeUnit.MILLISECONDS);
                // Backoff doubles the delay after each scheduling until it reaches 8 or more: 1,
                // 2, 4, 8 if it starts at 1. The delay used is read before doubling, so the first
                // retry waits the starting value.
                if (mPublishTime < 8) {
                    mPublishTime *= 2;
                }
                // Publish state is set to 0 for everyone right away, and onInfo 1503 tells the app
                // that the SDK, not the user, changed it.
                changeUserPublish(myself.getPeerId(), 0, "__all");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onInfo(1503, "sdk change publishstate");
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onError(ERR_PUBLISH_ROOMMAXVIDEOLIMITED, "Room video has reached the upper limit.");
                        }
                    }
                });
                changeUserPublish(myself.getPeerId(), 0, "__all");
                mPublishStream.remove(myself.getPeerId());
            }
        }
    }

    /**
     * On a subscribe failure the stream is subscribed again after its own delay, which doubles per
     * stream up to 8 seconds. A stream id that is no longer known is dropped without retry or
     * error.
     */
    private void ackSubscribe(Object[] args, final String streamId) {
        int errorCode = (int) args[0];
        XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <responded>  stream-id:" + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (errorCode != 0) {
            XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <responded> ackSubscribe stream-id:" + streamId + "subscribeError= " + errorCode + "errorDes: " + (String) args[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            StreamInfo stInfo = getStreamByStreamId(streamId);
            if (stInfo == null) {
                return;
            }

            Executors.newSingleThreadScheduledExecutor().schedule(new Runnable() {
                @Override
                public void run() {
                    if (stInfo.getSubTime() == 4) {
                        checkProxy();
                    }
                    subscribe(stInfo);
                    if (stInfo.getSubTime() < 8) {
                        stInfo.setSubTime(stInfo.getSubTime() * 2);
                    }
                }
            }, stInfo.getSubTime() * 1000L, TimeUnit.MILLISECONDS);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(ERR_SUBSCRIBE_FAILED, "streamId = " + streamId);
                    }
                }
            });
            return;
        }
        Object object = args[1];
        // Only a boolean true in args[1] starts the offer; any other success payload does nothing.
        if (object instanceof Boolean && (Boolean) object) {
            StreamInfo streamInfo = getStreamByStreamId(streamId);
            if (mMediaEngine != null && streamInfo != null) {
                mMediaEngine.generateOffer(streamInfo.getExtensionId(), false, streamInfo.isAudio(), streamInfo.isVideo());
            }
        }

    }


    /**
     * The small stream uses the peer id with a ":tksmall" suffix for every map key and engine
     * call.
     */
    private void ackPublishSmallVideo(Object[] args) {
        int errorCode = (int) args[0];
        XLog.i("publishSmall_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode == 0) {
            String streamId = ((long) args[1]) + "";
            mPublishStreamConnectionToStreamId.put(myself.getPeerId() + ":tksmall", streamId);
            if (mMediaEngine != null && TextUtils.isEmpty(mRecordFilePath)) {
                mMediaEngine.startLocalSmallMedia();
            }

            if (!TextUtils.isEmpty(myself.getPeerId()) && mMediaEngine != null) {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                mVideoStreamLatchMap.put(myself.getPeerId() + ":tksmall", countDownLatch);
                mMediaEngine.generateOffer(myself.getPeerId() + ":tksmall", true,
                        myself.isHasAudio(), mAudioOnlyRoomType == 1 ? false : myself.isHasVideo());

            }

        } else {
            String errorDes = (String) args[1];
            XLog.i(errorDes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (errorCode != 2) {
                // new Handler() binds to the calling thread's looper, so this method must run on a
                // looper thread. Here, unlike the main stream, the unpublish happens inside the
                // delayed task.
                final Handler handler = new Handler();
                final String finalConnectionId = myself.getPeerId();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unpublishStream(myself.getPeerId() + ":tksmall", "video");
                        if (mPublishStream.containsKey(myself.getPeerId() + ":tksmall")) {
                            mPublishStream.remove(myself.getPeerId() + ":tksmall");
                        }

                        if (myself.getPublishState() > 0) {
                            //重连机制
                            publishStream(myself.getPeerId() + ":tksmall", "video");
                            XLog.i("roomManagerObserver.onError publishFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            if (mSmallPublishTime == 4) {
                                checkProxy();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRoomManagerObserver != null) {
                                        mRoomManagerObserver.onError(ERR_PUBLISH_FAILED, "connectionId = " + finalConnectionId + ":tksmall");
                                    }
                                }
                            });
                        }
                    }
                }, mSmallPublishTime * 1000L);
                // The small stream has its own backoff, doubling up to 8 like the main stream.
                if (mSmallPublishTime < 8) {
                    mSmallPublishTime *= 2;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onInfo(1503, "sdk change publishstate");
                        }
                    }
                });
            }

        }

    }

    private void ackPublishScreen(Object[] args) {
        int errorCode = (int) args[0];
        XLog.i("publishScreen_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode == 0) {
            String streamId = ((long) args[1]) + "";
            //屏幕流。
            mPublishStreamConnectionToStreamId.put(myself.getPeerId() + ":screen", streamId);
            if (mMediaEngine != null && TextUtils.isEmpty(mRecordFilePath)) {
                mMediaEngine.startScreenMedia(mScreenIntent);
            }
            if (!TextUtils.isEmpty(myself.getPeerId()) && mMediaEngine != null) {
                // The screen offer always asks for audio and video, whatever the user's devices
                // are.
                mMediaEngine.generateOffer(myself.getPeerId() + ":screen", false, true, true);
                getPlayStateMap(myself.getPeerId() + ":screen", PlayType.SCREEN).setPublishScreen(true);
            }
        } else {
            String errorDes = (String) args[1];
            XLog.i(errorDes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (errorCode != 2) {
                // A limit of -1 means unlimited. The count compared is the main-stream retry
                // count, because screen publishing never increments it.
                if (mPublishCount > mTkMaxReconnectCount && mTkMaxReconnectCount != -1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(ERR_PUBLISH_ROOMMAXVIDEOLIMITED, "Room video has reached the upper limit.");
                            }
                        }
                    });
                }

            }

        }

    }


    private void ackUnPublishScreen(Object[] args) {
        int errorCode = (int) args[0];
        XLog.i("unPublishScreen_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The screen play state is removed whatever the error code, so a failed unpublish still
        // clears it.
        deletePlayStateMap(myself.getPeerId() + ":screen");
        if (errorCode == 0) {
            Object object = args[1];
            if (object instanceof Boolean && (Boolean) object) {
                if (mMediaEngine != null) {
                    mMediaEngine.stopScreenMedia();
                }
            }
        } else {
            String errorDes = (String) args[1];
            XLog.i(errorDes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

    }

    private void ackMediaStop(Object[] args) {
        int errorCode = (int) args[0];
        XLog.i("ackStopShareMedia errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            String errorDes = (String) args[1];
            XLog.i(errorDes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }

    }

    private void ackMediaShare(Object[] args) {

        final int errorCode = (int) args[0];
        XLog.i("ackMediaShare errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            final String errorDes = (String) args[1];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(errorCode, "publishvideo");
                    }
                }
            });

            XLog.i(errorDes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        // After media sharing starts, the shared whiteboard message for everyone is deleted.
        delMsg("VideoWhiteboard", "VideoWhiteboard", "__all", null);
    }

    /**
     * The callback always gets a non-null path: it is empty on error or when the server sent null.
     */
    private void ackStartRecordStream(Object[] args, StreamRecordCallBack callBack) {
        int errorCode = (int) args[0];
        String path = "";
        if (errorCode == 0) {
            path = (String) args[1];
        }
        if (path == null) {
            path = "";
        }
        callBack.callback(errorCode, path);
    }

    private void ackStopRecordStream(Object[] args, StreamRecordCallBack callBack) {
        int errorCode = (int) args[0];
        String path = "";
        if (errorCode == 0) {
            path = (String) args[1];
        }
        if (path == null) {
            path = "";
        }
        XLog.i("ackStopRecordStream ret = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        callBack.callback(errorCode, path);
    }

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
            setMediaStatus(MEDIASTATUS_CLOSING);
            mMediaEngine.stopLocalAudioTrack();
            mMediaEngine.stopLocalMedia();
            mMediaEngine.close(false);
        }
    }

    private int changeUserPublish(String peerId, int publishstate, String toId) {

        // Only status 6 accepts publish changes. Any other status returns 2 and changes nothing.
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }

        // Returns 3 for an empty peer id. It also returns 3 when the room is audio-only (type 1)
        // and the requested state is above 1, which covers any video state.
        if (TextUtils.isEmpty(peerId) || (mAudioOnlyRoomType == 1 && publishstate > 1)) {
            return ERR_BAD_PARAMETERS;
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
        if (mStatus == STATUS_CONNECTED && mMediaStatus == MEDIASTATUS_RUNNING) {
            step4Join();
        } else if (mStatus == STATUS_DISCONNECTED && mMediaStatus == MEDIASTATUS_IDLE) {
            setStatus(STATUS_IDLE);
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
                    setStatus(STATUS_CHECKING);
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

    /**
     * Returns the first non-loopback IPv4 address found across all interfaces, or null if there is
     * none or enumeration fails; IPv6 addresses are skipped.
     */
    private String getIp(Context context) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            XLog.e("JavaException " + ex.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            ex.printStackTrace();
        }

        return null;
    }

    // bitrate limit chosen by pixel count and frame rate
    private int getMaxBps(int r, int fps) {
        int defaultBitRate = 2560;
        // 3600*3 = 10800. Bounds written as multiples of 3600 mix with literal pixel counts, so
        // keep the list sorted when adding a tier.
        if (r <= 3600 * 3) {
            defaultBitRate = 64;
        } else if (r <= 19200) {
            defaultBitRate = 96;
        } else if (r <= 3600 * 12) {
            defaultBitRate = 128;
        } else if (r <= 3600 * 16) {
            if (fps <= 10) {
                defaultBitRate = 160;
            } else {
                defaultBitRate = 176;
            }
        } else if (r <= 76800) {
            if (fps <= 10) {
                defaultBitRate = 176;
            } else {
                defaultBitRate = 208;
            }
        } else if (r <= 172800) {
            if (fps <= 10) {
                defaultBitRate = 288;
            } else {
                defaultBitRate = 320;
            }
        } else if (r <= 3600 * 64) {
            if (fps <= 10) {
                defaultBitRate = 320;
            } else if (fps <= 15) {
                defaultBitRate = 384;
            } else {
                defaultBitRate = 448;
            }
        } else if (r <= 307200) {
            if (fps <= 10) {
                defaultBitRate = 384;
            } else if (fps <= 15) {
                defaultBitRate = 448;
            } else {
                defaultBitRate = 512;
            }
        } else if (r <= 3600 * 144) {
            if (fps <= 10) {
                defaultBitRate = 640;
            } else if (fps <= 15) {
                defaultBitRate = 768;
            } else if (fps <= 20) {
                defaultBitRate = 896;
            } else if (fps <= 25) {
                defaultBitRate = 1024;
            } else {
                defaultBitRate = 1280;
            }
        } else if (r <= 3600 * 192) {
            if (fps <= 10) {
                defaultBitRate = 768;
            } else if (fps <= 15) {
                defaultBitRate = 896;
            } else if (fps <= 20) {
                defaultBitRate = 1024;
            } else if (fps <= 25) {
                defaultBitRate = 1280;
            } else {
                defaultBitRate = 1408;
            }
        } else if (r <= 3600 * 256) {
            if (fps <= 10) {
                defaultBitRate = 1024;
            } else if (fps <= 15) {
                defaultBitRate = 1280;
            } else if (fps <= 20) {
                defaultBitRate = 1536;
            } else if (fps <= 25) {
                defaultBitRate = 1792;
            } else {
                defaultBitRate = 2048;
            }
        } else if (r <= 3600 * 576) {
            if (fps <= 10) {
                defaultBitRate = 1536;
            } else if (fps <= 15) {
                defaultBitRate = 1792;
            } else if (fps <= 20) {
                defaultBitRate = 2048;
            } else if (fps <= 25) {
                defaultBitRate = 2304;
            }
        }

        return defaultBitRate;
    }

    /**
     * 分割extensionid 为userid
     */
    private String getPeerIdBygetExtensionId(String extensionId) {
        // Keeps everything before the last colon, so "user:cam:1" becomes "user:cam". Without a
        // colon, lastIndexOf returns -1 and substring throws.
        return extensionId.substring(0, extensionId.lastIndexOf(":"));
    }

    /**
     * Host, port and serial are saved so a later call can repeat this request. Optional body
     * fields are sent only when non-empty.
     */
    private void getPlatForm(String host, final int port, final String serial, final RequestCallback onComplete) {
        getPlatFormHost = host;
        getPlatFormPort = port;
        getPlatFormSerial = serial;
        String url = getHttpOrHttps() + host + ":" + port;
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("serial", serial);
        body.put("recordtitle", mRecordTitle);
        if (null != mRoomParams) {
            if (!TextUtils.isEmpty(mRoomParams.getDomain())) {
                body.put("domain", mRoomParams.getDomain());
            }
        }

        if (null != mRoomParams) {
            if (!TextUtils.isEmpty(mRoomParams.getThirdRoomId())) {
                body.put("thirdroomid", mRoomParams.getThirdRoomId());
            }
        }

        mNet.request(RoomNetService.class).getPlatForm(url, body, new NetService.Respose<String>() {
            @Override
            public void onSuccess(int code, String reason, String session, String r) {
                // A success of any kind resets the retry budget for the next call.
                mGetPlatFormCount.set(0);
                try {
                    JSONObject obj = new JSONObject(r);
                    int result = obj.getInt("result");
                    // platform and recordpath are stored only for result 0 with a platform field.
                    // The server result is still passed on unchanged, and a malformed body reports
                    // -1.
                    if (result == 0 && obj.has("platform")) {
                        mPlatform = obj.get("platform").toString();
                        mRecordFilePath = (String) obj.get("recordpath");
                    }
                    onComplete.onComplete(result, null);
                } catch (JSONException e) {
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    e.printStackTrace();
                    onComplete.onComplete(-1, null);
                }
            }

            @Override
            public void onError(int code, String reason) {
                // Retries at most five times, each time switching mHost to the backup host derived
                // from the host just tried. After that the counter is reset and the caller gets 11
                // with the error reason.
                if (mGetPlatFormCount.get() < 5) {
                    // mHost is shared with other requests, so the swap is done under mHostLock.
                    synchronized (mHostLock) {
                        mHost = StringUtils.getBakHost(host);
                    }
                    getPlatForm(mHost, port, serial, onComplete);
                    mGetPlatFormCount.incrementAndGet();
                    XLog.i("getPlaybackInfo ret=" + reason, "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else {
                    mGetPlatFormCount.set(0);
                    onComplete.onComplete(11, reason);
                }
            }
        });

    }

    /**
     * Generated once and then reused, so every playback room id in this session carries the same 4
     * random characters.
     */
    private String getPlaybackRoomIdRandomStr() {
        if (!TextUtils.isEmpty(playbackRandomStr)) {
            return playbackRandomStr;
        }
        Random r = new Random();
        playbackRandomStr = StringUtils.generateRandomStr(r, 4);
        return playbackRandomStr;
    }

    /**
     * 获取处理器运行状态(CPU状态)
     */
    private int getProcessCpuRate() {

        StringBuilder tv = new StringBuilder();
        int rate = 0;

        try {
            String Result;
            Process p;
            p = Runtime.getRuntime().exec("top -n 1");

            BufferedReader br = new BufferedReader(
                    new InputStreamReader(p.getInputStream()));
            while ((Result = br.readLine()) != null) {

                if (Result.trim().length() < 1) {
                    continue;
                } else {
                    String[] CPUusr = Result.split("%");
                    tv.append("USER:" + CPUusr[0] + "\n");
                    String[] CPUusage = CPUusr[0].split("User");
                    String[] SYSusage = CPUusr[1].split("System");
                    tv.append("CPU:" + CPUusage[1].trim() + " length:"
                            + CPUusage[1].trim().length() + "\n");
                    tv.append("SYS:" + SYSusage[1].trim() + " length:"
                            + SYSusage[1].trim().length() + "\n");

                    rate = Integer.parseInt(CPUusage[1].trim())
                            + Integer.parseInt(SYSusage[1].trim());

                    break;
                }
            }
        } catch (IOException ex) {
            XLog.e("JavaException " + ex.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            ex.printStackTrace();
        }

        return rate;
    }

    /**
     * Returns the first dot-separated label of the URL host, for example "room1" for a host
     * "room1.some.domain". It returns "" for an empty url or an unparsable one.
     */
    private String getRouteName(String url) {
        String route_name = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                URL u = new URL(url);
                String host = u.getHost();
                route_name = host.substring(0, host.indexOf('.'));
            }
        } catch (IOException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        return route_name;
    }

    /**
     * With a cluster set, the socket goes through the standard port (443 when secure, 80
     * otherwise) and the given port is ignored.
     */
    private String getSocketPort(int port) {
        String socketPort = "";
        if (TextUtils.isEmpty(cluster)) {
            socketPort = String.valueOf(port);
        } else {
            if (mTkUserSecureSocket) {
                socketPort = "443";
            } else {
                socketPort = "80";
            }
        }
        return socketPort;
    }


    /**
     * Linear search by stream id over the subscribed-stream values. Null entries compare as "",
     * and an empty id never matches.
     */
    private StreamInfo getStreamByStreamId(String streamId) {
        if (mStreamIdToConnectionId.size() == 00) {
            return null;
        }
        if (TextUtils.isEmpty(streamId))
            return null;
        for (String key : mStreamIdToConnectionId.keySet()) {
            if (streamId.equals(
                    mStreamIdToConnectionId.get(key) == null ? "" : mStreamIdToConnectionId.get(key).getStreamId())) {
                return mStreamIdToConnectionId.get(key);
            }
        }
        return null;
    }

    /**
     * Matches the first key that starts or ends with type. Iteration order of the map decides
     * which one wins when several match.
     */
    private StreamInfo getStreamByType(Map<String, StreamInfo> streamMap, String type) {
        if (streamMap.size() == 00) {
            return null;
        }
        if (TextUtils.isEmpty(type))
            return null;
        for (String key : streamMap.keySet()) {
            if (key.endsWith(type) || key.startsWith(type))
                return streamMap.get(key);
        }
        return null;
    }

    /**
     * Current time in milliseconds, truncated to whole seconds by the format round trip;
     * 12:34:56.789 becomes ...56.000. Returns 0 if parsing fails.
     */
    private long getTs() {
        long ts = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String now = dateFormat.format(new Date());
        try {
            ts = dateFormat.parse(now).getTime();
        } catch (ParseException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        return ts;
    }

    private void getULiveStream() {
        // The message cache is dropped before the request. On failure, mMsgCacheFlag is turned on
        // with an empty cache.
        mMsgCacheFlag = false;
        mMsgCache = null;
        String domain = getHttpOrHttps() + mHost + ":" + mPort;
        Map<String, String> body = new HashMap<String, String>();
        body.put("serial", mRoomId);
        mNet.request(RoomNetService.class).getULiveStream(domain, body, new NetService.Respose<String>() {
            @Override
            public void onSuccess(int code, String reason, String session, String r) {
                if (!TextUtils.isEmpty(r) && 0 == code) {
                    try {
                        JSONObject obj = new JSONObject(r);
                        int result = obj.optInt("result");
                        JSONObject history = obj.optJSONObject("history");
                        if (result == 0) {
                            // Role 0 waits until both the IM and the normal join acknowledgements
                            // have arrived before processing the history. Other roles process it
                            // immediately.
                            signIMJoinroomMsg = history;
                            if (myself.getRole() == 0) {
                                if (signIMJoinroomAck && signNormalJoinroomAck) {
                                    processJoinRoomAckMsg(true, signIMJoinroomMsg);
                                }
                            } else {
                                processJoinRoomAckMsg(true, signIMJoinroomMsg);
                            }
                        } else {
                            XLog.i("getULiveStream  result != 0  errormsg = " + reason, "TKRoomManagerImpl",
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code, String reason) {
                mMsgCacheFlag = true;
                mMsgCache = null;
                XLog.i("getULiveStream  errormsg = " + reason, "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }

    private void handDisableVideo() {
        // Nothing is done while not publishing. Otherwise a disabled-video user has the publish
        // state lowered and local video playback stopped.
        if (myself.getPublishState() == 0)
            return;

        if (myself.isDisableVideo()) {
            changeUserPublish(myself.getPeerId(), getChangeState(myself.getPublishState()), "__all");
            unPlayVideo(myself.getPeerId());
        }
    }

    private void handleAnswer(String streamId, String sdp) {
        SessionDescription.Type type = SessionDescription.Type.ANSWER;
        String peerId = null;
        // Streams this client publishes are looked up first; any other id is treated as a
        // subscription. Unknown ids are dropped.
        if (mPublishStreamConnectionToStreamId.containsValue(streamId)) {
            peerId = getConnectionIdByStreamId(mPublishStreamConnectionToStreamId, streamId);
        } else {
            StreamInfo streamInfo = getStreamByStreamId(streamId);
            if (null != streamInfo) {
                peerId = streamInfo.getExtensionId();
            }
        }
        if (TextUtils.isEmpty(peerId)) {
            return;
        }
        String sdpStr = sdpCandidateReplaceIp(sdp);
        // Appends an fmtp line right after the opus rtpmap, so the answer carries the configured
        // audio bitrate, playback rate and stereo flag. If that exact rtpmap text is absent, the
        // SDP is left as is.
        sdpStr =
                sdpStr.replace("a=rtpmap:111 opus/48000/2", "a=rtpmap:111 opus/48000/2\n" + "a=fmtp:111 " + "minptime=10;"
                        + "useinbandfec=1;" + "maxaveragebitrate=" + bitrate + ";" + "maxplaybackrate=" + sampleRate + ";" + "stereo=" + stereo);
        if (TextUtils.equals(peerId, myself.getPeerId())) {
            XLog.i("TheUpStreamState [Publish] [ReceiveAnswer] extension-id: " + peerId + " stream-id: " + streamId, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        } else {
            XLog.i("TheUpStreamState [Subscribe] [ReceiveAnswer] extension-id: " + peerId + " stream-id: " + streamId, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        if (!TextUtils.isEmpty(peerId) && mMediaEngine != null) {
            mMediaEngine.processAnswer(new SessionDescription(type, sdpStr), peerId, streamId);
        }
    }

    private void handleCandidate(String streamId, String candidate) {
        String peerId = null;
        JSONObject obj = null;
        try {
            obj = new JSONObject(candidate);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        if (obj == null) {
            return;
        }
        String cand = obj.optString("candidate");
        // skip IPv6 and TCP candidates
        String p6 = ".+ ([\\da-fA-F]{0,4}:){5,7}[\\da-fA-F]{0,4} .+";
        if (Pattern.matches(p6, cand)  || cand.contains("TCP")) {
            return;
        }
        // When a room IP is known, every dotted IPv4 address in the candidate is replaced with it,
        // so connectivity checks target that address.
        if (null != mRoomIp) {
            if (!TextUtils.isEmpty(mRoomIp)) {
                String replace = mRoomIp;
                String pattern = "(\\d+\\.){3}\\d+";
                cand = cand.replaceAll(pattern, replace);
            }
        }
        // sdpMLineIndex is read as a string and parsed; a missing or non-numeric value throws
        // NumberFormatException.
        TKIceCandidate iceCandidate =
                new TKIceCandidate(cand, obj.optString("sdpMid"),
                        Integer.parseInt(obj.optString("sdpMLineIndex")));

        XLog.i("onSignalingMessage candidate streamId = " + streamId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        StreamInfo streamInfo = getStreamByStreamId(streamId);
        if (mPublishStreamConnectionToStreamId.containsValue(streamId)) {
            peerId = getConnectionIdByStreamId(mPublishStreamConnectionToStreamId, streamId);
        } else if (null != streamInfo) {
            peerId = streamInfo.getExtensionId();
        }

        if (TextUtils.isEmpty(peerId))
            return;
        mMediaEngine.addRemoteIceCandidate(iceCandidate, peerId);
    }


    private void handlePublishStateChange(final RoomUser user, String deviceId) {

        final String finalCameraId = getCameraId(deviceId);

        int newAudio = user.audioStatus();
        int newVideo = user.videoStatus(finalCameraId);
        int audioPublished = user.getAudioPublished();
        int videoPublished = user.getVideoPublished(finalCameraId);

        String exId = user.getPeerId();

        // When publishing stops, remote users' connections are closed. The local user's own
        // connection is closed only in playback.
        if (user.getPublishState(finalCameraId) == 0 && mMediaEngine != null) {
            if (!exId.equals(myself.getPeerId()) || isRoomPlayBack) {
                mMediaEngine.closeConnection(exId);
            }
        }
        // Muting in the playing info only ever switches on here; turning audio or video back on
        // does not clear it.
        PlayingInfo playingInfo = getPlayingInfo(exId);
        if (playingInfo != null) {
            if (newAudio == 0) {
                playingInfo.setEnableMuteAudio(true);
            }
            if (newVideo == 0) {
                playingInfo.setEnableMuteVideo(true);
            }
        }
        XLog.i("TheStreamEvent [VideoStatus] user-id: " + user.getPeerId()
                + ",device-id: " + finalCameraId + ",videoPublished= " + videoPublished
                + " newvideo =" + newVideo + " mCompletedStream.containsKey(exId): "
                + mCompletedStream.containsKey(exId)
                + " user.getPublishState(): " + user.getPublishState(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // A video status change is reported only when it differs from the recorded value. Turning
        // it on also requires an existing subscribed connection for this user; turning it off is
        // always allowed.
        if (((mStreamIdToConnectionId.containsKey(exId) && newVideo == 1) ||
                newVideo == 0)
                && videoPublished != newVideo) {
            user.setVideoPublished(finalCameraId, newVideo);
            // Observer callbacks are posted to the UI thread. newVideo and newAudio are
            // effectively final locals captured by value.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mRoomManagerObserver) {
                        if (!TextUtils.isEmpty(finalCameraId)) {
                            mRoomManagerObserver.onUserVideoStatus(user.getPeerId(), newVideo, finalCameraId);
                        } else {
                            mRoomManagerObserver.onUserVideoStatus(user.getPeerId(), newVideo);
                        }
                    }
                }
            });
        }

        XLog.i("TheStreamEvent [AudioStatus] user-id: " + user.getPeerId()
                + ",audioPublished = " + audioPublished
                + "newaudio =" + newAudio + " mStreamIdToConnectionId.containsKey(exId): "
                + mStreamIdToConnectionId.containsKey(exId)
                + " user.getPublishState(): " + user.getPublishState(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Same rule as video: report on change, and for turning on only once a subscribed
        // connection exists.
        if ((mStreamIdToConnectionId.containsKey(exId) && newAudio == 1) ||
                newAudio == 0) {
            if (audioPublished != newAudio) {
                user.setAudioPublished(newAudio);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mRoomManagerObserver) {
                            mRoomManagerObserver.onUserAudioStatus(user.getPeerId(), newAudio);
                        }
                    }
                });
            }
        }
    }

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

    private void onReconnectAttempt(Object[] args) {
        // The error is reported only when the counter equals the maximum exactly, and before it is
        // incremented. It fires once, on the attempt that reaches the limit. Later attempts pass
        // the limit without reporting again, and this attempt still goes on to reconnect below.
        if (mRoomReconnectCount == mTkMaxReconnectCount) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(-1, "");
                    }
                }
            });
        }
        // The join acknowledgement flag is cleared on every attempt, so the flag reflects only the
        // acknowledgement of the new connection.
        signNormalJoinroomAck = false;
        mRoomReconnectCount++;
        if (args != null) {
            Object object = (Object) args[0];
            if (object instanceof Integer) {
                XLog.i("reconnection onReconnectAttempt =" + Math.abs((Integer) object) + "", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }

        // Reconnection is skipped once the room has timed out. Playback rooms use their own socket
        // path and live rooms use the normal one.
        if (!isRoomTimeOut(false)) {
            if (isRoomPlayBack) {//回放房间
                playbackSocketReconnect();
            }else{
                reConnectSocket();
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void onMessageReceive(Object[] args) {
        JSONObject data = (JSONObject) args[0];
        SendMessageEntity sendMessageEntity = (data == null) ?
                null : JsonUtils.jsonToInstance(JSONObjectInstrumentation.toString(data), SendMessageEntity.class);
        if (sendMessageEntity == null) {
            return;
        }
        String from = sendMessageEntity.getPeerId();
        RoomUser fromUser = mRoomUsers.get(from);
        String nickName = sendMessageEntity.getNickname();
        int role = sendMessageEntity.getRole();
        final long ts = sendMessageEntity.getTs();
        // An unknown sender gets a temporary user built from the message fields. It is passed to
        // the observer but not added to the room user map.
        if (fromUser == null) {
            fromUser = new RoomUser();
            fromUser.setPeerId(from);
            fromUser.setNickName(nickName);
            fromUser.setRole(role);
        }
        // If the payload is not a valid JSON object, the parse error is logged and the observer
        // receives a null message instead of the event being dropped.
        JSONObject message = null;
        try {
            message = new JSONObject(sendMessageEntity.getMessage());
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        // These final copies let the anonymous UI-thread runnable capture the values.
        final RoomUser finalFromUser = fromUser;
        final JSONObject finalJsonMsg = message;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onMessageReceived(finalFromUser, sendMessageEntity.getToID(), finalJsonMsg, ts);
                }
            }
        });
    }

    private void onParticipantPublished(Object[] args) {
        JSONObject data = (JSONObject) args[0];
        String dataStr = data instanceof JSONObject ? JSONObjectInstrumentation.toString(data) : data.toString();
        ParticipantPublishedEntity publishEntity = JsonUtils.jsonToInstance(dataStr, ParticipantPublishedEntity.class);
        if (publishEntity == null) {
            return;
        }

        JSONObject propertiesJson = null;
        try {
            propertiesJson = data.optJSONObject("properties");
            String properties2Str = propertiesJson instanceof JSONObject ? JSONObjectInstrumentation.toString(propertiesJson) : propertiesJson.toString();
            Map<String, Object> propertiesMap = AppRtcUtils.jsonToMap1(new JSONObject(properties2Str));
            publishEntity.getUser().setProperties(propertiesMap);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }

        // The entity id overrides any peer id inside the user object, and a missing user is
        // replaced by an empty one, so the map key always equals the id from the event.
        String peerId = publishEntity.getId();
        XLog.i("participantJoined id = " + peerId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        RoomUser user = publishEntity.getUser();
        if (user == null) {
            user = new RoomUser();
        }
        user.setPeerId(peerId);
        // A repeated publish for the same peer replaces the earlier entry.
        mRoomUsers.put(user.getPeerId(), user);
        XLog.i("onParticipantPublished roomusers.put "+user.getNickName() +" user.role"+user.getRole(), "TKRoomManagerImpl", 0);
        RoomUser finalUser = user;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1016, finalUser, data);
                }
            }
        });
    }

    private void onPlayBackClearAll() {
        XLog.i("onPlayBackClearAll", "TKRoomManagerImpl", 0);
        // All users are forgotten before the playback observer and whiteboard are told to clear,
        // so both see an empty room.
        if (mRoomUsers != null) {
            mRoomUsers.clear();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Playback callbacks reach only observers that implement the playback interface.
                // Other observers are silently skipped.
                if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    TKPlayBackManagerObserver playBackManagerObserver =
                            ((TKPlayBackManagerObserver) mRoomManagerObserver);
                    playBackManagerObserver.onPlayBackClearAll();
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1010);
                }
            }
        });
    }

    //回放播放结束
    private void onPlayBackEnd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    TKPlayBackManagerObserver playBackManagerObserver =
                            ((TKPlayBackManagerObserver) mRoomManagerObserver);
                    playBackManagerObserver.onPlayBackEnd();
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1014);
                }
            }
        });
    }

    private void onPlayBackUpdateTime(Object[] args) {
        JSONObject json = (JSONObject) args[0];
        Object current = (Object) json.opt("current");
        // The current position can arrive as a string or a number. Any other type, or a missing
        // value, gives 0.
        long progress = 0;
        if (current instanceof String) {
            progress = Long.valueOf((String) current);
        } else if (current instanceof Number) {
            progress = ((Number) current).longValue();
        }
        final long finalCurrent = progress;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    TKPlayBackManagerObserver playBackManagerObserver =
                            ((TKPlayBackManagerObserver) mRoomManagerObserver);
                    playBackManagerObserver.onPlayBackUpdateTime(finalCurrent);
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1015, json);
                }
            }
        });

    }

    private void onPubMsg(Object[] args, boolean isDelay) {
        JSONObject data = (JSONObject) args[0];
        String dataStr = data instanceof JSONObject ? JSONObjectInstrumentation.toString(data) : data.toString();
        RemoteMessageEntity msgInstance = JsonUtils.jsonToInstance(dataStr,
                RemoteMessageEntity.class, new GsonExclusionStrategy(),
                new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
        String pubMsgType = msgInstance.getName();
        // Logging happens when the name is a substring of this comma-joined list, not only when it
        // equals an entry. For example, "Room" or "Class" would also match.
        if ("ClassBegin,OnlyAudioRoom,BigRoom,OnPushStream".contains(pubMsgType)) {
            XLog.i("onPubMsg data = "+(data instanceof JSONObject ? JSONObjectInstrumentation.toString(data) : data.toString()), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // While the cache flag is off, delayed messages are stored as JSON strings rather than
        // handled, so they can be processed later in order. Non-delayed messages are always
        // handled at once.
        if (!mMsgCacheFlag && isDelay) {
            if (mMsgCache == null) {
                mMsgCache = new ArrayList<>();
            }
            mMsgCache.add((data instanceof JSONObject ? JSONObjectInstrumentation.toString(data) : data.toString()));
        } else {
            onRemoteMessage(true, isDelay, msgInstance, data);
        }
    }

    private void onRemoteMessage(boolean pubMsg, boolean save, RemoteMessageEntity msgInstance, JSONObject data) {
        // Saved messages are dropped when they are intercepted or when no media engine exists yet.
        // Live messages always continue.
        if (save && (interceptMsg(msgInstance) || this.mMediaEngine == null)) {
            Log.i("TKRoomManagerImpl","rtc-sdk interceptMsg" + msgInstance.toString());
            return;
        }

        String id = msgInstance.getId();
        String name = msgInstance.getName();
        String msgData = msgInstance.getData();
        long ts = msgInstance.getTs();
        String fromId = msgInstance.getFromID();
        String toID = msgInstance.getToID();
        String associatedMsgID = msgInstance.getAssociatedMsgID();
        String associatedUserID = msgInstance.getAssociatedUserID();
        switch (name) {
            case "ClassBegin": // 老师已经进入课堂
                if (msgData == null) {
                    break;
                }
                final HashMap<String, Object> recordEntity = new HashMap<String, Object>();

                XLog.i("pubmsg ClassBegin data = " + msgData, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                String mp4RecId = "";
                String comRecId = "";
                // Recording ids are read only for a published message with usage scenario 1.
                // Otherwise both ids stay empty and the map stays empty.
                if (pubMsg && msgInstance.getUsageScenario() == 1) {
                    JsonObject dataJson = (JsonObject) JsonParser.parseString(msgData);
                    if (dataJson != null) {
                        if (dataJson.has("mp4RecId") && dataJson.get("mp4RecId") != null) {
                            mp4RecId = dataJson.get("mp4RecId").getAsString();
                            recordEntity.put("mp4RecId", mp4RecId);
                        }
                        if (dataJson.has("comRecId") && dataJson.get("comRecId") != null) {
                            comRecId = dataJson.get("comRecId").getAsString();
                            recordEntity.put("comRecId", comRecId);
                        }
                    }
                }
                final String finalMp4RecId = mp4RecId;
                final String finalComRecId = comRecId;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            // Both observer overloads are called, one with the id map and one with
                            // the two ids, so implementers of either form receive the event.
                            mRoomManagerObserver.onRoomServerRecordStateChange(
                                    TK_RECORD_STATE.TK_RecordState_Started, fromId, recordEntity);
                            mRoomManagerObserver.onRoomServerRecordStateChange(
                                    TK_RECORD_STATE.TK_RecordState_Started, fromId, finalMp4RecId, finalComRecId);
                        }
                    }
                });
                break;
            case "OnlyAudioRoom":
                XLog.i("pubmsg OnlyAudioRoom data = " + msgData, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                //更改发布状态
                if (pubMsg) {
                    // On publish this becomes 1 if no type was set yet (0) or if the message is
                    // not a saved one. Otherwise a saved replay keeps the current value. Removing
                    // the message always sets 2.
                    mAudioOnlyRoomType = (mAudioOnlyRoomType == 0) || (!save) ? 1 : mAudioOnlyRoomType;
                    // 纯音频 停止视频
                    if (getStreamByType(mStreamIdToConnectionId, "media") != null && getStreamByType(mStreamIdToConnectionId, "media").isVideo()) {
                        stopShareMedia();
                    }
                }else{
                    mAudioOnlyRoomType =  2;
                }
                // The publish state is pushed only for a user who is already publishing (state not
                // 0): 1 when audio-only mode starts and 3 when it ends, sent to "__all".
                if (myself.getPublishState() != 0) {
                    changeUserPublish(myself.getPeerId(), pubMsg ? 1 : 3, "__all");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onInfo(1503, "sdk change publishstate");
                            mRoomManagerObserver.onAudioRoomSwitch(fromId, pubMsg);
                        }
                    }
                });
                break;
            case "BigRoom":
                if (pubMsg) {
                    mBoolBigRoom = true;
                } else {
                    mBoolBigRoom = false;
                }
                break;
            case "OnPushStream":
                XLog.i("pubmsg OnPushStream data = " + msgData, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                try {
                    JSONObject jsonObject = new JSONObject(msgData);
                    if (pubMsg) {
                        // Publishing this message adds users from "userlist". Deleting it removes
                        // each user whose id matches a stream's extension id in "streamlist".
                        String payload = jsonObject.optString("userlist");
                        setUserList(payload, true);
                    } else {
                        List<StreamBean> streamBeans = JsonUtils.jsonToList(jsonObject.optString("streamlist"), StreamBean[].class);
                        for (int i = 0; i < streamBeans.size(); i++) {
                            String attributeId = streamBeans.get(i).getExtenSionid();
                            if (mRoomUsers.containsKey(attributeId)) {
                                mRoomUsers.remove(attributeId);
                            }
                        }
                    }
                } catch (JSONException e) {
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
                break;
            case "cancelDesktopShare":
                XLog.i("pubmsg cancelDesktopShare data = " + msgData, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                // Screen sharing stops only when the cancel request is addressed to the local
                // user.
                if (TextUtils.equals(toID, myself.getPeerId())) {
                    stopShareScreen();
                }
                break;
            default:
                break;
        }


        // The recording messages have no case in the switch. Their record state is updated here
        // and they still reach the generic dispatch below.
        if (TextUtils.equals("StartCloudRecording", name) || TextUtils.equals("PauseCloudRecording", name)) {
            setServerRecordState(pubMsg, name);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Excluded commands reach neither the observer nor the whiteboard. As with the
                // record-state event, both overloads of the pub/del callback are invoked.
                if (mRoomManagerObserver != null && !isExcludeCommand(name)) {
                    if (pubMsg) {
                        mRoomManagerObserver.onRemotePubMsg(id, name, ts, msgData, save, fromId, associatedMsgID, associatedUserID);
                        mRoomManagerObserver.onRemotePubMsg(id, name, ts, msgData, save, fromId, associatedMsgID, associatedUserID, data);
                    } else {
                        mRoomManagerObserver.onRemoteDelMsg(id, name, ts, msgData, save, fromId, associatedMsgID, associatedUserID);
                        mRoomManagerObserver.onRemoteDelMsg(id, name, ts, msgData, save, fromId, associatedMsgID, associatedUserID, data);
                    }
                }
                if (mTkHasWhiteboard && !isExcludeCommand(name)) {
                    TKNotificationCenter.getInstance().postNotificationName(1004, pubMsg, id, name, ts,
                            msgData, save, fromId, associatedMsgID, associatedUserID, data);
                }
            }
        });
    }

    private void onRemoveProperty(Object[] args) {
        JSONObject data = (JSONObject) args[0];
        String peerId = data.optString("id");
        String fromId = data.optString("fromID");

        if (data.has("properties")) {
            JSONObject arrayJson = data.optJSONObject("properties");
            // "properties" is normally an array of names, so optJSONObject may return null
            XLog.i("onRemoveProperty peerId = " + peerId +" fromId = "+fromId + " properties = " + (arrayJson instanceof JSONObject ? JSONObjectInstrumentation.toString(arrayJson) : String.valueOf(data.opt("properties"))), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Properties are removed only from users already in the map. An unknown peer is
            // ignored.
            RoomUser peerUser = mRoomUsers.get(peerId);
            if (peerUser == null) {
                return;
            }
            try {
                // Each array entry names one property key to remove from the user's property map.
                JSONArray propertiesArray = data.getJSONArray("properties");
                for (int i = 0; propertiesArray != null && i < propertiesArray.length(); i++) {
                    String property = propertiesArray.getString(i);
                    peerUser.getProperties().remove(property);
                }
            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                e.printStackTrace();
            }
        }
    }

    private void onRemoveStream(final Object[] args) {
        JSONObject message = (JSONObject) args[0];
        String streamId = message.optString("id");
        XLog.i("++++++ onRemoveStream streamid=" + streamId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Captured as a final copy so the UI-thread runnable can look the stream up again when it
        // was not found here.
        final String id = streamId;
        unSubscribeFromPeer(message);
        // The stream is read before removeStreamByStreamId runs, so the notifications below can
        // still use its extension id and attributes after the mapping is gone.
        final StreamInfo stream = getStreamByStreamId(streamId);
        removeStreamByStreamId(mStreamIdToConnectionId, streamId);
        if (stream != null) {
            RoomUser p = mRoomUsers.get(stream.getExtensionId());
            if (p != null) {
                p.setVideoPublished(getCameraId(p.getPeerId()), 0);
                p.setAudioPublished(0);
            }
            //流不存在 则默认关闭视频和音频
            getPlayingInfo(stream.getExtensionId()).setEnableMuteVideo(true);
            getPlayingInfo(stream.getExtensionId()).setEnableMuteAudio(true);
        }

        // Cleanup of small-stream fallback, audio playback and big-room users runs only for
        // streams that had completed subscription.
        if (hasStream(mCompletedStream, streamId) && stream != null) {
            String peerId = stream.getExtensionId();
            String extensionId = stream.getExtensionId();


            String sType = "";
            // the extension id is peerId[:type]; a ":tksmall" suffix gives a null type
            if (extensionId.contains(":")) {
                String[] idArray = extensionId.split(":");
                if (idArray.length > 0) {
                    peerId = idArray[0];
                }
                if (idArray.length > 1) {
                    String type = extensionId.split(":")[1];
                    if (type.equals("tksmall")) {
                        type = null;
                    }
                    sType = type;
                }
            }

            RoomUser peopleItem = mRoomUsers.get(peerId);
            if (peopleItem != null) {
                // When the small stream goes away but the big stream under the same key without
                // ":tksmall" is still completed, the view is switched back to the big stream.
                if (extensionId.endsWith(":tksmall")) {
                    if (mCompletedStream.containsKey(extensionId.replace(":tksmall", ""))) {
                        setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG, peerId, sType, false);
                    }
                }
            }
            mAudioPlaySet.remove(stream.getExtensionId());
            // 大并发
            if (mBoolBigRoom) {
                if (peopleItem != null && peopleItem.getRole() != 0 && peopleItem.getRole() != 1) {
                    if (!peopleItem.getPeerId().equals(myself.getPeerId())) {
                        if (peopleItem.getPublishState() == 0) {
                            // The removal uses the full extension id, not peerId, so a suffixed
                            // extension id only removes a user stored under that exact key.
                            mRoomUsers.remove(stream.getExtensionId());
                        }
                    }
                }
            }
        }

        // Observer callbacks are posted to the UI thread; each share type reports state 0 for the
        // peer id taken from the extension id.
        runOnUiThread(new Runnable() {
            public void run() {
                if (mRoomManagerObserver != null) {
                    if (stream != null) {
                        if (stream.getExtensionId().endsWith(":media")) {
                            mRoomManagerObserver.onShareMediaState(getPeerIdBygetExtensionId(stream.getExtensionId()), 0, stream.getAttrMap());
                            if (mTkHasWhiteboard) {
                                TKNotificationCenter.getInstance().postNotificationName(1018, getPeerIdBygetExtensionId(stream.getExtensionId()), 0, stream.getAttrMap());
                            }
                            XLog.i("TheStreamEvent" + " [MediaStatus] " + "user-id: " + stream.getExtensionId() + ", status =" + 0 + " ", "TKRoomManagerImpl",
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                        } else if (stream.getExtensionId().endsWith(":screen")) {
                            mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(stream.getExtensionId()), 0, stream.getAttrMap());
                            XLog.i("TheStreamEvent" + " [ScreenStatus] " + "user-id: " + stream.getExtensionId() + ", status =" + 0 + " ", "TKRoomManagerImpl",
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                        } else if (stream.getExtensionId().endsWith(":file")) {
                            mRoomManagerObserver.onShareFileState(getPeerIdBygetExtensionId(stream.getExtensionId()), 0, stream.getAttrMap());
                            XLog.i("TheStreamEvent" + " [FileStatus] " + "user-id: " + stream.getExtensionId() + ", status =" + 0 + " ", "TKRoomManagerImpl",
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    } else {
                        // Fallback lookup on the UI thread for when the stream was not known at
                        // removal time; after the removal above it usually finds nothing.
                        StreamInfo streamInfo = getStreamByStreamId(id);
                        if (streamInfo != null) {
                            if (streamInfo.getExtensionId().endsWith(":media")) {
                                mRoomManagerObserver.onShareMediaState(getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                                if (mTkHasWhiteboard) {
                                    TKNotificationCenter.getInstance().postNotificationName(1018, getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                                }
                                XLog.i("TheStreamEvent" + " [MediaStatus] " + "user-id: " + streamInfo.getExtensionId() + ", status =" + 0 + " ", "TKRoomManagerImpl",
                                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                            } else if (streamInfo.getExtensionId().endsWith(":screen")) {
                                mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                                XLog.i("TheStreamEvent" + " [ScreenStatus] " + "user-id: " + streamInfo.getExtensionId() + ", status =" + 0 + " ", "TKRoomManagerImpl",
                                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                            } else if (streamInfo.getExtensionId().endsWith(":file")) {
                                mRoomManagerObserver.onShareFileState(getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                                XLog.i("TheStreamEvent" + " [FileStatus] " + "user-id: " + streamInfo.getExtensionId() + ", status =" + 0 + " ", "TKRoomManagerImpl",
                                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                            }

                        }

                    }
                }

            }
        });
    }

    /**
     * Only logs the error; the room state is left unchanged here.
     */
    private void onRoomConnectError(Object[] args) {
        final StringBuilder e = new StringBuilder()
                .append("TheActiveState [Leave] onRoomConnectError Error args = ").append(args == null ? "" : Arrays.asList(args));
        XLog.i(e.toString(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * Handles a property change for one peer. args[0] must be a JSONObject with "id"; without
     * "properties" nothing happens.
     */
    private void onSetProperty(final Object[] args) {
        JSONObject mess = (JSONObject) args[0];
        String peerId = mess.optString("id");
        String fromId = mess.optString("fromID");
        if (!mess.has("properties")) {
            return;
        }
        JSONObject properties = mess.optJSONObject("properties");
        if (peerId.equals(myself.getPeerId())) {
            XLog.i("onSetProperty" + " peerId = " + peerId + " fromId = " + fromId + " " + "properties = " + properties, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        RoomUser user = mRoomUsers.get(peerId);
        // In IM class rooms an unknown peer is built from properties.data and added to the user
        // map so the rest of the method can update it.
        if (user == null && TK_ROOM_TYPE.isIMClass(mRoomType)) {
            if (args.length > 0 && args[0] instanceof JSONObject && ((JSONObject) args[0]).optJSONObject("properties") != null) {
                user = TxUserUtils.getTxJsonToUser(((JSONObject) args[0]).optJSONObject("properties").optJSONObject("data"));
            }
            if (user != null) {
                mRoomUsers.put(user.getPeerId(), user);
            }

        }

        final RoomUser rUser;
        // Playback rooms never act on properties aimed at the local user; they only copy
        // properties onto users below.
        if (!isRoomPlayBack) {
            if (properties != null && myself.getPeerId().equals(peerId)) {
                user = myself;
                final RoomUser finalPeopleItem = myself;
                // Video is published only when publish state is 2 or 3 and "hasvideo" is true.
                if (properties.has("hasvideo") && finalPeopleItem.getPublishState() > 1 && finalPeopleItem.getPublishState() < 4) {
                    boolean bHas = properties.optBoolean("hasvideo");
                    if (bHas) {
                        finalPeopleItem.setHasVideo(true);
                        publishStream(finalPeopleItem.getPeerId(), "video");
                    }
                }
                // Because of the grouping, publish state 3 enters this block even when "hasaudio"
                // is absent; optBoolean then gives false and nothing happens.
                if ((properties.has("hasaudio") && finalPeopleItem.getPublishState() == 1) || finalPeopleItem.getPublishState() == 3) {
                    boolean bHas = properties.optBoolean("hasaudio");
                    if (bHas) {
                        finalPeopleItem.setHasVideo(true);
                        enableLocalAudio(true);
                    }
                }
                if (properties.has("publishstate")) {
                    publishState = properties.optInt("publishstate");
                    // If getChangeState maps the requested state to another value, that value is
                    // sent to all instead of connecting with the requested one.
                    int changeState = getChangeState(publishState);
                    if (changeState != publishState) {
                        changeUserPublish(myself.getPeerId(), changeState, "__all");
                    } else {
                        // The second argument tells whether the local user set their own publish
                        // state.
                        connectionSocket(publishState, TextUtils.equals(finalPeopleItem.getPeerId(), fromId));
                    }
                }

                // Role 2 in room type 4 or an IM class room marks the local user as joined live;
                // history is requested only on the first such change.
                if (properties.has("role") && properties.optInt("role") == 2) {
                    if (mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType)) {
                        if (!mJoinedLive) {
                            mJoinedLive = true;
                            requestGetHistory();
                        }
                    }

                }
                // Role 98 in the same room types leaves live: every completed stream is
                // unsubscribed, observers get audio and video status 0, and local media stops.
                if (properties.has("role") && properties.optInt("role") == 98) {
                    if (mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType)) {
                        if (mJoinedLive) {
                            for (String key : mCompletedStream.keySet()) {
                                if (mCompletedStream.get(key) == null) {
                                    continue;
                                }
                                unsubscribe(mCompletedStream.get(key));
                                String extensionId = mCompletedStream.get(key).getExtensionId();
                                // This lookup uses the stream's extension id as a key, so only
                                // streams stored under their own extension id produce status
                                // callbacks.
                                if (mCompletedStream.get(extensionId) != null) {

                                    if (mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType)) {

                                        if (extensionId.endsWith(":media")) {
                                            extensionId = extensionId.replace(":media", "");
                                        }
                                        if (extensionId.endsWith(":screen")) {
                                            extensionId = extensionId.replace(":screen", "");
                                        }
                                        if (extensionId.endsWith(":file")) {
                                            extensionId = extensionId.replace(":file", "");
                                        }
                                        // After stripping known share suffixes, any remaining
                                        // ":suffix" is cut off so extensionId is left as the bare peer id, e.g.
                                        // "p1:cam2" becomes "p1".
                                        if (extensionId.contains(":")) {
                                            extensionId = extensionId.substring(0, extensionId.indexOf(":"));
                                        }
                                        final RoomUser rUser1 = mRoomUsers.get(extensionId);
                                        if (rUser1 != null) {
                                            final String finalPeerid = extensionId;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Publish state 2 or more means video was on, 1 or
                                                    // more means audio was on; only those get a status 0
                                                    // callback.
                                                    if (rUser1.getPublishState() >= 2) {
                                                        XLog.i("TheStreamEvent" + " [VideoStatus] " + "user-id: " + finalPeerid + "," + "status =" + 0, "TKRoomManagerImpl",
                                                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                                                        if (mRoomManagerObserver != null) {
                                                            mRoomManagerObserver.onUserVideoStatus(finalPeerid, 0);
                                                        }

                                                    }
                                                    if (rUser1.getPublishState() >= 1) {
                                                        XLog.i("TheStreamEvent" + " [AudioStatus] " + "user-id: " + finalPeerid + "," + "onUserAudioStatus = " + 0, "TKRoomManagerImpl",
                                                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                                                        if (mRoomManagerObserver != null) {
                                                            mRoomManagerObserver.onUserAudioStatus(finalPeerid, 0);
                                                        }
                                                    }
                                                }
                                            });

                                        }

                                    }
                                }
                            }

                            if (mMediaEngine != null && peerId.equals(myself.getPeerId())) {
                                mMediaEngine.detachRendererFromPeer(myself.getPeerId());

                                // A local peer id ending in ":tksmall" stops the small local media
                                // instead of the main one.
                                if (myself.getPeerId().endsWith(":tksmall")) {
                                    mMediaEngine.stopLocalSmallMedia();
                                } else {
                                    mMediaEngine.stopLocalMedia();
                                }
                            }
                            XLog.i("onSetProperty completedStream.clear()", "TKRoomManagerImpl", 0);
                            // Cleared after the loop so the iteration above never changes the map
                            // while walking it.
                            mCompletedStream.clear();
                            mJoinedLive = false;
                        }
                    }
                }
            }
        }


        rUser = user;
        boolean enableDualStream = false;
        // properties is not null here because the method returned earlier when the key was
        // missing.
        if (rUser != null) {
            if (properties.has("role")) {
                rUser.setRole(properties.optInt("role"));
            }
            if (properties.has("raisehand")) {
                rUser.setRaiseHand(properties.optBoolean("raisehand"));
                rUser.setRaiseHandTs(mess.optLong("ts"));
                XLog.i("raisehand " + mess, "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                // The local user echoes the hand-raise timestamp back as "raisehand_ts", sent to
                // no one ("__none").
                if (!isRoomPlayBack && rUser.getPeerId().equals(myself.getPeerId())) {
                    long ts = mess.optLong("ts");
                    changeUserProperty(rUser.getPeerId(), "__none", "raisehand_ts", ts);
                }
            }
            if (properties.has("hasaudio")) {
                rUser.setHasAudio(properties.optBoolean("hasaudio"));
            }
            if (properties.has("hasvideo")) {
                rUser.setHasVideo(properties.optBoolean("hasvideo"));
            }
            if (properties.has("tk_vicecamera")) {

                rUser.setTkViceCamera(properties.optString("tk_vicecamera"));
            }
            if (properties.has("tk_maincamera")) {
                String oldCameraId = rUser.getTkMainCamera();
                String cameraId = properties.optString("tk_maincamera");
                // An empty main camera id is ignored and the old camera id is kept.
                if (!TextUtils.isEmpty(cameraId)) {
                    StreamInfo streamInfo;
                    // Audio play state follows the mute flag of the stream of the previous main
                    // camera, keyed "peerId:oldCameraId".
                    if ((streamInfo = mCompletedStream.get(rUser.getPeerId() + ":" + oldCameraId)) != null) {
                        if (streamInfo.isEnableMuteAudio()) {
                            unPlayAudio(rUser.getPeerId());
                        } else {
                            playAudio(rUser.getPeerId());
                        }

                    }
                    rUser.setTkMainCamera(cameraId);
                }
            }


            if (properties.has("candraw")) {
                rUser.setCanDraw(properties.optBoolean("candraw"));
            }
            if (properties.has("canshare")) {
                rUser.setCanShare(properties.optBoolean("canshare"));
            }
            if (properties.has("tk_disableaudio")) {
                rUser.setDisableAudio(properties.optBoolean("tk_disableaudio", false));
            }
            boolean disableVideo = false;
            if (properties.has("tk_disablevideo")) {

                // Absent or non-boolean values count as not disabled.
                disableVideo = properties.optBoolean("tk_disablevideo", false);
                rUser.setDisableVideo(disableVideo);
                handDisableVideo();

                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onVideoDeviceDisableStateChanged(rUser.getPeerId(), disableVideo);

                }

            }


            if (properties.has("tk_enabledualstream")) {
                // Only the integer 1 turns dual stream on; any other value turns it off.
                enableDualStream = properties.optInt("tk_enabledualstream") == 1;
                rUser.setEnableDualStream(enableDualStream);
            }


            // own "data" and own echoed "publishstate" are not copied into the user's properties
            Iterator<String> pit = properties.keys();
            while (pit.hasNext()) {
                String pkey = pit.next();
                // The local user's own "data" is skipped unless in playback, and their own
                // "publishstate" is skipped when they set it themselves, so connectionSocket stays
                // the only handler for that change.
                if (isRoomPlayBack
                        || !myself.getPeerId().equals(peerId) ||
                        !"data".equals(pkey)) {
                    if (!(TextUtils.equals(myself.getPeerId(), peerId) && TextUtils.equals(myself.getPeerId(), fromId) && "publishstate".equals(pkey))) {
                        rUser.getProperties().put(pkey, properties.opt(pkey));
                    }

                }
            }


            Map<String, Object> propertiesMap = null;
            try {
                // On a JSON error the map stays null and listeners still get called with null.
                propertiesMap = AppRtcUtils.jsonToMap(properties);
            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                e.printStackTrace();
            }
            final Map<String, Object> finalPropertiesMap = propertiesMap;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTkHasWhiteboard) {
                        TKNotificationCenter.getInstance().postNotificationName(1008, rUser, finalPropertiesMap, fromId, mess);
                    }
                }
            });

            // Any key starting with "publishstate" is handled, so suffixed keys for other cameras
            // also trigger a publish-state change.
            Iterator<String> it = properties.keys();
            while (it.hasNext()) {
                final String key = it.next();
                if (key.startsWith("publishstate")) {
                    handlePublishStateChange(rUser, key);
                }
            }
            final Map finalPropertiesMap1 = propertiesMap;

            runOnUiThread(() -> _lambda$onSetProperty$1(rUser, finalPropertiesMap1, fromId));

        }
    }

    // Body of the UI-thread lambda above: tells the observer which properties of the user changed.
    @SuppressWarnings("unchecked")
    private void _lambda$onSetProperty$1(RoomUser user, Map properties, String fromId) {
        if (mRoomManagerObserver != null) {
            mRoomManagerObserver.onUserPropertyChanged(user, (Map<String, Object>) properties, fromId);
        }
    }


    /**
     * Routes answer, candidate and ready messages by type; any other type is ignored.
     */
    private void onSignalingMessage(Object[] args) {
        final JSONObject message = (JSONObject) args[0];
        if (!message.has("mess")) {
            return;
        }

        JSONObject mess = message.optJSONObject("mess");
        if (!mess.has("type")) {
            return;
        }
        String candidate = mess.optString("candidate");
        String streamId = message.optString("streamId");
        // When no stream id is given, the peer id is used as the target.
        if (TextUtils.isEmpty(streamId)) {
            streamId = message.optString("peerId");
        }
        String sdp = mess.optString("sdp");
        switch (mess.optString("type")) {
            case "answer":
                handleAnswer(streamId, sdp);
                break;
            case "candidate":
                handleCandidate(streamId, candidate);
                break;
            case "ready":
                handleReady(streamId);
                break;
        }

    }

    /**
     * Merges the new attributes into the stream's attribute map, then notifies only for media
     * streams.
     */
    private void onUpdateAttributeStream(Object[] args) {
        JSONObject message = (JSONObject) args[0];

        OnUpdateAttributeStreamEntity rmInfo = JsonUtils.jsonToInstance(message.toString(), OnUpdateAttributeStreamEntity.class);
        String id = rmInfo.getId();
        JSONObject attributes = null;
        try {
            attributes = new JSONObject(rmInfo.getAttrs());
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
            // If the attributes cannot be parsed, the stream is left unchanged.
            return;
        }
        final StreamInfo stream = getStreamByStreamId(id);
        if (stream == null) {
            // Attributes for an unknown stream id are dropped.
            return;
        }

        for (Iterator<String> it = attributes.keys(); it.hasNext(); ) {
            String key = it.next();
            Object result;
            try {
                result = attributes.get(key);
                stream.getAttrMap().put(key, result);
            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                e.printStackTrace();
            }

        }

        Number result;
        int posInt = -1;
        // Position is reported only when this update carried "position"; otherwise -1 is passed,
        // meaning no new position.
        if ((result = (Number) stream.getAttrMap().get("position")) != null && attributes.has("position")) {
            posInt = result.intValue();
        }
        final int finalPosint = posInt;
        if ("media".equals(stream.getAttrMap().get("type"))) {
            runOnUiThread(new Runnable() {
                public void run() {
                    boolean pause;
                    // A missing "pause" attribute counts as playing.
                    if (stream.getAttrMap().get("pause") == null) {
                        pause = false;
                    } else {
                        pause = (Boolean) stream.getAttrMap().get("pause");
                    }
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onUpdateAttributeStream(getPeerIdBygetExtensionId(stream.getExtensionId()), finalPosint, pause, stream.getAttrMap());
                    }
                    if (mTkHasWhiteboard) {
                        TKNotificationCenter.getInstance().postNotificationName(1019, getPeerIdBygetExtensionId(stream.getExtensionId()), finalPosint, pause, stream.getAttrMap());
                    }
                }
            });
        }
    }

    private void onUserJoin(Object[] args) {
        JSONObject data = (JSONObject) args[0];
        ParticipantJoinedEntity entity = JsonUtils.jsonToInstance(data.toString(), ParticipantJoinedEntity.class);

        try {
            JSONObject properties = data.optJSONObject("properties");
            Map<String, Object> propertiesMap = AppRtcUtils.jsonToMap1(new JSONObject(properties.toString()));
            entity.getRoomUser().setProperties(propertiesMap);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }

        String peerId = entity.getId();
        XLog.i("participantJoined peerId = "+peerId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        RoomUser roomUser = entity.getRoomUser();
        if (roomUser == null) {
            roomUser = new RoomUser();
        }

        roomUser.setPeerId(peerId);
        mRoomUsers.put(roomUser.getPeerId(),roomUser);
        XLog.i("onUserJoin roomusers.put "+roomUser.getNickName(), "TKRoomManagerImpl", 0);

        RoomUser finalUser = roomUser;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onUserJoined(finalUser, false);
                }

                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1006, finalUser, false, data);
                }
            }
        });

    }

    private void onUserKickOut(Object[] args) {
        // In playback rooms a kick-out event is ignored entirely: no observer callback and no
        // automatic leave.
        if (mRoomId.endsWith(":playback")) {
            return;
        }

        final JSONObject finalJson = (JSONObject) args[0];
        ParticipantEvictedEntity entity = finalJson == null ? null : JsonUtils.jsonToInstance(finalJson.toString(), ParticipantEvictedEntity.class);
        if (entity != null) {
            String fromId = entity.getFromId();
            try {
                // The server itself as sender has no user entry, so the kicker's properties are
                // attached only for a real, known peer.
                if (!"__TKServer".equals(fromId) && getUser(fromId) != null) {
                    Map<String, Object> properties = getUser(fromId).getProperties();
                    JSONObject jsonObject = new JSONObject();

                    for (String key : properties.keySet()) {
                        jsonObject.put(key, properties.get(key));
                    }
                    finalJson.put("properties", jsonObject);
                }
            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                e.printStackTrace();
            }

            XLog.i("onUserKickOut onParticipantEvicted  = "+finalJson.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTkHasWhiteboard) {
                        TKNotificationCenter.getInstance().postNotificationName(1012, finalJson);
                    }
                }
            });
        }

        // The observer is told about the kick even when the payload is null or could not be parsed
        // into an entity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onKickedout(finalJson);
                }
            }
        });
        // Leaving happens after the callback is queued on the UI thread, so the observer may run
        // after leaveRoom has started.
        if (!disableAutoLeaveRoom) {
            XLog.i("TheActiveState [Leave] KickOut = " + (finalJson != null ? finalJson.toString() : ""), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            leaveRoom();
        }
    }

    private void onUserLeft(Object[] args) {
        String participantId = String.valueOf(args[0]);
        int leaveReason = 0;
        // The leave reason is optional in the event arguments and defaults to 0 when only the id
        // is given.
        if (args.length > 1) {
            leaveReason = (int) args[1];
        }
        XLog.i("participantLeft "+participantId+"  leaveReason: "+leaveReason, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Some servers send the left event as a JSON string holding "fromID" instead of a bare
        // peer id; the real id is taken from the parsed entity.
        if (participantId.contains("fromID")) {
            ParticipantLeftEntity entity = JsonUtils.jsonToInstance(participantId, ParticipantLeftEntity.class);
            participantId = entity.getFromId();
        }

        if (!mRoomUsers.containsKey(participantId)) {
            return;
        }
        // getPlayingInfo is called only after the containsKey check, so muting runs only for peers
        // this manager already tracks.
        this.getPlayingInfo(participantId).setEnableMuteAudio(true);
        this.getPlayingInfo(participantId).setEnableMuteVideo(true);
        final RoomUser user = mRoomUsers.get(participantId);

        if (user != null) {
            for (String key : user.getProperties().keySet()) {
                if (key.startsWith("publishstate")) {
                    final int hasAV = (int) user.getProperties().get(key);
                    // Publish state values: 1 or 3 mean audio was published, 2 or 3 mean video was
                    // published, so 3 fires both the audio-off and video-off callbacks.
                    if (hasAV == 1 || hasAV == 3) {
                        user.setAudioPublished(0);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRoomManagerObserver != null) {
                                    XLog.i("TheStreamEvent [AudioStatus] user-id: "+user.getPeerId()+",onUserAudioStatus = " + 0, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    mRoomManagerObserver.onUserAudioStatus(user.getPeerId(), 0);

                                }
                            }
                        });
                    }
                    String deviceID = "";
                    // A "publishstate" key may carry a ":tksmall" suffix for the small dual
                    // stream; stripping it first means "publishstate:cam:tksmall" and
                    // "publishstate:cam" both yield device id "cam".
                    key = key.replace(":tksmall", "");
                    if (key.contains(":")) {
                        String[] split = key.split(":");
                        if (split.length > 1) {
                            deviceID = split[1];
                        } else {
                            XLog.i("onUserLeft key = " + key, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                        if (hasAV == 2 || hasAV == 3) {
                            XLog.i("TheStreamEvent [VideoStatus] user-id: "+user.getPeerId()+",device-id: "+deviceID+",status =" + 0, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            String finalCameraId = deviceID;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRoomManagerObserver != null) {
                                        mRoomManagerObserver.onUserVideoStatus(user.getPeerId(), 0, finalCameraId);
                                    }
                                }
                            });
                        }
                    } else if (hasAV == 2 || hasAV == 3) {
                        XLog.i("TheStreamEvent [VideoStatus] user-id: "+user.getPeerId()+",status =" + 0, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onUserVideoStatus(user.getPeerId(), 0);
                                }
                            }
                        });
                    }
                }
            }
            if (mMediaEngine != null) {
                mMediaEngine.deleteConnection(user.getPeerId());
            }
        }
        // Users are dropped from mRoomUsers only when no record file path is set and the leave
        // reason is 0; otherwise the entry stays and the observer still gets the same user object.
        if (TextUtils.isEmpty(mRecordFilePath) && leaveReason == 0) {
            mRoomUsers.remove(participantId);
        }
        String finalId = participantId;
        final int finalLeaveReason = leaveReason;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1007, user, finalId, finalLeaveReason);
                }
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onUserLeft(user, finalLeaveReason);
                }
            }
        });
    }

    /**
     * Missing keys give 0 rather than an exception, so unsequenced messages fall to the front of
     * the sort; a present but non-numeric value still throws.
     */
    private int optInt(Map<String, Object> map, String key) {
        if (map.containsKey(key)) {
            return Integer.parseInt(map.get(key).toString());
        }
        return 0;
    }

    private long optLong(Map<String, Object> map, String key) {
        if (map.containsKey(key)) {
            return Long.parseLong(map.get(key).toString());
        }
        return 0;
    }

    private String optString(Map<String, Object> map, String key) {
        if (map.containsKey(key)) {
            return map.get(key).toString();
        }
        return "";
    }

    private void processGroupProfile(Object[] args) {

        XLog.i("get processGroupProfile", "TKRoomManagerImpl", 0);
        // Once both join acks have arrived, the cached normal join message is processed instead of
        // the group custom fields.
        if (signIMJoinroomAck && signNormalJoinroomAck) {
            if (signNormalJoinroomMsg != null) {
                processJoinRoomAckMsg(false, signNormalJoinroomMsg);
            }
        } else {
            XLog.i("process processGroupProfile data", "TKRoomManagerImpl", 0);
            JSONObject jsonObject = (JSONObject) args[0];
            JSONObject dataObj = jsonObject.optJSONObject("data");
            JSONObject resultObj = dataObj.optJSONObject("data");
            JSONObject groupObj = resultObj.optJSONObject("group");
            JSONArray jsonArray = groupObj.optJSONArray("groupCustomField");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                String value = item.optString("value");
                final Object data = value;
                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                String onRoomNotificationName = "";
                JSONObject obj = null;
                try {
                    obj = new JSONObject(value);
                    if (obj.optInt("isPub") == 1) {
                        onRoomNotificationName = "pubMsg";
                    } else {
                        onRoomNotificationName = "delMsg";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A value that parses as JSON goes out as pubMsg or delMsg according to "isPub"; a
                // value that fails to parse is passed on as the raw string with an empty
                // notification name.
                onRoomNotification(onRoomNotificationName, new Object[]{obj == null ? data : obj}, "signalConnection_im", true);
            }
        }
    }

    private void processJoinRoomAckMsg(boolean isIm, JSONObject res) {

        if (res == null) {
            return;
        }
        JSONArray userlist = res.optJSONArray("userlist");
        String result = userlist.toString();
        setUserList(result, false);

        JSONObject resMessageList = isIm ? res.optJSONObject("messageList") : res.optJSONObject("msglist");
        // An audio-only room whose message list lacks "OnlyAudioRoom" gets one published locally;
        // room type 2 deletes it instead.
        if (!resMessageList.has("OnlyAudioRoom") && mAudioOnlyRoomType == 1) { //不存在OnlyAudioRoom消息 且为纯音频房间 补一条消息
            pubMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<String, Object>(), true, null, null);

        } else if (mAudioOnlyRoomType == 2) {
            delMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<String, Object>());
        }
        List<Map<String, Object>> listData = new ArrayList<>();
        // Messages cached before the join ack are drained here; setting the flag and nulling the
        // cache marks the cache as consumed, and they are merged with the server list before
        // replay.
        List<String> msgList = mMsgCache == null ? new ArrayList<>() : mMsgCache;
        mMsgCacheFlag = true;
        mMsgCache = null;

        for (int i = 0; i < msgList.size(); i++) {
            try {
                JSONObject msg = new JSONObject((String) msgList.get(i));
                listData.add(AppRtcUtils.jsonToMap(msg));

            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
        Iterator<String> iterator = resMessageList.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject msg = resMessageList.optJSONObject(key);
            try {
                listData.add(AppRtcUtils.jsonToMap(msg));
            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }

        // Cached and server messages are replayed in ascending "seq" order; a message without
        // "seq" sorts as 0, and a parse failure counts as equal.
        Collections.sort(listData, new Comparator() {
            @Override
            public int compare(Object obj0, Object obj1) {
                try {
                    Map<String, Object> amap = (Map<String, Object>) obj0;
                    Map<String, Object> bmap = (Map<String, Object>) obj1;
                    Long a = Long.valueOf(optLong(amap, "seq"));
                    Long b = Long.valueOf(optLong(bmap, "seq"));

                    return a.compareTo(b);
                } catch (Exception e) {
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return 0;
                }
            }
        });
        if (mTkHasWhiteboard) {
            TKNotificationCenter.getInstance().postNotificationName(1005, res.optJSONArray("userlist"), listData, res);
        }

        // Each message is replayed as a history message only after sorting, so handlers see them
        // in sequence order.
        for (int i = 0; i < listData.size(); i++) {
            Map<String, Object> msg1 = (Map<String, Object>) listData.get(i);
            String message1 = JsonUtils.mapToJson(msg1);
            RemoteMessageEntity messageEntity = JsonUtils.jsonToInstance(message1, RemoteMessageEntity.class, new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);

            try {
                JSONObject jsonObject = new JSONObject(message1);
                onRemoteMessage(true, true, messageEntity, jsonObject);
            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }

        if (isIm) {
            setStreamList(JSONObjectInstrumentation.toString(res));
        } else {
            setStreamList(res);
        }
        if (mRoomManagerObserver != null) {
            mRoomManagerObserver.onInfo(1506, "enter room finish");
        }
        // Both stored join messages are cleared so a later group profile event cannot replay the
        // join a second time.
        signIMJoinroomMsg = null;
        signNormalJoinroomMsg = null;
    }

    private int publishStream(String connectionId, String type) {

        // Return codes: 2 when the room is not in status 6, 6 when this connection id is already
        // publishing, 0 after the publish request is sent.
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        } else if (mPublishStream.containsKey(connectionId)) {
            return 6;
        }

        // The connection is recorded before the type is defaulted to "video", so the map keeps the
        // caller's original, possibly empty, type.
        mPublishStream.put(connectionId, type);
        if (TextUtils.isEmpty(type)) {
            type = "video";
        }
        JSONObject data = new JSONObject();
        JSONObject attributes = new JSONObject();
        try {
            // A fixed codec setting of anything other than -1 wins; otherwise heights of 720 or
            // more pick codec 2, so a 1280x720 stream uses 2 and 640x480 uses mVideoCodecType.
            if (mTkVideoCodec != -1) {
                data.put("vcodec", mTkVideoCodec);
            } else {
                //分辨率不低于720时采用编码类型2
                int height = "screen".equals(type) ? mScreenHeight : getRoomVideoH();
                int vcodecType = height >= 720 ? 2 : mVideoCodecType;
                data.put("vcodec", vcodecType);
            }

            // The ":tksmall" connection is the low-resolution second stream of dual streaming; it
            // is marked as not recorded and carries the minimum version.
            if (connectionId.endsWith(":tksmall")) {
                data.put("norecord", true);
            } else {
                data.put("norecord", false);
            }

            data.put("state", "ms");
            data.put("data", false);
            data.put("audio", true);
            data.put("video", myself.isHasVideo());
            if ("screen".equals(type)) {
                data.put("screen", true);
            }
            data.put("minVideoBW", 0);
            data.put("extensionId", connectionId);
            //双流逻辑
            if (connectionId.endsWith(":tksmall")) {
                data.put("minversion", version);
            }
            attributes.put("type", type);
            for (String key : mAttributes.keySet()) {
                attributes.put(key, mAttributes.get(key));
            }
            int fps = mRoomVideoFps;
            // Screen sharing takes its size from the device share size and its frame rate from
            // that resolution instead of the room fps.
            if ("screen".equals(type)) {
                int[] resolution = DeviceUtils.getShareScreenSize(mApplicationContext);
                int width = resolution[0];
                int height = resolution[1];
                fps = getMaxFpsByResolution(width, height);
                attributes.put("videowidth", width);
                attributes.put("videoheight", height);
            }
            attributes.put("videofps", fps);
            attributes.put("audiosamplerate", sampleRate);
            attributes.put("audiobitrate", bitrate);
            attributes.put("audiostereo", stereo);
            if(!TextUtils.isEmpty(cacheChangeUserPropertyPublishStateToId)){
                attributes.put("toID", cacheChangeUserPropertyPublishStateToId);
            }
            data.put("attributes", attributes);

        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        XLog.i("publishStream =" + data.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        // The small stream is published under type plus ":tksmall", and other users are told
        // through a property that dual streaming is on.
        if (connectionId.endsWith(":tksmall")) {
            type += ":tksmall";
            changeUserProperty(myself.getPeerId(),"__allExceptSender","tk_enabledualstream",1);
        }
        sendSignalMessage("publish", type, data, null);
        return 0;
    }

    /**
     * Retry backoff runs 1, 2, 4, 8 seconds when mPublishTime starts at 1: it doubles after each
     * retry while below 8, then stays at 8.
     */
    private void rePublish() {
        unpublishStream(myself.getPeerId(), "video");

        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.schedule(new Runnable() {
            @Override
            public void run() {
                // The retry republishes only if the user still has a publish state greater than 0
                // when the delay ends.
                if (myself.getPublishState() > 0) {
                    publishStream(myself.getPeerId(), "video");
                    checkDevice(myself.getPublishState());

                    XLog.i("roomManagerObserver.onError publishFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // When the delay has reached 4 seconds the proxy is checked and error 31 is
                    // reported once on the UI thread.
                    if (mPublishTime == 4) {
                        checkProxy();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onError(ERR_PUBLISH_FAILED, "connectionId = " + myself.getPeerId());
                                }
                            }
                        });
                    }
                }
                if (mPublishTime < 8) {
                    mPublishTime = mPublishTime * 2;
                }
            }
        }, mPublishTime * 1000L, TimeUnit.MILLISECONDS);
    }

    private void reSubscribe(Object[] args) {
        JSONObject data = (JSONObject) args[0];
        String streamId = data.optString("streamId");
        final StreamInfo streamInfo = getStreamByStreamId(streamId);
        if (streamInfo == null) {
            return;
        }

        // Each retry creates its own single-thread scheduler, which is not shut down here.
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        unsubscribe(streamInfo);

        // Subscription retries use the same 1, 2, 4, 8 second backoff kept per stream; at 4
        // seconds the proxy is checked and error 41 is reported.
        if (streamInfo.getSubTime() == 4) {
            checkProxy();
        }

        service.schedule(new Runnable() {
            @Override
            public void run() {
                subscribe(streamInfo);
                // The delay doubles only after the resubscribe runs, so the value checked at 4
                // above is the delay of the current attempt.
                if (streamInfo.getSubTime() < 8) {
                    streamInfo.setSubTime(streamInfo.getSubTime() << 1);
                }
            }
        }, streamInfo.getSubTime() * 1000L, TimeUnit.MILLISECONDS);
        XLog.i("roomManagerObserver.onError subscribe  ret=41   streamId= " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (streamInfo.getSubTime() == 4) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(ERR_SUBSCRIBE_FAILED, "subscribe failed reconnecting connectid = " + streamInfo.getExtensionId());
                    }
                }
            });
        }
    }

    private void recordSignInfo(Object[] objects) {
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            if (objects != null && objects.length > 0) {
                Object objject = objects[0];
                if (objject instanceof JSONObject) {
                    RoomUser txUser = TxUserUtils.getTxJsonToUser(((JSONObject) objject).optJSONObject("properties"));
                    if (mRoomManagerObserver != null && txUser != null) {
                        mRoomManagerObserver.onUserJoinedOnlyIM(txUser);
                    }
                }
            }
        }
    }

    /**
     * Tears down per-session state after a disconnect or leave. A reconnect is started before the
     * maps are cleared, so step3Connect runs while the old stream state still exists.
     * mBoolNeedReconnect is reset afterwards, so the reconnect fires at most once per release.
     */
    private void release() {

        if (mMediaEngine != null) {
            mMediaEngine.closeAllConnection(false);
        }

        if (!isLeaveRoom && mBoolNeedReconnect) {
            step3Connect();
        }
        mScreenIntent = null;
        mAudioOnlyRoomType = 0;
        mStreamIdToConnectionId.clear();

        mCompletedStream.clear();
        XLog.i("setStatus completedStream.clear()","TKRoomManagerImpl",0);
        mPublishStream.clear();
        mAudioPlaySet.clear();

        mPublishCount = 0;
        mBoolNeedReconnect = false;

        signNormalJoinroomMsg = null;
        signIMJoinroomMsg = null;

        // Room type 8 keeps its user map across a release. Every other type starts its next
        // session with an empty roster.
        if (mRoomType != 8) {
            if (mRoomUsers != null) {
                mRoomUsers.clear();
            }
        }


        // 停止所有媒体播放定时器与播放器
        for (Integer key : mPlayerTimers.keySet()) {
            mPlayerTimers.get(key).cancel();
        }
        mPlayerTimers.clear();

        for (Integer key : mMediaPlayers.keySet()) {
            mMediaPlayers.get(key).stop();
        }
        mMediaPlayers.clear();

        // myself must be non-null here, because the publish flags are written without a check.
        myself.setPublishState(0);
        myself.setAudioPublished(0);
        if (isLeaveRoom) {
            onLeaveRoom();
        }
        checkCurrentStatus();

        // In IM-class rooms a live IM signal connection keeps the status at 6, and no
        // connection-lost event is raised. Otherwise the observer is told on the UI thread, unless
        // the user is leaving on purpose.
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            if (signIM != null && signIM.connected()) {
                mStatus = STATUS_ALLREADY;
            } else {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null && !isLeaveRoom) {
                            mRoomManagerObserver.onConnectionLost();
                        }
                    }
                });
            }
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null && !isLeaveRoom) {
                        mRoomManagerObserver.onConnectionLost();
                    }
                }
            });
        }
    }
    /**
     * Removes only the first entry whose StreamInfo carries the given streamId. Removing through
     * the map while the key iterator is open is safe only because the loop breaks right after. A
     * null value is compared as "", so it never matches a non-empty id.
     */
    private void removeStreamByStreamId(Map<String, StreamInfo> completedStream, String streamId) {
        Iterator<String> itr = completedStream.keySet().iterator();
        while (itr.hasNext()) {
            String key = itr.next();
            String tempStreamId = completedStream.get(key) == null ? "" : completedStream.get(key).getStreamId();
            if (tempStreamId.equals(streamId)) {
                XLog.i("removeStreamByStreamId key" + key,"TKRoomManagerImpl",0);
                completedStream.remove(key);
                break;
            }
        }
    }

    /**
     * Copies each ICE candidate line once per entry in mCourseAddressIpList and adds a port offset
     * to every copy. With three addresses the copies get +20, +10 and +0, so the last address
     * keeps the original port. If no candidate line matches, the SDP comes back unchanged.
     */
    private String sdpCandidateReplaceIp(String sdpStr) {
        String candidatePattern = "a=candidate.*(udp|tcp).*typ.*\\r?\\n";
        Pattern p;
        Matcher m;
        p = Pattern.compile(candidatePattern);
        m = p.matcher(sdpStr);
        if(!m.find()) {
            return sdpStr;
        }
        String ruleStr = "a=candidate.*(udp|tcp).*typ.*\\r?\\n";
        p = Pattern.compile(ruleStr);
        m = p.matcher(sdpStr);
        ArrayList<String> candList = new ArrayList();
        while (m.find()) {
            candList.add(m.group());
        }
        for(int j=0;j<candList.size();j++){
            String cand = candList.get(j);
            StringBuilder output = new StringBuilder();
            // 每个地址复制一份候选行，调整传输协议后的数值，并替换为该地址
            for (int i=0;i<mCourseAddressIpList.size();i++){
                String tempIp = mCourseAddressIpList.get(i);

                int tempPort = (mCourseAddressIpList.size() - 1 - i) * 10;
                String tempCand = new String(cand);

                // The transport token is found by searching for "udp " and, failing that, "tcp ".
                // The port is taken as the first space-delimited token after it, which assumes the
                // foundation and component fields come before the transport.
                int start = cand.indexOf(cand.indexOf("udp") < 0 ? "tcp " : "udp ");
                String otherString = tempCand.substring(start + 4);
                String originPort = otherString.substring(0,otherString.indexOf(" "));
                String replacedPort = String.valueOf(Integer.parseInt(originPort) + tempPort );
                // String.replace swaps every occurrence of the port digits in the line, not just
                // the port field, so any other field with the same digits changes as well.
                tempCand = tempCand.replace(originPort,replacedPort);
                //on wipe out iplist, there has no Ip mapping, all using same Ip
                if( tempIp.isEmpty()){
                    output.append(tempCand);
                }
                if(!tempIp.isEmpty()){
                    // Replaces every dotted IPv4-looking sequence in the line, including a related
                    // address (raddr), with tempIp.
                    tempCand = tempCand.replaceAll("(\\d+\\.){3}\\d+",tempIp);
                    output.append(tempCand);
                }
            }
            // The candidate line is used as a regex here, so any regex metacharacters in it are
            // read as pattern syntax rather than literal text. With an empty address list the
            // output is empty and the candidate line is removed.
            sdpStr = sdpStr.replaceAll(cand,output.toString());
        }

        return sdpStr;
    }

    /**
     * Sends the local mute state only when this user has a completed stream. The local StreamInfo
     * and the mute-state maps are updated before the signal goes out, so they reflect the new
     * state even if the JSON build throws partway through.
     */
    private void sendDeviceDisable() {
        if (!mCompletedStream.containsKey(myself.getPeerId())){
            return;
        }
        JSONObject jMsg = new JSONObject();
        JSONObject jData = new JSONObject();
        JSONObject jConfig = new JSONObject();
        JSONObject jDeviceInfo = new JSONObject();
        try {
            jData.put("streamId", mCompletedStream.get(myself.getPeerId()).getStreamId());
            jMsg.put("type", "updatestream");
            jDeviceInfo.put("video", myself.isDisableVideo());
            jDeviceInfo.put("audio", myself.isDisableAudio());
            jConfig.put("muteStream", jDeviceInfo);
            jMsg.put("config", jConfig);
            jData.put("msg", jMsg);
            mCompletedStream.get(myself.getPeerId()).setEnableMuteVideo(myself.isDisableVideo());
            mCompletedStream.get(myself.getPeerId()).setEnableMuteAudio(myself.isDisableAudio());
            mAudioMuteState.put(myself.getPeerId(),myself.isDisableAudio());
            mVideoMuteState.put(myself.getPeerId(),myself.isDisableVideo());
            XLog.i("TheDownStreamState " + "[Subscribe] [UpdateStream] extension-id: "+ myself.getPeerId() + ", stream-id: " + mCompletedStream.get(myself.getPeerId()).getStreamId()+ ", sendDeviceDisable=" + JSONObjectInstrumentation.toString(jData), "TKRoomManagerImpl", 0);
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        sendSignalMessage("signaling_message", null, jData);
    }

    /**
     * Uploads frame-rate and failure statistics to mHost:mPort. A section is added only when its
     * map is non-empty. If building the JSON fails, an empty param string is still posted.
     */
    private void sendFrameBadCount(){
        String postUrl = getHttpOrHttps() + mHost + ":" + mPort;
        JSONObject jRes = new JSONObject();
        JSONArray jArrayVRes = new JSONArray();

        JSONArray jArraySRes = new JSONArray();


        String param = "";
        try {
            for (String key : frameRateBadCountMap.keySet()) {
                JSONObject jVRes = new JSONObject();
                jVRes.put("peerid", key);
                jVRes.put("time_ms",frameRateBadCountMap.get(key));
                jArrayVRes.put(jVRes);
            }
            for (String key : mFailCountMap.keySet()) {
                JSONObject jSRes = new JSONObject();
                jSRes.put("peerID",mFailCountMap.get(key).peerId);
                jSRes.put("streamID",mFailCountMap.get(key).streamId);
                jSRes.put("failCount",mFailCountMap.get(key).failCount);
                jArraySRes.put(jSRes);
            }


            jRes.put("serial",mRoomId);
            jRes.put("peerid",myself.getPeerId());
            jRes.put("type",1);
            if (mRoomEntity != null) {
                jRes.put("companyid",mRoomEntity.getCompanyId());
            }
            if(frameRateBadCountMap.size() > 0)
                jRes.put("statistics", jArrayVRes);


            if(mFailCountMap.size() > 0)
                jRes.put("streamstat", jArraySRes);
            param = JSONObjectInstrumentation.toString(jRes);
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("param",param);
        mNet.request(RoomNetService.class).sendFrameBadCount(postUrl,map, new NetService.Respose<String>() {
            @Override
            public void onError(int code, String message) {
                XLog.i("sendFrameBadCount upload failed " + message, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
            @Override
            public void onSuccess(int code, String message, String res, String peerId) {
            }
        });

    }
    /**
     * Fills in the destination ids, then routes the message by room type. In IM-class rooms the
     * message types listed below get a fresh uuid and go to every connected signal connection, but
     * sendMessage skips the velmeRen connection. All other types go only to the velmeRen
     * connection. Non-IM rooms use only the normal connection.
     */
    private void sendSignalMessage(String type, Object toID, Object... objects) {
        convertToId(objects);
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            try {
                // The first payload must be a JSONObject for these types. Otherwise the cast
                // throws, the exception is logged, and nothing is sent.
                if ("pubMsg".equals(type) || "delMsg".equals(type) || "setProperty".equals(type) || "sendMessage".equals(type) || "evictParticipant".equals(type)) {
                    ((JSONObject) objects[0]).put("uuid", UUID.randomUUID().toString());
                }
                for (SignalConnection conn : mSignalMap.values()) {
                    if (!conn.connected()) {
                        continue;
                    }
                    if ("sendMessage".equals(type) && conn.getConnectionType().equals("signalConnection_velmeRen")){
                        continue;
                    }
                    if ("pubMsg".equals(type) || "delMsg".equals(type) || "setProperty".equals(type) || "sendMessage".equals(type) || "evictParticipant".equals(type) || "RecordSignInfo".equals(type)) {
                        conn.sendMessage(type, toID, objects);
                    } else {
                        if (conn.getConnectionType().equals("signalConnection_velmeRen"))
                        conn.sendMessage(type, toID, objects);
                    }
                }

            } catch (Exception e){
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", 0);
                e.printStackTrace();
            }

        } else {
            if (mSignalMap != null && mSignalMap.containsKey("key_signalConnection_normal")) {
                SignalConnection client = mSignalMap.get("key_signalConnection_normal");
                if (client != null) {
                    client.sendMessage(type, toID, objects);
                }
            }
        }
    }



    /**
     * Maps a room audio profile to the encoder settings. An unknown profile leaves the previous
     * sampleRate, stereo and bitrate as they were. Built-in AGC is enabled before the switch for
     * every profile.
     */
    private void setAudioProfileWithRoomConfig(int profile)
    {
        enableBuiltInAGC();
        switch(profile)
        {
            case 1:

                sampleRate = 32000;
                stereo = 0;
                bitrate= 24000;
                break;

            case 0:
                sampleRate= 16000;
                stereo = 0;
                bitrate=16000;
                break;
            case 2:
                sampleRate= 48000;
                stereo = 1;
                bitrate=32000;
                break;
            case 4:
                sampleRate= 48000;
                stereo = 1;
                bitrate=64000;
                break;
            case 8:
                sampleRate= 48000;
                stereo = 1;
                bitrate=128000;
                break;

            case 6:
                sampleRate= 48000;
                stereo = 1;
                bitrate=80000;
                break;
            default:
                break;
        }
        XLog.i("setAudioProfileWithRoomConfig sampleRate="+sampleRate+"---stereo="+stereo+"---bitrate="+bitrate
        , "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

    }

    /**
     * Re-applies the remembered playback state after a reconnect. The stale completed-stream entry
     * is dropped first, so the replay registers the stream again. A key starting with this user's
     * peer id is treated as a local stream.
     */
    private void setAutoSubAndPub() {
        for (String subKey: playStateMap.keySet()) {
            PlayState playState = playStateMap.get(subKey);
            if (mCompletedStream != null && mCompletedStream.containsKey(subKey)) {
                mCompletedStream.remove(subKey);
            }

            if (subKey.startsWith(myself.getPeerId())) {
                setMyselfPubSub(subKey, playState);
            }
            else {
                if (playState.getType() == PlayType.SCREEN){
                    // Screen keys have the form "peerId:...". Only the peer id part is passed to
                    // playScreen.
                    String peerId = subKey.split(":")[0];
                    playScreen(peerId, playState.getRenderer());
                }
                if (playState.getType() == PlayType.VIDEO){
                    if (playState.isPlayVideo()){
                        autoPlayVideo(subKey, playState);
                    }
                }
                if (playState.getType() == PlayType.AUDIO){
                    if (playState.isPlayAudio()){
                        playAudio(subKey);
                    }
                }
                if (playState.getType() == PlayType.MEDIA){
                    if (playState.getRenderer() != null){
                        playMedia(subKey, playState.getRenderer());
                    } else {
                        // A media entry without a renderer is replayed through the audio-only
                        // overload.
                        playMedia(true);
                    }
                }
            }
        }
    }

    private void setMediaStatus(int status) {
        if (mMediaStatus == status) {
            return;
        }
        XLog.i("setMediaStatus newStatus=" + status,"TKRoomManagerImpl",0);

        mMediaStatus = status;

    }

    /**
     * Merges the messages cached before the message list arrived with the messages in msglist.
     * Cached entries come first. Clearing mMsgCache and setting mMsgCacheFlag tells the message
     * path to stop caching from here on. Returns null when msglist is absent, and in that case the
     * cache is left untouched.
     */
    private List<Map<String,Object>> setMessageList(JSONObject jsonObject) {
        JSONObject jMsgList = jsonObject.optJSONObject("msglist");
        if (jMsgList == null) {
            return null;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        List<String> strMsgList;

        if (mMsgCache == null) {
            strMsgList = new ArrayList<>();
        } else {
            strMsgList = mMsgCache;
        }
        mMsgCacheFlag = true;
        mMsgCache = null;
        for (int i =0; i <strMsgList.size(); i++) {
            try {
                list.add(AppRtcUtils.jsonToMap(new JSONObject(strMsgList.get(i))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Iterator<String> itr = jMsgList.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            JSONObject data = jMsgList.optJSONObject(key);
            try {
                // data is always a JSONObject or null when it reaches this point. A null value
                // here throws a NullPointerException, which this catch does not handle.
                strMsgList.add(!(data instanceof JSONObject) ? data.toString()
                        : JSONObjectInstrumentation.toString(data));
                list.add(AppRtcUtils.jsonToMap(data));
            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",  Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
        return list;
    }


    /**
     * Switches a remote video between its big stream and its small stream, where the small
     * stream's key ends in ":tksmall". Returns 3 for an empty peer id, 2 when the stream is
     * already the requested type, 43 when either stream is not completed or no state is stored,
     * and 0 on success. When saveState is set, the wanted type is recorded before the checks, so
     * it still sticks if the switch is deferred.
     */
    private int setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE streamType, String paaserId, String stream, boolean saveState) {

        XLog.i("setRemoteVideoStreamType_i streamType = " + streamType + "peerId= " + paaserId +  " ,deviceId" + stream + "isSaveState" + saveState, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (TextUtils.isEmpty(paaserId)) {
            return ERR_BAD_PARAMETERS;
        }

        // getUser must return a user here, because ru is dereferenced without a null check.
        RoomUser ru = getUser(paaserId);

        String strByPeerId = paaserId;
        if (!TextUtils.isEmpty(stream)) {
            strByPeerId = paaserId + ":" + stream;
        }

        String smallstream = strByPeerId + ":tksmall";
        String source = strByPeerId;
        String target = smallstream;

        if (streamType != TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL) {
            source = smallstream;
            target = smallstream.replace(":tksmall","");
        }

        if ((ru.isSmall(TextUtils.isEmpty(stream)  ? paaserId : paaserId + ":" + stream)  && streamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL)
                || (!ru.isSmall(TextUtils.isEmpty(stream)  ? paaserId : paaserId + ":" + stream)  && streamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG)){
            return ERR_INVALID_STATUS;
        }

        if (saveState) {
            ru.putState(TextUtils.isEmpty(stream) ? paaserId : paaserId + ":" + stream,target.endsWith(":tksmall"),false, false);
        }
        if (!mCompletedStream.containsKey(source) || !mCompletedStream.containsKey(target)){
            return ERR_SUBSCRIBE_STREAM_NOTFOUND;
        }

        if (!ru.hasState(TextUtils.isEmpty(stream) ? paaserId : paaserId + ":" + stream)){
            return ERR_SUBSCRIBE_STREAM_NOTFOUND;
        }


        ru.setStreamType(streamType);
        StreamInfo targetStream = mCompletedStream.get(target);
        StreamInfo sourceStream = mCompletedStream.get(source);

        // The target inherits the source's mute flags. If the source video was muted, the source
        // is then muted fully before the renderer moves.
        muteStream(targetStream, sourceStream.isEnableMuteVideo() , sourceStream.isEnableMuteAudio());
        if (sourceStream.isEnableMuteVideo() == true) {
            muteStream(sourceStream, true, true);
        }

        if (mMediaEngine != null) {
            mMediaEngine.switchRender(source, target);
        }

        if (saveState) {
            ru.putState(TextUtils.isEmpty(stream) ? paaserId : paaserId + ":" + stream,target.endsWith(":tksmall"),
                    targetStream.isEnableMuteVideo(), targetStream.isEnableMuteAudio());
        }
        return 0;
    }
    /**
     * Status 6 marks the user as joined: it adds myself to the roster and republishes if the user
     * was publishing. Status 8 runs release. Status 0 clears the user's permissions and stops the
     * audio manager on the UI thread.
     */
    private synchronized void setStatus(int newStatus) {
        XLog.i("setStatus newStatus = " + newStatus, "TKRoomManagerImpl",0);
        mStatus = newStatus;
        if (mStatus == STATUS_ALLREADY) {
            mRoomUsers.put(myself.getPeerId(), myself);
            if (myself.getPublishState() > 0) {
                publishStream(myself.getPeerId(), "video");
                checkDevice(myself.getPublishState());
            }
        } else if (mStatus == STATUS_DISCONNECTED) {
            release();
        } else if (mStatus == STATUS_IDLE) {
            if (myself != null) {
                myself.setPublishState(0);
                myself.setCanDraw(false);
                myself.setCanShare(false);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                if (mAudioManager != null) {
                    mAudioManager.stop();
                    mAudioManager = null;
                }}
            });
        }
    }

    private void setStreamList(String streamList) {
        if (!TextUtils.isEmpty(streamList) && mRoomManagerObserver != null) {
            //解析房间某个时刻包含所有流信息
            mRoomManagerObserver.onGetRoomPullUrlList(streamList);
        }
        // Any stream-list update clears the connection-error flag, even when the list is empty.
        isRoomConnectionError = false;
    }


    /**
     * Adds users who are not yet known, skipping myself. Room type 7 re-announces known users
     * whose role is not 98. Room type 9 replaces the local user object with the server copy.
     * isAppend is inverted into the observer's flag.
     */
    private void setUserList(String userList, boolean isAppend) {
        RoomUser.Deserializer deserializer = new RoomUser.Deserializer();
        List<UserEntity> userEntities = JsonUtils.jsonToList(userList, UserEntity[].class, deserializer, RoomUser.class);
        for (int i = 0; i < userEntities.size(); i++) {
            UserEntity userEntity = userEntities.get(i);
            RoomUser roomUser = userEntity.getRoomUser();
            if (!mRoomUsers.containsKey(roomUser.getPeerId()) && !TextUtils.equals(myself.getPeerId(), roomUser.getPeerId())) {
                mRoomUsers.put(roomUser.getPeerId(), roomUser);
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onUserJoined(roomUser, !isAppend);
                }
            }
            if (mRoomType == 7) {
                if (roomUser.getRole() != 98) {
                    if (mRoomUsers.containsKey(roomUser.getPeerId())) {
                        mRoomUsers.put(roomUser.getPeerId(), roomUser);
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onUserJoined(roomUser, !isAppend);
                        }
                    }
                }
            }
            if (mRoomType == 9) {
                //更新自己的信息
                if (TextUtils.equals(myself.getPeerId(), roomUser.getPeerId())) {
                    // After this assignment both sides of putAll are the same properties map, so
                    // the call copies nothing.
                    myself = roomUser;
                    myself.getProperties().putAll(roomUser.getProperties());

                    if (mRoomUsers.containsKey(myself.getPeerId())) {
                        mRoomUsers.put(roomUser.getPeerId(), myself);
                    }
                    XLog.i("update myInfo: " + roomUser.toJsonStr(), "TKRoomManagerImpl", 0);
                }
            }
        }
    }

    private void step1Checkroom(final String hostPrefix, int port, final RoomParams roomParams, final RequestCallback onComplete) {
        setStatus(STATUS_CHECKING);
        Map<String, String> param = roomParams.toMap();

        final String url = getHttpOrHttps() + hostPrefix + ":" + port;
        if (extraParams != null && extraParams.size() > 0) {
            for (String key : extraParams.keySet()) {
                String value = String.valueOf(extraParams.get(key));
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                    param.put(key, value);
                }
            }
        }
        // Entries in extraParams are sent only when both key and string value are non-empty; they
        // overwrite room params with the same key.
        XLog.i("TheActiveState [Join] [CheckRoom] forceUploadLog <requested> param = " + param.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        mNet.request(RoomNetService.class).checkRoom(url, param, new NetService.Respose<CheckRoomEntity>() {
            @Override
            @SuppressLint("WrongConstant")
            public void onSuccess(int statusCode, String statusMsg, String body, CheckRoomEntity entity) {
                if (mSignalMap == null) {
                    mSignalMap = new HashMap<>();
                }
                // Any reply from the server resets the checkroom retry counter, even a failed
                // result.
                mCheckRoomDelay = 0;
                if (entity == null) {
                    onComplete.onComplete(-1, null);
                    return;
                }
                if (!TextUtils.isEmpty(entity.getSelfIp())) {
                    mSelfIp = entity.getSelfIp();
                }
                if (null != entity.getRoom()) {
                    mRoomEntity = entity.getRoom();
                } else {
                    onComplete.onComplete(entity.getResult(), entity.toJsonStr());
                    return;
                }
                // Statuses 7 and 8 are treated as states where a checkroom reply must not be
                // applied. In them the reply is dropped, status goes back to 0 and the caller gets
                // -1.
                if (mStatus != STATUS_DISCONNECTED && mStatus != STATUS_DISCONNECTING) {
                    //配置项9关闭时禁用加密
                    TKMediaEngine.disableEncryption = !getChairmanConfigure(9);
                    if (null != mMediaEngine) {
                        mMediaEngine.disableEncryption();
                    }

                    // Both the transport code and the result field must be 0 before the room data
                    // is applied. Otherwise only the result is reported through the shared
                    // onComplete call below.
                    if (statusCode == 0 && entity.getResult() == 0) {
                        if (mRoomEntity == null || TextUtils.isEmpty(mRoomEntity.getRoomId())) {
                            onComplete.onComplete(-1, null);
                            XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason return  = " + body, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            return;
                        }
                        XLog.i("TheActiveState [Join] [CheckRoom] <responded> result  = " + body, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        mCheckRoomEntity = entity;
                        // Server time and request-side local time are parsed only when present, so
                        // an empty field keeps the previous value. A non-numeric value throws
                        // NumberFormatException inside this callback. The receive time is taken
                        // right after to bracket the round trip for syncTime.
                        if (!TextUtils.isEmpty(entity.getServerTime())){
                            mServerTime=Long.parseLong(entity.getServerTime());
                        }
                        if (!TextUtils.isEmpty(entity.getRequestLocalTime())){
                            mRequestLocalTime =Long.parseLong(entity.getRequestLocalTime());
                        }
                        mReceiveLocalTime=System.currentTimeMillis();
                        syncTime();

                        if (entity.getHelpCallbackUrl() != null && mRoomEntity != null) {
                            mRoomEntity.setHelpCallbackUrl(entity.getHelpCallbackUrl());
                        }
                        mRoomEntity.setClassOverUrl(entity.getClassOverUrl());
                        mRoomName = mRoomEntity.getRoomName();
                        mRoomType = mRoomEntity.getRoomType();
                        myself.setRole(entity.getRoomRole());
                        // Drawing and sharing are allowed only for roles below 2.
                        myself.setCanDraw(entity.getRoomRole() < 2);
                        myself.setCanShare(entity.getRoomRole() < 2);
                        myself.setNickName(entity.getNickname());
                        //更新信息
                        String thirdId = entity.getThirdId();
                        // A third-party id replaces the peer id unless it is empty or "0".
                        // Otherwise an existing peer id is kept, and the local one is used only
                        // when none is set.
                        if (!TextUtils.isEmpty(thirdId) && !"0".equals(thirdId)) {
                            myself.setPeerId(thirdId);
                        } else if (TextUtils.isEmpty(myself.getPeerId())) {
                            myself.setPeerId(mSelfPeerId);
                        }
                        // The entity is rewritten with the final peer id so that the JSON later
                        // posted as notification 1002 carries the same id as myself.
                        if (entity.getThirdId() != null)
                            entity.setThirdId(myself.getPeerId());

                        final ArrayList roomFileData = entity.getRoomFileData();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mTkHasWhiteboard) {
                                    //发送文件数据
                                    if (roomFileData != null) {
                                        JSONArray jsonArray = new JSONArray(roomFileData);
                                        TKNotificationCenter.getInstance().postNotificationName(1003, jsonArray);
                                    }
                                }
                                if (entity.getDocServerAddress() != null) {
                                    mClassDocServerAddr = entity.getDocServerAddress().getClassDocServerAddress();
                                    mClassDocServerAddrBackup = entity.getDocServerAddress().getClassDocServerAddressBackup();
                                    TKNotificationCenter.getInstance().postNotificationName(
                                            1026,
                                            mClassDocServerAddr, mClassDocServerAddrBackup);
                                    if (mRoomManagerObserver != null){
                                        mRoomManagerObserver.onWhiteBoardUrl(new ArrayList<String>(),mClassDocServerAddr,mClassDocServerAddrBackup,mHost,mPort);
                                    }
                                }
                            }
                        });

                        // In playback the room id becomes room id, peer id, a random string and
                        // ":playback", joined by underscores. For example "123_p1_ab:playback"
                        // gives each viewer a separate room.
                        if(!TextUtils.isEmpty(mRecordFilePath)) {
                            //特殊处理回放
                            mRoomId = mRoomEntity.getRoomId()+ "_" + myself.getPeerId()+"_"+getPlaybackRoomIdRandomStr()+":playback";
                        }else{
                            mRoomId = mRoomEntity.getRoomId();
                        }

                        RemotePrinter.getInstance().setValue(mApplicationContext,
                                myself.getPeerId(),mRoomId,mHost);
                        mVideoCodecType = mRoomEntity.getvCodec();

                        // An explicit size is used only when both width and height are non-zero;
                        // if either is 0 the preset for room type, role and video type applies.
                        if (mRoomEntity.getVideoWidth() != 0 && mRoomEntity.getVideoHeight() != 0) {
                            //更新视频尺寸
                            dealWithVideoConfig(mRoomEntity.getVideoWidth(), mRoomEntity.getVideoHeight(), mRoomEntity.getVideoFrameRate());
                        } else {
                            //统一配置分辨率
                            dealWithVideoConfig(mRoomType, myself.getRole(), mRoomEntity.getVideoType(), mRoomEntity.getVideoFrameRate());
                        }
                        //屏幕共享配置
                        dealWithScreenConfig();

                        mAudioBitrate = mRoomEntity.getAudioBitrate();
                        setAudioProfileWithRoomConfig(mRoomEntity.getAudioProfile());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mTkHasWhiteboard) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(entity.toJsonStr());
                                    } catch (JSONException e) {
                                        XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                        e.printStackTrace();
                                    }
                                    TKNotificationCenter.getInstance().postNotificationName(1002, jsonObject);
                                }
                            }
                        });

                    } else {
                        XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason result error  = " + body, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                    //4117  过期返回的json
                    onComplete.onComplete(entity.getResult(), statusCode == 4117 ? entity.toJsonStr() : "教室过期");
                } else {
                    mStatus = STATUS_IDLE;
                    onComplete.onComplete(-1, null);
                    XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason return  = " + body, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            @Override
            public void onError(int httpCode, String errorMsg) {
                XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason http error  = " + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                mStatus = STATUS_IDLE;
                // mStatus is set to 0 just above, so this check always passes and the retry below
                // is scheduled on every HTTP error, whatever state the room was in.
                if (mStatus != STATUS_DISCONNECTED && mStatus != STATUS_DISCONNECTING) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The failure callback fires only when the counter equals
                            // mTkMaxReconnectCount exactly; the counter goes up after this
                            // runnable is posted, so once past the limit no further error is
                            // reported while retries keep going.
                            if (mCheckRoomDelay == mTkMaxReconnectCount) {//重连次数达到上限时回调失败
                                if (null != mRoomManagerObserver) {
                                    mRoomManagerObserver.onError(-1, "checkroom");
                                }
                            }

                        }
                    });

                    mCheckRoomDelay++;
                    XLog.i("checkroom  reconnect  = " + mCheckRoomDelay + ",tk_max_reconnect_count " + mTkMaxReconnectCount, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

                    synchronized (mHostLock) {
                        mHost = StringUtils.getBakHost(hostPrefix);
                    }
                    // The retry delay grows by one second per failure: the first retry waits 1000
                    // ms, the third 3000 ms. The retry uses mHost, which was just switched to the
                    // backup host for hostPrefix, not the original prefix.
                    mCheckRoomHandler.postDelayed(mCheckRoomRunnable = new Runnable() {
                        @Override
                        public void run() {
                            step1Checkroom(mHost, port, roomParams, onComplete);
                        }
                    }, mCheckRoomDelay * 1000L);
                }
            }
        });
    }
    /**
     * 获取到CheckRoom后堆各项参数赋值
     */
    private void step2AfterCheckroom() {
        if (mStatus == STATUS_CHECKING) {
            // An IM class user with role 98 who has not called startClass connects directly,
            // skipping file list and config.
            if (TK_ROOM_TYPE.isIMClass(mRoomType) && myself.getRole() == 98 && !callConnectionSocket) {
                //IM课且未调用startClass时直接连接
                isConnectVelmeRen = false;
                step3Connect();
                return;
            }
            isConnectVelmeRen = true;
            mStep2Latch = new CountDownLatch(1);

            boolean preloading = false;
            // Preloading is turned on only on the first configuration with configuration item 102
            // enabled. Only then does the flow wait on the latch and post notification 1022.
            if (getChairmanConfigure(102) && mFirstConfig) {
                preloading = true;//代表预加载功能
                TKNotificationCenter.getInstance().addObserver(this, 1023);
            }

            // The file list is fetched for versions up to 9, and for later versions only when
            // isGetRoomFile is set. In every other case the latch is counted down at once so the
            // wait in step2GetConfig does not block for the full timeout.
            if (tkVersion <= 9 || (tkVersion > 9 && isGetRoomFile)) {
                step2GetFileList(mHost, mPort, new RequestCallback<JSONArray>() {
                    @Override
                    public void onComplete(int code, JSONArray obj) {
                        XLog.i("step2GetFileList ret=" + code, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        if (obj == null) {
                            obj = new JSONArray();
                        }
                        if(mTkHasWhiteboard) {
                            final Object finalValue = obj;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TKNotificationCenter.getInstance().postNotificationName(1003, finalValue);
                                }
                            });
                        }
                        if (mStep2Latch != null) {
                            XLog.i("step2GetFileList CountDownLatch countDown", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            mStep2Latch.countDown();
                        }
                    }
                });
            } else if (mStep2Latch != null) {
                XLog.i("step2GetFileList CountDownLatch countDown", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                mStep2Latch.countDown();
            }
            String host;
            synchronized (mHostLock) {
                // The host is rebuilt from mDefaultServerName plus everything from the first dot
                // of the current host onward. mHost must contain a dot; with none, indexOf gives
                // -1 and substring throws. mHostLock keeps this read-modify-write from
                // interleaving with the backup-host switches made on network errors.
                mHost = hostRemoveNumber(mDefaultServerName + mHost.substring(mHost.indexOf(".")));
                host = mHost;
            }
            boolean finalIsPreloading = preloading;
            step2GetConfig(host, mPort, 0, new RequestCallback() {
                @Override
                public void onComplete(int code, Object obj) {
                    XLog.i("step2GetConfig ret=" + code + "  value= " + obj, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // Config failure, or a status other than 2 when the config returns, is
                    // reported as error 1519 and the connection is not made.
                    if (code != 0 || mStatus != STATUS_GETTINGCFG) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mRoomManagerObserver) {
                                    mRoomManagerObserver.onError(1519, "");
                                }
                            }
                        });
                        return;
                    }
                    //房间类型7、8或未预加载时无需等待
                    if (mRoomType == 7 || mRoomType == 8 || !finalIsPreloading) {
                        step3Connect();
                        return;
                    }
                    // This await runs inside the config callback and blocks that thread for up to
                    // 30000 ms until the file list arrives. A timeout or interrupt still falls
                    // through to notification 1022.
                    if (mStep2Latch != null) {
                        try {
                            XLog.i("step2GetConfig CountDownLatch await " + 30000, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            mStep2Latch.await(30000, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            e.printStackTrace();
                        }
                    }
                    XLog.i("step2GetConfig CountDownLatch continue", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // The latch is cleared after waiting, so a late file-list reply skips its
                    // countDown.
                    mStep2Latch = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TKNotificationCenter.getInstance().postNotificationName(1022);
                        }
                    });
                }
            });
        }
    }

    private void step2GetConfig(final String hostPrefix, int port, final int flag
            , RequestCallback onComplete) {
        step2GetConfig(hostPrefix, port, flag, false, onComplete);
    }

    private void step2GetFileList(final String hostPrefix, int port, RequestCallback onComplete) {
        // With no room id no request is made and onComplete is never called, so a caller waiting
        // on mStep2Latch waits out its full timeout.
        if (mRoomId == null) {
            return;
        }
        String url = getHttpOrHttps() + hostPrefix + ":" + port;
        // mRoomIp is cleared before every file-list request, retries included.
        mRoomIp = null;
        Map<String, String> param = new HashMap<>();
        param.put("serial", mRoomId);

        mNet.request(RoomNetService.class).getRoomFile(url, param, new NetService.Respose<String>() {
            @Override
            public void onSuccess(int httpCode, String statusMsg, String url, String obj) {
                mGetFileListCount.set(0);
                try {
                    String ret = obj;
                    JSONObject jobj = new JSONObject(ret);
                    int code = jobj.getInt("result");
                    JSONArray filelistjsonarr = null;
                    if (code == 0 && jobj.has("roomfile")) {
                        filelistjsonarr = (JSONArray) jobj.get("roomfile");
                    } else {
                        XLog.i("step2GetFileList error response" + ret, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                    onComplete.onComplete(code, filelistjsonarr);
                } catch (JSONException e1) {
                    XLog.e("JavaException " + e1.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(int httpCode, String errorMsg) {
                XLog.i("step2GetFileList error=" + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                // Up to five retries run, each on the backup host of the prefix that failed. The
                // count is incremented after the recursive call only starts an async request. When
                // the limit is reached the counter resets and onComplete is never called, so a
                // waiting latch is released only by its timeout.
                if (mGetFileListCount.get() < 5) {
                    synchronized (mHostLock) {
                        mHost = StringUtils.getBakHost(hostPrefix);
                    }
                    step2GetFileList(mHost, port, onComplete);
                    mGetFileListCount.incrementAndGet();
                } else {
                    mGetFileListCount.set(0);
                }

            }
        });
    }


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
            setMediaStatus(MEDIASTATUS_INITIALIZING);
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
        if (mStatus == STATUS_CONNECTED) {
            return;
        }
        if (mStatus == STATUS_DISCONNECTING) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(ERR_SOCKET_DISCONNECTING, "socket is disconnecting");
                    }
                }
            });
            XLog.i("TheActiveState [Join] [ConnectChannel] <responded> failed ", "TKRoomManagerImpl", 0);
            return;
        }
        // The configured URI becomes the active one only after both checks above pass.
        mRoomUri = mConfigRoomUri;
        setStatus(STATUS_CONNECTING);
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
        if (mStatus >= STATUS_JOINING) {
            return;
        }
        setStatus(STATUS_JOINING);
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        if (streamInfo == null
                || TextUtils.isEmpty(streamInfo.getExtensionId())
                || TextUtils.isEmpty(streamInfo.getStreamId())) {
            return ERR_BAD_PARAMETERS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        // Only streams recorded in mPublishStreamConnectionToStreamId can be unpublished; any
        // other id returns 6.
        if (!mPublishStreamConnectionToStreamId.containsKey(connectionId)) {
            return ERR_USER_NOT_PUBLISHING;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        if (streamInfo == null
                || TextUtils.isEmpty(streamInfo.getExtensionId())
                || TextUtils.isEmpty(streamInfo.getStreamId())) {
            return ERR_BAD_PARAMETERS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        if (properties == null || properties.size() == 0) {
            return ERR_BAD_PARAMETERS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(name) || value == null) {
            return ERR_BAD_PARAMETERS;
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
                    mRoomManagerObserver.onError(ERR_CAMERA_LOST, "cameralost = " + errorMessage);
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        // A null or empty property map returns 3 before anything is sent.
        if (properties == null || properties.size() == 0) {
            return ERR_BAD_PARAMETERS;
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
        if(mStatus != STATUS_ALLREADY){
            return ERR_INVALID_STATUS;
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
        if(mStatus != STATUS_ALLREADY){
            return ERR_INVALID_STATUS;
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
            return ERR_BAD_PARAMETERS;
        }

        // The flag is stored before the checks below. A call rejected with 2 still leaves
        // mEnableDual changed, so repeating the same call later returns 3.
        mEnableDual = enable;

        //TODO 开启小流时如果当前分辨率小于720P直接拒绝
        if ((mRoomVideoW * mRoomVideoH < 1280 * 720 && enable) || mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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
            return ERR_INVALID_STATUS;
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
            return ERR_INVALID_STATUS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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
        if (mMediaStatus == MEDIASTATUS_RUNNING) {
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
            setStatus(STATUS_CONNECTED);
            checkCurrentStatus();

        } else if (mMediaStatus == MEDIASTATUS_CLOSING){
            if (mMediaEngine != null) {
                // Status 3 discards the engine and rebuilds media.
                setMediaStatus(MEDIASTATUS_IDLE);
                mMediaEngine = null;
            }
            step2InitMedia();
            setStatus(STATUS_CONNECTED);
        } else {
            XLog.i("connected mediaStatus != MEDIASATUS_RUNNING wait onInitialize todo step4", "TKRoomManagerImpl", 0);
            if (mMediaEngine != null) {
                mMediaEngine.setLocalId(myself.getPeerId());
                mMediaEngine.setRoomIsPlayBack(isRoomPlayBack);
            } else {
                step2InitMedia();
            }
            setStatus(STATUS_CONNECTED);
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
                if (ret != 0 || mStatus != STATUS_CHECKING) {
                    setStatus(STATUS_IDLE);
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

    public void getMsgList(final HashMap<String, Object> data) {
        try {
            final JSONObject jsonObject = new JSONObject();
            // Only the groups entry is forwarded; when data is null, getMsgList is sent with an
            // empty object.
            if (data != null && data.get("groups") != null) {
                jsonObject.put("groups", data.get("groups"));
            }
            sendSignalMessage("getMsgList", null, jsonObject);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
    }


    /**
     * Returns the stored play state for the peer, creating and storing one with playback, audio
     * publishing and renderer all off if none exists.
     */
    public PlayState getPlayState(String LocalPeerId, PlayType type) {
        PlayState playState = playStateMap.get(LocalPeerId);
        if (playState == null) {
            playState = new PlayState();
            playState.setPlayVideo(false);
            playState.setPlayAudio(false);
            playState.setPublishAudio(false);
            playState.setRenderer(null);
            playState.setType(type);
            playState.setPlayVideo(false);
            playStateMap.put(LocalPeerId, playState);
        }
        return playState;
    }

    public PlayState getPlayStateMap(String LocalPeerId, PlayType type) {
        // The map is created lazily on first use through this path; getPlayState itself assumes it
        // already exists.
        if (playStateMap == null) {
            playStateMap = new ConcurrentHashMap<String, PlayState>();
        }
        return getPlayState(LocalPeerId, type);

    }


    /**
     * A stream seen for the first time starts with both audio and video mute enabled, and that
     * entry is kept in the map.
     */
    public PlayingInfo getPlayingInfo(String streamId) {
        PlayingInfo info = playingMap.get(streamId);
        if (info == null) {
            info = new PlayingInfo();
            info.setEnableMuteAudio(true);
            info.setEnableMuteVideo(true);
            playingMap.put(streamId, info);
        }
        return info;
    }


    /**
     * Reads the first line of /proc/stat and returns its counters by name, or null if the file
     * could not be read or the line is too short.
     */
    public Map<String, String> getMap() {
        String[] info = null;
        try {
            BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")));
            String str = localBufferedReader.readLine();
            localBufferedReader.close();
            // readLine returns null on an empty file, so split then throws NullPointerException,
            // which the IOException handler does not catch.
            info = str.split(" ");
        } catch (IOException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        Map<String, String> cpuInfo = new HashMap<String, String>();
        // The "cpu" line starts with two spaces, so split(" ") yields an empty token at index 1
        // and the counters begin at index 2; at least 9 tokens are needed to reach softirq at
        // index 8.
        if (info != null && info.length >= 9) {
            cpuInfo.put("user", info[2]);
            cpuInfo.put("nice", info[3]);
            cpuInfo.put("system", info[4]);
            cpuInfo.put("idle", info[5]);
            cpuInfo.put("iowait", info[6]);
            cpuInfo.put("irq", info[7]);
            cpuInfo.put("softirq", info[8]);
            return cpuInfo;
        } else {
            return null;
        }
    }

    public float getRate() {
        float nCpuRate = 0;
        Map<String, String> map1 = getMap();
        if (map1 == null) {
            return nCpuRate;
        }
        // Sums the seven jiffy counters of the aggregate "cpu" line as the first sample; a null
        // from getMap returns 0 instead of parsing.
        long nTotalCpuTime1 = Long.parseLong(map1.get("user"))
                + Long.parseLong(map1.get("nice"))
                + Long.parseLong(map1.get("system"))
                + Long.parseLong(map1.get("idle"))
                + Long.parseLong(map1.get("iowait"))
                + Long.parseLong(map1.get("irq"))
                + Long.parseLong(map1.get("softirq"));
        long nTotalIdleTime1 = Long.parseLong(map1.get("idle"));

        try {
            // A 50 ms gap between the two samples; the rate describes only this window, and the
            // calling thread is blocked for it.
            Thread.sleep(50);
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }

        // The second sample is not null-checked; if /proc/stat cannot be read or parsed this time,
        // map2 is null and the next line throws NullPointerException.
        Map<String, String> map2 = getMap();
        long nTotalCpuTime2 = Long.parseLong(map2.get("user"))
                + Long.parseLong(map2.get("nice"))
                + Long.parseLong(map2.get("system"))
                + Long.parseLong(map2.get("idle"))
                + Long.parseLong(map2.get("iowait"))
                + Long.parseLong(map2.get("irq"))
                + Long.parseLong(map2.get("softirq"));

        long nTotalIdleTime2 = Long.parseLong(map2.get("idle"));

        long total = nTotalCpuTime2 - nTotalCpuTime1;
        if (total > 0) {
            // Busy share of the interval in percent, computed in long arithmetic before conversion
            // to float, so the fraction is truncated. Example: total=200, idle delta=150 gives
            // 100*50/200 = 25.
            nCpuRate = (100 * (total - (nTotalIdleTime2 - nTotalIdleTime1))) / total;
        }
        return nCpuRate;
    }

    public String[] getDeviceNames() {
        if (mMediaEngine != null) {
            return mMediaEngine.getDeviceNames();
        }
        return new String[]{};
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public boolean getEnableAutoSubscribeAv() {
        return this.mEnableAutoSubscribeAv;
    }

    public String getFormVersion() {
        if (mCheckRoomEntity != null) {
            if (mCheckRoomEntity.getForm() != null) {
                return mCheckRoomEntity.getForm().getFormVersion();
            }
        }
        return null;
    }


    public final RoomUser getMySelf() {
        return myself;
    }

    /**
     * {@hide}
     */
    @Deprecated
    public final JSONObject getRoomProperties() {
        if (mRoomEntity == null) {
            return null;
        }
        try {
            return new JSONObject(mRoomEntity.toJsonStr());
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        return null;
    }

    public final RoomUser getUser(String peerId) {
        if (peerId == null) {
            return null;
        }
        return mRoomUsers.get(peerId);
    }

    /**
     * Loads the playback room description and, on success, continues with the config and connect steps.
     *
     * @param playbackRoomId playback room serial
     */
    public void getPlayBackRoomJson(String playbackRoomId) {
        mNet.request(RoomNetService.class).getPlayBackRoomJson(playbackRoomId, null, new NetService.Respose<String>() {
            @Override
            public void onSuccess(int requestCode, String action, String requestId, final String body) {
                // The response is parsed without a null check; if jsonToInstance yields null,
                // getResult throws NullPointerException.
                mCheckRoomEntity = JsonUtils.jsonToInstance(body, CheckRoomEntity.class);
                final int result = mCheckRoomEntity.getResult();
                RoomEntity roomEntity = mCheckRoomEntity.getRoom();


                if (result == 0 && roomEntity != null) {
                    mRoomEntity = roomEntity;
                    mRoomName = mRoomEntity.getRoomName();
                    mRoomType = mRoomEntity.getRoomType();
                    // The playback room id combines the room id, this peer's id and a random
                    // string, with a ":playback" suffix; myself must be set before the response
                    // arrives.
                    mRoomId = mRoomEntity.getRoomId() + "_" + myself.getPeerId() + "_" + getPlaybackRoomIdRandomStr() + ":playback";
                    RemotePrinter.getInstance().setValue(mApplicationContext, myself.getPeerId(), mRoomId, mHost);
                    // The room's video config is applied only when width, height and frame rate
                    // are all nonzero.
                    if (mRoomEntity.getVideoWidth() != 0 && mRoomEntity.getVideoHeight() != 0 && mRoomEntity.getVideoFrameRate() != 0) {
                        dealWithVideoConfig(mRoomEntity.getVideoWidth(), mRoomEntity.getVideoHeight(), mRoomEntity.getVideoFrameRate());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                if (mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackRoomJson(result, body);
                                    if (mTkHasWhiteboard) {
                                        // The whiteboard is told the same outcome through
                                        // notification id 1001, but only when a whiteboard is
                                        // present.
                                        TKNotificationCenter.getInstance().postNotificationName(1001, result, body);
                                    }
                                }
                            }
                        }
                    });

                    // The host is normalised before the config step so that this step and later
                    // requests use the same value.
                    mHost = hostRemoveNumber(mHost);
                    step2GetConfig(mHost, mPort, 0, new RequestCallback<Object>() {
                        @Override
                        public void onComplete(int ret, Object data) {
                            XLog.i("step2GetConfig ret=" + ret, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            // Connecting also requires mStatus == 2; any other status at that
                            // moment is reported as a getconfig error with the returned code.
                            if (ret == 0 && mStatus == STATUS_GETTINGCFG) {
                                step3Connect();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mRoomManagerObserver != null) {
                                            mRoomManagerObserver.onError(ret, "getconfig");
                                        }
                                    }
                                });
                            }
                        }
                    });

                } else {
                    // A nonzero result or a missing room is reported to playback observers as
                    // result 1 with an empty JSON body.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                if (mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackRoomJson(1, "{}");
                                    if (mTkHasWhiteboard) {
                                        TKNotificationCenter.getInstance().postNotificationName(1001, 1, "{}");
                                    }
                                }
                            }
                        }
                    });
                    XLog.i("getPlayBackRoomJson errorMsg = " + body, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            @Override
            public void onError(final int code, final String errormsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XLog.e("getPlayBackRoomJson code = " + code + " errormsg = " + errormsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        if (mRoomManagerObserver != null) {
                            if (mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                                ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackRoomJson(1, errormsg);
                                if (mTkHasWhiteboard) {
                                    TKNotificationCenter.getInstance().postNotificationName(1001, 1, errormsg);
                                }
                            }
                        }
                    }
                });
            }
        });

    }


    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    public RoomEntity getRoomEntity() {
        return mRoomEntity;
    }

    public String getRoomName() {
        return mRoomName;
    }

    public int getRoomType() {
        return mRoomType;
    }

    public void getRoomUsers(int[] roles, int start, int max, String search, HashMap<String, Object> orders) {
        getRoomUsers(roles, start, max, search, orders, null);
    }

    public int getRoomVideoW() {
        // A negotiated result size takes precedence over the room's configured size whenever it is
        // nonzero.
        return mResultW == 0 ? mRoomVideoW : mResultW;
    }

    public int getRoomVideoH() {
        return mResultH == 0 ? mRoomVideoH : mResultH;
    }


    /**
     * Reports the number of users in the room; server requests are throttled to one per minute.
     */
    public void getRoomUserNum(final int[] roles, final String nickname) {
        XLog.i("getRoomUserNum ", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Small-class rooms that are not big rooms count the locally held user map instead of
        // asking any server.
        if (TK_ROOM_TYPE.isSmallClass(mRoomType) && !mBoolBigRoom) {
            onGetRoomUserCountBack(0, mRoomUsers != null ? mRoomUsers.size() : 0);
            return;
        }
        // Within 60 s of the last server request, the cached onlineMemberCount is reported rather
        // than asking again. The time is stamped only on the HTTP branch below, so IM rooms are
        // never throttled by it.
        if (System.currentTimeMillis() - requestUserNumTime < 60 * 1000) {
            onGetRoomUserCountBack(0, onlineMemberCount);
            return;
        }
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            if (signIM != null) {
                signIM.getGroupOnlineMemberCount(new SignalConnection.OnlineMemberCountCallback() {
                    @Override
                    public void callback(int onlineMemberCount) {
                        onGetRoomUserCountBack(0, onlineMemberCount);
                    }
                });
            }
        } else {
            getRoomUserNumService(roles, nickname);
            // Stamped right after the request is issued, not on its reply, so a failed request
            // also suppresses retries for a minute.
            requestUserNumTime = System.currentTimeMillis();
        }
    }

    /**
     * Asks the server for the number of room users.
     *
     * @param roles    roles to count
     * @param nickname search text
     */
    public void getRoomUserNumService(int[] roles, String nickname) {
        // The request carries the room's host and port; mHost and mPort must be set before this
        // runs.
        String url = getHttpOrHttps() + mHost + ":" + mPort;

        JSONObject jsonObject = new JSONObject();
        boolean isFirst = true;
        String paramsStr = "";
        try {
            if (null != mRoomEntity)
                jsonObject.put("companyid", mRoomEntity.getCompanyId());
            jsonObject.put("serial", mRoomId);
            jsonObject.put("search", TextUtils.isEmpty(nickname) ? "" : nickname);
            JSONArray jsonArray = new JSONArray();
            // roles must not be null, since its length is read here.
            for (int i = 0; i < roles.length; i++) {
                jsonArray.put(roles[i]);
            }
            jsonObject.put("role", jsonArray);
            // Builds the query string in the key order of the JSON object; values are joined raw,
            // with no URL encoding, and the role array is written in its JSON text form.
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (isFirst) {
                    isFirst = false;
                } else {
                    paramsStr += "&";
                }
                paramsStr += key + "=" + jsonObject.get(key);
            }
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // On a JSON error the failure is reported, yet execution continues and the request is
            // still sent with whatever paramsStr holds so far.
            onGetRoomUserCountBack(-1, 0);
            e.printStackTrace();
        }
        mNet.create(RoomNetService.class).getRoomUserNum(url, paramsStr, new NetService.Respose<String>() {
            @Override
            public void onError(int requestCode, final String errormsg) {
                onGetRoomUserCountBack(-1, 0);
                XLog.i("getRoomUserNum errormsg = " + errormsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            @Override
            public void onSuccess(int requestCode, String action, String requestId, String body) {
                int num = 0;
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.optInt("result") == 0) {
                        num = jsonObject.optInt("num");
                    } else {
                        XLog.i("getRoomUserNum errormsg response " + body, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                } catch (JSONException e) {
                    num = 0;
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    e.printStackTrace();
                }
                // A nonzero result code or an unparsable body is reported as success with a count
                // of 0.
                onGetRoomUserCountBack(0, num);
            }
        });
    }


    public SERVER_RECORD_STATE getServerRecordState() {
        return serverRecordState;
    }

    public void getServiceList(final TKRoomManagerObserver.OnGetServerListener listener) {
        XLog.i("getServiceList ", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        String url = getHttpOrHttps() + mHost + ":" + mPort;

        Map<String, Object> map = new HashMap<>();
        map.put("serial", mRoomId);
        map.put("ipaddress", mSelfIp);

        // The list is cleared before the request, so until the reply arrives it is empty, and on
        // error it stays empty.
        mServices.clear();
        mNet.request(RoomNetService.class).getServiceAreaList(url, map, new NetService.Respose<ServerAreaRespose>() {
            @Override
            public void onError(int requestCode, final String errormsg) {
                XLog.i("getServiceList errormsg = " + errormsg, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (listener != null) {
                    listener.onResult(null);
                }
            }

            @Override
            public void onSuccess(int requestCode, String action, String requestId, ServerAreaRespose response) {
                // The response object is not null-checked, and a null area list with code 0 would
                // throw NullPointerException.
                if (response.getCode() == 0) {
                    List<ServerAreaEntity> list = response.getServerAreaList();
                    for (int i = 0; i < list.size(); i++) {
                        ServiceInfo info = new ServiceInfo(list.get(i));
                        mServices.add(info);
                    }

                    // The default server is reapplied after each reload, because the earlier
                    // entries were replaced.
                    if (!TextUtils.isEmpty(mDefaultServerName)) {
                        changeDefaultServer(mDefaultServerName);
                    }
                    if (listener != null) {
                        listener.onResult(mServices);
                    }

                } else {
                    XLog.i("getServiceList errormsg response" + response.toJsonStr(), TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (listener != null) {
                        listener.onResult(null);
                    }
                }
            }
        });
    }




    public String getSigUrl(RoomConfig.CourseAddress courseAddress) {
        String signalAddr = courseAddress.getSignalAddr();
        int signalPort = courseAddress.getSignalPort();
        // The non-secure path uses the next port up from the configured signal port.
        if (!mTkUserSecureSocket) {
            signalPort = signalPort + 1;
        }
        return getHttpOrHttps() + signalAddr + ":" + getSocketPort(signalPort);
    }


    /**
     * Requests stream statistics for the given peers.
     *
     * @param name peer ids
     */
    public void getStreamStatus(final String[] name) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (name != null && name.length != 0) {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < name.length; i++) {
                    StreamInfo info = mCompletedStream.get(name[i]);
                    // Peers without a completed stream still take a slot, as an empty string, so
                    // the list stays aligned with the input order.
                    list.add(info == null ? "" : info.getStreamId());
                }

                jsonObject.put("streams", new JSONArray(list));
            } else {
                // A null or empty name array sends an empty stream list.
                jsonObject.put("streams", new JSONArray());
            }

            sendSignalMessage("getStreamStats", null, jsonObject);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
    }

    public int getMaxFpsByResolution(int width, int height) {
        // Thresholds compare pixel area, not each dimension, so 320x135 (43200 px) gets 10 fps
        // just like 240x180. Very large sizes can overflow int.
        int pixelCounts = width * height;
        if (pixelCounts <= 240 * 180) return 10;
        if (pixelCounts <= 480 * 360) return 15;
        if (pixelCounts <= 640 * 480) return 20;
        return 30;
    }

    public TKDeviceManager getTkDeviceManager() {
        return tkDeviceManager;
    }
	public void getUserListAsync(RequestUserListParams params, OnGetUserListListener listener) {
		// Only small-class, IM-class and type 4 rooms support the paged user query; other room
		// types return without calling the listener.
		if (!(TK_ROOM_TYPE.isSmallClass(mRoomType) || mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType))) {
			return;
		}
		// With no roles given the array has length 0, which asks for users of all roles.
		int[] roleids = new int[params.roles != null && params.roles.size() > 0 ? params.roles.size() : 0];
		if (params.roles != null && params.roles.size() > 0) {
			for (int i = 0; i < params.roles.size(); i++) {
				roleids[i] = params.roles.get(i);
			}
		}

		getRoomUsers(roleids, params.start, params.max, params.nickNameScan, null, listener);
	}

	public Map<String, RoomUser> getUserListSync(RequestUserListParams params) {
		if (params == null) {
			return getUsers();
		} else {
			// Only a small-class room that is not a big room keeps the full user list locally;
			// every other case returns null rather than an empty map.
			if (TK_ROOM_TYPE.isSmallClass(mRoomType) && !mBoolBigRoom) {
				if (params.roles != null && params.roles.size() != 0) {
					Map<String, RoomUser> users = new HashMap<>();
					for (Map.Entry<String, RoomUser> e : getUsers().entrySet()) {
						RoomUser user = e.getValue();
						if (params.roles.contains(user.getRole())) {
							users.put(e.getKey(), user);
						}
					}
					return users;
				} else {
					return getUsers();
				}
			} else {
				return null;
			}

		}
	}

	/**
	 * A copy is returned so callers can iterate or change it without touching mRoomUsers.
	 */
	public final Map<String, RoomUser> getUsers() {
		return new HashMap<>(mRoomUsers);
	}

	public String getVersion() {
		return SDKVERSION;
	}
	
	/**
	 * The digits are removed from the first label only, e.g. "node12.example.com" becomes
	 * "node.example.com"; a host without a dot makes substring throw.
	 */
	public String hostRemoveNumber(String host) {
		if (isIp(host)) {
			return host;
		}
		String prefix = host.substring(0, host.indexOf("."));
		prefix = PATTERN_HOST_REMOVE_UMBER.matcher(prefix).replaceAll("");
		return prefix + host.substring(host.indexOf('.'));
	}

	/**
	 * 已废弃
	 */
	@Deprecated
	public void init(Context context, String appId, HashMap<String, Object> userParams) {
		Map<String, Object> temMap = new HashMap<>();
		if (userParams != null) {
			temMap.putAll(userParams);
		}
		TkRoomParams roomParames = JsonUtils.jsonToInstance(temMap, TkRoomParams.class);
		this.init(context, appId, roomParames);
	}


	/**
	 * 一些不能执行的 业务封装 在这个里面
	 */
	public void interceptError(String info, String mHost, int mPort) {
		// Any status other than 0 is forced back to 0 so a new join can start; the old state is
		// only logged.
		if (mStatus != STATUS_IDLE) {
			XLog.i("joinRoom _status != STATUS_IDLE mStatus = " + mStatus + " host = " + mHost + "  port = " + mPort + " version=" + VERSION_2 + " SDKVERSION=" + SDKVERSION + " Params= " + info, "TKRoomManagerImpl", 0);
			setStatus(STATUS_IDLE);
		}
		// While media is still closing (state 3) the engine is stopped and closed at once and
		// dropped, so the next join builds a fresh engine instead of waiting for onClose.
		if (mMediaStatus == MEDIASTATUS_CLOSING) {
			XLog.i("joinRoom mediaStatus == MEDIASTATUS_CLOSING 1" + "  host = " + mHost + "  port = " + mPort + " version=" + VERSION_2 + " SDKVERSION=" + SDKVERSION + " Params= " + info, "TKRoomManagerImpl", 0);
			if (mMediaEngine != null) {
				mMediaEngine.stopLocalAudioTrack();
				mMediaEngine.stopLocalMedia();
				mMediaEngine.close(false);
				XLog.i("joinRoom mediaStatus == MEDIASTATUS_CLOSING 2" + "  host = " + mHost + "  port = " + mPort + " version=" + VERSION_2 + " SDKVERSION=" + SDKVERSION + " Params= " + info, "TKRoomManagerImpl", 0);
			}
			setMediaStatus(MEDIASTATUS_IDLE);
			mMediaEngine = null;
		}
	}


	public boolean isAudioOnlyRoom() {
		return mAudioOnlyRoomType == 1;
	}

	public boolean isCameraZoomSupported() {
		if (mMediaEngine != null) {
			return mMediaEngine.isCameraZoomSupported();
		} else {
			XLog.e("isCameraZoomSupported  mMediaEngine == null", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
		return false;
	}


	/**
	 * An interface counts as a VPN when it is up, has an address and its name contains "tun",
	 * "ppp" or "pptp"; any failure while listing interfaces yields false.
	 */
	public boolean isDeviceInVPN() {
		boolean isVpnUsed = false;

		try {
			List<NetworkInterface> niList = Collections.list(NetworkInterface.getNetworkInterfaces());

			for (NetworkInterface intf : niList) {
				if (intf.isUp() && intf.getInterfaceAddresses().size() != 0) {
					String name = intf.getName();
					if (name.contains("tun") || name.contains("ppp") || name.contains("pptp")) {
						isVpnUsed = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			e.printStackTrace();
		}
		return isVpnUsed;
	}

    public boolean isExcludeCommand(String message) {
        return (TextUtils.equals("StartCloudRecording", message) || TextUtils.equals("PauseCloudRecording", message));
    }

    public boolean isInBackGround() {
		return mBoolInBackGround;
	}

	public boolean isIp(String host) {
		// A dotted IPv4 string is 7 to 15 characters long, so other lengths are rejected before
		// running the regex. The first octet must be 1 to 255.
		if (host.length() < 7 || host.length() > 15) return false;

		Matcher mat = PATTERN_IP.matcher(host);
		return mat.matches();

	}

	/**
	 * Reports false unless status is 6, so the engine is only queried in that state.
	 */
	public boolean isLocalAudioEnabled() {
		return mStatus == STATUS_ALLREADY && mMediaEngine.localAudioEnabled();
	}

	public boolean isLocalVideoEnabled() {
		return mStatus == STATUS_ALLREADY && mMediaEngine.localVideoEnabled();
	}

	public boolean isMuteAllStream() {
		return mBoolMuteAllStream;
	}

	public boolean isUsedCamera() {
		return isUsedCamera;
	}

	/**
	 * 加入分组
	 *
	 * @param groupId           分组id
	 * @param groupJoinListener 加入请求回调
	 * @return 0正常, -1不能重复调用,不是等待或已关闭的情况
	 */
	public int joinGroup(final String groupId, TKRoomManagerObserver.GroupJoinListener groupJoinListener) {
		XLog.i("joinGroup", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		if (mGroupState != 0) {
			XLog.i("joinGroup error state", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			return -1;
		} else {
			// A second call while a join is pending or joined returns -1 and keeps the first
			// listener; only state 0 accepts a new join.
			mGroupJoinListener = groupJoinListener;
		}

		mGroupState = 1;

		InterfaceTimeoutRunnable interfaceTimeoutRunnable = new InterfaceTimeoutRunnable(new InterfaceTimeoutRunnable.Callback() {
			@Override
			public void onFinish() {
				XLog.i("joinGroup timeOut", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
				if (mGroupJoinListener != null) {
					mGroupJoinListener.onGroupJoin(null);
				}
			}
		});
		mInterfaceTimeoutRunnableMap.put("joinGroup", interfaceTimeoutRunnable);
		// If no answer arrives within 60000 ms the listener gets onGroupJoin(null); the runnable
		// is kept under "joinGroup" so it can be looked up and removed before it fires.
		mTimeOutHandler.postDelayed(interfaceTimeoutRunnable, 60000);

		//取消订阅
		for (String streamId : mCompletedStream.keySet()) {
			if (isRoomPlayBack || !streamId.equals(myself.getPeerId())) {
				unsubscribe(mCompletedStream.get(streamId));
			}
		}
		// Published state is cleared for every user so that streams from the old group are not
		// treated as still live after the switch.
		for (RoomUser user : mRoomUsers.values()) {
			user.clearPublished();
		}
		JSONObject roomObj = new JSONObject();
		try {
			roomObj.put("groupId", groupId);
		} catch (JSONException e) {
			XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
		sendSignalMessage("joinGroup", null, roomObj);
		return 0;
	}

	/**
	 * 已废弃
	 **/

	@Deprecated
	public int joinPlayBackRoom(String serial, int port, String nickname, Map<String, Object> userParams, Map<String, Object> serverParams) {
		Map<String, Object> temMap = new HashMap<>();
		if (userParams != null) {
			temMap.putAll(userParams);
		}
		if (serverParams != null) {
			temMap.putAll(serverParams);
		}
		RoomParams roomParames = JsonUtils.jsonToInstance(temMap, RoomParams.class);
		// The merged map is built with serverParams last, so its values win over userParams for
		// the same key.
		return this.joinPlayBackRoom(serial, port, nickname, roomParames, serverParams);
	}

	/**
	 * 已废弃
	 */
	@Deprecated
	public int joinRoom(String host, int port, String nickname, Map<String, Object> userParams, Map<String, Object> serverParams) {
		Map<String, Object> temMap = new HashMap<>();
		if (userParams != null) {
			temMap.putAll(userParams);
		}
		if (serverParams != null) {
			temMap.putAll(serverParams);
		}

		RoomParams roomParames = JsonUtils.jsonToInstance(temMap, RoomParams.class);
		roomParames.setHost(host);
		roomParames.setPort(port);
		roomParames.setNickname(nickname);

		return this.joinRoom(roomParames, temMap);
	}

	public int joinRoomEx(String third_roomId, String nickname, String third_uid, RoomParams userParams) {

		XLog.i("joinRoomEx roomid=" + third_roomId + " nickname= " + nickname + " third_uid= " + third_uid + " userParams= " + userParams.toUrl(), "TKRoomManagerImpl", 0);

		// The app id, host, port and room type set at init overwrite whatever the caller put in
		// userParams.
		userParams.setKey(mLocalAppId);
		userParams.setThirdRoomId(third_roomId);
		userParams.setUserId(third_uid);
		userParams.setInstFlag(1);
		userParams.setRoomType(mTkRoomType);
		userParams.setHost(mTkHost);
		userParams.setPort(mTkPort);
		userParams.setNickname(nickname);

		return this.joinRoom(userParams, null);
	}

	public int leaveRoom() {
		return leaveRoom(false);
	}

	@Override
	public void onAudioStateChange(String streamId, TK_AUDIO_STATE state) {

		// The ":tksmall" suffix is stripped first, so a small and a big stream of the same source
		// report under one id; for "uid:key" only the part before the first colon is passed on.
		streamId = streamId.replace(":tksmall", "");
		if (streamId.contains(":")) {
			final String[] ids = streamId.split(":");
			final String fromId = ids[0];
			final String itemKey = ids[1];
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mRoomManagerObserver != null) {
						mRoomManagerObserver.onAudioStateChange(fromId, state);
					}
				}
			});
		} else {
			final String finalStreamId = streamId;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mRoomManagerObserver != null) {
						mRoomManagerObserver.onAudioStateChange(finalStreamId, state);
					}
				}
			});
		}



	}

	@Override
	public void onAudioVolume(String streamId,final int volume) {

		StreamInfo streamInfo = null;
		// Volume for an unknown stream is dropped; a known one is reported under its extension id.
		if (mCompletedStream.containsKey(streamId)) {
			streamInfo = mCompletedStream.get(streamId);
		}
		final StreamInfo finalStream = streamInfo;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRoomManagerObserver != null && finalStream != null) {
					mRoomManagerObserver.onAudioVolume(finalStream.getExtensionId(), volume);
				}
			}
		});
	}

	@Override
	public boolean onCaptureAudioFrame(TKAudioFrame tkAudioFrame, String streamId, int numFrames) {
		if (mMediaFrameObserver != null) {
			return mMediaFrameObserver.onCaptureAudioFrame(tkAudioFrame, streamId, numFrames);
		}
		return false;
	}

	@Override
	public boolean onCaptureVideoFrame(final VideoFrame videoFrame) {

		if (mMediaEngine != null) {
			// The first captured frame is reported once; the flag is cleared before posting so
			// later frames do not post again.
			if (mMediaEngine.isFirstVideo()) {
				mMediaEngine.setFirstVideo(false);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mRoomManagerObserver != null) {
							mRoomManagerObserver.onFirstVideoFrame(myself.getPeerId(), 0, videoFrame.getBuffer().getWidth(), videoFrame.getBuffer().getHeight());
						}
					}
				});
			}
		}


		if (mMediaFrameObserver != null) {
			return mMediaFrameObserver.onCaptureVideoFrame(videoFrame, myself.getPeerId());
		}
		return false;
	}



	@Override
	public void onCapturerStarted() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRoomManagerObserver != null) {
					mRoomManagerObserver.onWarning(1751);
				}
			}
		});
	}

	@Override
	public void onCapturerStopped() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRoomManagerObserver != null) {
					mRoomManagerObserver.onWarning(1752);
				}
			}
		});
	}

	@Override
	public void onClose() {
		XLog.i("onClose", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Status, check and clearing the engine run on the UI thread in this order so
				// checkCurrentStatus sees the media status already at 0.
				setMediaStatus(MEDIASTATUS_IDLE);
				checkCurrentStatus();
				mMediaEngine = null;
			}
		});
	}

	@Override
	public void onComplete(ArrayList<TKBaseStatsReport> list, final String connectionMark, final HashMap<String, Object> param) {
		// 统计音视频质量信息
		TkAudioStatsReport audioStatsReport = new TkAudioStatsReport();
		TkVideoStatsReport videoStatsReport = new TkVideoStatsReport();
		for (int i = 0; i < list.size(); i++) {
			TKBaseStatsReport report = list.get(i);
			if (report instanceof TkAudioStatsReport) {
				audioStatsReport = (TkAudioStatsReport) report;
				final TkAudioStatsReport finalAudioStatsReport = audioStatsReport;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mRoomManagerObserver != null) {
							mRoomManagerObserver.onAudioStatsReport(connectionMark, finalAudioStatsReport);
						}
					}
				});
			} else {
				videoStatsReport = (TkVideoStatsReport) report;
				final TkVideoStatsReport finalVideoStatsReport = videoStatsReport;

				StreamInfo streamInfo = mCompletedStream.get(connectionMark);

				// A video report under 3 fps counts as bad only for a known stream whose video is
				// not muted on purpose; each bad report appends one timestamp to that stream's
				// list.
				if (finalVideoStatsReport.frameRate < 3 && streamInfo != null && !streamInfo.isEnableMuteVideo()) {
					JSONArray ts = null;
					if (frameRateBadCountMap.get(connectionMark) == null) {
						ts = new JSONArray();
						ts.put(getTs());
					} else {
						ts = frameRateBadCountMap.get(connectionMark);
						ts.put(getTs());
					}
					frameRateBadCountMap.put(connectionMark, ts);
				}


				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mRoomManagerObserver != null) {
							mRoomManagerObserver.onVideoStatsReport(connectionMark, finalVideoStatsReport);
						}
					}
				});
			}
			// audioStatsReport and videoStatsReport keep the last report of each kind seen so far,
			// so a combined entry mixes the current report with the newest one of the other kind,
			// or with an empty one.
			int audioStar = audioStatsReport.audioNetLevel;
			int videoStar = videoStatsReport.videoNetLevel;
			// A net level of 4 or more on either audio or video sets isHurrySend; nothing in this
			// loop clears it again.
			if (audioStar >= 4 || videoStar >= 4) {
				isHurrySend = true;
			}
			TKWBStatsReport statsReport = new TKWBStatsReport();
			statsReport.streamId = connectionMark;
			statsReport.audioStatsReport = audioStatsReport;
			statsReport.videoStatsReport = videoStatsReport;

			if (param.containsKey("audioTimestamp")) {
				// The timestamps are cast to Double, so the caller must put Double values under
				// these keys.
				statsReport.audiotimestamp = (Double) param.get("audioTimestamp");
			}
			if (param.containsKey("videoTimestamp")) {
				statsReport.videotimestamp = (Double) param.get("videoTimestamp");
			}

			// For the local stream the stored delay never goes down: a smaller new currentDelay is
			// replaced by the last stored one, e.g. stored 120 and new 80 keeps 120.
			if (TextUtils.equals(connectionMark, myself.getPeerId()) && statsMap.containsKey(myself.getPeerId())) {
				TKWBStatsReport tmpReport = statsMap.get(myself.getPeerId());
				if (tmpReport != null) {
					long au = tmpReport.audioStatsReport.currentDelay;
					long vi = tmpReport.videoStatsReport.currentDelay;
					if (statsReport.audioStatsReport.currentDelay < au)
						statsReport.audioStatsReport.currentDelay = au;

					if (statsReport.videoStatsReport.currentDelay < vi)
						statsReport.videoStatsReport.currentDelay = vi;
				}
			}
			statsMap.put(connectionMark, statsReport);
		}

	}

	/**
	 * 收到音频帧回调
	 */
	@Override
	public void onFirstAudioFrame(final String connectionMark) {
		XLog.i("onFirstAudioFrame connectionId " + connectionMark, "TKRoomManagerImpl", 0);

		// The extension id suffix picks the type: ":media" 103, ":screen" 102, ":file" 101,
		// otherwise 12.
		final StreamInfo stream = (StreamInfo) mCompletedStream.get(connectionMark);
		if (stream == null) {
			return;
		}

		int type = 0;

		if (stream.getExtensionId().endsWith(":media")) {
			// 多媒体
			type = 103;
		} else if (stream.getExtensionId().endsWith(":screen")) {
			// 屏幕共享
			type = 102;

		} else if (stream.getExtensionId().endsWith(":file")) {
			// 文件
			type = 101;

		} else {
			type = 12;
		}

		final int finalType = type;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRoomManagerObserver != null) {
					mRoomManagerObserver.onFirstAudioFrame(stream.getExtensionId(), finalType);
				}
			}
		});



	}

    @Override
    public void onFirstVideoFrame(final String peerId, final int mediaType,
                                  final int width, final int height) {
        XLog.i("onFirstVideoFrame " + ("peerId= " + peerId), "TKRoomManagerImpl", 0);
        //判断处理普通视频流的问题
        int isSmall = 0;//0是大流，1是小流
        // The suffixes ":tksmall", ":media", ":file" and ":screen" are removed. If a colon is
        // still left, the remainder is read as peerId:cameraId and the camera-id overload of the
        // observer is called.
        String cpeerId = peerId.replace(":tksmall", "");
        if (cpeerId.contains(":media")) {
            cpeerId = cpeerId.replace(":media", "");
        }
        if (cpeerId.contains(":file")) {
            cpeerId = cpeerId.replace(":file", "");
        }
        if (cpeerId.contains(":screen")) {
            cpeerId = cpeerId.replace(":screen", "");
        }
        String finalCpeer = cpeerId;
        if (finalCpeer.contains(":")) {
            // The split is done on the raw peerId, not on the stripped id, so ids[1] is whatever
            // follows the first colon.
            String[] ids = peerId.split(":");
            final String finalPeer = ids[0];
            final String finalCameraId = ids[1];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TKRoomManagerImpl.this.mRoomManagerObserver != null) {
                        TKRoomManagerImpl.this.mRoomManagerObserver.onFirstVideoFrame(finalPeer, mediaType,
                                width, height, finalCameraId);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TKRoomManagerImpl.this.mRoomManagerObserver != null) {
                        TKRoomManagerImpl.this.mRoomManagerObserver.onFirstVideoFrame(finalCpeer, mediaType,
                                width, height);
                        if (mTkHasWhiteboard) {
                            TKNotificationCenter.getInstance().postNotificationName(1020,
                                    peerId, mediaType, width, height);
                        }
                    }
                }
            });
        }

        String connnedId = "";
        RoomUser user = null;
        // For a small-stream frame the paired connection is the id without ":tksmall". For a
        // big-stream frame it is the id with ":tksmall" added. The owning user is always looked up
        // by the part before the first colon.
        if (peerId.endsWith(":tksmall")) {
            String nostream = peerId.replace(":tksmall", "");

            if (nostream.contains(":")) {
                String[] ids = nostream.split(":");
                connnedId = nostream;
                user = getUser(ids[0]);
            } else {
                connnedId = nostream;
                user = getUser(connnedId);
            }
            isSmall = 1;
        } else {
            String nostream = peerId + ":tksmall";
            String tempId = peerId;

            if (peerId.contains(":")) {
                String[] ids = peerId.split(":");
                tempId = ids[0];
            }
            connnedId = nostream;
            user = getUser(tempId);
        }

        final RoomUser finalUser = user;
        if (finalUser != null) {
            // Returns early when the frame's size, small or big, does not match what the user is
            // set to receive, so only the active variant mutes its counterpart.
            if ((isSmall == 1 && !finalUser.isSmall(peerId.replace(":tksmall", "")))
                    || (isSmall == 0 && finalUser.isSmall(peerId.replace(":tksmall", "")))) {
                return;
            }

            // Once the expected variant shows its first frame, the other variant's stream is muted
            // and its render removed, but only if that stream has already completed ICE.
            StreamInfo subStreamInfo = mCompletedStream.get(connnedId);
            if (subStreamInfo != null) {
                //自动使用小流
                muteStream(subStreamInfo, true, true);
                if (mMediaEngine != null) {
                    mMediaEngine.removeRender(connnedId);
                }
            }
        }
    }

    @Override
    public void onIceCandidate(TKIceCandidate iceCandidate, String conmectionId) {
        XLog.i("onIceCandidate " + ("" + conmectionId), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Candidates are dropped unless mStatus is 6. They are also dropped when no stream id can
        // be resolved for the connection.
        if (mStatus != STATUS_ALLREADY) {
            return;
        }
        String streamId = null;
        String bareId = conmectionId;

        // Playback sessions, connections that do not start with our own peer id, and ":media"
        // connections are looked up in the subscribe table. Everything else is treated as one of
        // our own publish connections.
        if (isRoomPlayBack || !conmectionId.startsWith(myself.getPeerId()) || conmectionId.endsWith(":media")) {
            if (mStreamIdToConnectionId.containsKey(bareId)) {
                StreamInfo stream = mStreamIdToConnectionId.get(bareId);
                streamId = stream.getStreamId();
            } else if (mStreamIdToConnectionId.containsKey(bareId)) {
                streamId = mStreamIdToConnectionId.get(bareId).getStreamId();
            }
        } else {
            streamId = mPublishStreamConnectionToStreamId.get(bareId);
        }

        if (streamId == null) {
            return;
        }

        String candidateSdp = iceCandidate.sdp.replaceAll("(\\d+\\.){3}\\d+", "0.0.0.0");
        //创建需要发送的对象
        JSONObject object = new JSONObject();
        JSONObject msgJson = new JSONObject();
        JSONObject candJson = new JSONObject();

        try {
            object.put("streamId", streamId);

            msgJson.put("type", "candidate");
            candJson.put("sdpMLineIndex", Integer.toString(iceCandidate.sdpLineIndex));
            candJson.put("sdpMid", iceCandidate.sdpMid);
            candJson.put("candidate", "a=" + candidateSdp);
            msgJson.put("candidate", candJson);
            object.put("msg", msgJson);

            XLog.i("signaling_message send local candidate message " + ("" + object.toString()), "TKRoomManagerImpl", 0);
            sendSignalMessage("signaling_message", null, object);
        } catch (JSONException e) {
            XLog.e("JavaException " + ("" + e.toString()), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
    }

    @Override
    public void onIceStatusChanged(final IceState iceConnectionState, String conmectionId) {
        if (mStatus != STATUS_ALLREADY) {
            return;
        }
        String streamId = null;
        String bareId = conmectionId;
        // Uses the same routing rule as onIceCandidate. Here streamId is only used for logging and
        // for the updatestream message, so a null value does not stop the handler.
        if (isRoomPlayBack || !conmectionId.startsWith(myself.getPeerId()) || conmectionId.endsWith(":media")) {
            if (mStreamIdToConnectionId.containsKey(bareId)) {
                StreamInfo stream = mStreamIdToConnectionId.get(bareId);
                streamId = stream.getStreamId();
            } else if (mStreamIdToConnectionId.containsKey(bareId)) {
                streamId = mStreamIdToConnectionId.get(bareId).getStreamId();
            }
        } else {
            streamId = mPublishStreamConnectionToStreamId.get(bareId);
        }
        XLog.i("onIceStatusChanged " + ("" + bareId) + " " + iceConnectionState + ", streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (iceConnectionState == IceState.COMPLETED) {
            try {
                // If a latch is registered for this connection, the COMPLETED handling blocks this
                // callback thread until the latch is counted down. Interruption is only logged,
                // and processing then continues.
                final CountDownLatch latch = mVideoStreamLatchMap.get(bareId);
                if (latch != null) {
                    latch.await();
                }
            } catch (InterruptedException e) {
                XLog.e("JavaException " + ("" + e.toString()), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                e.printStackTrace();
            }

            //te存放的是connectionid和streamid的混合关系
            StreamInfo stream = mStreamIdToConnectionId.get(bareId);
            String streamid = "null";
            if (stream != null)
                streamid = stream.getStreamId();
            XLog.i("onIceStatusChanged COMPLETED completedStream.streamid= " + streamid + ", connectionid= " + bareId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (stream != null) {
                // mCompletedStream only gains connections that have a StreamInfo in the subscribe
                // table. onLocalAudioVolume and onFirstVideoFrame read it to decide whether a
                // stream is live.
                mCompletedStream.put(bareId, stream);
            }

            if (!isRoomPlayBack) {
                if (bareId.equals(myself.getPeerId())) {
                    // local preview
                    checkDevice(myself.getPublishState());
                }
            }

            // When automatic subscription is off, a remote stream is sent an updatestream with its
            // initial mute flags. Our own connections, whether the bare peer id or any id prefixed
            // by it, are skipped unless this is playback.
            if (!getEnableAutoSubscribeAv()) {
                //创建需要发送的对象
                JSONObject object = new JSONObject();
                JSONObject msgJson = new JSONObject();
                JSONObject configJson = new JSONObject();
                JSONObject muteStreamJson = new JSONObject();
                if (streamId == null) return;
                if (!isRoomPlayBack && bareId.equals(myself.getPeerId()))
                    return;
                if (!isRoomPlayBack && bareId.startsWith(myself.getPeerId()))
                    return;
                try {
                    object.put("streamId", streamId);

                    msgJson.put("type", "updatestream");
                    boolean isiniVideo = true;
                    // A missing entry in the mute maps means the flag defaults to true for that
                    // connection.
                    if (mVideoMuteState.get(bareId) != null) {
                        isiniVideo = mVideoMuteState.get(bareId);

                    }
                    boolean isiniAudio = true;
                    if (mAudioMuteState.get(bareId) != null) {
                        isiniAudio = mAudioMuteState.get(bareId);

                    }

                    muteStreamJson.put("video", isiniVideo);				// 初始 关闭 流的视频
                    muteStreamJson.put("audio", isiniAudio);				// 初始 关闭 流的音频
                    configJson.put("muteStream", muteStreamJson);
                    msgJson.put("config", configJson);
                    object.put("msg", msgJson);
                    // Stores the same mute flags on the local StreamInfo so the local copy matches
                    // what is sent to the server.
                    stream.setEnableMuteAudio(isiniAudio);
                    stream.setEnableMuteVideo(isiniVideo);

                    XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: " + bareId +
                            ", stream-id: " + streamId + ", onIceStatusChanged==muteStream connectionId " + bareId +
                            " video=" + isiniVideo + " audio =" + isiniAudio, "TKRoomManagerImpl", 0);

                } catch (JSONException e) {
                    XLog.e("JavaException " + ("" + e.toString()), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    e.printStackTrace();
                }
                sendSignalMessage("signaling_message", null, object);
            }
        }

        if (iceConnectionState == IceState.FAILED || iceConnectionState == IceState.DISCONNECTED) {
            if (bareId == null) return;
            XLog.i("iceConnectionState IceState= " + (iceConnectionState == IceState.FAILED ? "FAILED" : "DISCONNECTED"), "TKRoomManagerImpl", 0);
            if (!isRoomPlayBack && bareId.equals(myself.getPeerId())) {
                // A failure on our own main connection is counted under our peer id. The first
                // failure is only recorded if a StreamInfo exists for that id.
                if (mFailCountMap.containsKey(myself.getPeerId())) {
                    FailCountStruct inside = mFailCountMap.get(myself.getPeerId());
                    inside.failCount += 1;
                } else {
                    if (mStreamIdToConnectionId.containsKey(myself.getPeerId())) {
                        FailCountStruct inside = new FailCountStruct();
                        inside.peerId = myself.getPeerId();
                        inside.streamId = mStreamIdToConnectionId.get(myself.getPeerId()).getStreamId();
                        inside.failCount = 1;
                        mFailCountMap.put(myself.getPeerId(), inside);
                    }
                }
            } else {
                final StreamInfo tempStream = mStreamIdToConnectionId.get(bareId);
                if (tempStream != null) {
                    // Failures on other connections are counted under the stream's extension id,
                    // so different connections sharing an extension id add to one counter.
                    if (mFailCountMap.containsKey(tempStream.getExtensionId())) {
                        FailCountStruct inside = mFailCountMap.get(tempStream.getExtensionId());
                        inside.failCount += 1;
                    } else {
                        FailCountStruct inside = new FailCountStruct();
                        inside.peerId = tempStream.getExtensionId();
                        inside.streamId = bareId;
                        inside.failCount = 1;

                        mFailCountMap.put(tempStream.getExtensionId(), inside);
                    }
                    XLog.i("TheDownStreamState [Subscribe] <disconnected> extension-id: " + tempStream.getExtensionId() +
                            ", stream-id: " + tempStream.getStreamId(), "TKRoomManagerImpl", 0);
                }
            }
            if (!isRoomPlayBack && bareId.equals(myself.getPeerId())) {
                unpublishStream(myself.getPeerId(), "video");
                // Retry delays start at the stored value and double after each attempt while they
                // are below 8, for example 1, 2, 4, 8 seconds, and then stay at 8. The proxy check
                // runs only on the attempt whose delay is exactly 4.
                if (mPublishTime == 4) {
                    checkProxy();
                }

                // A new single-thread scheduler is created for every failure event. The republish
                // runs only if we are still publishing when the timer fires.
                ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
                timer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (myself.getPublishState() > 0) {
                            XLog.i("republishStream iceConnectionState IceState=" + iceConnectionState, "TKRoomManagerImpl", 0);
                            publishStream(myself.getPeerId(), "video");
                            checkDevice(myself.getPublishState());
                        }
                        if (mPublishTime < 8) {
                            mPublishTime *= 2;
                        }
                    }
                }, mPublishTime * 1000L, TimeUnit.MILLISECONDS);
            } else if (!isRoomPlayBack && bareId.equals(myself.getPeerId() + ":screen")) {
                unpublishStream(myself.getPeerId() + ":screen", "screen");
                if (mScreenPublishTime == 4) {
                    checkProxy();
                }

                ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
                timer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (myself.getTkScreenState() > 0) {
                            publishStream(myself.getPeerId() + ":screen", "screen");

                            XLog.i("roomManagerObserver.onError" + (" publishScreenFailed  ret=" + 31), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                        if (mScreenPublishTime < 8) {
                            mScreenPublishTime *= 2;
                        }
                    }
                }, mScreenPublishTime * 1000L, TimeUnit.MILLISECONDS);
            } else if ((bareId.endsWith(":tksmall") && bareId.startsWith(myself.getPeerId())) && !isRoomPlayBack) {
                ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
                timer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (mEnableDual) {
                            unpublishStream(myself.getPeerId() + ":tksmall", "video");
                            if (myself.getPublishState() > 0) {
                                publishStream(myself.getPeerId() + ":tksmall", "video");
                                if (mSmallPublishTime == 4) {
                                    checkProxy();
                                }
                            }
                        }
                        if (mSmallPublishTime < 8) {
                            mSmallPublishTime *= 2;
                        }
                    }
                }, mSmallPublishTime * 1000L, TimeUnit.MILLISECONDS);
            } else if (mStreamIdToConnectionId.containsKey(bareId) && !TextUtils.equals(bareId, myself.getPeerId())) {
                final StreamInfo stream = mStreamIdToConnectionId.get(bareId);
                ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
                unsubscribe(stream);
                if (stream.getSubTime() == 4) {
                    checkProxy();
                }
                timer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        subscribe(stream);
                        if (stream.getSubTime() < 8) {
                            stream.setSubTime(stream.getSubTime() << 1);
                        }
                    }
                }, stream.getSubTime() * 1000L, TimeUnit.MILLISECONDS);
                XLog.i("roomManagerObserver.onError" + (" subscribe  ret=" + 41 + "   connectId= " + conmectionId), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
    }

    @Override
    public void onInitMediaEngineError() {
    }

    @Override
    public void onInitialize() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                XLog.i("onInitialize", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                // This runs on the UI thread. Any status of 5 or higher means initialization is
                // skipped, so a late engine callback does not reset the media state.
                if (mStatus >= STATUS_JOINING) {
                    return;
                }

                setMediaStatus(MEDIASTATUS_RUNNING);

                if(mMediaEngine != null){
                    boolean hasAudioAccess = RoomMediaUtils.checkAudioPermission(mApplicationContext);
                    boolean hasVideoAccess = RoomMediaUtils.checkVideoPermission(mApplicationContext);

                    myself.setHasAudio(hasAudioAccess && mMediaEngine.audioAuthorized());
                    // Video also requires at least one capture device. Both runtime permission and
                    // the engine's own authorization must hold for audio and for video.
                    myself.setHasVideo(hasVideoAccess && mMediaEngine.videoAuthorized()
                            && mMediaEngine.getDeviceNames().length > 0);

                    enableLocalAudio(myself.isHasAudio());
                    enableLocalVideo(myself.isHasVideo());
                    // Local capture starts only when no record file path is set, auto-close-camera
                    // is off, and at least one of audio or video is available.
                    if (TextUtils.isEmpty(mRecordFilePath)) {
                        if (!mTkAutoCloseCamera && (myself.isHasVideo() || myself.isHasAudio())) {
                            mMediaEngine.startLocalMedia();
                        }
                    }

                    checkCurrentStatus();

                    XLog.i("onInitialize" + (" myself.hasAudio=" + myself.isHasAudio() + " myself.hasVideo=" + myself.isHasVideo()), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

                }


            }
        });
    }

    public void onLeaveRoom() {
        XLog.i("TheActiveState [Leave] LeaveTriggerd", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        // The user and play-state tables and the IM connection are cleared before the status
        // reset, so callbacks that arrive afterwards find no users. Both join acks are reset so
        // the next join waits for fresh ones.
        if (mRoomUsers != null) {
            mRoomUsers.clear();
        }
        playStateMap.clear();
        if (signIM != null) {
            signIM.destory();
        }
        clear();
        setStatus(STATUS_IDLE);
        signNormalJoinroomAck = false;
        signIMJoinroomAck = false;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TKRoomManagerImpl.this.mRoomManagerObserver != null) {
                    TKRoomManagerImpl.this.mRoomManagerObserver.onRoomLeaved();
                }
                if (mTkHasWhiteboard){
                    TKNotificationCenter.getInstance().postNotificationName(1009);
                }
            }
        });

    }


    @Override
    public void onLocalAudioVolume(final int volume) {
        // Volume is reported only after our own main connection has completed ICE.
        if (mCompletedStream.containsKey(myself.getPeerId())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TKRoomManagerImpl.this.mRoomManagerObserver != null) {
                        TKRoomManagerImpl.this.mRoomManagerObserver.onAudioVolume(myself.getPeerId(), volume);
                    }
                }
            });
        }
    }

    @Override
    public void onLocalSdpAnswerGenerated(String connectionid, String sdp) {
        XLog.i("onLocalSdpAnswerGenerated " + connectionid, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void onLocalSdpOfferGenerated(String connectionid, String sdp) {
        XLog.i("onLocalSdpOfferGenerated connectionId = " + connectionid, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Offers are dropped unless mStatus is 6, or when the connection maps to no stream id.
        if (mStatus != STATUS_ALLREADY) {
            return;
        }


        String streamId = null;
        String bareId = connectionid;
        // Uses the same routing rule as onIceCandidate: subscribe table for playback, remote or
        // ":media" ids, and the publish table for our own connections.
        if (isRoomPlayBack || !bareId.startsWith(myself.getPeerId()) || bareId.endsWith(":media")) {
            if (mStreamIdToConnectionId.containsKey(bareId)) {
                StreamInfo stream = mStreamIdToConnectionId.get(bareId);
                streamId = stream.getStreamId();
            } else if (mStreamIdToConnectionId.containsKey(bareId)) {
                streamId = mStreamIdToConnectionId.get(bareId).getStreamId();
            }
        } else {
            streamId = mPublishStreamConnectionToStreamId.get(bareId);
        }

        if (streamId == null) {
            return;
        }
        XLog.i("onLocalSdpOfferGenerated connectionId: " + bareId + ", streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        String localSdp = sdp.replaceAll("(\\d+\\.){3}\\d+", "0.0.0.0");
        // Drops any video-orientation header extension line from the offer. The pattern expects
        // CRLF line endings, so a line ending in a bare LF is kept.
        localSdp = localSdp.replaceAll("a=extmap:\\d+ urn:3gpp:video-orientation\r\n", "");

        HashMap<String, String> dic = new HashMap<String, String>();
        dic.put("type", "offer");
        dic.put("sdp", localSdp);

        //创建需要发送的对象
        JSONObject object = new JSONObject();
        JSONObject msgJson = new JSONObject();


        try {
            object.put("streamId", streamId);
            msgJson.put("type", "offer");
            msgJson.put("sdp", localSdp);
            object.put("msg", msgJson);
        } catch (JSONException e) {
            XLog.e("JavaException " + ("" + e.toString()), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        sendSignalMessage("signaling_message", null, object, null);

    }

    @Override
    public void onMediaError(int errorCode, String message) {
        if (mRoomManagerObserver != null) {
            mRoomManagerObserver.onMediaError(errorCode, message);
        }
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
        boolean handled = false;
        if (mMediaFrameObserver != null) {
            handled = mMediaFrameObserver.onRenderAudioFrame(audioFrame, userId, type);
        }
        return handled;
    }

    @Override
    public boolean onRenderVideoFrame(VideoFrame videoFrame, String userId, int type) {
        boolean handled = false;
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
                handled = mMediaFrameObserver.onRenderVideoFrame(videoFrame, peerId, type, streamId);
            } else {
                // With no colon left, the original userId is passed through unchanged, still
                // carrying any ":tksmall", ":media", ":file" or ":screen" suffix.
                handled = mMediaFrameObserver.onRenderVideoFrame(videoFrame, userId, type);
            }
        }
        return handled;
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
            setStatus(STATUS_DISCONNECTED);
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

    @Override
    public void onVideoDeviceStateChanged(final String cameraName, final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mRoomManagerObserver)
                    mRoomManagerObserver.onVideoDeviceStateChanged(cameraName, state);
            }
        });
    }

    @Override
    public void onVideoStateChange(String pubID, TK_VIDEO_STATE state) {
        // Strips the ":tksmall" suffix so small-stream ids report under the same peer as the main
        // stream; e.g. "u1:cam2:tksmall" becomes "u1:cam2".
        final String peer = pubID.replace(":tksmall", "");
        // An id with a colon carries a camera id after the peer id: "u1:cam2" reports peer "u1"
        // and camera "cam2". Only the first two parts are used, and an id without a colon reports
        // an empty camera id.
        if (peer.contains(":")) {
            String[] split = peer.split(":");
            final String finalPeer = split[0];
            final String finalCameraId = split[1];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mRoomManagerObserver) {
                        mRoomManagerObserver.onVideoStateChange(finalPeer, finalCameraId, state);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mRoomManagerObserver) {
                        mRoomManagerObserver.onVideoStateChange(peer, "", state);
                    }
                }
            });
        }
    }

    public void registerRoomObserver(TKRoomManagerObserver observer) { this.mRoomManagerObserver = observer; }

    public void registerMediaFrameObserver(TKMediaFrameObserver observer) { this.mMediaFrameObserver = observer; }

    public int outerUseLeaveRoom(boolean isRebate) {
        isOuterLeaveRoom = true;
        return leaveRoom(isRebate);
    }


    public int playVideo(String id, Object renderer, RendererCommon.ScalingType mode) {
        String cameraId;
        if (!(renderer instanceof VideoSink)) {//判断是否是render
            XLog.i("TheVideoRenderState [PlayVideo]<failed>  user-id: " + id + " mode= " + mode , "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        checkRendererIsReleased(id, renderer);
        XLog.i("TheVideoRenderState [PlayVideo] user-id: " + id + ",view-id: " + renderer.toString() + " mode= " + mode , "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        // An empty id, or our own peer id outside playback, means the local camera. In playback
        // our own id is treated as a remote stream, so it is subscribed and unmuted like any
        // other.
        if (TextUtils.isEmpty(id) || (myself.getPeerId().equals(id) && !isRoomPlayBack)) {
            id = myself.getPeerId();
            if (mMediaEngine != null && (myself.isHasVideo() || myself.isHasAudio())) {
                mMediaEngine.startLocalMedia();
            }
            getAudioVideoPermission();
        } else {
            // With auto-subscribe off, a remote stream must be subscribed here before it can
            // render. A missing connection returns 7 before any renderer is attached.
            if (!getEnableAutoSubscribeAv()) {
                StreamInfo info = mStreamIdToConnectionId.get(id);
                if (info == null) {
                    XLog.i("TheVideoRenderState [PlayVideo]<failed> extension-id: " + id + " no connection", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return ERR_USER_NOT_PLAYING;
                }
                info.setEnableMuteVideo(false);
                subscribeFromPeer(info);
            }
        }
        RoomUser user = getUser(id);
        // When the remote default is the small stream and a ":tksmall" variant exists, render that
        // variant; otherwise fall back to the main stream id.
        if (mRemoteDefaultVideoStreamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL &&
                mStreamIdToConnectionId.containsKey(id + ":tksmall"))
            cameraId = id + ":tksmall";
        else
            cameraId = id;
        StreamInfo info = mStreamIdToConnectionId.get(cameraId);
        if (info != null && !"".equals(cameraId)) {
            // The local preview is never unmuted through muteStream outside playback, since it is
            // not a subscribed stream. Audio keeps its current mute flag so showing video does not
            // turn sound on.
            if (isRoomPlayBack || !cameraId.equals(myself.getPeerId()))
                muteStream(info, false, info.isEnableMuteAudio());
        }
        if (null != user && null != info)
            user.putState(cameraId.replace(":tksmall", ""), cameraId.endsWith(":tksmall"), info.isEnableMuteVideo(), info.isEnableMuteAudio());
        if (mMediaEngine != null)
            mMediaEngine.attachRendererToPeer(renderer, cameraId, mode, 0);
        // The play state is written even when no StreamInfo was found, so a stream that arrives
        // later can pick up the renderer, mode and video flag recorded here.
        getPlayingInfo(cameraId).setEnableMuteVideo(false);
        getPlayStateMap(cameraId, PlayType.VIDEO).setPlayVideo(true);
        getPlayStateMap(cameraId, PlayType.VIDEO).setRenderer(renderer);
        getPlayStateMap(cameraId, PlayType.VIDEO).setMode(mode);
        return 0;
    }

    /**
     * 本地摄像头
     */
    public int playCameraPreview(Context context, Object renderer, RendererCommon.ScalingType mode) {
        XLog.i("playCameraPreview  mode =  " + mode, "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The context given here is kept only when no application context exists and the engine is
        // not yet inited, so preview can work before joining a room.
        if (mApplicationContext == null && !mTkInited)
            mApplicationContext = context;
        if (!(renderer instanceof VideoSink)) {
            XLog.i("playVideo ERR_BAD_PARAMETERS", "TKRoomManagerImpl",0);
            return ERR_BAD_PARAMETERS;
        }
        // Media has to be initialised before the renderer check and before startLocalMedia,
        // because the engine may not exist yet when preview is opened first.
        step2InitMedia();
        checkRendererIsReleased("", renderer);
        if (mMediaEngine != null) {
            mMediaEngine.startLocalMedia();
            mMediaEngine.attachRendererToPeer(renderer, "", mode, 0);
        }
        getAudioVideoPermission();
        return 0;
    }

    public int playScreen(String id, Object view) {
        return playScreen(id, view, RendererCommon.ScalingType.SCALE_ASPECT_FIT);
    }

    public int playAudio(String id) {
        XLog.i("TheAudioRenderState [PlayAudio] user-id: " + id, "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Status 6 is the only status in which remote audio can be played; any other returns 2.
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + id + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(id)) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + id + "   peerId is null" , "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        // Our own audio is never played back to us outside playback, which would cause an echo;
        // this returns -1 as a warning rather than an error code.
        if (!isRoomPlayBack && id.equals(myself.getPeerId())) {
            XLog.i("TheAudioRenderState [PlayAudio]<warning> user-id: " + id + "  playAudio can not play self audio", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return -1;
        }
        // The audio stream id is built as peer, then ":" and the main camera if any, then
        // ":tksmall" if the user is on the small stream; e.g. "u1:cam2:tksmall".
        String cameraId = mRoomUsers.get(id) != null ? mRoomUsers.get(id).getTkMainCamera() : "";
        String streamId = id;
        if (!TextUtils.isEmpty(cameraId))
            streamId = id + ":" + cameraId;
        RoomUser user = getUser(id);
        if (user != null && user.isSmall(id)) {
            streamId = streamId + ":tksmall";
        }
        StreamInfo info = mStreamIdToConnectionId.get(streamId);
        if (info == null) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + streamId + " no connection", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_USER_NOT_PLAYING;
        }
        info.setEnableMuteAudio(false);
        if (!getEnableAutoSubscribeAv())
            subscribeFromPeer(info);
        // Only audio is unmuted; the video mute flag stays as it was so audio playback does not
        // start video.
        muteStream(info, info.isEnableMuteVideo(), false);
        mMediaEngine.playAudio(streamId);
        getPlayingInfo(streamId).setEnableMuteAudio(false);
        getPlayStateMap(streamId, PlayType.AUDIO).setPlayAudio(true);
        return 0;
    }

    /**
     * 播放共享文件。
     */
    public int playFile(String id, Object view) {
        String cameraId = "file";
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + id + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(id) || !(view instanceof VideoSink)) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + id, "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        checkRendererIsReleased(id, view);
        XLog.i("TheFileRenderState [PlayFile] extension-id: " + id + ", view-id: " + view.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        // File streams are keyed as "<id>:file"; e.g. id "s7" looks up "s7:file". The last
        // argument to attachRendererToPeer is 101 for files and 103 for media.
        id = id + ":" + cameraId;
        StreamInfo info = mStreamIdToConnectionId.get(id);
        if (info == null) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + id + " no connection", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_USER_NOT_PLAYING;
        }
        info.setEnableMuteVideo(false);
        info.setEnableMuteAudio(false);
        if (!getEnableAutoSubscribeAv())
            subscribeFromPeer(info);
        muteStream(info, false, false);
        mMediaEngine.attachRendererToPeer(view, id, RendererCommon.ScalingType.SCALE_ASPECT_FIT, 101);
        getPlayingInfo(id).setEnableMuteVideo(false);
        getPlayingInfo(id).setEnableMuteAudio(false);
        getPlayStateMap(id, PlayType.FILE).setRenderer(view);
        return 0;
    }

    /**
     * 播放多媒体文件。
     */
    public int playMedia(String id, Object view) {
        String cameraId = "media";
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheMediaRenderState [PlayMedia]<failed>  extension-id: " + id + " mStatus != STATUS_ALLREADY", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(id) || !(view instanceof VideoSink)) {

            XLog.i("TheMediaRenderState [PlayMedia]<failed>  extension-id: " + id, "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        checkRendererIsReleased(id, view);
        XLog.i("TheMediaRenderState [PlayMedia] extension-id: " + id + ", view-id: " + view.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Media streams are keyed as "<id>:media", the same as files but with the media suffix.
        id = id + ":" + cameraId;
        StreamInfo info = mStreamIdToConnectionId.get(id);
        if (info == null) {
            XLog.i("TheMediaRenderState [PlayMedia]<failed> extension-id: " + id + " no connection", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_USER_NOT_PLAYING;
        }
        info.setEnableMuteVideo(false);
        info.setEnableMuteAudio(false);
        if (!getEnableAutoSubscribeAv())
            subscribeFromPeer(info);
        muteStream(info, false, false);
        mMediaEngine.attachRendererToPeer(view, id, RendererCommon.ScalingType.SCALE_ASPECT_FIT, 103);
        getPlayingInfo(id).setEnableMuteVideo(false);
        getPlayingInfo(id).setEnableMuteAudio(false);
        getPlayStateMap(id, PlayType.MEDIA).setRenderer(view);
        return 0;
    }

    public int publishVideo(String publishOption) {
        String id;
        XLog.i("TheUpStreamState [Publish] VideoStream", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        int mode;
        if (null != myself && !TextUtils.isEmpty(myself.getPeerId())) {
            id = myself.getPeerId();
            mode = 2;
            // already publishing audio: publish both
            if (myself.getPublishState() == 1 || myself.getPublishState() == 3) {
                mode = 3;
            }
            return changeUserPublish(id, mode, publishOption);
        }
        return ERR_BAD_PARAMETERS;
    }

    public int publishAudio(String publishOption) {
        String id;
        XLog.i("TheUpStreamState [Publish] AudioStream", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        int mode;
        if (null != myself && !TextUtils.isEmpty(myself.getPeerId())) {
            id = myself.getPeerId();
            // already publishing video: publish both
            if (myself.getPublishState() != 2 && myself.getPublishState() != 3) {
                mode = 1;
            } else {
                mode = 3;
            }
            getPlayStateMap(id, PlayType.AUDIO).setPublishAudio(true);
            return changeUserPublish(id, mode, publishOption);
        }
        return ERR_BAD_PARAMETERS;
    }

    public int publishMedia(String publishOption) {
        String id;
        XLog.i("publishMedia", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (null != myself && !TextUtils.isEmpty(myself.getPeerId())) {
            id = myself.getPeerId();
            // Mode 3 publishes both audio and video, whatever the current publish state is.
            return changeUserPublish(id, 3, publishOption);
        }
        return ERR_BAD_PARAMETERS;
    }

    public void playbackSocketReconnect() {
        // Playback reconnects only after a fresh platform lookup succeeds; any non-zero code is
        // reported as a lost connection instead.
        getPlatForm(getPlatFormHost, getPlatFormPort, getPlatFormSerial, new RequestCallback() {
            @Override
            public void onComplete(int code, Object obj) {
                if (code == 0) {
                    reConnectSocket();
                } else {
                    if (null != mRoomManagerObserver) {
                        mRoomManagerObserver.onConnectionLost();
                    }
                }
            }
        });
    }

    public void reConnectSocket() {
        if (isRoomPlayBack) {
            // In playback the random part is cleared first so a new room id is made on each
            // reconnect, in the form "<roomId>_<peerId>_<random>:playback".
            playbackRandomStr = "";
            String temp = mRoomEntity.getRoomId() + "_" + myself.getPeerId() + "_" + getPlaybackRoomIdRandomStr() + ":playback";
            mRoomId = temp;
        }
        // The retry is delayed by mPublishTime seconds; e.g. a value of 3 waits 3000 ms.
        mApplicationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mServerList.size() > 0) {
                    if (null != signalNormal)
                        signalNormal.disAllConnect();

                    if (!mServerList.isEmpty()) {
                        // Rotating the list by -1 moves the server that was just used to the end,
                        // so each reconnect tries the next server and the list cycles through all
                        // of them.
                        Collections.rotate(mServerList, -1);
                    }
                    RoomConfig.CourseAddress selectedServer = mServerList.get(0);
                    setSocketPath(selectedServer.getSignalPort());
                    mConfigRoomUri = getSigUrl(selectedServer);
                    getClientIP();
                    mRoutename = getRouteName(mConfigRoomUri);
                }
            }
        }, mPublishTime * 1000L);
    }

    public int rePlayVideo(String peerId, Object view, RendererCommon.ScalingType mode) {
        XLog.i("rePlayVideo peerId = " + peerId, "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(peerId)) {
            // An empty peer id means the local user, the same rule playVideo uses.
            peerId = myself.getPeerId();
        }
        RoomUser user = getUser(peerId);
        if (user != null) {
            user.removeState(peerId);
            user.clearVideoPublished();
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(peerId);
            // The camera is stopped only when auto-close is on, the id is our own and this is not
            // playback, so the restart in playVideo reopens it. The ":tksmall" suffix chooses the
            // small capture over the main one.
            if (mTkAutoCloseCamera && peerId.equals(myself.getPeerId()) && !isRoomPlayBack) {
                if (peerId.endsWith(":tksmall")) {
                    mMediaEngine.stopLocalSmallMedia();
                } else {
                    mMediaEngine.stopLocalMedia();
                }
            }
        }
        playVideo(peerId, view, mode);
        return 0;
    }

    public int pauseAudioFile(int id) {
        XLog.i("pauseAudioFile audioid" + id, "TKRoomManagerImpl",0);

        // A player counts as loaded only when both a player and its timer are registered;
        // otherwise this returns -1. Pausing a player that is already paused still returns 0.
        if (mMediaPlayers.containsKey(id) && mPlayerTimers.containsKey(id)) {
            if (mMediaPlayers.get(id).isPlaying()) {
                mMediaPlayers.get(id).pause();
            }
            return 0;
        }
        return -1;
    }

    public int resumeAudioFile(int id) {
        XLog.i("resumeAudioFile audioid" + id, "TKRoomManagerImpl",0);

        if (mMediaPlayers.containsKey(id) && mPlayerTimers.containsKey(id)) {
            // Start is called only when the player is not already playing, so resuming twice is
            // harmless and returns 0.
            if (!mMediaPlayers.get(id).isPlaying()) {
                mMediaPlayers.get(id).start();
            }
            return 0;
        }
        return -1;
    }

    public int pauseAudioRecording(boolean paused) {
        XLog.i("pauseAudioRecording ", "TKRoomManagerImpl",0);

        if (null != mMediaEngine) {
            mMediaEngine.mp3RecorderPause(paused);
            return 0;
        } else {
            return ERR_INVALID_STATUS;
        }
    }

    public void pauseLocalCamera() {
        XLog.i("pauseLocalCamera", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mMediaEngine != null) {
            // The camera is left running while a record file path is set, so pausing it does not
            // interrupt a recording.
            if (TextUtils.isEmpty(mRecordFilePath)) {
                mMediaEngine.stopLocalMedia();
            }
        }
    }

    public int pubMsg(String name, String id, String toId, Object data,
                      boolean save, String associatedMsgID, String associatedUserID) {
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        Map<String, Object> datainfo = new HashMap<>();
        datainfo.put("name", name);
        datainfo.put("id", id);
        datainfo.put("toID", toId);
        datainfo.put("data", data);
        datainfo.put("version", 1);
        if (!save) {
            // The presence of the "do_not_save" key marks the message as not saved; its value is
            // empty and not used.
            datainfo.put("do_not_save", "");
        }
        // The associated message and user ids are sent only when they are non-empty, so null and
        // "" both leave the key out.
        if (associatedMsgID != null && !associatedMsgID.isEmpty()) {
            datainfo.put("associatedMsgID", associatedMsgID);
        }
        if (associatedUserID != null && !associatedUserID.isEmpty()) {
            datainfo.put("associatedUserID", associatedUserID);
        }
        sendSignalMessage("pubMsg", null, new JSONObject(datainfo));
        return 0;
    }

    public void requestGetHistory() {
        XLog.i("getHistory", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("getHistory", null, new JSONObject());
    }

    public void pausePlayback() {
        XLog.i("pausePlayback", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("pausePlayback", null);
    }

    public int pauseServerRecord() {
        XLog.i("pauseServerRecord", "TKRoomManagerImpl",0);
        if (mStatus != STATUS_ALLREADY)
            return ERR_INVALID_STATUS;
        // Pausing is allowed only while the record state is START; a recording that is already
        // paused or stopped returns 2.
        if (getServerRecordState() != SERVER_RECORD_STATE.START) {
            return ERR_INVALID_STATUS;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("name", "PauseCloudRecording");
        data.put("id", "PauseCloudRecording");
        data.put("toID", "__all");
        // The pause message is linked to "StartCloudRecording" and sent to "__all", so it refers
        // to the running recording and reaches every client.
        data.put("associatedMsgID", "StartCloudRecording");
        data.put("data", new HashMap<String, Object>());
        JSONObject json = new JSONObject(data);
        XLog.i("pauseServerRecord" + JSONObjectInstrumentation.toString(json), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("pubMsg", null, json);
        return 0;
    }

    public int removeUserProperty(String id, String tellWhom, String[] properties) {
        Map<String, Object> data = new HashMap<>();
        data.put("id", id);
        data.put("toID", tellWhom);
        data.put("properties", properties);
        JSONObject json = new JSONObject(data);
        XLog.i("removeUserProperty = " + JSONObjectInstrumentation.toString(json), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("removeProperty", null, json);
        return 0;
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
        if (mStatus != STATUS_ALLREADY) return ERR_INVALID_STATUS; //检查在房间内
        // Resuming is valid only from PAUSE. It is sent as delMsg of the same
        // "PauseCloudRecording" id, so removing the pause message is what resumes the recording.
        if (getServerRecordState() != SERVER_RECORD_STATE.PAUSE) {
            return ERR_INVALID_STATUS;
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
        if (mStatus != STATUS_ALLREADY || mMediaEngine == null) return ERR_INVALID_STATUS; //检查在房间内
        mMediaEngine.selectCameraPosition(front);
        return 0;
    }

    /**
     * 发送消息
     */

    public int sendMessage(String message, String toID, Map<String, Object> arr) {
        // 在房间外期间不允许发送信息
        if (mStatus != STATUS_ALLREADY) return ERR_INVALID_STATUS;
        // 消息字数限制
        if (message.length() >= 1024) {
            return ERR_CHAT_TEXT_TOO_LONG;
        }
        long currentTime = System.currentTimeMillis();
        //发送消息的时间间隔限制
        if ((currentTime - mSendMessageTs) <= 1000) {
            return ERR_CHAT_SPEED_TOO_FAST;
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
        if (mStatus != STATUS_ALLREADY) return ERR_INVALID_STATUS; //检查在房间内
        // type maps to the stream key suffix: 1 is the bare peer id, 2 is ":media", 3 is
        // ":screen", 4 is ":file". Values outside 1 to 4 return 3.
        if (TextUtils.isEmpty(peerId) || (type < 1 || type > 4)) return ERR_BAD_PARAMETERS;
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
        if (streamType == mRemoteDefaultVideoStreamType) return ERR_BAD_PARAMETERS;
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
        if (mStatus != STATUS_ALLREADY) return ERR_INVALID_STATUS; //检查在房间内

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
        if (mStatus != STATUS_ALLREADY) return ERR_INVALID_STATUS;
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
        if (TextUtils.isEmpty(filePath)) return ERR_BAD_PARAMETERS;
        if (mMediaEngine != null) {
            mMediaEngine.mp3RecorderStartRecord(filePath, outPutPCM, outPutMP3);
        } else {
            return ERR_INVALID_STATUS;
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
        if (mStatus != STATUS_ALLREADY) {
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
        if (mStatus != STATUS_ALLREADY) return ERR_INVALID_STATUS;
        // A new cloud recording may start only from STOP, so a paused or running recording must be
        // stopped first.
        if (getServerRecordState() != SERVER_RECORD_STATE.STOP) {
            return ERR_INVALID_STATUS;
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

    /**
     * Builds the publish request for a shared media file. The stream id is always
     * "<peerId>:media", whatever extensionId is passed in. Caller attributes are copied first, so
     * "type" and "toID" override any keys with the same names.
     */
    public void startShareMedia(String extensionId, boolean audio, String url, Map<String, Object> attributes) {
        XLog.i("TheUpStreamState [Publish] MediaStream", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        JSONObject jsonObject = new JSONObject();
        JSONObject properties = new JSONObject();
        try {
            jsonObject.put("state", "url");
            jsonObject.put("audio", true);
            jsonObject.put("video", audio);
            jsonObject.put("extensionId", myself.getPeerId() + ":media");
            for (String key : attributes.keySet()) {
                properties.put(key, attributes.get(key));
            }
            properties.put("type", "media");
            properties.put("toID", url);
            jsonObject.put("attributes", properties);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        XLog.i("startShareMedia = " + JSONObjectInstrumentation.toString(jsonObject), "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("publish", "media", jsonObject, extensionId);
    }

    /**
     * Publishes the local screen stream, "<peerId>:screen". It returns 2 when the room is not in
     * status 6, 6 when that stream is already published, and 0 on success.
     */
    public int startShareScreen(Intent intent) {
        XLog.i("TheUpStreamState [Publish] ScreenStream", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        if (mPublishStream.containsKey(myself.getPeerId() + ":screen")) {
            return 6;
        }
        publishStream(myself.getPeerId() + ":screen", "screen");
        // The intent is kept for later use, and tk_screenstate 1 tells every user that sharing is
        // on.
        mScreenIntent = intent;
        changeUserProperty(myself.getPeerId(), "__all", "tk_screenstate", 1);
        return 0;
    }

    public int stopAudioRecording() {
        XLog.i("stopAudioRecording ", "TKRoomManagerImpl", 0);
        if (mMediaEngine != null) {
            mMediaEngine.mp3RecorderStopRecord();
        } else {
            return ERR_INVALID_STATUS;
        }
        return 0;
    }

    /**
     * Stops a clip started by id, or every clip when audioId is -1. It returns -1 if the id has no
     * player or no timer, or on a null entry, and 0 otherwise.
     */
    public int stopPlayAudioFile(int audioId) {
        XLog.i("stopPlayAudioFile audioid" + audioId, "TKRoomManagerImpl", 0);
        try {
            Iterator<Integer> itTimer;
            Iterator<Integer> itPlayer;
            if (audioId == -1) {
                // Each timer is cancelled first, so it cannot act on a player that is being
                // stopped. Removal goes through the iterator so the map can change while it is
                // walked.
                itTimer = mPlayerTimers.keySet().iterator();
                while (itTimer.hasNext()) {
                    Integer key = itTimer.next();
                    mPlayerTimers.get(key).cancel();
                    itTimer.remove();
                }
                itPlayer = mMediaPlayers.keySet().iterator();
                while (itPlayer.hasNext()) {
                    Integer key = itPlayer.next();
                    mMediaPlayers.get(key).stop();
                    itPlayer.remove();
                }
            } else if (mMediaPlayers.containsKey(audioId) && mPlayerTimers.containsKey(audioId)) {
                // Players for a single id are released here as well as stopped.
                mPlayerTimers.get(audioId).cancel();
                mMediaPlayers.get(audioId).stop();
                mMediaPlayers.get(audioId).release();
                mPlayerTimers.remove(audioId);
                mMediaPlayers.remove(audioId);
            } else {
                return -1;
            }
        } catch (NullPointerException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * The callback gets 2 with an empty string when the room is not in status 6, the id is empty,
     * or there is no local user. A null callback makes the call do nothing.
     */
    public void stopRecordStream(String userId, StreamRecordCallBack streamRecordCallBack) {
        XLog.i("stopRecordStream peerid= " + userId, "TKRoomManagerImpl", 0);
        if (streamRecordCallBack == null) {
            return;
        }
        if (mStatus != STATUS_ALLREADY) {
            streamRecordCallBack.callback(2, "");
            return;
        }
        if (userId == null || "".equals(userId) || (myself == null)) {
            streamRecordCallBack.callback(2, "");
            return;
        }
        if (!isRoomPlayBack) {
            if (userId.equals(myself.getPeerId())) {
                if (mCompletedStream.containsKey(userId)) {
                    streamRecordCallBack.callback(2, "");
                    return;
                }
            }
        }
        if (mCompletedStream.containsKey(userId)) {
            streamRecordCallBack.callback(2, "");
            return;
        }
        StreamInfo s = mCompletedStream.get(userId);
        if (s != null) {
            JSONObject mediaAttributes = new JSONObject();
            try {
                mediaAttributes.put("streamId", s.getStreamId());
                XLog.i("stopRecordStream = " + JSONObjectInstrumentation.toString(mediaAttributes), "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
                sendSignalMessage("stopRecordStream", null, mediaAttributes);
            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

        }

    }

    /**
     * Sends a delMsg for the "StartCloudRecording" message to all users. It returns 2 when the
     * room is not in status 6.
     */
    public int stopServerRecord() {
        XLog.i("stopServerRecord ", "TKRoomManagerImpl", 0);
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("name", "StartCloudRecording");
        data.put("id", "StartCloudRecording");
        data.put("toID", "__all");
        data.put("data", new HashMap<String, Object>());
        JSONObject jsonObject = new JSONObject(data);
        XLog.i("stopServerRecord=" + JSONObjectInstrumentation.toString(jsonObject), "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("delMsg", null, jsonObject);
        return 0;
    }


    /**
     * Looks first among completed streams, then among connected ones. It returns false when there
     * is no media stream to unpublish.
     */
    public boolean stopShareMedia() {
        XLog.i("stopShareMedia", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        StreamInfo streamInfo = getStreamByType(mCompletedStream, "media");
        if (streamInfo == null) {
            streamInfo = getStreamByType(mStreamIdToConnectionId, "media");
        }
        if (null == streamInfo) {
            return false;
        }
        sendSignalMessage("unpublish", "media", streamInfo.getStreamId());
        if (mMediaEngine != null) {
            mMediaEngine.closeConnection(streamInfo.getExtensionId());
        }
        return true;
    }

    /**
     * Returns 6 when there is no completed screen stream. Otherwise it unpublishes, sets
     * tk_screenstate back to 0 and drops the stored intent.
     */
    public int stopShareScreen() {
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        final StreamInfo streamInfo = getStreamByType(mCompletedStream, "screen");
        if (streamInfo == null) {
            return ERR_USER_NOT_PUBLISHING;
        }
        XLog.i("TheUpStreamState [Unpublish] ScreenStream", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        unpublishStream(myself.getPeerId() + ":screen", "screen");
        changeUserProperty(myself.getPeerId(), "__all", "tk_screenstate", 0);
        mScreenIntent = null;
        return 0;
    }

    /**
     * Subscribes only when the engine exists and has no connection for the stream yet, so a
     * repeated call does not subscribe twice.
     */
    public void subscribeFromPeer(StreamInfo streamInfo) {
        if (streamInfo != null) {
            if (mMediaEngine != null && mMediaEngine.getConnection(streamInfo.getExtensionId()) == null) {
                subscribeFromPeer(streamInfo.toJson());
            }
        }

    }

    public void switchCameraByName(String cameraName) {
        if (mMediaEngine != null) {
            mMediaEngine.switchCameraByName(cameraName);
        }
    }

    /**
     * The add or delete of the "OnlyAudioRoom" message tells the other users about the change.
     */
    public void switchOnlyAudioRoom(boolean audioOnlyRoom) {
        XLog.i("switchOnlyAudioRoom isSwitch" + audioOnlyRoom, "TKRoomManagerImpl", 0);
        // 1 = audio-only room, 2 = normal room
        mAudioOnlyRoomType = audioOnlyRoom ? 1 : 2;
        if (mAudioOnlyRoomType == 1) {
            pubMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<String, Object>(), true, null, null);
        } else {
            delMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<String, Object>());
        }
    }

    /**
     * Switches to another server while staying in the room. It acts only when signalling is
     * connected and a room entity exists; otherwise the call does nothing.
     */
    public void switchService(String serverName) {
        XLog.i("TheActiveState [SwitchServer] param = " + serverName, "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (signalNormal != null && signalNormal.connected() && mRoomEntity != null) {
            // A host given as an IP address has no server-name label to swap, so switching is
            // skipped and nothing is torn down.
            if (isIp(mHost)) {
                return;
            }
            // The cached room URI is cleared so the next connect builds it again from the new
            // host.
            mRoomUri = null;
            myself.setServerName(serverName);
            mDefaultServerName = serverName;
            mSwitchServerName = mDefaultServerName;
            RoomConfig.CourseAddress currentAddress = getCurrentAddress(mSwitchServerName);
            // mHost is written under mHostLock because other code may read it while the switch
            // runs.
            synchronized (mHostLock) {
                if (currentAddress != null) {
                    mHost = currentAddress.getWebAddr();
                } else {
                    // With no configured address for the server name, the server name replaces the
                    // first host label. "a.example.com" with "b" becomes "b.example.com", then
                    // hostRemoveNumber runs on that.
                    mHost = mHost.substring(mHost.indexOf("."));
                    mHost = hostRemoveNumber(serverName + mHost);
                }
            }
            // The connect counter and reconnect flag are set before the old connections close, so
            // the disconnect that follows is treated as a reconnect.
            mConnectTime++;
            mBoolNeedReconnect = true;
            isSwitchService = true;
            // Media connections are closed before the signalling socket drops, so no peer
            // connection outlives its signalling channel.
            if (null != mMediaEngine) {
                mMediaEngine.closeAllConnection(false);
                mMediaEngine.stopLocalMedia();
            }
            signalNormal.disAllConnect();
            // The config is fetched again from the new host. Only success with mStatus at 2 goes
            // on, to a second disAllConnect; any other result clears isSwitchService and reports
            // "getconfig" on the UI thread.
            step2GetConfig(mHost, mPort, 0, true, new RequestCallback() {
                @Override
                public void onComplete(final int ret, Object data) {
                    XLog.i("step2GetConfig ret=" + ret, "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (ret != 0 || mStatus != STATUS_GETTINGCFG) {
                        isSwitchService = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onError(ret, "getconfig");
                                }
                            }
                        });
                        XLog.i("roomManagerObserver.onError getconfig  ret=" + ret, "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
                        return;
                    }
                    signalNormal.disAllConnect();
                }
            });
        }
    }

    /**
     * Like switchService, but the host stays the same. Only the country code changes before the
     * config is fetched again. An empty code is ignored, and the code is stored even when not
     * connected.
     */
    public void switchServiceToCountry(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) return;
        XLog.i("TheActiveState [switchServiceToCountry] param = " + countryCode, "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        mCountryCode = countryCode;
        if (signalNormal != null && signalNormal.connected() && mRoomEntity != null) {
            isSwitchCountry = true;
            mRoomUri = null;
            mConnectTime++;
            mBoolNeedReconnect = true;
            if (null != mMediaEngine) {
                mMediaEngine.closeAllConnection(false);
                mMediaEngine.stopLocalMedia();
            }
            // A failed or out-of-state config result clears isSwitchCountry and reports
            // "getconfig" on the UI thread.
            step2GetConfig(mHost, mPort, 0,true, new RequestCallback() {
                @Override
                public void onComplete(final int ret, Object data) {
                    XLog.i("step2GetConfig ret=" + ret, "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (ret != 0 || mStatus != STATUS_GETTINGCFG) {
                        isSwitchCountry = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onError(ret, "getconfig");
                                }
                            }
                        });
                        XLog.i("roomManagerObserver.onError getconfig  ret=" + ret, "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
                        return;
                    }
                    signalNormal.disAllConnect();
                }
            });
        }
    }

    /**
     * Stops playing one user's audio. It returns 2 when the room is not in status 6 (logged as
     * STATUS_ALLREADY), 3 for an empty id, 7 when no subscribed stream matches, and 0 otherwise.
     */
    public int unPlayAudio(String imsi) {
        XLog.i("TheAudioRenderState [UnplayAudio] user-id: " + imsi, "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheAudioRenderState [UnplayAudio]<failed> user-id: " + imsi + " mStatus != STATUS_ALLREADY ", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(imsi)) {
            XLog.i("TheAudioRenderState [UnplayAudio]<failed> user-id: " + imsi + " peerId is null", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        mAudioPlaySet.remove(imsi);
        // For the local user, outside playback, stopping audio means turning off the local
        // microphone instead of unsubscribing from a remote stream.
        if (mMediaEngine != null && !isRoomPlayBack) {
            if (imsi.equals(myself.getPeerId())) {
                enableLocalAudio(false);
                mMediaEngine.setFirstAudio(false);
                getPlayStateMap(imsi, PlayType.AUDIO).setPublishAudio(false);
                return 0;
            }
        }

        // The stream key is the peer id, plus ":" and the main camera when one is set, plus
        // ":tksmall" for a small stream. For example, "u1" with camera "c2" becomes
        // "u1:c2:tksmall".
        String audioId = "";
        if (mRoomUsers.get(imsi) != null) {
            audioId = mRoomUsers.get(imsi).getTkMainCamera();
        }
        if (!TextUtils.isEmpty(audioId)) {
            audioId = imsi + ":" + audioId;
        } else {
            audioId = imsi;
        }
        RoomUser user = getUser(imsi);
        if (user != null && user.isSmall(imsi)) {
            audioId = audioId + ":tksmall";
            user.clearAudioPublished();
        }
        StreamInfo streamInfo = mStreamIdToConnectionId.get(audioId);
        if (streamInfo != null) {
            streamInfo.setFirstAudio(false);
            // The current video mute state is kept and only audio is muted before the stream is
            // unsubscribed.
            muteStream(streamInfo, streamInfo.isEnableMuteVideo(), true);
            unSubscribeFromPeer(audioId);
            getPlayingInfo(audioId).setEnableMuteAudio(true);
            getPlayStateMap(audioId, PlayType.AUDIO).setPlayAudio(false);
            return 0;
        } else {
            XLog.i("TheAudioRenderState [UnplayAudio]<failed> user-id: " + audioId + "  no connection", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_USER_NOT_PLAYING;
        }


    }

    /**
     * Always returns 0. The preview renderer is detached, local capture stops, and the engine is
     * closed.
     */
    public int unPlayCameraPreview() {
        XLog.i("unPlayCameraPreview", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer("");
            mMediaEngine.stopLocalMedia();
            mMediaEngine.close(true);
        }
        return 0;
    }

    public int unPlayFile(String peerId) {
        XLog.i("TheFileRenderState [UnPlayFile] extension-id: " + peerId, "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheFileRenderState [UnPlayFile]<failed> extension-id: " + peerId + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(peerId)) {
            XLog.i("TheFileRenderState [UnPlayFile]<failed> extension-id: " + peerId + "", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        // File, media and screen streams are keyed by the peer id plus a type suffix, for example
        // "u1:file".
        peerId = peerId + ":file";
        StreamInfo streamInfo = mStreamIdToConnectionId.get(peerId);
        if (streamInfo != null) {
            unSubscribeFromPeer(streamInfo.toJson());
            muteStream(streamInfo, true, true);
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(peerId);
        }

        // The mute flags and play state are reset even when no stream was found, so the entry
        // never stays marked as playing.
        getPlayingInfo(peerId).setEnableMuteVideo(true);
        getPlayingInfo(peerId).setEnableMuteAudio(true);
        deletePlayStateMap(peerId);
        return 0;
    }

    public int unPlayMedia(String peerId) {
        XLog.i("TheMediaRenderState [UnPlayMedia] extension-id: " + peerId, "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheMediaRenderState [UnPlayMedia]<failed> extension-id: " + peerId + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (peerId == null || peerId.isEmpty()) {
            XLog.i("TheMediaRenderState [UnPlayMedia]<failed> extension-id: " + peerId + "", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        peerId = peerId + ":media";
        // Media streams are looked up among completed streams, while file and screen streams are
        // looked up by connection.
        StreamInfo streamInfo = mCompletedStream.get(peerId);
        if (streamInfo != null) {
            unSubscribeFromPeer(streamInfo.toJson());
            muteStream(streamInfo, true, true);
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(peerId);
        }

        getPlayingInfo(peerId).setEnableMuteVideo(true);
        getPlayingInfo(peerId).setEnableMuteAudio(true);
        deletePlayStateMap(peerId);
        return 0;
    }

    public int unPlayScreen(String peerId) {
        XLog.i("TheScreenRenderState [UnplayScreen] extension-id: " + peerId, "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheScreenRenderState [UnplayScreen]<failed> extension-id: " + peerId + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(peerId)) {
            XLog.i("TheScreenRenderState [UnplayScreen]<failed> extension-id: " + peerId + "", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        // Returns 2 when the room is not in status 6 and 3 for an empty id. Otherwise it returns
        // 0, even if no stream was connected.
        peerId = peerId + ":screen";
        StreamInfo streamInfo = mStreamIdToConnectionId.get(peerId);
        if (streamInfo != null) {
            unSubscribeFromPeer(streamInfo.toJson());
            muteStream(streamInfo, true, true);
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(peerId);
        }
        getPlayingInfo(peerId).setEnableMuteVideo(true);
        getPlayingInfo(peerId).setEnableMuteAudio(true);
        deletePlayStateMap(peerId);
        return 0;
    }

    public int unPlayVideo(String userId) {
        XLog.i("TheVideoRenderState [UnPlayVideo] user-id: " + userId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        // Returns 2 unless the room status is 6, and returns 3 for an empty user id. Returns 0
        // otherwise.
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> mStatus:" + mStatus + " user-id: " + userId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }

        if (TextUtils.isEmpty(userId)) {
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> user-id: " + userId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }

        // 如果流id是空的
        if (TextUtils.isEmpty(userId)) {
            userId = myself.getPeerId();
        }

        RoomUser user = getUser(userId);
        if (user != null) {
            user.removeState(userId);
            user.clearVideoPublished();
        }
        StreamInfo info = mStreamIdToConnectionId.get(userId);
        if (info != null && !"".equals(userId)) {
            boolean isSelf = userId.equals(myself.getPeerId());
            // Remote streams are always muted, and the local one only during playback.
            if (isRoomPlayBack || !isSelf) {
                muteStream(info, true, info.isEnableMuteAudio());
            }
        }

        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(userId);
            // The camera is stopped only for the local user, with auto-close on, outside playback,
            // and when no stream info exists. An id ending in ":tksmall" stops the small local
            // stream instead of the main one.
            if (info == null && mTkAutoCloseCamera && userId.equals(myself.getPeerId()) && !isRoomPlayBack) {
                if (userId.endsWith(":tksmall")) {
                    mMediaEngine.stopLocalSmallMedia();
                } else {
                    mMediaEngine.stopLocalMedia();
                }
            }
        }

        // Only remote peers are unsubscribed; the local user is never unsubscribed.
        if (!userId.equals(myself.getPeerId())) {
            unSubscribeFromPeer(userId);
        }
        // The play flags are updated even when the user or stream was not found.
        getPlayingInfo(userId).setEnableMuteVideo(true);
        getPlayStateMap(userId, PlayType.VIDEO).setPlayVideo(false);
        return 0;
    }

    public int unPublishVideo(String streamId) {
        XLog.i("TheUpStreamState [Unpublish] VideoStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return ERR_BAD_PARAMETERS;
        }

        int publishState = 0;
        // A publish state of 3 or 1 keeps state 1 after video is removed; any other state drops to
        // 0.
        if (myself.getPublishState() == 3 || myself.getPublishState() == 1) {
            publishState = 1;
        }
        getPlayStateMap(myself.getPeerId(), PlayType.VIDEO).setPublishVideo(false);
        return changeUserPublish(myself.getPeerId(), publishState, streamId);
    }

    public int unPublishAudio(String streamId) {
        XLog.i("TheUpStreamState [Unpublish] AudioStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return ERR_BAD_PARAMETERS;
        }
        int publishState = 0;
        // A publish state of 3 or 2 keeps state 2 after audio is removed. When video or audio is
        // disabled, getChangeState decides instead.
        if (myself.getPublishState() == 3 || myself.getPublishState() == 2) {
            publishState = 2;
        }
        if (myself.isDisableVideo() || myself.isDisableAudio()) {
            publishState = getChangeState(myself.getPublishState());
        }

        getPlayStateMap(myself.getPeerId(), PlayType.AUDIO).setPublishAudio(false);
        return changeUserPublish(myself.getPeerId(), publishState, streamId);
    }

    public int unPublishMedia(String streamId) {
        XLog.i("TheUpStreamState [Unpublish] MediaStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return ERR_BAD_PARAMETERS;
        }
        // State 0 withdraws both audio and video at once.
        int publishState = 0;
        return changeUserPublish(myself.getPeerId(), publishState, streamId);
    }

    public void unSubscribeFromPeer(String peerId) {
        // Does nothing while auto-subscribe is on.
        if (getEnableAutoSubscribeAv()) {
            return;
        }
        // A peer with no recorded mute state counts as true. The peer is unsubscribed only when
        // both the audio and the video entries are true.
        boolean enabledAudio = mAudioMuteState.get(peerId) == null ? true : mAudioMuteState.get(peerId);
        boolean enabledVideo = mVideoMuteState.get(peerId) == null ? true : mVideoMuteState.get(peerId);

        if (enabledAudio && enabledVideo) {
            if (mStreamIdToConnectionId.containsKey(peerId)) {
                StreamInfo streamInfo = mStreamIdToConnectionId.get(peerId);
                this.unSubscribeFromPeer(streamInfo.toJson());
            }
        }
    }

    /**
     * Rewrites the bandwidth line of an SDP and returns the result; the input string is never
     * modified. Only the first "b=AS:" occurrence is replaced, wherever it sits, so with several
     * media sections only the earliest one changes. If there is neither a "b=AS:" line nor an
     * "m=video" line, the SDP is returned unchanged.
     */
    public String updateBandwidthRestriction(String sdp, int bandwidth) {
        XLog.i("updated bandwidth=" + bandwidth, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        String modifiedSdp = sdp;
        String newSdp = "b=AS:" + bandwidth + "\n";
        int bandwidthIndex = sdp.indexOf("b=AS:");
        // If we find a line starting with "b=AS:", then we replace that line
        // with the new b=AS value.
        if (bandwidthIndex != -1) {
            int endLineIndex = sdp.indexOf("\n", bandwidthIndex);
            // Replaces the whole old line, including its newline. For example, "b=AS:500\n" with
            // bandwidth 300 becomes "b=AS:300\n".
            modifiedSdp = sdp.substring(0, bandwidthIndex) + newSdp
                    + sdp.substring(endLineIndex + 1);
        } else {
            // Add a new b=AS tag, looking for "m=video". If not found, we do not
            // add bandwidth restriction.
            int mvIndex = sdp.indexOf("m=video");
            if (mvIndex != -1) {
                int eolIndex = sdp.indexOf("\n", mvIndex);
                // Inserts the new line directly after the "m=video" line, so the limit applies to
                // that section only.
                modifiedSdp = sdp.substring(0, eolIndex + 1) + newSdp
                        + sdp.substring(eolIndex + 1);
            }
        }

        return modifiedSdp;
    }

    /**
     * 设置日志
     */

    public void uploadLogWithLevel(int level, String log) {
        // Levels 2 to 6 map to verbose through error. Any other value is logged as verbose under
        // the separate "uiLog_default" tag, so unmapped levels can be told apart.
        switch (level) {
            case 6:
                XLog.e(log, "uiLog", 0);
                break;
            case 5:
                XLog.w(log, "uiLog", 0);
                break;
            case 4:
                XLog.i(log, "uiLog", 0);
                break;
            case 3:
                XLog.d(log, "uiLog", 0);
                break;
            case 2:
                XLog.v(log, "uiLog", 0);
                break;
            default:
                XLog.v(log, "uiLog_default", 0);
                break;
        }
    }

    /**
     * 切换扬声器
     */

    public int useLoudSpeaker(final boolean use) {
        XLog.i("useLoudSpeaker use = " + use, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        // Returns 2 unless the room status is 6. Otherwise returns 0 at once, because the device
        // switch happens later on the UI thread.
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAudioManager != null) {
                    // true selects the speakerphone and false the earpiece. If no audio manager
                    // exists when the runnable runs, nothing happens.
                    mAudioManager.setDefaultAudioDevice(use ? AppRtcAudioManager.AudioDevice.SPEAKER_PHONE : AppRtcAudioManager.AudioDevice.EARPIECE);
                }
            }
        });

        return 0;
    }

    /**
     * GetConfig
     */

    private void step2GetConfig(final String host, final int port, final int restrict, boolean isFromSwitchService, final RequestCallback onComplete) {
        // Status 2 is set before any check, so it is set even when the call fails at once.
        setStatus(STATUS_GETTINGCFG);
        if (mRoomId == null && onComplete != null) {
            onComplete.onComplete(11, "mRoomId = null");
            return;
        }
        String url = getHttpOrHttps() + host + ":" + port;

        Map<String, String> params = new HashMap<>();
        params.put("serial", mRoomId);
        params.put("restrict", restrict + "");
        if (!TextUtils.isEmpty(mSwitchServerName)) {
            params.put("coursename", mSwitchServerName);
        }
        // A room id ending in ":playback" marks a recorded session, and only then is the platform
        // sent.
        if (mRoomId.endsWith(":playback")) {//判断是否是录播
            params.put("platform", mPlatform);
        }
        // The country code is sent only on an initial lookup, not while switching service.
        if (!isSwitchService && !TextUtils.isEmpty(mCountryCode)) {
            params.put("countryCode", mCountryCode);
        }
        XLog.i("TheActiveState [Join] [GetConfig] <requested> param  = " + params.toString() + "  url= " + url, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        mNet.request(RoomNetService.class).getConfig(url, params, new NetService.Respose<RoomConfig>() {
            @Override
            public void onSuccess(int errorCode, String errorMsg, String result, final RoomConfig roomConfig) {
                // A successful response resets the backoff, so the next failure waits 1000 ms
                // again.
                mGetConfigDelay = 0;
                if (roomConfig == null && onComplete != null) {
                    onComplete.onComplete(1519, "roomConfig == null");
                    XLog.i("TheActiveState [Join] [GetConfig] <failed> reason result error = " + result, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }
                if (mRoomEntity != null)
                    mRoomEntity.setIpType(roomConfig.getIpType());

                // When a test IP is set, the server list is ignored and the config URI points
                // straight at mTestIp:mTestPort.
                if (mTestIp != null && onComplete != null) {
                    mConfigRoomUri = getHttpOrHttps() + mTestIp + ":" + mTestPort;

                    onComplete.onComplete(mConfigRoomUri == null ? 1519 : 0, null);
                    XLog.i("TheActiveState [Join] [GetConfig] <failed> reason return = " + result, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }

                XLog.i("TheActiveState [Join] [GetConfig] <responded> result  = " + result, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

                courserList.clear();

                mClassDocServerAddr = roomConfig.getClassDocServerAddr();
                mClassDocServerAddrBackup = roomConfig.getClassDocServerAddrBackup();
                mSelfIp = roomConfig.getSelfIp();
                cluster = roomConfig.getCluster();
                getServiceList(null);


                RoomConfig.IpInfo ipInfo = roomConfig.getIpInfo();
                if (ipInfo != null) {
                    mCountry = ipInfo.getCountry();
                    mCity = ipInfo.getArea();
                    mRegion = ipInfo.getCity();
                    mIsp = ipInfo.getPerators();
                    mPerators = ipInfo.getPerators();
                    myself.setTkArea(mCountry + "." + mRegion + "." + mCity);
                    myself.setTkCarrier(mPerators);
                }


                if (roomConfig.getNewCourseAddressList() != null) {
                    courserList.addAll(roomConfig.getNewCourseAddressList());
                }

                if (roomConfig.getBackCourseAddressList() != null) {
                    courserList.addAll(roomConfig.getBackCourseAddressList());
                }

                // Line selection order: when switching service, take the entry whose name equals
                // mDefaultServerName. Otherwise use the first entry of the new list, and fall back
                // to the first of the backup list.
                RoomConfig.CourseAddress address = null;
                if (isFromSwitchService) {
                    for (RoomConfig.CourseAddress address1 : courserList) {
                        if (mDefaultServerName.equals(address1.getName())) {
                            address = address1;
                            break;
                        }
                    }
                }

                mServerList.clear();

                // The server list, IP list and name map are rebuilt only when the new address list
                // is present. The backup addresses are added after the new ones, so new entries
                // keep priority.
                if (roomConfig.getNewCourseAddressList() != null) {
                    boolean isMore = false;
                    mCourseAddressIpList.clear();
                    List<RoomConfig.CourseAddress> addressList = roomConfig.getNewCourseAddressList();

                    //放入备用线路
                    List<RoomConfig.CourseAddress> roomAddressList = roomConfig.getBackCourseAddressList();
                    for (RoomConfig.CourseAddress address1 : roomAddressList) {
                        for (String docServer : address1.getDocAddr()) {
                            if (!docServer.isEmpty()) {
                                mDocServerAddrBackupList.add(docServer);
                            }
                        }
                    }

                    if (addressList != null && addressList.size() > 0) {
                        for (int i = 0; i < addressList.size(); ++i) {
                            RoomConfig.CourseAddress address1 = addressList.get(i);
                            if (address == null) {
                                address = address1;
                            }
                            mServerList.add(address1);
                            String change = address1.getChange();
                            String name = address1.getName();
                            if (change.isEmpty()) {
                                // Every entry without a change value shares the single "empty"
                                // key, so the last such name wins.
                                mServerListMap.put("empty", name);
                                // isMore allows only one empty string into mCourseAddressIpList,
                                // even when several entries have no change value.
                                if (!isMore) {
                                    mCourseAddressIpList.add(change);
                                    isMore = true;
                                }
                            } else {
                                mCourseAddressIpList.add(change);
                                mServerListMap.put(change, name);
                            }

                            //往交接服务器中注入上传文件的备用服务器地址
                            List<String> docServerList = address1.getDocAddr();
                            for (int j = 0; j < docServerList.size(); ++j) {
                                String docServer = docServerList.get(j);
                                if (!docServer.isEmpty()) {
                                    mDocServerAddrBackupList.add(docServer);
                                }
                            }
                        }
                    }

                    List<RoomConfig.CourseAddress> bAddressList = roomConfig.getBackCourseAddressList();
                    if (bAddressList != null && bAddressList.size() > 0) {
                        for (int i = 0; i < bAddressList.size(); ++i) {
                            RoomConfig.CourseAddress address1 = bAddressList.get(i);
                            if (address == null) {
                                address = address1;
                            }
                            mServerList.add(address1);

                            String change = address1.getChange();
                            String name = address1.getName();
                            if (change.isEmpty()) {
                                if (!isMore) {
                                    mCourseAddressIpList.add(change);
                                    isMore = true;
                                }
                                mServerListMap.put("empty", name);
                            } else {
                                mCourseAddressIpList.add(change);
                                mServerListMap.put(change, name);
                            }
                        }
                    }
                }

                // Checked after parsing but before dealWithConfig, so a leave that happens while
                // the request is in flight stops the join here.
                if (mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED) {
                    onComplete.onComplete(1519, "mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED");
                    XLog.i("TheActiveState [Join] [GetConfig] <failed> reason  mStatus: " + mStatus, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }

                dealWithConfig(address, onComplete);
                // Posted after dealWithConfig with the doc server address read from this response.
                TKNotificationCenter.getInstance().postNotificationName(1025, mClassDocServerAddr);
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                XLog.i("TheActiveState [Join] [GetConfig] <failed> reason http error = " + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                // No retry is scheduled once the room is disconnecting (7), disconnected (8) or
                // being left, so a late HTTP error cannot restart joining.
                if (mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED || isLeaveRoom) {
                    onComplete.onComplete(1519, "mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED || isLeaveRoom");
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reported exactly once, when the count matches the maximum, not on every
                        // later failure.
                        if (mGetConfigDelay == mTkMaxReconnectCount && mRoomManagerObserver != null) {
                            mRoomManagerObserver.onError(-1, "getconfig");
                        }
                    }
                });

                // Incremented only after the UI check above has been posted. The observer
                // therefore sees the "getconfig" error when the count reached before this failure
                // equals mTkMaxReconnectCount. Retries continue after that.
                mGetConfigDelay++;
                synchronized (mHostLock) {
                    mHost = StringUtils.getBakHost(host);
                }
                // retry with the backup host, waiting longer after each failure
                mGetConfigHandler.postDelayed(mGetConfigRunnable = new Runnable() {
                    @Override
                    public void run() {
                        step2GetConfig(mHost, port, restrict, onComplete);
                    }
                }, mGetConfigDelay * 1000L);
            }
        });
    }


    /**
     * 分页查询房间用户列表
     *
     * @param role         筛选的用户角色
     * @param start        分页起始位置
     * @param max          拉取最大数量
     * @param search       用户名模糊搜索
     * @param order        排序条件，为空时按 ts 升序
     * @param listListener 结果回调，为空时回调给房间观察者
     */
    public void getRoomUsers(final int[] role, int start, int max, String search, HashMap<String, Object> order, final OnGetUserListListener listListener) {
        XLog.i("getRoomUsers ", "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Base URL for the user-list request: scheme from getHttpOrHttps(), then mHost and mPort.
        // The room id is sent in the form body, not the URL.
        String url = getHttpOrHttps() + mHost + ":" + mPort;
        JSONObject json = new JSONObject();
        RoomEntity roomEntity = this.mRoomEntity;
        // Without a joined room there is no company id, so nothing is sent and listListener is
        // never called, not even with nulls.
        if (roomEntity == null)
            return;
        String companyId = roomEntity.getCompanyId();

        String postParams = "";
        try {
            json.put("companyid", companyId);
            json.put("serial", mRoomId);
            json.put("start", start);//分页起始位置
            json.put("max", max);  //拉取最大数量
            json.put("search", TextUtils.isEmpty(search) ? "" : search);  //用户名模糊搜索
            JSONArray jsonArray = new JSONArray();
            // A null role array throws NullPointerException here; it sits outside the
            // JSONException catch, so the caller sees the exception. An empty array sends an empty
            // role list.
            for (int i = 0; i < role.length; i++) {//筛选用户角色
                jsonArray.put(role[i]);
            }
            json.put("role", jsonArray);
            JSONArray jsonObject = new JSONArray();
            // Each order entry becomes its own single-key object, so {"name":"desc"} is sent as
            // [{"name":"desc"}]. The array follows HashMap iteration order, so several keys have
            // no fixed priority.
            if (order != null && order.size() > 0) {
                for (String key : order.keySet()) {
                    JSONObject subJson = new JSONObject();
                    subJson.put(key, order.get(key));
                    jsonObject.put(subJson);
                }
            } else {
                // With a null or empty order map the list is sorted by join time ascending, sent
                // as [{"ts":"asc"}].
                JSONObject subJson = new JSONObject();
                subJson.put("ts", "asc");
                jsonObject.put(subJson);
            }
            json.put("order", jsonObject);

            // Builds a form body such as
            // companyid=C&serial=R&start=0&max=20&search=&role=[1,2]&order=[{"ts":"asc"}]. Values
            // are not URL-encoded and keys follow JSONObject iteration order. If a JSONException
            // occurs partway, whatever was built so far is still sent.
            boolean firstParams = true;
            Iterator iterator = json.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (firstParams) {
                    firstParams = false;
                } else {
                    postParams += "&";
                }
                postParams += key + "=" + json.get(key);
            }
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        final String finalPostParams = postParams;

        mNet.create(RoomNetService.class).getRoomUserList(url, finalPostParams, new NetService.Respose<String>() {

            @Override
            public void onError(int code, String msg) {
                if (listListener != null)
                    listListener.onResult(null, null);
                XLog.i("getRoomUsers errormsg = " + msg, "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            @Override
            public void onSuccess(int code, final String msg, String path, final String jsonStr) {
                // An empty response body returns without calling listListener, so the caller never
                // gets a result in that case.
                if (TextUtils.isEmpty(jsonStr))
                    return;
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    final int result = json.optInt("result");
                    final JSONArray jsonArray = json.optJSONArray("userlist");
                    //没人
                    if (jsonArray == null) {
                        if (listListener != null)
                            listListener.onResult(null, null);
                        return;
                    }
                    final List<UserEntity> userList = JsonUtils.jsonToList(
                            JSONArrayInstrumentation.toString(jsonArray), UserEntity[].class,
                            new RoomUser.Deserializer(), RoomUser.class);
                    // Success needs result 0 and a parsed list. Both the listener and the observer
                    // run on the UI thread. When listListener is set, it receives the list instead
                    // of the observer.
                    if (result == 0 && userList != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When mRoomManagerObserver is null, even a non-null listListener
                                // gets no callback.
                                if (mRoomManagerObserver != null) {
                                    ArrayList<RoomUser> subUserList = new ArrayList<>();
                                    for (int i = 0; i < userList.size(); i++) {
                                        subUserList.add(userList.get(i).getRoomUser());
                                    }
                                    if (listListener != null)
                                        listListener.onResult(subUserList, null);
                                    else
                                        mRoomManagerObserver.onGetRoomUsersBack(result, subUserList);
                                }
                            }
                        });
                    } else {
                        if (listListener != null)
                            listListener.onResult(null, null);
                        XLog.i("getRoomUsers errormsg response " + jsonStr, "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                } catch (JSONException e) {
                    XLog.i("getRoomUsers JSONException response " + jsonStr, "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    e.printStackTrace();
                    if (listListener != null)
                        listListener.onResult(null, null);
                }
            }
        });
    }

    public int leaveRoom(boolean force) {
        XLog.i("leaveRoom force= " + force + Log.getStackTraceString(new Throwable()), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The leave signal is sent to the server only when the leave was started from outside, for
        // example by the user. An internal teardown skips it.
        if (isOuterLeaveRoom) {//是外部调用离开教室
            sendSignalMessage("leaveRoom", null, new JSONObject());
        }
        // Cached publish-state changes from a pending property update would no longer match once
        // the user leaves, so they are dropped.
        cacheChangeUserPropertyPublishStateToId = "";
        //清除回放信令的标志
        isRoomPlayBack = false;
        // The status is read once before any step changes it. Both branches below depend on the
        // status as it was at entry.
        int state = mStatus;
        isLeaveRoom = true;
        // 8: 已断开, 0: 就绪, 7: 准备离开
        if (state != STATUS_DISCONNECTED && state != STATUS_IDLE) {
            setStatus(STATUS_DISCONNECTING);
        }

        mJoinedLive = false;
        mRoutename = "";
        // myself is replaced with a blank user that keeps the peer id. That id was generated once
        // in init, so it stays the same across leave and rejoin.
        myself = new RoomUser();
        myself.setPeerId(mSelfPeerId);
        if (mMediaEngine != null) {
            mMediaEngine.stopLocalMedia();
            mMediaEngine.closeAllConnection(false);
        }

        // A delay above 0 means a retry task may be pending on the handler, so it is removed
        // before the delays are reset to 0.
        if (mCheckRoomDelay > 0) {
            mCheckRoomHandler.removeCallbacks(mCheckRoomRunnable);
        }
        if (mGetConfigDelay > 0) {
            mGetConfigHandler.removeCallbacks(mGetConfigRunnable);
        }
        mCheckRoomDelay = 0;
        mGetConfigDelay = 0;

        mBoolBigRoom = false;
        tkDeviceManager = null; //释放设备管理
        XLog.i("leaveRoom completedStream.clear()", "TKRoomManagerImpl", 0);

        // The stream maps must be cleared after the media connections are closed. Otherwise a
        // later subscribe could see a stale completed entry and skip creating its connection.
        mCompletedStream.clear();
        mPublishStream.clear();
        mRecordFilePath = "";
        mConnectTime = 0;
        //移除关闭全屏的监听
        TKNotificationCenter.getInstance().removeObserver(this, 1023);
        OkHttpUtils.getInstance().cancelCall();
        // A live room with signal connections leaves through disConnect(). A live room with no
        // connections goes straight to 8. A room that was already at 8 or 0 only reports
        // onLeaveRoom().
        if (state != STATUS_DISCONNECTED && state != STATUS_IDLE) {
            if (mSignalMap != null && mSignalMap.size() != 0) {
                disConnect();
            } else {
                setStatus(STATUS_DISCONNECTED);
            }

        } else {
            onLeaveRoom();
        }
        // force sets status 8 at the end whatever the steps above left it as, so a rejoin is not
        // blocked by a leftover 7.
        if (force) {
            mStatus = STATUS_DISCONNECTED;
        }
        // Always returns 0; a failed step is not reported to the caller.
        return 0;
    }


    /**
     * 播放桌面共享
     *
     * @param id          用户id
     * @param view        渲染视图
     * @param scalingType 缩放方式
     * @return 0:表示调用成功；2:未进入教室；3:参数无效；7:没有对应的流
     */
    public int playScreen(String id, Object view, RendererCommon.ScalingType scalingType) {
        // Only status 6 (room ready) allows playback. Any other state returns 2.
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheScreenRenderState [PlayScreen]<failed> extension-id: " + id + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }

        if (!TextUtils.isEmpty(id) && view instanceof VideoSink) {
            checkRendererIsReleased(id, view);
            XLog.i("TheScreenRenderState [PlayScreen] extension-id: " + id + ", view-id: " + view.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Screen-share streams are stored under the user id plus ":screen", separate from that
            // user's camera stream.
            String connectionId = id + ":screen";

            StreamInfo stream = mStreamIdToConnectionId.get(connectionId);
            if (stream != null) {
                stream.setEnableMuteVideo(false);
                stream.setEnableMuteAudio(false);
                // With auto-subscribe on, the stream was subscribed when the stream list arrived.
                // Otherwise it is subscribed here, when first played.
                if (!getEnableAutoSubscribeAv()) {
                    subscribeFromPeer(stream);
                }
                muteStream(stream, false, false);
            } else {
                XLog.i("TheScreenRenderState [PlayScrenn]<failed> extension-id: " + connectionId + " no connection", "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                return ERR_USER_NOT_PLAYING;
            }
            // The renderer is attached after the mute flags are cleared. It returns 7 without
            // attaching if no stream is known for this connection.
            mMediaEngine.attachRendererToPeer(view, connectionId, scalingType, 102);
            getPlayingInfo(connectionId).setEnableMuteVideo(false);
            getPlayingInfo(connectionId).setEnableMuteAudio(false);
            getPlayStateMap(connectionId, PlayType.SCREEN).setRenderer(view);
            return 0;
        } else {
            XLog.i("TheScreenRenderState [PlayScreen]<failed> extension-id: " + id, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
    }


    /**
     * 当我们的发布状态变化时
     *
     * @param state      新的发布状态
     * @param skipUpdate 为 true 时不更新自己的发布状态
     */
    private void onChangeMyPublishState(int state, boolean skipUpdate) {
        XLog.i("onChangeMyPublishState " + myself.getPublishState() + " to " + state, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        checkDevice(state);
        // A state above 0 publishes the main stream when it has video or audio. With dual streams
        // on, the ":tksmall" stream is always published too, even without devices.
        if (state > 0) {
            if (myself.isHasVideo() || myself.isHasAudio()) {
                publishStream(myself.getPeerId(), "video");
            }
            //是否开启大小流
            if (mEnableDual) {
                publishStream(myself.getPeerId() + ":tksmall", "video");
            }
        } else {
            //是否开启大小流
            if (mEnableDual) {
                // On unpublish the small stream goes before the main one, the reverse of the
                // publish order.
                unpublishStream(myself.getPeerId() + ":tksmall", "video");
            }
            unpublishStream(myself.getPeerId(), "video");
        }

        // skipUpdate still publishes or unpublishes the streams but leaves the recorded publish
        // state unchanged.
        if (skipUpdate) {
            return;
        }
        myself.setPublishState(state);
    }


    /**
     * 订阅流
     *
     * @param subjson 流对象
     * @return 0:表示调用成功；2:未进入教室
     */
    private int subscribeFromPeer(final JSONObject subjson) {
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }

        final String finalPeerid = subjson.optString("extensionId");
        String streamId = subjson.optString("id");
        //已有连接且流已订阅完成时，只通知音视频状态
        if (mMediaEngine.getConnection(finalPeerid) != null && mCompletedStream.get(finalPeerid) != null) {
            if (mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType)) {
                if (myself.getRole() != -1) {
                    final RoomUser roomuser = mRoomUsers.get(finalPeerid);
                    if (roomuser != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Publish state 2 or higher reports video on, and 1 or higher
                                // reports audio on.
                                if (roomuser.getPublishState() >= 2) {
                                    XLog.i("TheStreamEvent [VideoStatus] user-id: " + finalPeerid + ",status =1", "TKRoomManagerImpl",
                                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    if (mRoomManagerObserver != null)
                                        mRoomManagerObserver.onUserVideoStatus(finalPeerid, 1);
                                }
                                if (roomuser.getPublishState() >= 1) {
                                    XLog.i("TheStreamEvent [AudioStatus] user-id: " + finalPeerid + ",onUserAudioStatus = 1", "TKRoomManagerImpl",
                                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    if (mRoomManagerObserver != null)
                                        mRoomManagerObserver.onUserAudioStatus(finalPeerid, 1);
                                }
                            }
                        });
                        return 0;
                    }
                }
            }
        }
        boolean video = subjson.optBoolean("video");
        boolean audio = subjson.optBoolean("audio");

        // The peer connection is created before the subscribe signal is sent, so the server's
        // answer finds a connection to apply to.
        mMediaEngine.createPeerConnection(finalPeerid, false, audio, video);

        JSONObject stream = new JSONObject();
        try {
            stream.put("streamId", streamId);
            stream.put("browser", "chrome-stable");
            stream.put("video", video);
            stream.put("audio", audio);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <requested> extension-id:" + finalPeerid + ", stream-id:" + streamId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("subscribe", streamId, stream, null);
        return 0;
    }

    /**
     * 处理房间推流等数据
     *
     * @param objects 加入房间应答中的房间数据
     */
    private void setStreamList(JSONObject objects) {
        JSONObject roomObj = objects.optJSONObject("roominfo");
        // A missing "roominfo" or "streams" throws NullPointerException here, since neither is
        // null-checked.
        JSONArray streamList = roomObj.optJSONArray("streams");
        XLog.i("ackjoinroom streams" + streamList, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        for (int i = 0; i < streamList.length(); i++) {
            JSONObject json = streamList.optJSONObject(i);
            StreamInfo stream = JsonUtils.jsonToInstance(!(json instanceof JSONObject) ? json.toString()
                    : JSONObjectInstrumentation.toString(json), StreamInfo.class);
            // Streams start muted when auto-subscribe is off. playScreen clears the flags when the
            // stream is played.
            stream.setEnableMuteAudio(!getEnableAutoSubscribeAv());
            stream.setEnableMuteVideo(!getEnableAutoSubscribeAv());
            mStreamIdToConnectionId.put(stream.getExtensionId(), stream);
            if (getEnableAutoSubscribeAv()) {
                subscribeFromPeer(stream.toJson());
            } else {
                onUserPublishChange(stream.getExtensionId(), stream);
            }

        }
        // After a reconnect this stream list is the base for restoring subscriptions and
        // publishing. The error flag is cleared after the list has been handled once.
        if (isRoomConnectionError) {//因为重连返回的流列表，要判断一下，重连依赖这个流列表
            setAutoSubAndPub();
        }
        isRoomConnectionError = false;
    }

    public void init(Context context, String APP_ID, TkRoomParams params) {
        // Only the first init applies. Later calls are logged and ignored, even with different
        // params.
        if (mTkInited) {
            XLog.i("TheInstanceState [Initialize] <failed> reason mTkInited = true " +
                    APP_ID + (params == null ? "params==null" : params.toJsonStr()), "TKRoomManagerImpl", 0);
            return;
        }
        mTkInited = true;
        mLocalAppId = APP_ID;
        synchronized (mApplicationHandlerLock) {
            // The handler is bound to the main looper and is set under its lock, so posts from
            // other threads land on the UI thread.
            mApplicationHandler = new Handler(context.getMainLooper());
        }
        mApplicationContext = context;
        if (params != null) {
            isGetRoomFile = params.tkGetRoomFile;
            disableAutoLeaveRoom = params.tkDisableAutoLeaveRoom;
            tkMaintainResolution = params.tkMaintainResolution;
            mEnableAutoSubscribeAv = params.autoSubAv;
            TKMediaEngine.setAudioSource(params.audioSource);
            mTkUserSecureSocket = params.useSecureSocket;
            if (!TextUtils.isEmpty(params.tkHost)) {
                mTkHost = params.tkHost;
            }
            // -100 means no port was set: 443 with a secure socket, otherwise 80. For example,
            // useSecureSocket=true with tkPort=-100 gives port 443.
            if (params.tkPort == -100) {
                mTkPort = mTkUserSecureSocket ? 443 : 80;
            } else {
                mTkPort = params.tkPort;
            }
            mTkHasWhiteboard = params.hasWhiteboard;
            mTkDisableAgc = params.isDisableAgc;
            mTkRoomType = params.tkRoomType;
            mTkVideoCodec = params.tkVideoCodec;
            mTkAutoCloseCamera = params.tkAutoCloseCamera;
            mTkAudioStereo = params.tkAudioStereo;
            WebRtcAudioManager.setStereoInput(mTkAudioStereo);

            mTkCheckroomInterrupt = params.tkCheckroomInterrupt;
            if (!TextUtils.isEmpty(params.tkUiVersion)) {
                mTkUiVersion = params.tkUiVersion;
            }
            if (!TextUtils.isEmpty(params.companyDomain)) {
                mTkCompanyDomain = params.companyDomain;
            }
            // -100 again means unset, so the current uniform version is kept.
            if (params.tkUiUniformVersion != -100) {
                mTkUiUniformVersion = params.tkUiUniformVersion;
            }
            disableBluetoothRequest = params.tkDisableBluetoothRequest;
        }

        LogInfo logInfo = new LogInfo();
        logInfo.filter = 4;
        // getExternalFilesDir can return null when storage is unavailable. The log path is then
        // left unset.
        if ((mApplicationContext.getExternalFilesDir(null) != null) && (mApplicationContext.getExternalFilesDir(null)
                .getAbsolutePath() != null)) {
            logInfo.logFilePath = new File(mApplicationContext.getExternalFilesDir(null).getAbsolutePath(), "tksdk").getPath();
        }
        logInfo.isOutPutLogcat = true;
        initXlog(logInfo);

        RemotePrinter.getInstance().setApplicationContext(mApplicationContext);//初始化上报的上下文
        XLog.i("TheInstanceState [Initialize] <success> " + APP_ID + (params == null ? "params==null" : params.toJsonStr()), "TKRoomManagerImpl", 0);
        // A fresh random peer id is made per init, and leaveRoom reuses it.
        mSelfPeerId = UUID.randomUUID().toString();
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
            return ERR_NOT_INITIALIZED;
        }

        // Playback can only start from status 0; any other status returns 2 without changing
        // state.
        if (mStatus != STATUS_IDLE) {
            return ERR_INVALID_STATUS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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
        if (mStatus != STATUS_ALLREADY) return ERR_INVALID_STATUS;
        String streamId = params.optString("id");
        StreamInfo streamInfo = getStreamByStreamId(streamId);
        if (streamInfo == null) return ERR_INVALID_STATUS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        // An empty or null property map returns 3 and sends nothing.
        if (userProperty == null || userProperty.size() == 0)
            return ERR_BAD_PARAMETERS;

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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        // A null or empty name, or a null value, returns 3.
        if (propertyName == null || "".equals(propertyName) || propertyValue == null ) {
            return ERR_BAD_PARAMETERS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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
                        mRoomManagerObserver.onError(ERR_NOT_INITIALIZED, "joinRoom context = null or host error");
                    }
                }
            });
            return ERR_NOT_INITIALIZED;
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
                        mRoomManagerObserver.onError(ERR_CHECKTOKEN_FAILED,
                                " need token and privilegeExpiredTs parameter " );
                    }
                }
            });
            return ERR_CHECKTOKEN_FAILED;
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

    public int changeUserPropertyByRole(int[] role, String toID, HashMap<String, Object> properties, HashMap<String, Object> tkParams) {
        // Most calls require status 6 and return 2 otherwise; 3 means an empty or missing
        // properties map, and 0 means sent.
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        if (properties == null || properties.size() == 0) {
            return ERR_BAD_PARAMETERS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> mStatus:" + mStatus + "  user-id: " + userId + ",device-id: " + deviceId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(userId)) {
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> user-id: " + userId + ",device-id: " + deviceId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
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
            return ERR_BAD_PARAMETERS;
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
                    return ERR_USER_NOT_PLAYING;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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
        if (mStatus != STATUS_ALLREADY) {
            // 信令仍连接时也允许修改
            if (signIM == null || !signIM.connected()) {
                return ERR_INVALID_STATUS;
            }
        }

        if (properties == null || properties.size() == 0) {
            return ERR_BAD_PARAMETERS;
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

        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }

        if (properties == null || properties.size() == 0) {
            return ERR_BAD_PARAMETERS;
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

    public interface RequestCallback<T> {
        /**
         * @param errorCode 错误码
         * @param result    响应内容
         */

        void onComplete(int errorCode,
                        T result);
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
