package com.velmeren.room;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    private boolean isRoomPlayBack;
    private String mCountryCode;
    private String mHost;
    private int mPort;
    private RoomEntity mRoomEntity;
    private Intent mScreenIntent;
    private SignalConnection signalNormal;
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private RoomUser myself;
    private String mRoomUri;
    private final Object mHostLock;
    private int mConnectTime;
    private final Map<String, RoomUser> mRoomUsers;
    private volatile int mStatus;
    private final Map<String, String> mPublishStream;
    private final Map<String, StreamInfo> mCompletedStream;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private String mDefaultServerName;
    private String mSwitchServerName;
    private boolean mBoolNeedReconnect;
    private int mAudioOnlyRoomType;
    private final HashSet<String> mAudioPlaySet;
    private final HashMap<Integer, MediaPlayer> mMediaPlayers;
    private final HashMap<Integer, Timer> mPlayerTimers;
    boolean isSwitchService;
    boolean isSwitchCountry;

    public interface RequestCallback<T> {
        void onComplete(int code, T data);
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
        if (mStatus != 6) {
            return 2;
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
            return 2;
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
        if (mStatus != 6) {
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
        if (mStatus != 6) {
            return 2;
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
        if (mStatus != 6) {
            return 2;
        }
        final StreamInfo streamInfo = getStreamByType(mCompletedStream, "screen");
        if (streamInfo == null) {
            return 6;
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
                    if (ret != 0 || mStatus != 2) {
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
                    if (ret != 0 || mStatus != 2) {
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
        if (mStatus != 6) {
            XLog.i("TheAudioRenderState [UnplayAudio]<failed> user-id: " + imsi + " mStatus != STATUS_ALLREADY ", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(imsi)) {
            XLog.i("TheAudioRenderState [UnplayAudio]<failed> user-id: " + imsi + " peerId is null", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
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
            return 7;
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
        if (mStatus != 6) {
            XLog.i("TheFileRenderState [UnPlayFile]<failed> extension-id: " + peerId + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(peerId)) {
            XLog.i("TheFileRenderState [UnPlayFile]<failed> extension-id: " + peerId + "", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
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
        if (mStatus != 6) {
            XLog.i("TheMediaRenderState [UnPlayMedia]<failed> extension-id: " + peerId + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (peerId == null || peerId.isEmpty()) {
            XLog.i("TheMediaRenderState [UnPlayMedia]<failed> extension-id: " + peerId + "", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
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
        if (mStatus != 6) {
            XLog.i("TheScreenRenderState [UnplayScreen]<failed> extension-id: " + peerId + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(peerId)) {
            XLog.i("TheScreenRenderState [UnplayScreen]<failed> extension-id: " + peerId + "", "TKRoomManagerImpl", java.lang.Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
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
}
