package com.velmeren.room;
import android.os.Handler;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.utils.StringUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener
        , TKNotificationCenter.NotificationCenterDelegate {


    private TKRoomManagerObserver mRoomManagerObserver;

    private RoomUser myself;

    /**
     * NetService
     */
    private final Net mNet;

    //Configuration parameter data
    private volatile String mRoomId;
    private String mHost;

    /**
     * GetConfig
     */
    private String mConfigRoomUri;
    // 获取config 延时
    private int mGetConfigDelay;

    private String mPlatform;
    private String mDefaultServerName;//默认线路名称
    private String mSwitchServerName;   //切换线路
    private String cluster;
    private String mSelfIp;
    private String mCountry;
    private String mRegion;
    private String mCity;
    private String mIsp;
    private String mPerators;

    /**
     * Wb
     */
    private String mClassDocServerAddr;
    private String mClassDocServerAddrBackup;
    private final List<String> mDocServerAddrBackupList;

    /**
     * TKMediaEngine
     */
    private TKMediaEngine mMediaEngine;
    /**
     * RoomEntity
     */
    private RoomEntity mRoomEntity;
    private boolean isRoomPlayBack;

    private AppRtcAudioManager mAudioManager;

    // room status
    private volatile int mStatus;

    private Runnable mGetConfigRunnable;

    private final List<RoomConfig.CourseAddress> courserList;
    private final List<RoomConfig.CourseAddress> mServerList;
    private final List<String> mCourseAddressIpList;
    private final Map<String, String> mServerListMap;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;

    private final Handler mGetConfigHandler;
    //重连最大次数
    private int mTkMaxReconnectCount;
    private final Map<String, Boolean> mAudioMuteState;
    private final Map<String, Boolean> mVideoMuteState;
    /**
     * Guards mHost, which the retry path rewrites to the backup host.
     */
    private final Object mHostLock;
    private String mTestIp;
    private int mTestPort;
    private String mCountryCode;
    boolean isSwitchService;
    private boolean mTkAutoCloseCamera;

    private volatile boolean isLeaveRoom;

    public int unPlayVideo(String userId) {
        XLog.i("TheVideoRenderState [UnPlayVideo] user-id: " + userId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        // Returns 2 unless the room status is 6, and returns 3 for an empty user id. Returns 0
        // otherwise.
        if (mStatus != 6) {
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> mStatus:" + mStatus + " user-id: " + userId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }

        if (TextUtils.isEmpty(userId)) {
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> user-id: " + userId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }

        // 如果流id是空的
        if (TextUtils.isEmpty(userId)) {
            userId = myself.getPeerId();
        }

        RoomUser user = getUser(userId);
        if (user != null) {
            user.removeState(userId);
            user.clearVideoPublished();
        }
        StreamInfo info = mStreamIdToConnectionId.get(userId);
        if (info != null && !"".equals(userId)) {
            boolean isSelf = userId.equals(myself.getPeerId());
            // Remote streams are always muted, and the local one only during playback.
            if (isRoomPlayBack || !isSelf) {
                muteStream(info, true, info.isEnableMuteAudio());
            }
        }

        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(userId);
            // The camera is stopped only for the local user, with auto-close on, outside playback,
            // and when no stream info exists. An id ending in ":tksmall" stops the small local
            // stream instead of the main one.
            if (info == null && mTkAutoCloseCamera && userId.equals(myself.getPeerId()) && !isRoomPlayBack) {
                if (userId.endsWith(":tksmall")) {
                    mMediaEngine.stopLocalSmallMedia();
                } else {
                    mMediaEngine.stopLocalMedia();
                }
            }
        }

        // Only remote peers are unsubscribed; the local user is never unsubscribed.
        if (!userId.equals(myself.getPeerId())) {
            unSubscribeFromPeer(userId);
        }
        // The play flags are updated even when the user or stream was not found.
        getPlayingInfo(userId).setEnableMuteVideo(true);
        getPlayStateMap(userId, PlayType.VIDEO).setPlayVideo(false);
        return 0;
    }

    public int unPublishVideo(String streamId) {
        XLog.i("TheUpStreamState [Unpublish] VideoStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }

        int publishState = 0;
        // A publish state of 3 or 1 keeps state 1 after video is removed; any other state drops to
        // 0.
        if (myself.getPublishState() == 3 || myself.getPublishState() == 1) {
            publishState = 1;
        }
        getPlayStateMap(myself.getPeerId(), PlayType.VIDEO).setPublishVideo(false);
        return changeUserPublish(myself.getPeerId(), publishState, streamId);
    }

    public int unPublishAudio(String streamId) {
        XLog.i("TheUpStreamState [Unpublish] AudioStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        int publishState = 0;
        // A publish state of 3 or 2 keeps state 2 after audio is removed. When video or audio is
        // disabled, getChangeState decides instead.
        if (myself.getPublishState() == 3 || myself.getPublishState() == 2) {
            publishState = 2;
        }
        if (myself.isDisableVideo() || myself.isDisableAudio()) {
            publishState = getChangeState(myself.getPublishState());
        }

        getPlayStateMap(myself.getPeerId(), PlayType.AUDIO).setPublishAudio(false);
        return changeUserPublish(myself.getPeerId(), publishState, streamId);
    }

    public int unPublishMedia(String streamId) {
        XLog.i("TheUpStreamState [Unpublish] MediaStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        // State 0 withdraws both audio and video at once.
        int publishState = 0;
        return changeUserPublish(myself.getPeerId(), publishState, streamId);
    }

    public void unSubscribeFromPeer(String peerId) {
        // Does nothing while auto-subscribe is on.
        if (getEnableAutoSubscribeAv()) {
            return;
        }
        // A peer with no recorded mute state counts as true. The peer is unsubscribed only when
        // both the audio and the video entries are true.
        boolean enabledAudio = mAudioMuteState.get(peerId) == null ? true : mAudioMuteState.get(peerId);
        boolean enabledVideo = mVideoMuteState.get(peerId) == null ? true : mVideoMuteState.get(peerId);

        if (enabledAudio && enabledVideo) {
            if (mStreamIdToConnectionId.containsKey(peerId)) {
                StreamInfo streamInfo = mStreamIdToConnectionId.get(peerId);
                this.unSubscribeFromPeer(streamInfo.toJson());
            }
        }
    }

    /**
     * Rewrites the bandwidth line of an SDP and returns the result; the input string is never
     * modified. Only the first "b=AS:" occurrence is replaced, wherever it sits, so with several
     * media sections only the earliest one changes. If there is neither a "b=AS:" line nor an
     * "m=video" line, the SDP is returned unchanged.
     */
    public String updateBandwidthRestriction(String sdp, int bandwidth) {
        XLog.i("updated bandwidth=" + bandwidth, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        String modifiedSdp = sdp;
        String newSdp = "b=AS:" + bandwidth + "\n";
        int bandwidthIndex = sdp.indexOf("b=AS:");
        // If we find a line starting with "b=AS:", then we replace that line
        // with the new b=AS value.
        if (bandwidthIndex != -1) {
            int endLineIndex = sdp.indexOf("\n", bandwidthIndex);
            // Replaces the whole old line, including its newline. For example, "b=AS:500\n" with
            // bandwidth 300 becomes "b=AS:300\n".
            modifiedSdp = sdp.substring(0, bandwidthIndex) + newSdp
                    + sdp.substring(endLineIndex + 1);
        } else {
            // Add a new b=AS tag, looking for "m=video". If not found, we do not
            // add bandwidth restriction.
            int mvIndex = sdp.indexOf("m=video");
            if (mvIndex != -1) {
                int eolIndex = sdp.indexOf("\n", mvIndex);
                // Inserts the new line directly after the "m=video" line, so the limit applies to
                // that section only.
                modifiedSdp = sdp.substring(0, eolIndex + 1) + newSdp
                        + sdp.substring(eolIndex + 1);
            }
        }

        return modifiedSdp;
    }

    /**
     * 设置日志
     */

    public void uploadLogWithLevel(int level, String log) {
        // Levels 2 to 6 map to verbose through error. Any other value is logged as verbose under
        // the separate "uiLog_default" tag, so unmapped levels can be told apart.
        switch (level) {
            case 6:
                XLog.e(log, "uiLog", 0);
                break;
            case 5:
                XLog.w(log, "uiLog", 0);
                break;
            case 4:
                XLog.i(log, "uiLog", 0);
                break;
            case 3:
                XLog.d(log, "uiLog", 0);
                break;
            case 2:
                XLog.v(log, "uiLog", 0);
                break;
            default:
                XLog.v(log, "uiLog_default", 0);
                break;
        }
    }

    /**
     * 切换扬声器
     */

    public int useLoudSpeaker(final boolean use) {
        XLog.i("useLoudSpeaker use = " + use, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        // Returns 2 unless the room status is 6. Otherwise returns 0 at once, because the device
        // switch happens later on the UI thread.
        if (mStatus != 6) {
            return 2;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAudioManager != null) {
                    // true selects the speakerphone and false the earpiece. If no audio manager
                    // exists when the runnable runs, nothing happens.
                    mAudioManager.setDefaultAudioDevice(use ? AppRtcAudioManager.AudioDevice.SPEAKER_PHONE : AppRtcAudioManager.AudioDevice.EARPIECE);
                }
            }
        });

        return 0;
    }

    /**
     * GetConfig
     */

    private void step2GetConfig(final String host, final int port, final int restrict, boolean isFromSwitchService, final RequestCallback onComplete) {
        // Status 2 is set before any check, so it is set even when the call fails at once.
        setStatus(2);
        if (mRoomId == null && onComplete != null) {
            onComplete.onComplete(11, "mRoomId = null");
            return;
        }
        String url = getHttpOrHttps() + host + ":" + port;

        Map<String, String> params = new HashMap<>();
        params.put("serial", mRoomId);
        params.put("restrict", restrict + "");
        if (!TextUtils.isEmpty(mSwitchServerName)) {
            params.put("coursename", mSwitchServerName);
        }
        // A room id ending in ":playback" marks a recorded session, and only then is the platform
        // sent.
        if (mRoomId.endsWith(":playback")) {//判断是否是录播
            params.put("platform", mPlatform);
        }
        // The country code is sent only on an initial lookup, not while switching service.
        if (!isSwitchService && !TextUtils.isEmpty(mCountryCode)) {
            params.put("countryCode", mCountryCode);
        }
        XLog.i("TheActiveState [Join] [GetConfig] <requested> param  = " + params.toString() + "  url= " + url, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        mNet.request(RoomNetService.class).getConfig(url, params, new NetService.Respose<RoomConfig>() {
            @Override
            public void onSuccess(int errorCode, String errorMsg, String result, final RoomConfig roomConfig) {
                // A successful response resets the backoff, so the next failure waits 1000 ms
                // again.
                mGetConfigDelay = 0;
                if (roomConfig == null && onComplete != null) {
                    onComplete.onComplete(1519, "roomConfig == null");
                    XLog.i("TheActiveState [Join] [GetConfig] <failed> reason result error = " + result, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }
                if (mRoomEntity != null)
                    mRoomEntity.setIpType(roomConfig.getIpType());

                // When a test IP is set, the server list is ignored and the config URI points
                // straight at mTestIp:mTestPort.
                if (mTestIp != null && onComplete != null) {
                    mConfigRoomUri = getHttpOrHttps() + mTestIp + ":" + mTestPort;

                    onComplete.onComplete(mConfigRoomUri == null ? 1519 : 0, null);
                    XLog.i("TheActiveState [Join] [GetConfig] <failed> reason return = " + result, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }

                XLog.i("TheActiveState [Join] [GetConfig] <responded> result  = " + result, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

                courserList.clear();

                mClassDocServerAddr = roomConfig.getClassDocServerAddr();
                mClassDocServerAddrBackup = roomConfig.getClassDocServerAddrBackup();
                mSelfIp = roomConfig.getSelfIp();
                cluster = roomConfig.getCluster();
                getServiceList(null);


                RoomConfig.IpInfo ipInfo = roomConfig.getIpInfo();
                if (ipInfo != null) {
                    mCountry = ipInfo.getCountry();
                    mCity = ipInfo.getArea();
                    mRegion = ipInfo.getCity();
                    mIsp = ipInfo.getPerators();
                    mPerators = ipInfo.getPerators();
                    myself.setTkArea(mCountry + "." + mRegion + "." + mCity);
                    myself.setTkCarrier(mPerators);
                }


                if (roomConfig.getNewCourseAddressList() != null) {
                    courserList.addAll(roomConfig.getNewCourseAddressList());
                }

                if (roomConfig.getBackCourseAddressList() != null) {
                    courserList.addAll(roomConfig.getBackCourseAddressList());
                }

                // Line selection order: when switching service, take the entry whose name equals
                // mDefaultServerName. Otherwise use the first entry of the new list, and fall back
                // to the first of the backup list.
                RoomConfig.CourseAddress address = null;
                if (isFromSwitchService) {
                    for (RoomConfig.CourseAddress address1 : courserList) {
                        if (mDefaultServerName.equals(address1.getName())) {
                            address = address1;
                            break;
                        }
                    }
                }

                mServerList.clear();

                // The server list, IP list and name map are rebuilt only when the new address list
                // is present. The backup addresses are added after the new ones, so new entries
                // keep priority.
                if (roomConfig.getNewCourseAddressList() != null) {
                    boolean isMore = false;
                    mCourseAddressIpList.clear();
                    List<RoomConfig.CourseAddress> addressList = roomConfig.getNewCourseAddressList();

                    //放入备用线路
                    List<RoomConfig.CourseAddress> roomAddressList = roomConfig.getBackCourseAddressList();
                    for (RoomConfig.CourseAddress address1 : roomAddressList) {
                        for (String docServer : address1.getDocAddr()) {
                            if (!docServer.isEmpty()) {
                                mDocServerAddrBackupList.add(docServer);
                            }
                        }
                    }

                    if (addressList != null && addressList.size() > 0) {
                        for (int i = 0; i < addressList.size(); ++i) {
                            RoomConfig.CourseAddress address1 = addressList.get(i);
                            if (address == null) {
                                address = address1;
                            }
                            mServerList.add(address1);
                            String change = address1.getChange();
                            String name = address1.getName();
                            if (change.isEmpty()) {
                                // Every entry without a change value shares the single "empty"
                                // key, so the last such name wins.
                                mServerListMap.put("empty", name);
                                // isMore allows only one empty string into mCourseAddressIpList,
                                // even when several entries have no change value.
                                if (!isMore) {
                                    mCourseAddressIpList.add(change);
                                    isMore = true;
                                }
                            } else {
                                mCourseAddressIpList.add(change);
                                mServerListMap.put(change, name);
                            }

                            //往交接服务器中注入上传文件的备用服务器地址
                            List<String> docServerList = address1.getDocAddr();
                            for (int j = 0; j < docServerList.size(); ++j) {
                                String docServer = docServerList.get(j);
                                if (!docServer.isEmpty()) {
                                    mDocServerAddrBackupList.add(docServer);
                                }
                            }
                        }
                    }

                    List<RoomConfig.CourseAddress> bAddressList = roomConfig.getBackCourseAddressList();
                    if (bAddressList != null && bAddressList.size() > 0) {
                        for (int i = 0; i < bAddressList.size(); ++i) {
                            RoomConfig.CourseAddress address1 = bAddressList.get(i);
                            if (address == null) {
                                address = address1;
                            }
                            mServerList.add(address1);

                            String change = address1.getChange();
                            String name = address1.getName();
                            if (change.isEmpty()) {
                                if (!isMore) {
                                    mCourseAddressIpList.add(change);
                                    isMore = true;
                                }
                                mServerListMap.put("empty", name);
                            } else {
                                mCourseAddressIpList.add(change);
                                mServerListMap.put(change, name);
                            }
                        }
                    }
                }

                // Checked after parsing but before dealWithConfig, so a leave that happens while
                // the request is in flight stops the join here.
                if (mStatus == 7 || mStatus == 8) {
                    onComplete.onComplete(1519, "mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED");
                    XLog.i("TheActiveState [Join] [GetConfig] <failed> reason  mStatus: " + mStatus, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }

                dealWithConfig(address, onComplete);
                // Posted after dealWithConfig with the doc server address read from this response.
                TKNotificationCenter.getInstance().postNotificationName(1025, mClassDocServerAddr);
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                XLog.i("TheActiveState [Join] [GetConfig] <failed> reason http error = " + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                // No retry is scheduled once the room is disconnecting (7), disconnected (8) or
                // being left, so a late HTTP error cannot restart joining.
                if (mStatus == 7 || mStatus == 8 || isLeaveRoom) {
                    onComplete.onComplete(1519, "mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED || isLeaveRoom");
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reported exactly once, when the count matches the maximum, not on every
                        // later failure.
                        if (mGetConfigDelay == mTkMaxReconnectCount && mRoomManagerObserver != null) {
                            mRoomManagerObserver.onError(-1, "getconfig");
                        }
                    }
                });

                // Incremented only after the UI check above has been posted. The observer
                // therefore sees the "getconfig" error when the count reached before this failure
                // equals mTkMaxReconnectCount. Retries continue after that.
                mGetConfigDelay++;
                synchronized (mHostLock) {
                    mHost = StringUtils.getBakHost(host);
                }
                // retry with the backup host, waiting longer after each failure
                mGetConfigHandler.postDelayed(mGetConfigRunnable = new Runnable() {
                    @Override
                    public void run() {
                        step2GetConfig(mHost, port, restrict, onComplete);
                    }
                }, mGetConfigDelay * 1000L);
            }
        });
    }

    /**
     * The first argument is an error code: 0 means success, and 11 and 1519 are the failure codes
     * used here.
     */
    public interface RequestCallback<T> {
        void onComplete(int errorCode, T response);
    }

}
