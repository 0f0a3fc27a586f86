/*
 * The callbacks cover joining and leaving the room and losing the connection, along with errors,
 * warnings and info. They also report users joining, leaving and changing properties, published
 * and deleted messages, groups, and user lists and counts. Further callbacks carry stream state,
 * audio and video stats, first frames, volume, shared screen, media and file, and server recording
 * state. Three nested listener interfaces each carry a single result: a group join, a group exit
 * and a server list.
 */
package com.velmeren.room;

import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkVideoStatsReport;

import org.json.JSONObject;

import com.velmeren.room.entity.TK_RECORD_STATE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * Room events, delivered on the main thread by TKRoomManagerImpl. Every callback has an empty
 * default, so an observer overrides only what it uses; overloads that carry one more argument
 * than an older form default to the older form.
 */
public interface TKRoomManagerObserver {

    /**
     * Receives the users of the joined group.
     */
    interface GroupJoinListener {
        void onGroupJoin(List<RoomUser> users);
    }

    interface GroupExitListener {
        void onGroupExit();
    }

    /**
     * Receives the available servers as ServiceInfo entries.
     */
    interface OnGetServerListener {
        void onResult(List<ServiceInfo> services);
    }

    default void onRoomJoined() {
    }

    default void onRoomLeaved() {
    }

    default void onConnectionLost() {
    }

    default void onError(int errorCode, String errMsg) {
    }

    default void onWarning(int warning) {
    }

    default void onInfo(int infoCode, String message) {
    }

    default void onUserJoined(RoomUser user, boolean inList) {
    }

    default void onUserJoinedOnlyIM(RoomUser user) {
    }

    default void onUserLeft(RoomUser user, int reason) {
    }

    default void onUserPropertyChanged(RoomUser user, Map<String, Object> changedProperties, String fromId) {
    }

    default void onUserVideoStatus(String peerId, int state) {
    }

    /**
     * An observer that overrides only the two-argument form still receives these calls, with the
     * device id dropped. Overriding this form stops that forwarding.
     */
    default void onUserVideoStatus(String peerId, int state, String deviceId) {
        onUserVideoStatus(peerId, state);
    }

    default void onUserAudioStatus(String peerId, int state) {
    }

    default void onKickedout(JSONObject res) {
    }

    default void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId, String associatedMsgID, String associatedUserID) {
    }

    /**
     * The extra JSON object is dropped when forwarding; override this form to receive it.
     */
    default void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId, String associatedMsgID, String associatedUserID, JSONObject jsonObject) {
        onRemotePubMsg(id, name, ts, data, inList, fromId, associatedMsgID, associatedUserID);
    }

    default void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromId, String associatedMsgID, String associatedUserID) {
    }

    /**
     * As with onRemotePubMsg, the JSON object is lost unless this form is overridden.
     */
    default void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromId, String associatedMsgID, String associatedUserID, JSONObject jsonObject) {
        onRemoteDelMsg(id, name, ts, data, inList, fromId, associatedMsgID, associatedUserID);
    }

    default void onMessageReceived(RoomUser fromUser, String toId, JSONObject message, long ts) {
    }

    default void onGroupJoined(List<RoomUser> users) {
    }

    default void onGroupExited() {
    }

    default void onGetRoomUserNumBack(int code, int count) {
    }

    default void onGetRoomUsersBack(int code, ArrayList<RoomUser> users) {
    }

    default void onGetRoomPullUrlList(String urls) {
    }

    default void onGetStreamStatus(int code, JSONObject status) {
    }

    default void onAudioRoomSwitch(String fromId, boolean onlyAudio) {
    }

    default void onWhiteBoardUrl(List<String> docServerAddrs, String docServerAddr, String docServerAddrBackup, String webAddr, int port) {
    }

    default void onNetworkQuality(int level, long delay) {
    }

    default void onAudioStateChange(String peerId, TK_AUDIO_STATE state) {
    }

    /**
     * Reported per peer and per device, with TK_VIDEO_STATE telling frozen or resumed.
     */
    default void onVideoStateChange(String peerId, String deviceId, TK_VIDEO_STATE state) {
    }

    default void onAudioStatsReport(String peerId, TkAudioStatsReport report) {
    }

    default void onVideoStatsReport(String peerId, TkVideoStatsReport report) {
    }

    /**
     * RtcStats carries the totals over all peer connections for one report period.
     */
    default void onRtcStatsReport(RtcStats stats) {
    }

    default void onFirstVideoFrame(String peerId, int width, int height, int mediaType) {
    }

    /**
     * This forwards without the device id, so an observer that ignores devices can override the
     * shorter form.
     */
    default void onFirstVideoFrame(String peerId, int width, int height, int mediaType, String deviceId) {
        onFirstVideoFrame(peerId, width, height, mediaType);
    }

    default void onMediaError(int code, String message) {
    }

    default void onVideoDeviceStateChanged(String deviceId, int state) {
    }

    default void onAudioVolume(String peerId, int volume) {
    }

    default void onFirstAudioFrame(String peerId, int mediaType) {
    }

    default void onShareScreenState(String peerId, int state, Map<String, Object> attrs) {
    }

    default void onShareMediaState(String peerId, int state, Map<String, Object> attrs) {
    }

    default void onShareFileState(String peerId, int state, Map<String, Object> attrs) {
    }

    default void onUpdateAttributeStream(String peerId, long position, boolean isPlay, Map<String, Object> attrs) {
    }

    default void onVideoDeviceDisableStateChanged(String deviceId, boolean disabled) {
    }

    /**
     * The two onRoomServerRecordStateChange forms are unrelated and neither forwards to the other,
     * so an observer must override the form its caller actually fires.
     */
    default void onRoomServerRecordStateChange(TK_RECORD_STATE state, String recordId, HashMap<String, Object> info) {
    }

    /**
     * Here the record path and extra arrive as strings instead of an info map.
     */
    default void onRoomServerRecordStateChange(TK_RECORD_STATE state, String recordId, String path, String extra) {
    }
}
