package com.velmeren.room;
import android.content.Context;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.room.entity.PlayingInfo;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.SessionDescription;
import thirdpatry.elvishew.xlog.XLog;

/**
 * Bridges the media engine, the signaling connection and the notification center for one room
 * session; most state here belongs to the current room and is reset or overwritten per join.
 */
@Instrumented
public class TKRoomManagerImpl
        implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private RoomParams mRoomParams;
    private List<String> mMsgCache;

    private volatile String mRoomId;
    private volatile String mRoomIp;
    private int mPort;
    private String mHost;
    private String mPlatform;
    private String cluster;
    private RoomUser myself;
    private String mRecordFilePath;
    private boolean mTkUserSecureSocket;
    private boolean isRoomPlayBack;
    private String getPlatFormHost;
    private int getPlatFormPort;
    private String getPlatFormSerial;
    private String mRecordTitle;
    private TKMediaEngine mMediaEngine;
    private int bitrate;
    private int sampleRate;
    private int stereo;
    private volatile boolean mMsgCacheFlag;

    private final Object mHostLock;
    private final Map<String, String> mPublishStreamConnectionToStreamId;
    private final Map<String, StreamInfo> mCompletedStream;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;

    private TKRoomManagerObserver mRoomManagerObserver;
    private final Net mNet;
    private String playbackRandomStr;
    private final AtomicInteger mGetPlatFormCount;
    private boolean signIMJoinroomAck;
    private boolean signNormalJoinroomAck;
    private JSONObject signIMJoinroomMsg;

    public interface RequestCallback<T> {
        void onComplete(int result, T data);
    }

    /**
     * Returns the first non-loopback IPv4 address found across all interfaces, or null if there is
     * none or enumeration fails; IPv6 addresses are skipped.
     */
    private String getIp(Context context) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            String ipv4 = inetAddress.getHostAddress().toString();
                            return ipv4;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            XLog.e("JavaException " + ex.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            ex.printStackTrace();
        }

        return null;
    }

    // bitrate limit chosen by pixel count and frame rate
    private int getMaxBps(int r, int fps) {
        int defaultBitRate = 2560;
        // 3600*3 = 10800. Bounds written as multiples of 3600 mix with literal pixel counts, so
        // keep the list sorted when adding a tier.
        if (r <= 3600 * 3) {
            defaultBitRate = 64;
        } else if (r <= 19200) {
            defaultBitRate = 96;
        } else if (r <= 3600 * 12) {
            defaultBitRate = 128;
        } else if (r <= 3600 * 16) {
            if (fps <= 10) {
                defaultBitRate = 160;
            } else {
                defaultBitRate = 176;
            }
        } else if (r <= 76800) {
            if (fps <= 10) {
                defaultBitRate = 176;
            } else {
                defaultBitRate = 208;
            }
        } else if (r <= 172800) {
            if (fps <= 10) {
                defaultBitRate = 288;
            } else {
                defaultBitRate = 320;
            }
        } else if (r <= 3600 * 64) {
            if (fps <= 10) {
                defaultBitRate = 320;
            } else if (fps <= 15) {
                defaultBitRate = 384;
            } else {
                defaultBitRate = 448;
            }
        } else if (r <= 307200) {
            if (fps <= 10) {
                defaultBitRate = 384;
            } else if (fps <= 15) {
                defaultBitRate = 448;
            } else {
                defaultBitRate = 512;
            }
        } else if (r <= 3600 * 144) {
            if (fps <= 10) {
                defaultBitRate = 640;
            } else if (fps <= 15) {
                defaultBitRate = 768;
            } else if (fps <= 20) {
                defaultBitRate = 896;
            } else if (fps <= 25) {
                defaultBitRate = 1024;
            } else {
                defaultBitRate = 1280;
            }
        } else if (r <= 3600 * 192) {
            if (fps <= 10) {
                defaultBitRate = 768;
            } else if (fps <= 15) {
                defaultBitRate = 896;
            } else if (fps <= 20) {
                defaultBitRate = 1024;
            } else if (fps <= 25) {
                defaultBitRate = 1280;
            } else {
                defaultBitRate = 1408;
            }
        } else if (r <= 3600 * 256) {
            if (fps <= 10) {
                defaultBitRate = 1024;
            } else if (fps <= 15) {
                defaultBitRate = 1280;
            } else if (fps <= 20) {
                defaultBitRate = 1536;
            } else if (fps <= 25) {
                defaultBitRate = 1792;
            } else {
                defaultBitRate = 2048;
            }
        } else if (r <= 3600 * 576) {
            if (fps <= 10) {
                defaultBitRate = 1536;
            } else if (fps <= 15) {
                defaultBitRate = 1792;
            } else if (fps <= 20) {
                defaultBitRate = 2048;
            } else if (fps <= 25) {
                defaultBitRate = 2304;
            }
        }

        return defaultBitRate;
    }

    /**
     * 分割extensionid 为userid
     */
    private String getPeerIdBygetExtensionId(String extensionId) {
        // Keeps everything before the last colon, so "user:cam:1" becomes "user:cam". Without a
        // colon, lastIndexOf returns -1 and substring throws.
        return extensionId.substring(0, extensionId.lastIndexOf(":"));
    }

    /**
     * Host, port and serial are saved so a later call can repeat this request. Optional body
     * fields are sent only when non-empty.
     */
    private void getPlatForm(String host, final int port, final String serial, final RequestCallback onComplete) {
        getPlatFormHost = host;
        getPlatFormPort = port;
        getPlatFormSerial = serial;
        String url = getHttpOrHttps() + host + ":" + port;
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("serial", serial);
        body.put("recordtitle", mRecordTitle);
        if (null != mRoomParams) {
            if (!TextUtils.isEmpty(mRoomParams.getDomain())) {
                body.put("domain", mRoomParams.getDomain());
            }
        }

        if (null != mRoomParams) {
            if (!TextUtils.isEmpty(mRoomParams.getThirdRoomId())) {
                body.put("thirdroomid", mRoomParams.getThirdRoomId());
            }
        }

        mNet.request(RoomNetService.class).getPlatForm(url, body, new NetService.Respose<String>() {
            @Override
            public void onSuccess(int code, String reason, String session, String r) {
                // A success of any kind resets the retry budget for the next call.
                mGetPlatFormCount.set(0);
                try {
                    JSONObject obj = new JSONObject(r);
                    int result = obj.getInt("result");
                    // platform and recordpath are stored only for result 0 with a platform field.
                    // The server result is still passed on unchanged, and a malformed body reports
                    // -1.
                    if (result == 0 && obj.has("platform")) {
                        mPlatform = obj.get("platform").toString();
                        mRecordFilePath = (String) obj.get("recordpath");
                    }
                    onComplete.onComplete(result, null);
                } catch (JSONException e) {
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    e.printStackTrace();
                    onComplete.onComplete(-1, null);
                }
            }

            @Override
            public void onError(int code, String reason) {
                // Retries at most five times, each time switching mHost to the backup host derived
                // from the host just tried. After that the counter is reset and the caller gets 11
                // with the error reason.
                if (mGetPlatFormCount.get() < 5) {
                    // mHost is shared with other requests, so the swap is done under mHostLock.
                    synchronized (mHostLock) {
                        mHost = StringUtils.getBakHost(host);
                    }
                    getPlatForm(mHost, port, serial, onComplete);
                    mGetPlatFormCount.incrementAndGet();
                    XLog.i("getPlaybackInfo ret=" + reason, "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else {
                    mGetPlatFormCount.set(0);
                    onComplete.onComplete(11, reason);
                }
            }
        });

    }

    /**
     * Generated once and then reused, so every playback room id in this session carries the same 4
     * random characters.
     */
    private String getPlaybackRoomIdRandomStr() {
        if (!TextUtils.isEmpty(playbackRandomStr)) {
            return playbackRandomStr;
        }
        Random r = new Random();
        playbackRandomStr = StringUtils.generateRandomStr(r, 4);
        return playbackRandomStr;
    }

    /**
     * 获取处理器运行状态(CPU状态)
     */
    private int getProcessCpuRate() {

        StringBuilder tv = new StringBuilder();
        int rate = 0;

        try {
            String Result;
            Process p;
            p = Runtime.getRuntime().exec("top -n 1");

            BufferedReader br = new BufferedReader(
                    new InputStreamReader(p.getInputStream()));
            while ((Result = br.readLine()) != null) {

                if (Result.trim().length() < 1) {
                    continue;
                } else {
                    String[] CPUusr = Result.split("%");
                    tv.append("USER:" + CPUusr[0] + "\n");
                    String[] CPUusage = CPUusr[0].split("User");
                    String[] SYSusage = CPUusr[1].split("System");
                    tv.append("CPU:" + CPUusage[1].trim() + " length:"
                            + CPUusage[1].trim().length() + "\n");
                    tv.append("SYS:" + SYSusage[1].trim() + " length:"
                            + SYSusage[1].trim().length() + "\n");

                    rate = Integer.parseInt(CPUusage[1].trim())
                            + Integer.parseInt(SYSusage[1].trim());

                    break;
                }
            }
        } catch (IOException ex) {
            XLog.e("JavaException " + ex.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            ex.printStackTrace();
        }

        return rate;
    }

    /**
     * Returns the first dot-separated label of the URL host, for example "room1" for a host
     * "room1.some.domain". It returns "" for an empty url or an unparsable one.
     */
    private String getRouteName(String url) {
        String route_name = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                URL u = new URL(url);
                String host = u.getHost();
                route_name = host.substring(0, host.indexOf('.'));
            }
        } catch (IOException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        return route_name;
    }

    /**
     * With a cluster set, the socket goes through the standard port (443 when secure, 80
     * otherwise) and the given port is ignored.
     */
    private String getSocketPort(int port) {
        String socketPort = "";
        if (TextUtils.isEmpty(cluster)) {
            socketPort = String.valueOf(port);
        } else {
            if (mTkUserSecureSocket) {
                socketPort = "443";
            } else {
                socketPort = "80";
            }
        }
        return socketPort;
    }


    /**
     * Linear search by stream id over the subscribed-stream values. Null entries compare as "",
     * and an empty id never matches.
     */
    private StreamInfo getStreamByStreamId(String streamId) {
        if (mStreamIdToConnectionId.size() == 00) {
            return null;
        }
        if (TextUtils.isEmpty(streamId))
            return null;
        for (String key : mStreamIdToConnectionId.keySet()) {
            if (streamId.equals(
                    mStreamIdToConnectionId.get(key) == null ? "" : mStreamIdToConnectionId.get(key).getStreamId())) {
                return mStreamIdToConnectionId.get(key);
            }
        }
        return null;
    }

    /**
     * Matches the first key that starts or ends with type. Iteration order of the map decides
     * which one wins when several match.
     */
    private StreamInfo getStreamByType(Map<String, StreamInfo> streamMap, String type) {
        if (streamMap.size() == 00) {
            return null;
        }
        if (TextUtils.isEmpty(type))
            return null;
        for (String key : streamMap.keySet()) {
            if (key.endsWith(type) || key.startsWith(type))
                return streamMap.get(key);
        }
        return null;
    }

    /**
     * Current time in milliseconds, truncated to whole seconds by the format round trip;
     * 12:34:56.789 becomes ...56.000. Returns 0 if parsing fails.
     */
    private long getTs() {
        long ts = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String now = dateFormat.format(new Date());
        try {
            ts = dateFormat.parse(now).getTime();
        } catch (ParseException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        return ts;
    }

    private void getULiveStream() {
        // The message cache is dropped before the request. On failure, mMsgCacheFlag is turned on
        // with an empty cache.
        mMsgCacheFlag = false;
        mMsgCache = null;
        String domain = getHttpOrHttps() + mHost + ":" + mPort;
        Map<String, String> body = new HashMap<String, String>();
        body.put("serial", mRoomId);
        mNet.request(RoomNetService.class).getULiveStream(domain, body, new NetService.Respose<String>() {
            @Override
            public void onSuccess(int code, String reason, String session, String r) {
                if (!TextUtils.isEmpty(r) && 0 == code) {
                    try {
                        JSONObject obj = new JSONObject(r);
                        int result = obj.optInt("result");
                        JSONObject history = obj.optJSONObject("history");
                        if (result == 0) {
                            // Role 0 waits until both the IM and the normal join acknowledgements
                            // have arrived before processing the history. Other roles process it
                            // immediately.
                            signIMJoinroomMsg = history;
                            if (myself.getRole() == 0) {
                                if (signIMJoinroomAck && signNormalJoinroomAck) {
                                    processJoinRoomAckMsg(true, signIMJoinroomMsg);
                                }
                            } else {
                                processJoinRoomAckMsg(true, signIMJoinroomMsg);
                            }
                        } else {
                            XLog.i("getULiveStream  result != 0  errormsg = " + reason, "TKRoomManagerImpl",
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code, String reason) {
                mMsgCacheFlag = true;
                mMsgCache = null;
                XLog.i("getULiveStream  errormsg = " + reason, "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }

    private void handDisableVideo() {
        // Nothing is done while not publishing. Otherwise a disabled-video user has the publish
        // state lowered and local video playback stopped.
        if (myself.getPublishState() == 0)
            return;

        if (myself.isDisableVideo()) {
            changeUserPublish(myself.getPeerId(), getChangeState(myself.getPublishState()), "__all");
            unPlayVideo(myself.getPeerId());
        }
    }

    private void handleAnswer(String streamId, String sdp) {
        SessionDescription.Type type = SessionDescription.Type.ANSWER;
        String peerId = null;
        // Streams this client publishes are looked up first; any other id is treated as a
        // subscription. Unknown ids are dropped.
        if (mPublishStreamConnectionToStreamId.containsValue(streamId)) {
            peerId = getConnectionIdByStreamId(mPublishStreamConnectionToStreamId, streamId);
        } else {
            StreamInfo streamInfo = getStreamByStreamId(streamId);
            if (null != streamInfo) {
                peerId = streamInfo.getExtensionId();
            }
        }
        if (TextUtils.isEmpty(peerId)) {
            return;
        }
        String sdpStr = sdpCandidateReplaceIp(sdp);
        // Appends an fmtp line right after the opus rtpmap, so the answer carries the configured
        // audio bitrate, playback rate and stereo flag. If that exact rtpmap text is absent, the
        // SDP is left as is.
        sdpStr =
                sdpStr.replace("a=rtpmap:111 opus/48000/2", "a=rtpmap:111 opus/48000/2\n" + "a=fmtp:111 " + "minptime=10;"
                        + "useinbandfec=1;" + "maxaveragebitrate=" + bitrate + ";" + "maxplaybackrate=" + sampleRate + ";" + "stereo=" + stereo);
        if (TextUtils.equals(peerId, myself.getPeerId())) {
            XLog.i("TheUpStreamState [Publish] [ReceiveAnswer] extension-id: " + peerId + " stream-id: " + streamId, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        } else {
            XLog.i("TheUpStreamState [Subscribe] [ReceiveAnswer] extension-id: " + peerId + " stream-id: " + streamId, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        if (!TextUtils.isEmpty(peerId) && mMediaEngine != null) {
            mMediaEngine.processAnswer(new SessionDescription(type, sdpStr), peerId, streamId);
        }
    }

    private void handleCandidate(String streamId, String candidate) {
        String peerId = null;
        JSONObject obj = null;
        try {
            obj = new JSONObject(candidate);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        if (obj == null) {
            return;
        }
        String cand = obj.optString("candidate");
        // skip IPv6 and TCP candidates
        String p6 = ".+ ([\\da-fA-F]{0,4}:){5,7}[\\da-fA-F]{0,4} .+";
        if (Pattern.matches(p6, cand)  || cand.contains("TCP")) {
            return;
        }
        // When a room IP is known, every dotted IPv4 address in the candidate is replaced with it,
        // so connectivity checks target that address.
        if (null != mRoomIp) {
            if (!TextUtils.isEmpty(mRoomIp)) {
                String replace = mRoomIp;
                String pattern = "(\\d+\\.){3}\\d+";
                cand = cand.replaceAll(pattern, replace);
            }
        }
        // sdpMLineIndex is read as a string and parsed; a missing or non-numeric value throws
        // NumberFormatException.
        TKIceCandidate iceCandidate =
                new TKIceCandidate(cand, obj.optString("sdpMid"),
                        Integer.parseInt(obj.optString("sdpMLineIndex")));

        XLog.i("onSignalingMessage candidate streamId = " + streamId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        StreamInfo streamInfo = getStreamByStreamId(streamId);
        if (mPublishStreamConnectionToStreamId.containsValue(streamId)) {
            peerId = getConnectionIdByStreamId(mPublishStreamConnectionToStreamId, streamId);
        } else if (null != streamInfo) {
            peerId = streamInfo.getExtensionId();
        }

        if (TextUtils.isEmpty(peerId))
            return;
        mMediaEngine.addRemoteIceCandidate(iceCandidate, peerId);
    }


    private void handlePublishStateChange(final RoomUser user, String deviceId) {

        final String finalCameraId = getCameraId(deviceId);

        int newAudio = user.audioStatus();
        int newVideo = user.videoStatus(finalCameraId);
        int audioPublished = user.getAudioPublished();
        int videoPublished = user.getVideoPublished(finalCameraId);

        String exId = user.getPeerId();

        // When publishing stops, remote users' connections are closed. The local user's own
        // connection is closed only in playback.
        if (user.getPublishState(finalCameraId) == 0 && mMediaEngine != null) {
            if (!exId.equals(myself.getPeerId()) || isRoomPlayBack) {
                mMediaEngine.closeConnection(exId);
            }
        }
        // Muting in the playing info only ever switches on here; turning audio or video back on
        // does not clear it.
        PlayingInfo playingInfo = getPlayingInfo(exId);
        if (playingInfo != null) {
            if (newAudio == 0) {
                playingInfo.setEnableMuteAudio(true);
            }
            if (newVideo == 0) {
                playingInfo.setEnableMuteVideo(true);
            }
        }
        XLog.i("TheStreamEvent [VideoStatus] user-id: " + user.getPeerId()
                + ",device-id: " + finalCameraId + ",videoPublished= " + videoPublished
                + " newvideo =" + newVideo + " mCompletedStream.containsKey(exId): "
                + mCompletedStream.containsKey(exId)
                + " user.getPublishState(): " + user.getPublishState(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // A video status change is reported only when it differs from the recorded value. Turning
        // it on also requires an existing subscribed connection for this user; turning it off is
        // always allowed.
        if (((mStreamIdToConnectionId.containsKey(exId) && newVideo == 1) ||
                newVideo == 0)
                && videoPublished != newVideo) {
            user.setVideoPublished(finalCameraId, newVideo);
            // Observer callbacks are posted to the UI thread. newVideo and newAudio are
            // effectively final locals captured by value.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mRoomManagerObserver) {
                        if (!TextUtils.isEmpty(finalCameraId)) {
                            mRoomManagerObserver.onUserVideoStatus(user.getPeerId(), newVideo, finalCameraId);
                        } else {
                            mRoomManagerObserver.onUserVideoStatus(user.getPeerId(), newVideo);
                        }
                    }
                }
            });
        }

        XLog.i("TheStreamEvent [AudioStatus] user-id: " + user.getPeerId()
                + ",audioPublished = " + audioPublished
                + "newaudio =" + newAudio + " mStreamIdToConnectionId.containsKey(exId): "
                + mStreamIdToConnectionId.containsKey(exId)
                + " user.getPublishState(): " + user.getPublishState(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Same rule as video: report on change, and for turning on only once a subscribed
        // connection exists.
        if ((mStreamIdToConnectionId.containsKey(exId) && newAudio == 1) ||
                newAudio == 0) {
            if (audioPublished != newAudio) {
                user.setAudioPublished(newAudio);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mRoomManagerObserver) {
                            mRoomManagerObserver.onUserAudioStatus(user.getPeerId(), newAudio);
                        }
                    }
                });
            }
        }
    }

}
