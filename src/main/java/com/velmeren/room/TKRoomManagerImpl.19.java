package com.velmeren.room;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.VideoSink;
import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private Context mApplicationContext;
    private TKMediaEngine mMediaEngine;
    private Handler mApplicationHandler;

    private TKRoomManagerObserver mRoomManagerObserver;
    private TKMediaFrameObserver mMediaFrameObserver;

    private String mConfigRoomUri;
    private String mRoutename;

    private RoomEntity mRoomEntity;
    private RoomUser myself;
    private volatile String mRoomId;
    private volatile int mStatus;
    boolean isOuterLeaveRoom;
    private boolean mTkInited;
    private boolean mTkAutoCloseCamera;
    private int mPublishTime;
    private boolean isRoomPlayBack;
    private String getPlatFormHost;
    private int getPlatFormPort;
    private String getPlatFormSerial;
    private String playbackRandomStr;
    private String mRecordFilePath;
    private SignalConnection signalNormal;

    private final List<RoomConfig.CourseAddress> mServerList;
    private final Map<String, RoomUser> mRoomUsers;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;
    private final HashMap<Integer, MediaPlayer> mMediaPlayers;
    private final HashMap<Integer, Timer> mPlayerTimers;

    public interface RequestCallback<T> {
         void onComplete(int code, T obj);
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
        int status = leaveRoom(isRebate);
        return status;
    }


    public int playVideo(String id, Object renderer, RendererCommon.ScalingType mode) {
        String cameraId;
        if (!(renderer instanceof VideoSink)) {//判断是否是render
            XLog.i("TheVideoRenderState [PlayVideo]<failed>  user-id: " + id + " mode= " + mode , "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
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
                    return 7;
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
            return 3;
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
        if (mStatus != 6) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + id + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(id)) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + id + "   peerId is null" , "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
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
            return 7;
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
        if (mStatus != 6) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + id + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(id) || !(view instanceof VideoSink)) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + id, "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        checkRendererIsReleased(id, view);
        XLog.i("TheFileRenderState [PlayFile] extension-id: " + id + ", view-id: " + view.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        // File streams are keyed as "<id>:file"; e.g. id "s7" looks up "s7:file". The last
        // argument to attachRendererToPeer is 101 for files and 103 for media.
        id = id + ":" + cameraId;
        StreamInfo info = mStreamIdToConnectionId.get(id);
        if (info == null) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + id + " no connection", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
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
        if (mStatus != 6) {
            XLog.i("TheMediaRenderState [PlayMedia]<failed>  extension-id: " + id + " mStatus != STATUS_ALLREADY", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(id) || !(view instanceof VideoSink)) {

            XLog.i("TheMediaRenderState [PlayMedia]<failed>  extension-id: " + id, "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        checkRendererIsReleased(id, view);
        XLog.i("TheMediaRenderState [PlayMedia] extension-id: " + id + ", view-id: " + view.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Media streams are keyed as "<id>:media", the same as files but with the media suffix.
        id = id + ":" + cameraId;
        StreamInfo info = mStreamIdToConnectionId.get(id);
        if (info == null) {
            XLog.i("TheMediaRenderState [PlayMedia]<failed> extension-id: " + id + " no connection", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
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
        return 3;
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
        return 3;
    }

    public int publishMedia(String publishOption) {
        String id;
        XLog.i("publishMedia", "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (null != myself && !TextUtils.isEmpty(myself.getPeerId())) {
            id = myself.getPeerId();
            // Mode 3 publishes both audio and video, whatever the current publish state is.
            return changeUserPublish(id, 3, publishOption);
        }
        return 3;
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

        if (mStatus != 6) {
            return 2;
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
            return 2;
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
        if (mStatus != 6) {
            return 2;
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
        if (mStatus != 6)
            return 2;
        // Pausing is allowed only while the record state is START; a recording that is already
        // paused or stopped returns 2.
        if (getServerRecordState() != SERVER_RECORD_STATE.START) {
            return 2;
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
}
