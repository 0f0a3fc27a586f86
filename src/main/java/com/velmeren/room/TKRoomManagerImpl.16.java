package com.velmeren.room;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.TKAudioFrame;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.room.entity.RequestUserListParams;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKBaseStatsReport;
import com.velmeren.room.entity.TKWBStatsReport;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkRoomParams;
import com.velmeren.room.entity.TkVideoStatsReport;
import com.velmeren.room.listener.OnGetUserListListener;
import com.velmeren.signaling.RoomListener;
import com.velmeren.utils.JsonUtils;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.VideoFrame;
import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
	static String VERSION_2 = TKRoomManager.VERSION;
	static String SDKVERSION = TKRoomManager.SDKVERSION;
	private final static Pattern PATTERN_IP = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
	private final static Pattern PATTERN_HOST_REMOVE_UMBER = Pattern.compile("[\\d]");
	private boolean isRoomPlayBack;
	private TKRoomManagerObserver.GroupJoinListener mGroupJoinListener;
	private volatile int mGroupState;
	private TKMediaEngine mMediaEngine;
	private TKRoomManagerObserver mRoomManagerObserver;
	private TKMediaFrameObserver mMediaFrameObserver;
	private RoomUser myself;
	private int mRoomType;
	private volatile int mStatus;
	private volatile int mMediaStatus;
	private final Map<String, StreamInfo> mCompletedStream;
	private boolean mBoolMuteAllStream;
	private boolean mBoolInBackGround;
	private int mAudioOnlyRoomType;
	private String mLocalAppId;
	private boolean mBoolBigRoom;
	private boolean isUsedCamera;
	private String mTkHost;
	private int mTkPort;
	private int mTkRoomType;
	Map<String, TKWBStatsReport> statsMap;
	Map<String, JSONArray> frameRateBadCountMap;
	private final Handler mTimeOutHandler;
	private final ConcurrentHashMap<String, InterfaceTimeoutRunnable> mInterfaceTimeoutRunnableMap;

	private final Map<String, RoomUser> mRoomUsers;
	public void getUserListAsync(RequestUserListParams params, OnGetUserListListener listener) {
		// Only small-class, IM-class and type 4 rooms support the paged user query; other room
		// types return without calling the listener.
		if (!(TK_ROOM_TYPE.isSmallClass(mRoomType) || mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType))) {
			return;
		}
		// With no roles given the array has length 0, which asks for users of all roles.
		int[] roleids = new int[params.roles != null && params.roles.size() > 0 ? params.roles.size() : 0];
		if (params.roles != null && params.roles.size() > 0) {
			for (int i = 0; i < params.roles.size(); i++) {
				roleids[i] = params.roles.get(i);
			}
		}

		getRoomUsers(roleids, params.start, params.max, params.nickNameScan, null, listener);
	}

	public Map<String, RoomUser> getUserListSync(RequestUserListParams params) {
		if (params == null) {
			return getUsers();
		} else {
			// Only a small-class room that is not a big room keeps the full user list locally;
			// every other case returns null rather than an empty map.
			if (TK_ROOM_TYPE.isSmallClass(mRoomType) && !mBoolBigRoom) {
				if (params.roles != null && params.roles.size() != 0) {
					Map<String, RoomUser> users = new HashMap<>();
					for (Map.Entry<String, RoomUser> e : getUsers().entrySet()) {
						RoomUser user = e.getValue();
						if (params.roles.contains(user.getRole())) {
							users.put(e.getKey(), user);
						}
					}
					return users;
				} else {
					return getUsers();
				}
			} else {
				return null;
			}

		}
	}

	/**
	 * A copy is returned so callers can iterate or change it without touching mRoomUsers.
	 */
	public final Map<String, RoomUser> getUsers() {
		return new HashMap<>(mRoomUsers);
	}

	public String getVersion() {
		return SDKVERSION;
	}
	
	/**
	 * The digits are removed from the first label only, e.g. "node12.example.com" becomes
	 * "node.example.com"; a host without a dot makes substring throw.
	 */
	public String hostRemoveNumber(String host) {
		if (isIp(host)) {
			return host;
		}
		String prefix = host.substring(0, host.indexOf("."));
		prefix = PATTERN_HOST_REMOVE_UMBER.matcher(prefix).replaceAll("");
		return prefix + host.substring(host.indexOf('.'));
	}

	/**
	 * 已废弃
	 */
	@Deprecated
	public void init(Context context, String appId, HashMap<String, Object> userParams) {
		Map<String, Object> temMap = new HashMap<>();
		if (userParams != null) {
			temMap.putAll(userParams);
		}
		TkRoomParams roomParames = JsonUtils.jsonToInstance(temMap, TkRoomParams.class);
		this.init(context, appId, roomParames);
	}


	/**
	 * 一些不能执行的 业务封装 在这个里面
	 */
	public void interceptError(String info, String mHost, int mPort) {
		// Any status other than 0 is forced back to 0 so a new join can start; the old state is
		// only logged.
		if (mStatus != 0) {
			XLog.i("joinRoom _status != STATUS_IDLE mStatus = " + mStatus + " host = " + mHost + "  port = " + mPort + " version=" + VERSION_2 + " SDKVERSION=" + SDKVERSION + " Params= " + info, "TKRoomManagerImpl", 0);
			setStatus(0);
		}
		// While media is still closing (state 3) the engine is stopped and closed at once and
		// dropped, so the next join builds a fresh engine instead of waiting for onClose.
		if (mMediaStatus == 3) {
			XLog.i("joinRoom mediaStatus == MEDIASTATUS_CLOSING 1" + "  host = " + mHost + "  port = " + mPort + " version=" + VERSION_2 + " SDKVERSION=" + SDKVERSION + " Params= " + info, "TKRoomManagerImpl", 0);
			if (mMediaEngine != null) {
				mMediaEngine.stopLocalAudioTrack();
				mMediaEngine.stopLocalMedia();
				mMediaEngine.close(false);
				XLog.i("joinRoom mediaStatus == MEDIASTATUS_CLOSING 2" + "  host = " + mHost + "  port = " + mPort + " version=" + VERSION_2 + " SDKVERSION=" + SDKVERSION + " Params= " + info, "TKRoomManagerImpl", 0);
			}
			setMediaStatus(0);
			mMediaEngine = null;
		}
	}


	public boolean isAudioOnlyRoom() {
		return mAudioOnlyRoomType == 1;
	}

	public boolean isCameraZoomSupported() {
		if (mMediaEngine != null) {
			return mMediaEngine.isCameraZoomSupported();
		} else {
			XLog.e("isCameraZoomSupported  mMediaEngine == null", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
		return false;
	}


	/**
	 * An interface counts as a VPN when it is up, has an address and its name contains "tun",
	 * "ppp" or "pptp"; any failure while listing interfaces yields false.
	 */
	public boolean isDeviceInVPN() {
		boolean isVpnUsed = false;

		try {
			List<NetworkInterface> niList = Collections.list(NetworkInterface.getNetworkInterfaces());

			for (NetworkInterface intf : niList) {
				if (intf.isUp() && intf.getInterfaceAddresses().size() != 0) {
					String name = intf.getName();
					if (name.contains("tun") || name.contains("ppp") || name.contains("pptp")) {
						isVpnUsed = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			e.printStackTrace();
		}
		return isVpnUsed;
	}

    public boolean isExcludeCommand(String message) {
        return (TextUtils.equals("StartCloudRecording", message) || TextUtils.equals("PauseCloudRecording", message));
    }

    public boolean isInBackGround() {
		return mBoolInBackGround;
	}

	public boolean isIp(String host) {
		// A dotted IPv4 string is 7 to 15 characters long, so other lengths are rejected before
		// running the regex. The first octet must be 1 to 255.
		if (host.length() < 7 || host.length() > 15) return false;

		Matcher mat = PATTERN_IP.matcher(host);
		return mat.matches();

	}

	/**
	 * Reports false unless status is 6, so the engine is only queried in that state.
	 */
	public boolean isLocalAudioEnabled() {
		return mStatus == 6 && mMediaEngine.localAudioEnabled();
	}

	public boolean isLocalVideoEnabled() {
		return mStatus == 6 && mMediaEngine.localVideoEnabled();
	}

	public boolean isMuteAllStream() {
		return mBoolMuteAllStream;
	}

	public boolean isUsedCamera() {
		return isUsedCamera;
	}

	/**
	 * 加入分组
	 *
	 * @param groupId           分组id
	 * @param groupJoinListener 加入请求回调
	 * @return 0正常, -1不能重复调用,不是等待或已关闭的情况
	 */
	public int joinGroup(final String groupId, TKRoomManagerObserver.GroupJoinListener groupJoinListener) {
		XLog.i("joinGroup", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		if (mGroupState != 0) {
			XLog.i("joinGroup error state", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			return -1;
		} else {
			// A second call while a join is pending or joined returns -1 and keeps the first
			// listener; only state 0 accepts a new join.
			mGroupJoinListener = groupJoinListener;
		}

		mGroupState = 1;

		InterfaceTimeoutRunnable interfaceTimeoutRunnable = new InterfaceTimeoutRunnable(new InterfaceTimeoutRunnable.Callback() {
			@Override
			public void onFinish() {
				XLog.i("joinGroup timeOut", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
				if (mGroupJoinListener != null) {
					mGroupJoinListener.onGroupJoin(null);
				}
			}
		});
		mInterfaceTimeoutRunnableMap.put("joinGroup", interfaceTimeoutRunnable);
		// If no answer arrives within 60000 ms the listener gets onGroupJoin(null); the runnable
		// is kept under "joinGroup" so it can be looked up and removed before it fires.
		mTimeOutHandler.postDelayed(interfaceTimeoutRunnable, 60000);

		//取消订阅
		for (String streamId : mCompletedStream.keySet()) {
			if (isRoomPlayBack || !streamId.equals(myself.getPeerId())) {
				unsubscribe(mCompletedStream.get(streamId));
			}
		}
		// Published state is cleared for every user so that streams from the old group are not
		// treated as still live after the switch.
		for (RoomUser user : mRoomUsers.values()) {
			user.clearPublished();
		}
		JSONObject roomObj = new JSONObject();
		try {
			roomObj.put("groupId", groupId);
		} catch (JSONException e) {
			XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
		sendSignalMessage("joinGroup", null, roomObj);
		return 0;
	}

	/**
	 * 已废弃
	 **/

	@Deprecated
	public int joinPlayBackRoom(String serial, int port, String nickname, Map<String, Object> userParams, Map<String, Object> serverParams) {
		Map<String, Object> temMap = new HashMap<>();
		if (userParams != null) {
			temMap.putAll(userParams);
		}
		if (serverParams != null) {
			temMap.putAll(serverParams);
		}
		RoomParams roomParames = JsonUtils.jsonToInstance(temMap, RoomParams.class);
		// The merged map is built with serverParams last, so its values win over userParams for
		// the same key.
		return this.joinPlayBackRoom(serial, port, nickname, roomParames, serverParams);
	}

	/**
	 * 已废弃
	 */
	@Deprecated
	public int joinRoom(String host, int port, String nickname, Map<String, Object> userParams, Map<String, Object> serverParams) {
		Map<String, Object> temMap = new HashMap<>();
		if (userParams != null) {
			temMap.putAll(userParams);
		}
		if (serverParams != null) {
			temMap.putAll(serverParams);
		}

		RoomParams roomParames = JsonUtils.jsonToInstance(temMap, RoomParams.class);
		roomParames.setHost(host);
		roomParames.setPort(port);
		roomParames.setNickname(nickname);

		return this.joinRoom(roomParames, temMap);
	}

	public int joinRoomEx(String third_roomId, String nickname, String third_uid, RoomParams userParams) {

		XLog.i("joinRoomEx roomid=" + third_roomId + " nickname= " + nickname + " third_uid= " + third_uid + " userParams= " + userParams.toUrl(), "TKRoomManagerImpl", 0);

		// The app id, host, port and room type set at init overwrite whatever the caller put in
		// userParams.
		userParams.setKey(mLocalAppId);
		userParams.setThirdRoomId(third_roomId);
		userParams.setUserId(third_uid);
		userParams.setInstFlag(1);
		userParams.setRoomType(mTkRoomType);
		userParams.setHost(mTkHost);
		userParams.setPort(mTkPort);
		userParams.setNickname(nickname);

		return this.joinRoom(userParams, null);
	}

	public int leaveRoom() {
		return leaveRoom(false);
	}

	boolean isHurrySend = false;

	@Override
	public void onAudioStateChange(String streamId, TK_AUDIO_STATE state) {

		// The ":tksmall" suffix is stripped first, so a small and a big stream of the same source
		// report under one id; for "uid:key" only the part before the first colon is passed on.
		streamId = streamId.replace(":tksmall", "");
		if (streamId.contains(":")) {
			final String[] ids = streamId.split(":");
			final String fromId = ids[0];
			final String itemKey = ids[1];
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mRoomManagerObserver != null) {
						mRoomManagerObserver.onAudioStateChange(fromId, state);
					}
				}
			});
		} else {
			final String finalStreamId = streamId;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mRoomManagerObserver != null) {
						mRoomManagerObserver.onAudioStateChange(finalStreamId, state);
					}
				}
			});
		}



	}

	@Override
	public void onAudioVolume(String streamId,final int volume) {

		StreamInfo streamInfo = null;
		// Volume for an unknown stream is dropped; a known one is reported under its extension id.
		if (mCompletedStream.containsKey(streamId)) {
			streamInfo = mCompletedStream.get(streamId);
		}
		final StreamInfo finalStream = streamInfo;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRoomManagerObserver != null && finalStream != null) {
					mRoomManagerObserver.onAudioVolume(finalStream.getExtensionId(), volume);
				}
			}
		});
	}

	@Override
	public boolean onCaptureAudioFrame(TKAudioFrame tkAudioFrame, String streamId, int numFrames) {
		if (mMediaFrameObserver != null) {
			boolean isSucess = mMediaFrameObserver.onCaptureAudioFrame(tkAudioFrame, streamId, numFrames);
			return isSucess;
		}
		return false;
	}

	@Override
	public boolean onCaptureVideoFrame(final VideoFrame videoFrame) {

		if (mMediaEngine != null) {
			// The first captured frame is reported once; the flag is cleared before posting so
			// later frames do not post again.
			if (mMediaEngine.isFirstVideo()) {
				mMediaEngine.setFirstVideo(false);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mRoomManagerObserver != null) {
							mRoomManagerObserver.onFirstVideoFrame(myself.getPeerId(), 0, videoFrame.getBuffer().getWidth(), videoFrame.getBuffer().getHeight());
						}
					}
				});
			}
		}


		if (mMediaFrameObserver != null) {
			boolean isSucess = mMediaFrameObserver.onCaptureVideoFrame(videoFrame, myself.getPeerId());
			return isSucess;
		}
		return false;
	}



	@Override
	public void onCapturerStarted() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRoomManagerObserver != null) {
					mRoomManagerObserver.onWarning(1751);
				}
			}
		});
	}

	@Override
	public void onCapturerStopped() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRoomManagerObserver != null) {
					mRoomManagerObserver.onWarning(1752);
				}
			}
		});
	}

	@Override
	public void onClose() {
		XLog.i("onClose", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Status, check and clearing the engine run on the UI thread in this order so
				// checkCurrentStatus sees the media status already at 0.
				setMediaStatus(0);
				checkCurrentStatus();
				mMediaEngine = null;
			}
		});
	}

	@Override
	public void onComplete(ArrayList<TKBaseStatsReport> list, final String connectionMark, final HashMap<String, Object> param) {
		// 统计音视频质量信息
		TkAudioStatsReport audioStatsReport = new TkAudioStatsReport();
		TkVideoStatsReport videoStatsReport = new TkVideoStatsReport();
		for (int i = 0; i < list.size(); i++) {
			TKBaseStatsReport report = list.get(i);
			if (report instanceof TkAudioStatsReport) {
				audioStatsReport = (TkAudioStatsReport) report;
				final TkAudioStatsReport finalAudioStatsReport = audioStatsReport;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mRoomManagerObserver != null) {
							mRoomManagerObserver.onAudioStatsReport(connectionMark, finalAudioStatsReport);
						}
					}
				});
			} else {
				videoStatsReport = (TkVideoStatsReport) report;
				final TkVideoStatsReport finalVideoStatsReport = videoStatsReport;

				StreamInfo streamInfo = mCompletedStream.get(connectionMark);

				// A video report under 3 fps counts as bad only for a known stream whose video is
				// not muted on purpose; each bad report appends one timestamp to that stream's
				// list.
				if (finalVideoStatsReport.frameRate < 3 && streamInfo != null && !streamInfo.isEnableMuteVideo()) {
					JSONArray ts = null;
					if (frameRateBadCountMap.get(connectionMark) == null) {
						ts = new JSONArray();
						ts.put(getTs());
					} else {
						ts = frameRateBadCountMap.get(connectionMark);
						ts.put(getTs());
					}
					frameRateBadCountMap.put(connectionMark, ts);
				}


				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mRoomManagerObserver != null) {
							mRoomManagerObserver.onVideoStatsReport(connectionMark, finalVideoStatsReport);
						}
					}
				});
			}
			// audioStatsReport and videoStatsReport keep the last report of each kind seen so far,
			// so a combined entry mixes the current report with the newest one of the other kind,
			// or with an empty one.
			int audioStar = audioStatsReport.audioNetLevel;
			int videoStar = videoStatsReport.videoNetLevel;
			// A net level of 4 or more on either audio or video sets isHurrySend; nothing in this
			// loop clears it again.
			if (audioStar >= 4 || videoStar >= 4) {
				isHurrySend = true;
			}
			TKWBStatsReport statsReport = new TKWBStatsReport();
			statsReport.streamId = connectionMark;
			statsReport.audioStatsReport = audioStatsReport;
			statsReport.videoStatsReport = videoStatsReport;

			if (param.containsKey("audioTimestamp")) {
				// The timestamps are cast to Double, so the caller must put Double values under
				// these keys.
				statsReport.audiotimestamp = (Double) param.get("audioTimestamp");
			}
			if (param.containsKey("videoTimestamp")) {
				statsReport.videotimestamp = (Double) param.get("videoTimestamp");
			}

			// For the local stream the stored delay never goes down: a smaller new currentDelay is
			// replaced by the last stored one, e.g. stored 120 and new 80 keeps 120.
			if (TextUtils.equals(connectionMark, myself.getPeerId()) && statsMap.containsKey(myself.getPeerId())) {
				TKWBStatsReport tmpReport = statsMap.get(myself.getPeerId());
				if (tmpReport != null) {
					long au = tmpReport.audioStatsReport.currentDelay;
					long vi = tmpReport.videoStatsReport.currentDelay;
					if (statsReport.audioStatsReport.currentDelay < au)
						statsReport.audioStatsReport.currentDelay = au;

					if (statsReport.videoStatsReport.currentDelay < vi)
						statsReport.videoStatsReport.currentDelay = vi;
				}
			}
			statsMap.put(connectionMark, statsReport);
		}

	}

	/**
	 * 收到音频帧回调
	 */
	@Override
	public void onFirstAudioFrame(final String connectionMark) {
		XLog.i("onFirstAudioFrame connectionId " + connectionMark, "TKRoomManagerImpl", 0);

		// The extension id suffix picks the type: ":media" 103, ":screen" 102, ":file" 101,
		// otherwise 12.
		final StreamInfo stream = (StreamInfo) mCompletedStream.get(connectionMark);
		if (stream == null) {
			return;
		}

		int type = 0;

		if (stream.getExtensionId().endsWith(":media")) {
			// 多媒体
			type = 103;
		} else if (stream.getExtensionId().endsWith(":screen")) {
			// 屏幕共享
			type = 102;

		} else if (stream.getExtensionId().endsWith(":file")) {
			// 文件
			type = 101;

		} else {
			type = 12;
		}

		final int finalType = type;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRoomManagerObserver != null) {
					mRoomManagerObserver.onFirstAudioFrame(stream.getExtensionId(), finalType);
				}
			}
		});



	}

	public static class InterfaceTimeoutRunnable implements Runnable {
		private Callback callback;

		public InterfaceTimeoutRunnable(Callback callback) {
			this.callback = callback;
		}

		public interface Callback {
			void onFinish();
		}

		@Override
		public void run() {
			XLog.i("InterfaceTimeoutRunnable onFinish", "InterfaceTimeoutRunnable", 0);
			callback.onFinish();

		}
	}
	}
