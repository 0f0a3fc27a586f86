package com.velmeren.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.elvishew.xlog.printer.RemotePrinter;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private final Net mNet;
    /**
     * 状态
     */
    private volatile int mStatus;

    private Context mApplicationContext;
    private boolean isGetRoomFile;

    /**
     * 主机地址锁
     */
    private final Object mHostLock;
    private final Handler mCheckRoomHandler;
    private Runnable mCheckRoomRunnable;

    private int mCheckRoomDelay;

    private Map<String, SignalConnection> mSignalMap;

    /**
     * 媒体引擎
     */
    private TKMediaEngine mMediaEngine;
    /**
     * 白板地址
     */
    private String mClassDocServerAddr;
    private String mClassDocServerAddrBackup;
    /**
     * RoomManager 回调
     */
    private TKRoomManagerObserver mRoomManagerObserver;
    private RoomEntity mRoomEntity;
    private CheckRoomEntity mCheckRoomEntity;
    private RoomUser myself;
    private String mRoomName;
    private int mRoomType;
    private String mRecordFilePath;
    private String mSelfIp;

    private final AtomicInteger mGetFileListCount;
    private boolean mFirstConfig;
    private String mHost;
    private volatile String mRoomIp;
    private int mPort;
    private int mVideoCodecType;//视频编码格式
    private int mAudioBitrate;
    private CountDownLatch mStep2Latch;
    private long mRequestLocalTime;
    private long mServerTime;
    private long mReceiveLocalTime;

    /**
     * checkroom 请求的附加参数
     */
    private Map<String, Object> extraParams;

    /**
     * 本机peerID
     */
    private String mSelfPeerId;

    /**
     * 最大重连次数
     */
    private int mTkMaxReconnectCount;

    /**
     * 是否连接互动课服务
     */
    private boolean isConnectVelmeRen;
    /**
     * 业务层是否调用startClass接口
     */
    private boolean callConnectionSocket;

    /**
     * 房间号ID
     */
    private volatile String mRoomId;

    private String mDefaultServerName;

    /**
     * 是否有白板
     */
    private boolean mTkHasWhiteboard;
    private int tkVersion;

    public interface RequestCallback<T> {
        void onComplete(int code, T value);
    }

    private void step1Checkroom(final String hostPrefix, int port, final RoomParams roomParams, final RequestCallback onComplete) {
        setStatus(1);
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
                if (mStatus != 8 && mStatus != 7) {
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
                    mStatus = 0;
                    onComplete.onComplete(-1, null);
                    XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason return  = " + body, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            @Override
            public void onError(int httpCode, String errorMsg) {
                XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason http error  = " + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                mStatus = 0;
                // mStatus is set to 0 just above, so this check always passes and the retry below
                // is scheduled on every HTTP error, whatever state the room was in.
                if (mStatus != 8 && mStatus != 7) {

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
        if (mStatus == 1) {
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
                    if (code != 0 || mStatus != 2) {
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
}
