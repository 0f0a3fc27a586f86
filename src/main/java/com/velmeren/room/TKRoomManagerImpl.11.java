package com.velmeren.room;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.room.entity.UserEntity;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import com.velmeren.utils.TxUserUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,
TKNotificationCenter.NotificationCenterDelegate {

    private  TKRoomManagerObserver mRoomManagerObserver;


    // 媒体引擎
    private  TKMediaEngine mMediaEngine;
    private RoomEntity mRoomEntity;
    private String mHost;
    private int mPort;
    // 房间id
    private volatile String mRoomId;
    private int mRoomType;
    private volatile int mMediaStatus;
    private List<String> mMsgCache;
    private volatile boolean mMsgCacheFlag;

    private RoomUser myself;

    private final Map<String, String> mPublishStream;
    // 标识是否需要重连
    private boolean mBoolNeedReconnect;

    private final List<String> mCourseAddressIpList;

    // 房间内用户集合
    private final Map<String, RoomUser> mRoomUsers;

    private int mAudioOnlyRoomType;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;

    private final Map<String, StreamInfo> mCompletedStream;

    private int mPublishCount;
    private AppRtcAudioManager mAudioManager;
    // Signaling Type
    private Map<String, SignalConnection> mSignalMap;
    private SignalConnection signIM;
    private JSONObject signNormalJoinroomMsg;
    private JSONObject signIMJoinroomMsg;

    private volatile int mStatus;

    private  final HashSet<String> mAudioPlaySet;
    private final Map<String,FailCountStruct> mFailCountMap;

    Map<String,JSONArray> frameRateBadCountMap;


    private int sampleRate,stereo,bitrate;
    private Intent mScreenIntent;

    private final Net mNet;

    private final HashMap<Integer, MediaPlayer> mMediaPlayers;
    private final HashMap<Integer, Timer> mPlayerTimers;

    // 是否离开房间
    private volatile boolean isLeaveRoom;
    boolean isRoomConnectionError;

    private final Map<String, Boolean> mAudioMuteState;
    private final Map<String, Boolean> mVideoMuteState;
    private Map<String, PlayState> playStateMap;

    private void recordSignInfo(Object[] objects) {
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            if (objects != null && objects.length > 0) {
                Object objject = objects[0];
                if (objject instanceof JSONObject) {
                    RoomUser txUser = TxUserUtils.getTxJsonToUser(((JSONObject) objject).optJSONObject("properties"));
                    if (mRoomManagerObserver != null && txUser != null) {
                        mRoomManagerObserver.onUserJoinedOnlyIM(txUser);
                    }
                }
            }
        }
    }

    /**
     * Tears down per-session state after a disconnect or leave. A reconnect is started before the
     * maps are cleared, so step3Connect runs while the old stream state still exists.
     * mBoolNeedReconnect is reset afterwards, so the reconnect fires at most once per release.
     */
    private void release() {

        if (mMediaEngine != null) {
            mMediaEngine.closeAllConnection(false);
        }

        if (!isLeaveRoom && mBoolNeedReconnect) {
            step3Connect();
        }
        mScreenIntent = null;
        mAudioOnlyRoomType = 0;
        mStreamIdToConnectionId.clear();

        mCompletedStream.clear();
        XLog.i("setStatus completedStream.clear()","TKRoomManagerImpl",0);
        mPublishStream.clear();
        mAudioPlaySet.clear();

        mPublishCount = 0;
        mBoolNeedReconnect = false;

        signNormalJoinroomMsg = null;
        signIMJoinroomMsg = null;

        // Room type 8 keeps its user map across a release. Every other type starts its next
        // session with an empty roster.
        if (mRoomType != 8) {
            if (mRoomUsers != null) {
                mRoomUsers.clear();
            }
        }


        // 停止所有媒体播放定时器与播放器
        for (Integer key : mPlayerTimers.keySet()) {
            mPlayerTimers.get(key).cancel();
        }
        mPlayerTimers.clear();

        for (Integer key : mMediaPlayers.keySet()) {
            mMediaPlayers.get(key).stop();
        }
        mMediaPlayers.clear();

        // myself must be non-null here, because the publish flags are written without a check.
        myself.setPublishState(0);
        myself.setAudioPublished(0);
        if (isLeaveRoom) {
            onLeaveRoom();
        }
        checkCurrentStatus();

        // In IM-class rooms a live IM signal connection keeps the status at 6, and no
        // connection-lost event is raised. Otherwise the observer is told on the UI thread, unless
        // the user is leaving on purpose.
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            if (signIM != null && signIM.connected()) {
                mStatus = 6;
            } else {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null && !isLeaveRoom) {
                            mRoomManagerObserver.onConnectionLost();
                        }
                    }
                });
            }
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null && !isLeaveRoom) {
                        mRoomManagerObserver.onConnectionLost();
                    }
                }
            });
        }
    }
    /**
     * Removes only the first entry whose StreamInfo carries the given streamId. Removing through
     * the map while the key iterator is open is safe only because the loop breaks right after. A
     * null value is compared as "", so it never matches a non-empty id.
     */
    private void removeStreamByStreamId(Map<String, StreamInfo> completedStream, String streamId) {
        Iterator<String> itr = completedStream.keySet().iterator();
        while (itr.hasNext()) {
            String key = itr.next();
            String tempStreamId = completedStream.get(key) == null ? "" : completedStream.get(key).getStreamId();
            if (tempStreamId.equals(streamId)) {
                XLog.i("removeStreamByStreamId key" + key,"TKRoomManagerImpl",0);
                completedStream.remove(key);
                break;
            }
        }
    }

    /**
     * Copies each ICE candidate line once per entry in mCourseAddressIpList and adds a port offset
     * to every copy. With three addresses the copies get +20, +10 and +0, so the last address
     * keeps the original port. If no candidate line matches, the SDP comes back unchanged.
     */
    private String sdpCandidateReplaceIp(String sdpStr) {
        String candidatePattern = "a=candidate.*(udp|tcp).*typ.*\\r?\\n";
        Pattern p;
        Matcher m;
        p = Pattern.compile(candidatePattern);
        m = p.matcher(sdpStr);
        if(!m.find()) {
            return sdpStr;
        }
        String ruleStr = "a=candidate.*(udp|tcp).*typ.*\\r?\\n";
        p = Pattern.compile(ruleStr);
        m = p.matcher(sdpStr);
        ArrayList<String> candList = new ArrayList();
        while (m.find()) {
            candList.add(m.group());
        }
        for(int j=0;j<candList.size();j++){
            String cand = candList.get(j);
            StringBuilder output = new StringBuilder();
            // 每个地址复制一份候选行，调整传输协议后的数值，并替换为该地址
            for (int i=0;i<mCourseAddressIpList.size();i++){
                String tempIp = mCourseAddressIpList.get(i);

                int tempPort = (mCourseAddressIpList.size() - 1 - i) * 10;
                String tempCand = new String(cand);

                // The transport token is found by searching for "udp " and, failing that, "tcp ".
                // The port is taken as the first space-delimited token after it, which assumes the
                // foundation and component fields come before the transport.
                int start = cand.indexOf(cand.indexOf("udp") < 0 ? "tcp " : "udp ");
                String otherString = tempCand.substring(start + 4);
                String originPort = otherString.substring(0,otherString.indexOf(" "));
                String replacedPort = String.valueOf(Integer.parseInt(originPort) + tempPort );
                // String.replace swaps every occurrence of the port digits in the line, not just
                // the port field, so any other field with the same digits changes as well.
                tempCand = tempCand.replace(originPort,replacedPort);
                //on wipe out iplist, there has no Ip mapping, all using same Ip
                if( tempIp.isEmpty()){
                    output.append(tempCand);
                }
                if(!tempIp.isEmpty()){
                    // Replaces every dotted IPv4-looking sequence in the line, including a related
                    // address (raddr), with tempIp.
                    tempCand = tempCand.replaceAll("(\\d+\\.){3}\\d+",tempIp);
                    output.append(tempCand);
                }
            }
            // The candidate line is used as a regex here, so any regex metacharacters in it are
            // read as pattern syntax rather than literal text. With an empty address list the
            // output is empty and the candidate line is removed.
            sdpStr = sdpStr.replaceAll(cand,output.toString());
        }

        return sdpStr;
    }

    /**
     * Sends the local mute state only when this user has a completed stream. The local StreamInfo
     * and the mute-state maps are updated before the signal goes out, so they reflect the new
     * state even if the JSON build throws partway through.
     */
    private void sendDeviceDisable() {
        if (!mCompletedStream.containsKey(myself.getPeerId())){
            return;
        }
        JSONObject jMsg = new JSONObject();
        JSONObject jData = new JSONObject();
        JSONObject jConfig = new JSONObject();
        JSONObject jDeviceInfo = new JSONObject();
        try {
            jData.put("streamId", mCompletedStream.get(myself.getPeerId()).getStreamId());
            jMsg.put("type", "updatestream");
            jDeviceInfo.put("video", myself.isDisableVideo());
            jDeviceInfo.put("audio", myself.isDisableAudio());
            jConfig.put("muteStream", jDeviceInfo);
            jMsg.put("config", jConfig);
            jData.put("msg", jMsg);
            mCompletedStream.get(myself.getPeerId()).setEnableMuteVideo(myself.isDisableVideo());
            mCompletedStream.get(myself.getPeerId()).setEnableMuteAudio(myself.isDisableAudio());
            mAudioMuteState.put(myself.getPeerId(),myself.isDisableAudio());
            mVideoMuteState.put(myself.getPeerId(),myself.isDisableVideo());
            XLog.i("TheDownStreamState " + "[Subscribe] [UpdateStream] extension-id: "+ myself.getPeerId() + ", stream-id: " + mCompletedStream.get(myself.getPeerId()).getStreamId()+ ", sendDeviceDisable=" + JSONObjectInstrumentation.toString(jData), "TKRoomManagerImpl", 0);
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        sendSignalMessage("signaling_message", null, jData);
    }

    /**
     * Uploads frame-rate and failure statistics to mHost:mPort. A section is added only when its
     * map is non-empty. If building the JSON fails, an empty param string is still posted.
     */
    private void sendFrameBadCount(){
        String postUrl = getHttpOrHttps() + mHost + ":" + mPort;
        JSONObject jRes = new JSONObject();
        JSONArray jArrayVRes = new JSONArray();

        JSONArray jArraySRes = new JSONArray();


        String param = "";
        try {
            for (String key : frameRateBadCountMap.keySet()) {
                JSONObject jVRes = new JSONObject();
                jVRes.put("peerid", key);
                jVRes.put("time_ms",frameRateBadCountMap.get(key));
                jArrayVRes.put(jVRes);
            }
            for (String key : mFailCountMap.keySet()) {
                JSONObject jSRes = new JSONObject();
                jSRes.put("peerID",mFailCountMap.get(key).peerId);
                jSRes.put("streamID",mFailCountMap.get(key).streamId);
                jSRes.put("failCount",mFailCountMap.get(key).failCount);
                jArraySRes.put(jSRes);
            }


            jRes.put("serial",mRoomId);
            jRes.put("peerid",myself.getPeerId());
            jRes.put("type",1);
            if (mRoomEntity != null) {
                jRes.put("companyid",mRoomEntity.getCompanyId());
            }
            if(frameRateBadCountMap.size() > 0)
                jRes.put("statistics", jArrayVRes);


            if(mFailCountMap.size() > 0)
                jRes.put("streamstat", jArraySRes);
            param = JSONObjectInstrumentation.toString(jRes);
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("param",param);
        mNet.request(RoomNetService.class).sendFrameBadCount(postUrl,map, new NetService.Respose<String>() {
            @Override
            public void onError(int code, String message) {
                XLog.i("sendFrameBadCount upload failed " + message, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
            @Override
            public void onSuccess(int code, String message, String res, String peerId) {
            }
        });

    }
    /**
     * Fills in the destination ids, then routes the message by room type. In IM-class rooms the
     * message types listed below get a fresh uuid and go to every connected signal connection, but
     * sendMessage skips the velmeRen connection. All other types go only to the velmeRen
     * connection. Non-IM rooms use only the normal connection.
     */
    private void sendSignalMessage(String type, Object toID, Object... objects) {
        convertToId(objects);
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            try {
                // The first payload must be a JSONObject for these types. Otherwise the cast
                // throws, the exception is logged, and nothing is sent.
                if ("pubMsg".equals(type) || "delMsg".equals(type) || "setProperty".equals(type) || "sendMessage".equals(type) || "evictParticipant".equals(type)) {
                    ((JSONObject) objects[0]).put("uuid", UUID.randomUUID().toString());
                }
                for (SignalConnection conn : mSignalMap.values()) {
                    if (!conn.connected()) {
                        continue;
                    }
                    if ("sendMessage".equals(type) && conn.getConnectionType().equals("signalConnection_velmeRen")){
                        continue;
                    }
                    if ("pubMsg".equals(type) || "delMsg".equals(type) || "setProperty".equals(type) || "sendMessage".equals(type) || "evictParticipant".equals(type) || "RecordSignInfo".equals(type)) {
                        conn.sendMessage(type, toID, objects);
                    } else {
                        if (conn.getConnectionType().equals("signalConnection_velmeRen"))
                        conn.sendMessage(type, toID, objects);
                    }
                }

            } catch (Exception e){
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", 0);
                e.printStackTrace();
            }

        } else {
            if (mSignalMap != null && mSignalMap.containsKey("key_signalConnection_normal")) {
                SignalConnection client = mSignalMap.get("key_signalConnection_normal");
                if (client != null) {
                    client.sendMessage(type, toID, objects);
                }
            }
        }
    }



    /**
     * Maps a room audio profile to the encoder settings. An unknown profile leaves the previous
     * sampleRate, stereo and bitrate as they were. Built-in AGC is enabled before the switch for
     * every profile.
     */
    private void setAudioProfileWithRoomConfig(int profile)
    {
        enableBuiltInAGC();
        switch(profile)
        {
            case 1:

                sampleRate = 32000;
                stereo = 0;
                bitrate= 24000;
                break;

            case 0:
                sampleRate= 16000;
                stereo = 0;
                bitrate=16000;
                break;
            case 2:
                sampleRate= 48000;
                stereo = 1;
                bitrate=32000;
                break;
            case 4:
                sampleRate= 48000;
                stereo = 1;
                bitrate=64000;
                break;
            case 8:
                sampleRate= 48000;
                stereo = 1;
                bitrate=128000;
                break;

            case 6:
                sampleRate= 48000;
                stereo = 1;
                bitrate=80000;
                break;
            default:
                break;
        }
        XLog.i("setAudioProfileWithRoomConfig sampleRate="+sampleRate+"---stereo="+stereo+"---bitrate="+bitrate
        , "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

    }

    /**
     * Re-applies the remembered playback state after a reconnect. The stale completed-stream entry
     * is dropped first, so the replay registers the stream again. A key starting with this user's
     * peer id is treated as a local stream.
     */
    private void setAutoSubAndPub() {
        for (String subKey: playStateMap.keySet()) {
            PlayState playState = playStateMap.get(subKey);
            if (mCompletedStream != null && mCompletedStream.containsKey(subKey)) {
                mCompletedStream.remove(subKey);
            }

            if (subKey.startsWith(myself.getPeerId())) {
                setMyselfPubSub(subKey, playState);
            }
            else {
                if (playState.getType() == PlayType.SCREEN){
                    // Screen keys have the form "peerId:...". Only the peer id part is passed to
                    // playScreen.
                    String peerId = subKey.split(":")[0];
                    playScreen(peerId, playState.getRenderer());
                }
                if (playState.getType() == PlayType.VIDEO){
                    if (playState.isPlayVideo()){
                        autoPlayVideo(subKey, playState);
                    }
                }
                if (playState.getType() == PlayType.AUDIO){
                    if (playState.isPlayAudio()){
                        playAudio(subKey);
                    }
                }
                if (playState.getType() == PlayType.MEDIA){
                    if (playState.getRenderer() != null){
                        playMedia(subKey, playState.getRenderer());
                    } else {
                        // A media entry without a renderer is replayed through the audio-only
                        // overload.
                        playMedia(true);
                    }
                }
            }
        }
    }

    private void setMediaStatus(int status) {
        if (mMediaStatus == status) {
            return;
        }
        XLog.i("setMediaStatus newStatus=" + status,"TKRoomManagerImpl",0);

        mMediaStatus = status;

    }

    /**
     * Merges the messages cached before the message list arrived with the messages in msglist.
     * Cached entries come first. Clearing mMsgCache and setting mMsgCacheFlag tells the message
     * path to stop caching from here on. Returns null when msglist is absent, and in that case the
     * cache is left untouched.
     */
    private List<Map<String,Object>> setMessageList(JSONObject jsonObject) {
        JSONObject jMsgList = jsonObject.optJSONObject("msglist");
        if (jMsgList == null) {
            return null;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        List<String> strMsgList;

        if (mMsgCache == null) {
            strMsgList = new ArrayList<>();
        } else {
            strMsgList = mMsgCache;
        }
        mMsgCacheFlag = true;
        mMsgCache = null;
        for (int i =0; i <strMsgList.size(); i++) {
            try {
                list.add(AppRtcUtils.jsonToMap(new JSONObject(strMsgList.get(i))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Iterator<String> itr = jMsgList.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            JSONObject data = jMsgList.optJSONObject(key);
            try {
                // data is always a JSONObject or null when it reaches this point. A null value
                // here throws a NullPointerException, which this catch does not handle.
                strMsgList.add(!(data instanceof JSONObject) ? data.toString()
                        : JSONObjectInstrumentation.toString(data));
                list.add(AppRtcUtils.jsonToMap(data));
            } catch (JSONException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",  Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
        return list;
    }


    /**
     * Switches a remote video between its big stream and its small stream, where the small
     * stream's key ends in ":tksmall". Returns 3 for an empty peer id, 2 when the stream is
     * already the requested type, 43 when either stream is not completed or no state is stored,
     * and 0 on success. When saveState is set, the wanted type is recorded before the checks, so
     * it still sticks if the switch is deferred.
     */
    private int setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE streamType, String paaserId, String stream, boolean saveState) {

        XLog.i("setRemoteVideoStreamType_i streamType = " + streamType + "peerId= " + paaserId +  " ,deviceId" + stream + "isSaveState" + saveState, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (TextUtils.isEmpty(paaserId)) {
            return 3;
        }

        // getUser must return a user here, because ru is dereferenced without a null check.
        RoomUser ru = getUser(paaserId);

        String strByPeerId = paaserId;
        if (!TextUtils.isEmpty(stream)) {
            strByPeerId = paaserId + ":" + stream;
        }

        String smallstream = strByPeerId + ":tksmall";
        String source = strByPeerId;
        String target = smallstream;

        if (streamType != TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL) {
            source = smallstream;
            target = smallstream.replace(":tksmall","");
        }

        if ((ru.isSmall(TextUtils.isEmpty(stream)  ? paaserId : paaserId + ":" + stream)  && streamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL)
                || (!ru.isSmall(TextUtils.isEmpty(stream)  ? paaserId : paaserId + ":" + stream)  && streamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG)){
            return 2;
        }

        if (saveState) {
            ru.putState(TextUtils.isEmpty(stream) ? paaserId : paaserId + ":" + stream,target.endsWith(":tksmall"),false, false);
        }
        if (!mCompletedStream.containsKey(source) || !mCompletedStream.containsKey(target)){
            return 43;
        }

        if (!ru.hasState(TextUtils.isEmpty(stream) ? paaserId : paaserId + ":" + stream)){
            return 43;
        }


        ru.setStreamType(streamType);
        StreamInfo targetStream = mCompletedStream.get(target);
        StreamInfo sourceStream = mCompletedStream.get(source);

        // The target inherits the source's mute flags. If the source video was muted, the source
        // is then muted fully before the renderer moves.
        muteStream(targetStream, sourceStream.isEnableMuteVideo() , sourceStream.isEnableMuteAudio());
        if (sourceStream.isEnableMuteVideo() == true) {
            muteStream(sourceStream, true, true);
        }

        if (mMediaEngine != null) {
            mMediaEngine.switchRender(source, target);
        }

        if (saveState) {
            ru.putState(TextUtils.isEmpty(stream) ? paaserId : paaserId + ":" + stream,target.endsWith(":tksmall"),
                    targetStream.isEnableMuteVideo(), targetStream.isEnableMuteAudio());
        }
        return 0;
    }
    /**
     * Status 6 marks the user as joined: it adds myself to the roster and republishes if the user
     * was publishing. Status 8 runs release. Status 0 clears the user's permissions and stops the
     * audio manager on the UI thread.
     */
    private synchronized void setStatus(int newStatus) {
        XLog.i("setStatus newStatus = " + newStatus, "TKRoomManagerImpl",0);
        mStatus = newStatus;
        if (mStatus == 6) {
            mRoomUsers.put(myself.getPeerId(), myself);
            if (myself.getPublishState() > 0) {
                publishStream(myself.getPeerId(), "video");
                checkDevice(myself.getPublishState());
            }
        } else if (mStatus == 8) {
            release();
        } else if (mStatus == 0) {
            if (myself != null) {
                myself.setPublishState(0);
                myself.setCanDraw(false);
                myself.setCanShare(false);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                if (mAudioManager != null) {
                    mAudioManager.stop();
                    mAudioManager = null;
                }}
            });
        }
    }

    private void setStreamList(String streamList) {
        if (!TextUtils.isEmpty(streamList) && mRoomManagerObserver != null) {
            //解析房间某个时刻包含所有流信息
            mRoomManagerObserver.onGetRoomPullUrlList(streamList);
        }
        // Any stream-list update clears the connection-error flag, even when the list is empty.
        isRoomConnectionError = false;
    }


    /**
     * Adds users who are not yet known, skipping myself. Room type 7 re-announces known users
     * whose role is not 98. Room type 9 replaces the local user object with the server copy.
     * isAppend is inverted into the observer's flag.
     */
    private void setUserList(String userList, boolean isAppend) {
        RoomUser.Deserializer deserializer = new RoomUser.Deserializer();
        List<UserEntity> userEntities = JsonUtils.jsonToList(userList, UserEntity[].class, deserializer, RoomUser.class);
        for (int i = 0; i < userEntities.size(); i++) {
            UserEntity userEntity = userEntities.get(i);
            RoomUser roomUser = userEntity.getRoomUser();
            if (!mRoomUsers.containsKey(roomUser.getPeerId()) && !TextUtils.equals(myself.getPeerId(), roomUser.getPeerId())) {
                mRoomUsers.put(roomUser.getPeerId(), roomUser);
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onUserJoined(roomUser, !isAppend);
                }
            }
            if (mRoomType == 7) {
                if (roomUser.getRole() != 98) {
                    if (mRoomUsers.containsKey(roomUser.getPeerId())) {
                        mRoomUsers.put(roomUser.getPeerId(), roomUser);
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onUserJoined(roomUser, !isAppend);
                        }
                    }
                }
            }
            if (mRoomType == 9) {
                //更新自己的信息
                if (TextUtils.equals(myself.getPeerId(), roomUser.getPeerId())) {
                    // After this assignment both sides of putAll are the same properties map, so
                    // the call copies nothing.
                    myself = roomUser;
                    myself.getProperties().putAll(roomUser.getProperties());

                    if (mRoomUsers.containsKey(myself.getPeerId())) {
                        mRoomUsers.put(roomUser.getPeerId(), myself);
                    }
                    XLog.i("update myInfo: " + roomUser.toJsonStr(), "TKRoomManagerImpl", 0);
                }
            }
        }
    }

}
