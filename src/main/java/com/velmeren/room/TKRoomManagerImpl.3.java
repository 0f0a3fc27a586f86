package com.velmeren.room;
import android.os.Handler;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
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

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    /**
     * Set to true once a message list has been replayed; ackJoinGroup clears it to false, along
     * with the cache, before the group's list is read.
     */
    private volatile boolean       mMsgCacheFlag;
    private          List<String>  mMsgCache;
    private          RoomUser      myself;
    private          boolean       isRoomPlayBack;
    private          int           mAudioOnlyRoomType;

    private          TKRoomManagerObserver mRoomManagerObserver;
    private final Map<String, RoomUser> mRoomUsers;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;

    //定时器做接口超时处理
    private final ConcurrentHashMap<String, InterfaceTimeoutRunnable> mInterfaceTimeoutRunnableMap;
    private final Handler mTimeOutHandler;

    private TKRoomManagerObserver.GroupJoinListener mGroupJoinListener;
    private TKRoomManagerObserver.GroupExitListener mGroupExitListener;
    private volatile int mGroupState;
    /**
     * Posted on mTimeOutHandler under an operation key; an ack that arrives in time removes it, so
     * onFinish runs only for an operation with no answer.
     */
    public static class InterfaceTimeoutRunnable implements Runnable {
        private InterfaceTimeoutRunnable.Callback callback;

        public InterfaceTimeoutRunnable(InterfaceTimeoutRunnable.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            XLog.i("InterfaceTimeoutRunnable onFinish", "InterfaceTimeoutRunnable", 0);
            callback.onFinish();
        }

        public interface Callback {
            void onFinish();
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
            JSONObject jsonObj11 = jsonArray.optJSONObject(i);
            StreamInfo stream = JsonUtils.jsonToInstance(!(jsonObj11 instanceof JSONObject) ? jsonObj11.toString() : JSONObjectInstrumentation.toString(jsonObj11), StreamInfo.class);
            // With auto-subscribe off, the stream starts with audio and video muted and is only
            // announced; with it on, it is subscribed straight away.
            stream.setEnableMuteAudio(!getEnableAutoSubscribeAv());
            stream.setEnableMuteVideo(!getEnableAutoSubscribeAv());
            // Indexed by extension id, so a repeated id replaces the earlier StreamInfo.
            mStreamIdToConnectionId.put(stream.getExtensionId(), stream);
            if (getEnableAutoSubscribeAv()) {
                subscribeFromPeer(jsonObj11);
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
                    mRoomManagerObserver.onError(63, errorDes);
                } else if (errorCode == 2) {
                    mRoomManagerObserver.onError(64, errorDes);
                } else {
                    mRoomManagerObserver.onError(2507, errorDes);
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
                        JSONObject jsonObj11 = streams.optJSONObject(i1);
                        StreamInfo stream = JsonUtils.jsonToInstance(!(jsonObj11 instanceof JSONObject) ? jsonObj11.toString() : JSONObjectInstrumentation.toString(jsonObj11), StreamInfo.class);
                        String streamID = stream.getExtensionId();
                        // Outside playback, the user's own stream (its extension id equals the
                        // peer id) is skipped unless it is a media stream, so the user does not
                        // subscribe to their own publish.
                        if (!isRoomPlayBack && myself.getPeerId().equals(streamID) && !"media".equals(stream.getType())) {
                            continue;
                        }
                        mStreamIdToConnectionId.put(stream.getExtensionId(), stream);
                        if (getEnableAutoSubscribeAv()) {
                            subscribeFromPeer(jsonObj11);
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
}
