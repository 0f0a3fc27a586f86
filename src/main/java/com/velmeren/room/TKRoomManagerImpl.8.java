package com.velmeren.room;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamBean;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_RECORD_STATE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.ParticipantPublishedEntity;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.signaling.entity.SendMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.gson.JsonObject;
import thirdpatry.gson.JsonParser;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    private RoomUser myself;
    private TKRoomManagerObserver mRoomManagerObserver;
    private final Map<String, RoomUser> mRoomUsers;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private int mRoomReconnectCount; // 房间重连次数
    private int mTkMaxReconnectCount;

    private boolean mBoolBigRoom;// 是否是大房间
    private int mAudioOnlyRoomType;// 1 普通房间 -> 纯音频 2 纯音频 -> 普通房间
    private boolean mTkHasWhiteboard;// 是否集成白板

    private TKMediaEngine mMediaEngine;
    private volatile boolean mMsgCacheFlag;
    private List<String> mMsgCache;

    private boolean isRoomPlayBack;//是否是回放房间
    private boolean signNormalJoinroomAck;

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
        String data1 = msgInstance.getData();
        long ts = msgInstance.getTs();
        String fromId = msgInstance.getFromID();
        String toID = msgInstance.getToID();
        String associatedMsgID = msgInstance.getAssociatedMsgID();
        String associatedUserID = msgInstance.getAssociatedUserID();
        switch (name) {
            case "ClassBegin": // 老师已经进入课堂
                if (data1 == null) {
                    break;
                }
                final HashMap<String, Object> recordEntity = new HashMap<String, Object>();

                XLog.i("pubmsg ClassBegin data = " + data1, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                String mp4RecId = "";
                String comRecId = "";
                // Recording ids are read only for a published message with usage scenario 1.
                // Otherwise both ids stay empty and the map stays empty.
                if (pubMsg && msgInstance.getUsageScenario() == 1) {
                    JsonObject dataJson = (JsonObject) JsonParser.parseString(data1);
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
                XLog.i("pubmsg OnlyAudioRoom data = " + data1, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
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
                XLog.i("pubmsg OnPushStream data = " + data1, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                try {
                    JSONObject jsonObject = new JSONObject(data1);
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
                XLog.i("pubmsg cancelDesktopShare data = " + data1, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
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
                        mRoomManagerObserver.onRemotePubMsg(id, name, ts, data1, save, fromId, associatedMsgID, associatedUserID);
                        mRoomManagerObserver.onRemotePubMsg(id, name, ts, data1, save, fromId, associatedMsgID, associatedUserID, data);
                    } else {
                        mRoomManagerObserver.onRemoteDelMsg(id, name, ts, data1, save, fromId, associatedMsgID, associatedUserID);
                        mRoomManagerObserver.onRemoteDelMsg(id, name, ts, data1, save, fromId, associatedMsgID, associatedUserID, data);
                    }
                }
                if (mTkHasWhiteboard && !isExcludeCommand(name)) {
                    TKNotificationCenter.getInstance().postNotificationName(1004, pubMsg, id, name, ts,
                            data1, save, fromId, associatedMsgID, associatedUserID, data);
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
}
