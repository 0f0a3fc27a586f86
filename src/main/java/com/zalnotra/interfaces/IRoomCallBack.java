package com.zalnotra.interfaces;

import com.velmeren.room.entity.RoomUser;

import org.json.JSONObject;

import java.util.Map;

/**
 * Room events as the classroom screens receive them from RoomSession, on the main thread.
 */
public interface IRoomCallBack {

    void onRoomJoin();

    void onRoomLeave();

    void onError(int errorCode, String errMsg);

    void onInfo(int infoCode, String message);

    void onConnectionLost();

    void onUserJoined(RoomUser roomUser, boolean inList);

    void onUserLeft(RoomUser roomUser);

    void onUserPropertyChanged(RoomUser user, Map<String, Object> changeKey, String fromId);

    /**
     * data is typed Object because its form depends on the message name; check its type before
     * casting.
     */
    void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId);

    /**
     * The removal counterpart of onRemotePubMsg for the same message id.
     */
    void onRemoteDelMsg(String id, Object data, boolean inList, long ts, String fromId);

    /** The teacher started the class (pubMsg ClassBegin). */
    void onClassBegin();

    /** The class is over (delMsg ClassBegin). */
    void onClassOver();

    /**
     * message is the raw JSON of the chat event, as sent.
     */
    void onMessageReceived(RoomUser roomUser, JSONObject message);

    void onAudioVolume(String peerId, int volume);

    void onUserAudioStatus(String peerId, int state);

    void onUserVideoStatus(String peerId, int state);

    void onShareFileState(String peerId, int state, Map<String, Object> attrs);

    void onShareMediaState(String peerId, int state, Map<String, Object> attrs);

    void onKickedout(int reason);
}
