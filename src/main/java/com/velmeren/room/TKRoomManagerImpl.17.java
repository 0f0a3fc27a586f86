package com.velmeren.room;

import android.content.Context;
import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.IceState;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.RoomMediaUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements
        TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    //context
    private Context mApplicationContext;

    //roomManagerObserver
    private TKRoomManagerObserver mRoomManagerObserver;

    //mediaEngine
    private TKMediaEngine mMediaEngine;

    private String mRecordFilePath;

    private final Map<String, String> mPublishStreamConnectionToStreamId;
    private final Map<String, StreamInfo> mCompletedStream;

    private final Map<String, Boolean> mAudioMuteState;

    private final Map<String, Boolean> mVideoMuteState;

    //strean用extensionId 与 connectionId 与 streamis的混合表示关系
    private final Map<String, StreamInfo> mStreamIdToConnectionId;

    private Map<String, PlayState> playStateMap;

    //回放标记
    private boolean isRoomPlayBack;
    private int mSmallPublishTime;//小流推流时间
    private int mScreenPublishTime;//辅流推流时间
    private int mPublishTime;//大流推流时间

    private boolean signNormalJoinroomAck;
    private boolean signIMJoinroomAck;//im的标记

    private boolean mEnableDual;
    private boolean mTkAutoCloseCamera;
    private boolean mTkHasWhiteboard;
    private volatile int mStatus;

    private SignalConnection signIM;
    //本地的roomUser信息

    private RoomUser myself;
    private final Map<String, RoomUser> mRoomUsers;
    private final Map<String, CountDownLatch> mVideoStreamLatchMap;


    /**
     * Per-connection failure counter. peerId holds either our peer id or a stream's extension id,
     * depending on which side failed.
     */
    public static class FailCountStruct {
        int failCount;
        String peerId;
        String streamId;
    }

    //流连接错误监听, 谁负责订阅(首次，已经在流表中)和发布的(相同的peerid和流类型才算相同)时候失败信息, 最后返回的KEY为扩展id
    private final Map<String, FailCountStruct> mFailCountMap;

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
        if (mStatus != 6) {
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
        if (mStatus != 6) {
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
                if (mStatus >= 5) {
                    return;
                }

                setMediaStatus(2);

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
        setStatus(0);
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
    public void onLocalSdpAnswerGenerated(String sdp, String connectionid) {
        XLog.i("onLocalSdpAnswerGenerated " + connectionid, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void onLocalSdpOfferGenerated(String sdp, String connectionid) {
        XLog.i("onLocalSdpOfferGenerated connectionId = " + connectionid, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Offers are dropped unless mStatus is 6, or when the connection maps to no stream id.
        if (mStatus != 6) {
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
}
