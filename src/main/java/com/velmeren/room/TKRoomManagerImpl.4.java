package com.velmeren.room;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.signaling.RoomListener;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

/**
 * Internal class
 */
@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    /**
     * 房间基础类型
     * Basic room type
     */
    private int mRoomType;
    /**
     * 用户数据
     * User Profile
     */
    private RoomUser myself;
    /**
     * 重连次数
     * Reconnection count
     */
    private int mPublishCount;
    /**
     * Publish音视频、老师、全体静音状态
     */
    private int publishState;
    /**
     * 媒体引擎
     * Media engine
     */
    private TKMediaEngine mMediaEngine;
    /**
     * 重连次数
     * Number of reconnection attempts
     */
    private int mTkMaxReconnectCount;
    /**
     * 纯音频房间类型
     * Audio-only room type
     */
    private int mAudioOnlyRoomType;
    private String mRecordFilePath;
    /**
     * Audio manager
     */
    private AppRtcAudioManager mAudioManager;
    /**
     * publish数据,已经发送但是没有收到acl
     * Publish data, which has been sent but not received yet acl
     */
    private final Map<String, String> mPublishStream;
    /**
     * Connection id to stream id
     */
    private final Map<String, String> mPublishStreamConnectionToStreamId;
    /**
     * 本地分辨率
     * Local resolution
     */
    private int mRoomVideoW;
    private int mRoomVideoH;
    private String mDefaultServerName;
    /**
     * 流状态管理
     * Stream status management
     */
    private final Map<String, CountDownLatch> mVideoStreamLatchMap;
    private volatile boolean mMsgCacheFlag;
    /**
     * 是否开启大小流
     */
    private boolean mEnableDual;
    /**
     * 大流发布重连 延迟时间，单位s
     */
    private int mPublishTime;
    /**
     * 小流发布重连 延迟时间，单位s
     */
    private int mSmallPublishTime;
    /**
     * Screen share intent
     */
    private Intent mScreenIntent;
    /**
     * 课程是否回放
     */
    private boolean isRoomPlayBack;
    private Context mApplicationContext;
    private boolean signIMJoinroomAck;
    private boolean signNormalJoinroomAck;
    private boolean callConnectionSocket;
    private JSONObject signIMJoinroomMsg;
    private JSONObject signNormalJoinroomMsg;
    /**
     * 房间管理的观察者
     * Observer for room management
     */
    private TKRoomManagerObserver mRoomManagerObserver;
    private long mDuration;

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
                    setStatus(6);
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
                                mRoomManagerObserver.onError(63, errorDes);
                                return;
                            } else if (errorCode == 4) {
                                mRoomManagerObserver.onError(64, errorDes);
                                return;
                            } else {
                                mRoomManagerObserver.onError(2507, errorDes);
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
                    setStatus(6);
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
                                        mRoomManagerObserver.onError(31, "connectionId = " + finalConnectionId);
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
                            mRoomManagerObserver.onError(33, "Room video has reached the upper limit.");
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
                        mRoomManagerObserver.onError(41, "streamId = " + streamId);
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
                                        mRoomManagerObserver.onError(31, "connectionId = " + finalConnectionId + ":tksmall");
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
                                mRoomManagerObserver.onError(33, "Room video has reached the upper limit.");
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
}
