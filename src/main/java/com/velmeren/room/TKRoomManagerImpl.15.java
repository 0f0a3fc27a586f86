package com.velmeren.room;
import android.content.Context;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.PlayingInfo;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.ServerAreaEntity;
import com.velmeren.room.entity.ServerAreaRespose;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.JsonUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.elvishew.xlog.printer.RemotePrinter;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,
		TKNotificationCenter.NotificationCenterDelegate {

    private static final String TAG = "TKRoomManagerImpl";

    private volatile String mRoomId;

    private String mSelfIp;
    private int mPort;
    private String mDeviceType;


    private final Net mNet;
    private TKMediaEngine mMediaEngine;


    private Context mApplicationContext;
    private String mHost;

    private TKRoomManagerObserver mRoomManagerObserver;

    private RoomUser myself;
    private final Map<String, RoomUser> mRoomUsers;

    private volatile int mStatus;

    private final Map<String, StreamInfo> mCompletedStream;

    private final Map<String, PlayingInfo> playingMap;

    private final List<ServiceInfo> mServices;

    private String mDefaultServerName;

    private boolean mTkHasWhiteboard;
    private boolean mBoolBigRoom;
    private boolean mTkUserSecureSocket;

    private SERVER_RECORD_STATE serverRecordState;

    private RoomEntity mRoomEntity;
    private CheckRoomEntity mCheckRoomEntity;
    private Map<String, PlayState> playStateMap;
    private boolean mEnableAutoSubscribeAv;
    private TKDeviceManager tkDeviceManager;

    private SignalConnection signIM;
    private long requestUserNumTime;
    private String mRoomName;
    private int mRoomType;
    private int mRoomVideoW;
    private int mRoomVideoH;
    private int mResultW;
    private int mResultH;
    private int onlineMemberCount;

    public void getMsgList(final HashMap<String, Object> data) {
        try {
            final JSONObject jsonObject = new JSONObject();
            // Only the groups entry is forwarded; when data is null, getMsgList is sent with an
            // empty object.
            if (data != null && data.get("groups") != null) {
                jsonObject.put("groups", data.get("groups"));
            }
            sendSignalMessage("getMsgList", null, jsonObject);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
    }


    /**
     * Returns the stored play state for the peer, creating and storing one with playback, audio
     * publishing and renderer all off if none exists.
     */
    public PlayState getPlayState(String LocalPeerId, PlayType type) {
        PlayState playState = playStateMap.get(LocalPeerId);
        if (playState == null) {
            playState = new PlayState();
            playState.setPlayVideo(false);
            playState.setPlayAudio(false);
            playState.setPublishAudio(false);
            playState.setRenderer(null);
            playState.setType(type);
            playState.setPlayVideo(false);
            playStateMap.put(LocalPeerId, playState);
        }
        return playState;
    }

    public PlayState getPlayStateMap(String LocalPeerId, PlayType type) {
        // The map is created lazily on first use through this path; getPlayState itself assumes it
        // already exists.
        if (playStateMap == null) {
            playStateMap = new ConcurrentHashMap<String, PlayState>();
        }
        return getPlayState(LocalPeerId, type);

    }


    /**
     * A stream seen for the first time starts with both audio and video mute enabled, and that
     * entry is kept in the map.
     */
    public PlayingInfo getPlayingInfo(String streamId) {
        PlayingInfo info = playingMap.get(streamId);
        if (info == null) {
            info = new PlayingInfo();
            info.setEnableMuteAudio(true);
            info.setEnableMuteVideo(true);
            playingMap.put(streamId, info);
        }
        return info;
    }


    /**
     * Reads the first line of /proc/stat and returns its counters by name, or null if the file
     * could not be read or the line is too short.
     */
    public Map<String, String> getMap() {
        String[] info = null;
        try {
            BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")));
            String str = localBufferedReader.readLine();
            localBufferedReader.close();
            // readLine returns null on an empty file, so split then throws NullPointerException,
            // which the IOException handler does not catch.
            info = str.split(" ");
        } catch (IOException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        Map<String, String> cpuInfo = new HashMap<String, String>();
        // The "cpu" line starts with two spaces, so split(" ") yields an empty token at index 1
        // and the counters begin at index 2; at least 9 tokens are needed to reach softirq at
        // index 8.
        if (info != null && info.length >= 9) {
            cpuInfo.put("user", info[2]);
            cpuInfo.put("nice", info[3]);
            cpuInfo.put("system", info[4]);
            cpuInfo.put("idle", info[5]);
            cpuInfo.put("iowait", info[6]);
            cpuInfo.put("irq", info[7]);
            cpuInfo.put("softirq", info[8]);
            return cpuInfo;
        } else {
            return null;
        }
    }

    public float getRate() {
        float nCpuRate = 0;
        Map<String, String> map1 = getMap();
        if (map1 == null) {
            return nCpuRate;
        }
        // Sums the seven jiffy counters of the aggregate "cpu" line as the first sample; a null
        // from getMap returns 0 instead of parsing.
        long nTotalCpuTime1 = Long.parseLong(map1.get("user"))
                + Long.parseLong(map1.get("nice"))
                + Long.parseLong(map1.get("system"))
                + Long.parseLong(map1.get("idle"))
                + Long.parseLong(map1.get("iowait"))
                + Long.parseLong(map1.get("irq"))
                + Long.parseLong(map1.get("softirq"));
        long nTotalIdleTime1 = Long.parseLong(map1.get("idle"));

        try {
            // A 50 ms gap between the two samples; the rate describes only this window, and the
            // calling thread is blocked for it.
            Thread.sleep(50);
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }

        // The second sample is not null-checked; if /proc/stat cannot be read or parsed this time,
        // map2 is null and the next line throws NullPointerException.
        Map<String, String> map2 = getMap();
        long nTotalCpuTime2 = Long.parseLong(map2.get("user"))
                + Long.parseLong(map2.get("nice"))
                + Long.parseLong(map2.get("system"))
                + Long.parseLong(map2.get("idle"))
                + Long.parseLong(map2.get("iowait"))
                + Long.parseLong(map2.get("irq"))
                + Long.parseLong(map2.get("softirq"));

        long nTotalIdleTime2 = Long.parseLong(map2.get("idle"));

        long total = nTotalCpuTime2 - nTotalCpuTime1;
        if (total > 0) {
            // Busy share of the interval in percent, computed in long arithmetic before conversion
            // to float, so the fraction is truncated. Example: total=200, idle delta=150 gives
            // 100*50/200 = 25.
            nCpuRate = (100 * (total - (nTotalIdleTime2 - nTotalIdleTime1))) / total;
        }
        return nCpuRate;
    }

    public String[] getDeviceNames() {
        if (mMediaEngine != null) {
            return mMediaEngine.getDeviceNames();
        }
        return new String[]{};
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public boolean getEnableAutoSubscribeAv() {
        return this.mEnableAutoSubscribeAv;
    }

    public String getFormVersion() {
        if (mCheckRoomEntity != null) {
            if (mCheckRoomEntity.getForm() != null) {
                return mCheckRoomEntity.getForm().getFormVersion();
            }
        }
        return null;
    }


    public final RoomUser getMySelf() {
        return myself;
    }

    /**
     * {@hide}
     */
    @Deprecated
    public final JSONObject getRoomProperties() {
        if (mRoomEntity == null) {
            return null;
        }
        try {
            return new JSONObject(mRoomEntity.toJsonStr());
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        return null;
    }

    public final RoomUser getUser(String peerId) {
        if (peerId == null) {
            return null;
        }
        return mRoomUsers.get(peerId);
    }

    /**
     * Loads the playback room description and, on success, continues with the config and connect steps.
     *
     * @param playbackRoomId playback room serial
     */
    public void getPlayBackRoomJson(String playbackRoomId) {
        mNet.request(RoomNetService.class).getPlayBackRoomJson(playbackRoomId, null, new NetService.Respose<String>() {
            @Override
            public void onSuccess(int requestCode, String action, String requestId, final String body) {
                // The response is parsed without a null check; if jsonToInstance yields null,
                // getResult throws NullPointerException.
                mCheckRoomEntity = JsonUtils.jsonToInstance(body, CheckRoomEntity.class);
                final int result = mCheckRoomEntity.getResult();
                RoomEntity roomEntity = mCheckRoomEntity.getRoom();


                if (result == 0 && roomEntity != null) {
                    mRoomEntity = roomEntity;
                    mRoomName = mRoomEntity.getRoomName();
                    mRoomType = mRoomEntity.getRoomType();
                    // The playback room id combines the room id, this peer's id and a random
                    // string, with a ":playback" suffix; myself must be set before the response
                    // arrives.
                    mRoomId = mRoomEntity.getRoomId() + "_" + myself.getPeerId() + "_" + getPlaybackRoomIdRandomStr() + ":playback";
                    RemotePrinter.getInstance().setValue(mApplicationContext, myself.getPeerId(), mRoomId, mHost);
                    // The room's video config is applied only when width, height and frame rate
                    // are all nonzero.
                    if (mRoomEntity.getVideoWidth() != 0 && mRoomEntity.getVideoHeight() != 0 && mRoomEntity.getVideoFrameRate() != 0) {
                        dealWithVideoConfig(mRoomEntity.getVideoWidth(), mRoomEntity.getVideoHeight(), mRoomEntity.getVideoFrameRate());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                if (mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackRoomJson(result, body);
                                    if (mTkHasWhiteboard) {
                                        // The whiteboard is told the same outcome through
                                        // notification id 1001, but only when a whiteboard is
                                        // present.
                                        TKNotificationCenter.getInstance().postNotificationName(1001, result, body);
                                    }
                                }
                            }
                        }
                    });

                    // The host is normalised before the config step so that this step and later
                    // requests use the same value.
                    mHost = hostRemoveNumber(mHost);
                    step2GetConfig(mHost, mPort, 0, new RequestCallback<Object>() {
                        @Override
                        public void onComplete(int ret, Object data) {
                            XLog.i("step2GetConfig ret=" + ret, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            // Connecting also requires mStatus == 2; any other status at that
                            // moment is reported as a getconfig error with the returned code.
                            if (ret == 0 && mStatus == 2) {
                                step3Connect();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mRoomManagerObserver != null) {
                                            mRoomManagerObserver.onError(ret, "getconfig");
                                        }
                                    }
                                });
                            }
                        }
                    });

                } else {
                    // A nonzero result or a missing room is reported to playback observers as
                    // result 1 with an empty JSON body.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                if (mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackRoomJson(1, "{}");
                                    if (mTkHasWhiteboard) {
                                        TKNotificationCenter.getInstance().postNotificationName(1001, 1, "{}");
                                    }
                                }
                            }
                        }
                    });
                    XLog.i("getPlayBackRoomJson errorMsg = " + body, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            @Override
            public void onError(final int code, final String errormsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XLog.e("getPlayBackRoomJson code = " + code + " errormsg = " + errormsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        if (mRoomManagerObserver != null) {
                            if (mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                                ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackRoomJson(1, errormsg);
                                if (mTkHasWhiteboard) {
                                    TKNotificationCenter.getInstance().postNotificationName(1001, 1, errormsg);
                                }
                            }
                        }
                    }
                });
            }
        });

    }


    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    public RoomEntity getRoomEntity() {
        return mRoomEntity;
    }

    public String getRoomName() {
        return mRoomName;
    }

    public int getRoomType() {
        return mRoomType;
    }

    public void getRoomUsers(int[] roles, int start, int max, String search, HashMap<String, Object> orders) {
        getRoomUsers(roles, start, max, search, orders, null);
    }

    public int getRoomVideoW() {
        // A negotiated result size takes precedence over the room's configured size whenever it is
        // nonzero.
        return mResultW == 0 ? mRoomVideoW : mResultW;
    }

    public int getRoomVideoH() {
        return mResultH == 0 ? mRoomVideoH : mResultH;
    }


    /**
     * Reports the number of users in the room; server requests are throttled to one per minute.
     */
    public void getRoomUserNum(final int[] roles, final String nickname) {
        XLog.i("getRoomUserNum ", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Small-class rooms that are not big rooms count the locally held user map instead of
        // asking any server.
        if (TK_ROOM_TYPE.isSmallClass(mRoomType) && !mBoolBigRoom) {
            onGetRoomUserCountBack(0, mRoomUsers != null ? mRoomUsers.size() : 0);
            return;
        }
        // Within 60 s of the last server request, the cached onlineMemberCount is reported rather
        // than asking again. The time is stamped only on the HTTP branch below, so IM rooms are
        // never throttled by it.
        if (System.currentTimeMillis() - requestUserNumTime < 60 * 1000) {
            onGetRoomUserCountBack(0, onlineMemberCount);
            return;
        }
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            if (signIM != null) {
                signIM.getGroupOnlineMemberCount(new SignalConnection.OnlineMemberCountCallback() {
                    @Override
                    public void callback(int onlineMemberCount) {
                        onGetRoomUserCountBack(0, onlineMemberCount);
                    }
                });
            }
        } else {
            getRoomUserNumService(roles, nickname);
            // Stamped right after the request is issued, not on its reply, so a failed request
            // also suppresses retries for a minute.
            requestUserNumTime = System.currentTimeMillis();
        }
    }

    /**
     * Asks the server for the number of room users.
     *
     * @param roles    roles to count
     * @param nickname search text
     */
    public void getRoomUserNumService(int[] roles, String nickname) {
        // The request carries the room's host and port; mHost and mPort must be set before this
        // runs.
        String url = getHttpOrHttps() + mHost + ":" + mPort;

        JSONObject jsonObject = new JSONObject();
        boolean isFirst = true;
        String paramsStr = "";
        try {
            if (null != mRoomEntity)
                jsonObject.put("companyid", mRoomEntity.getCompanyId());
            jsonObject.put("serial", mRoomId);
            jsonObject.put("search", TextUtils.isEmpty(nickname) ? "" : nickname);
            JSONArray jsonArray = new JSONArray();
            // roles must not be null, since its length is read here.
            for (int i = 0; i < roles.length; i++) {
                jsonArray.put(roles[i]);
            }
            jsonObject.put("role", jsonArray);
            // Builds the query string in the key order of the JSON object; values are joined raw,
            // with no URL encoding, and the role array is written in its JSON text form.
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (isFirst) {
                    isFirst = false;
                } else {
                    paramsStr += "&";
                }
                paramsStr += key + "=" + jsonObject.get(key);
            }
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // On a JSON error the failure is reported, yet execution continues and the request is
            // still sent with whatever paramsStr holds so far.
            onGetRoomUserCountBack(-1, 0);
            e.printStackTrace();
        }
        mNet.create(RoomNetService.class).getRoomUserNum(url, paramsStr, new NetService.Respose<String>() {
            @Override
            public void onError(int requestCode, final String errormsg) {
                onGetRoomUserCountBack(-1, 0);
                XLog.i("getRoomUserNum errormsg = " + errormsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            @Override
            public void onSuccess(int requestCode, String action, String requestId, String body) {
                int num = 0;
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.optInt("result") == 0) {
                        num = jsonObject.optInt("num");
                    } else {
                        XLog.i("getRoomUserNum errormsg response " + body, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                } catch (JSONException e) {
                    num = 0;
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    e.printStackTrace();
                }
                // A nonzero result code or an unparsable body is reported as success with a count
                // of 0.
                onGetRoomUserCountBack(0, num);
            }
        });
    }


    public SERVER_RECORD_STATE getServerRecordState() {
        return serverRecordState;
    }

    public void getServiceList(final TKRoomManagerObserver.OnGetServerListener listener) {
        XLog.i("getServiceList ", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        String url = getHttpOrHttps() + mHost + ":" + mPort;

        Map<String, Object> map = new HashMap<>();
        map.put("serial", mRoomId);
        map.put("ipaddress", mSelfIp);

        // The list is cleared before the request, so until the reply arrives it is empty, and on
        // error it stays empty.
        mServices.clear();
        mNet.request(RoomNetService.class).getServiceAreaList(url, map, new NetService.Respose<ServerAreaRespose>() {
            @Override
            public void onError(int requestCode, final String errormsg) {
                XLog.i("getServiceList errormsg = " + errormsg, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (listener != null) {
                    listener.onResult(null);
                }
            }

            @Override
            public void onSuccess(int requestCode, String action, String requestId, ServerAreaRespose response) {
                // The response object is not null-checked, and a null area list with code 0 would
                // throw NullPointerException.
                if (response.getCode() == 0) {
                    List<ServerAreaEntity> list = response.getServerAreaList();
                    for (int i = 0; i < list.size(); i++) {
                        ServiceInfo info = new ServiceInfo(list.get(i));
                        mServices.add(info);
                    }

                    // The default server is reapplied after each reload, because the earlier
                    // entries were replaced.
                    if (!TextUtils.isEmpty(mDefaultServerName)) {
                        changeDefaultServer(mDefaultServerName);
                    }
                    if (listener != null) {
                        listener.onResult(mServices);
                    }

                } else {
                    XLog.i("getServiceList errormsg response" + response.toJsonStr(), TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (listener != null) {
                        listener.onResult(null);
                    }
                }
            }
        });
    }




    public String getSigUrl(RoomConfig.CourseAddress courseAddress) {
        String signalAddr = courseAddress.getSignalAddr();
        int signalPort = courseAddress.getSignalPort();
        // The non-secure path uses the next port up from the configured signal port.
        if (!mTkUserSecureSocket) {
            signalPort = signalPort + 1;
        }
        return getHttpOrHttps() + signalAddr + ":" + getSocketPort(signalPort);
    }


    /**
     * Requests stream statistics for the given peers.
     *
     * @param name peer ids
     */
    public void getStreamStatus(final String[] name) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (name != null && name.length != 0) {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < name.length; i++) {
                    StreamInfo info = mCompletedStream.get(name[i]);
                    // Peers without a completed stream still take a slot, as an empty string, so
                    // the list stays aligned with the input order.
                    list.add(info == null ? "" : info.getStreamId());
                }

                jsonObject.put("streams", new JSONArray(list));
            } else {
                // A null or empty name array sends an empty stream list.
                jsonObject.put("streams", new JSONArray());
            }

            sendSignalMessage("getStreamStats", null, jsonObject);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
    }

    public int getMaxFpsByResolution(int width, int height) {
        // Thresholds compare pixel area, not each dimension, so 320x135 (43200 px) gets 10 fps
        // just like 240x180. Very large sizes can overflow int.
        int pixelCounts = width * height;
        if (pixelCounts <= 240 * 180) return 10;
        if (pixelCounts <= 480 * 360) return 15;
        if (pixelCounts <= 640 * 480) return 20;
        return 30;
    }

    public TKDeviceManager getTkDeviceManager() {
        return tkDeviceManager;
    }

    public interface RequestCallback<T> {

        void onComplete(int errorCode, T info);

    }

}
