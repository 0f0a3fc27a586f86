package com.velmeren.room;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.OnUpdateAttributeStreamEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import com.velmeren.utils.TxUserUtils;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,
        TKNotificationCenter.NotificationCenterDelegate {
    private boolean isRoomPlayBack;
    private int publishState;
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private RoomUser myself;
    private int mRoomType;
    private boolean mJoinedLive;
    private final Map<String, RoomUser> mRoomUsers;
    private final Map<String, StreamInfo> mCompletedStream;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private boolean mBoolBigRoom;
    private final HashSet<String> mAudioPlaySet;
    private boolean mTkHasWhiteboard;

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
            String id2 = stream.getExtensionId();
            String id1 = stream.getExtensionId();


            String sType = "";
            // the extension id is peerId[:type]; a ":tksmall" suffix gives a null type
            if (id1.contains(":")) {
                String[] idArray = id1.split(":");
                if (idArray.length > 0) {
                    id2 = idArray[0];
                }
                if (idArray.length > 1) {
                    String type = id1.split(":")[1];
                    if (type.equals("tksmall")) {
                        type = null;
                    }
                    sType = type;
                }
            }

            RoomUser peopleItem = mRoomUsers.get(id2);
            if (peopleItem != null) {
                // When the small stream goes away but the big stream under the same key without
                // ":tksmall" is still completed, the view is switched back to the big stream.
                if (id1.endsWith(":tksmall")) {
                    if (mCompletedStream.containsKey(id1.replace(":tksmall", ""))) {
                        setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG, id2, sType, false);
                    }
                }
            }
            mAudioPlaySet.remove(stream.getExtensionId());
            // 大并发
            if (mBoolBigRoom) {
                if (peopleItem != null && peopleItem.getRole() != 0 && peopleItem.getRole() != 1) {
                    if (!peopleItem.getPeerId().equals(myself.getPeerId())) {
                        if (peopleItem.getPublishState() == 0) {
                            // The removal uses the full extension id, not id2, so a suffixed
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
                                String id2 = mCompletedStream.get(key).getExtensionId();
                                // This lookup uses the stream's extension id as a key, so only
                                // streams stored under their own extension id produce status
                                // callbacks.
                                if (mCompletedStream.get(id2) != null) {

                                    if (mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType)) {

                                        if (id2.endsWith(":media")) {
                                            id2 = id2.replace(":media", "");
                                        }
                                        if (id2.endsWith(":screen")) {
                                            id2 = id2.replace(":screen", "");
                                        }
                                        if (id2.endsWith(":file")) {
                                            id2 = id2.replace(":file", "");
                                        }
                                        // After stripping known share suffixes, any remaining
                                        // ":suffix" is cut off so id2 is the bare peer id, e.g.
                                        // "p1:cam2" becomes "p1".
                                        if (id2.contains(":")) {
                                            id2 = id2.substring(0, id2.indexOf(":"));
                                        }
                                        final RoomUser rUser1 = mRoomUsers.get(id2);
                                        if (rUser1 != null) {
                                            final String finalPeerid = id2;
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

}
