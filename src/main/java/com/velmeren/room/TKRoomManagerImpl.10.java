package com.velmeren.room;
import android.content.Context;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.ParticipantEvictedEntity;
import com.velmeren.signaling.entity.ParticipantJoinedEntity;
import com.velmeren.signaling.entity.ParticipantLeftEntity;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.DeviceUtils;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    static int version = TKRoomManager.version;
    private Context mApplicationContext;
    private TKMediaEngine mMediaEngine;
    private volatile int mStatus;
    private volatile String mRoomId;
    private TKRoomManagerObserver mRoomManagerObserver;

    private final Map<String, RoomUser> mRoomUsers;
    private final Map<String, String> mPublishStream;
    private Map<String, Object> mAttributes;
    private RoomUser myself;
    private int mPublishTime;
    private int mScreenHeight;

    private int mVideoCodecType;
    private int mTkVideoCodec;
    private String mRecordFilePath;
    private int mRoomVideoFps;
    private boolean mTkHasWhiteboard;
    private volatile boolean mMsgCacheFlag;
    private List<String> mMsgCache;
    private volatile String cacheChangeUserPropertyPublishStateToId;
    private boolean disableAutoLeaveRoom;
    private boolean signIMJoinroomAck;
    private boolean signNormalJoinroomAck;
    private JSONObject signIMJoinroomMsg;
    private JSONObject signNormalJoinroomMsg;
    private int mAudioOnlyRoomType;
    private int stereo;
    private int bitrate;
    private int sampleRate;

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
        if (mStatus != 6) {
            return 2;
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
                                    mRoomManagerObserver.onError(31, "connectionId = " + myself.getPeerId());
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
                        mRoomManagerObserver.onError(41, "subscribe failed reconnecting connectid = " + streamInfo.getExtensionId());
                    }
                }
            });
        }
    }

}
