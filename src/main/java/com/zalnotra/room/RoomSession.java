/*
 * Turns room SDK callbacks into session state and screen events: each observer method first
 * updates the static flags (isInRoom, isClassBegin, the latter mirrored into
 * Constant.isClassBegin), then calls every registered IRoomCallBack, and for join, leave, class
 * start and end, kick-out and join failures also notifies RoomClient. Events only arrive after
 * register() has run. resetRoomSession clears the static state between sessions, while onStop
 * drops the callbacks. Chat messages are appended to chatList as they arrive. User property
 * notifications are moved onto the main thread before dispatch; all other events are passed on in
 * the thread that delivers them.
 */
package com.zalnotra.room;

import android.os.Handler;
import android.os.Looper;

import com.talmeno.Constant;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WhiteBoradManager;
import com.talmeno.utils.TKLog;
import com.velmeren.room.TKNotificationCenter;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerObserver;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.entity.ChatData;
import com.zalnotra.interfaces.IRoomCallBack;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The classroom's view of the room. It is the observer registered with TKRoomManager: it keeps
 * the session state (in room, class begun, chat list, members), turns room events into
 * {@link IRoomCallBack} calls for the open classroom screen and reports join results and class
 * events to the app through {@link RoomClient}.
 */
public class RoomSession implements TKRoomManagerObserver, TKNotificationCenter.NotificationCenterDelegate {

    /** Notification id of a user property change (user, properties, fromId, message). */
    public static final int NOTIFY_USER_PROPERTY = 1008;

    /**
     * Set true by a published "ClassBegin" and false by its deletion, by leaving the room and by
     * reset; every write here also writes Constant.isClassBegin, so the two always agree.
     */
    public static boolean isClassBegin = false;
    /**
     * True from onRoomJoined until leave, connection loss or kick-out; onError reads it to tell a
     * failed join from an error inside the room.
     */
    public static boolean isInRoom = false;
    public static boolean isInRefreshRoom = false;
    /** How many times the room has been joined in this session (re-joins after a reconnect count). */
    public static int onRoomJoin = 0;
    /**
     * Wrapped so single add, clear and get calls are serialized between the SDK thread and
     * readers; iterating it still needs a synchronized block on the list itself.
     */
    public static final List<ChatData> chatList = Collections.synchronizedList(new ArrayList<>());
    /**
     * One shared list that getMemberList rebuilds in place, so a reference returned earlier
     * changes on the next call; it is not synchronized.
     */
    public static final List<RoomUser> memberList = new ArrayList<>();
    public static final List<String> playingList = new ArrayList<>();

    private static volatile RoomSession instance;
    /**
     * Copy-on-write, so a callback may add or remove callbacks while a dispatch loop runs; each
     * loop walks the snapshot taken when it started.
     */
    private final List<IRoomCallBack> callBacks = new CopyOnWriteArrayList<>();
    /**
     * Used to move user property notifications onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RoomSession getInstance() {
        if (instance == null) {
            synchronized (RoomSession.class) {
                if (instance == null) {
                    instance = new RoomSession();
                }
            }
        }
        return instance;
    }

    public void addRoomCallBack(IRoomCallBack callBack) {
        // The contains check keeps one callback from being added twice, so each event reaches it
        // once; a null callback is ignored.
        if (callBack != null && !callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    public void removeRoomCallBack(IRoomCallBack callBack) {
        callBacks.remove(callBack);
    }

    /**
     * Registers this session (and the whiteboard's document list and shapes) with the room SDK and its
     * notification center; registering again replaces the earlier registration.
     */
    public void register() {
        TKRoomManager.getInstance().registerRoomObserver(this);
        TKNotificationCenter center = TKNotificationCenter.getInstance();
        center.removeObserver(this, NOTIFY_USER_PROPERTY);
        center.addObserver(this, NOTIFY_USER_PROPERTY);
        center.removeObserver(WhiteBoradManager.getInstance(), WhiteBoradManager.NOTIFY_FILE_LIST);
        center.addObserver(WhiteBoradManager.getInstance(), WhiteBoradManager.NOTIFY_FILE_LIST);
        center.removeObserver(SharePadMgr.getInstance(), SharePadMgr.NOTIFY_REMOTE_MSG);
        center.addObserver(SharePadMgr.getInstance(), SharePadMgr.NOTIFY_REMOTE_MSG);
    }

    /** Rebuilds {@link #memberList} from the users now in the room, without myself. */
    public List<RoomUser> getMemberList() {
        // Cleared first so the result holds only users present now; when getMySelf is null or has
        // no peer id, no user is skipped.
        memberList.clear();
        Map<String, RoomUser> users = TKRoomManager.getInstance().getUsers();
        RoomUser me = TKRoomManager.getInstance().getMySelf();
        if (users != null) {
            for (RoomUser user : users.values()) {
                // Myself is recognised by equal peer id, not by object identity.
                if (user == null || (me != null && me.getPeerId() != null && me.getPeerId().equals(user.getPeerId()))) {
                    continue;
                }
                memberList.add(user);
            }
        }
        return memberList;
    }

    /**
     * The registered callbacks are left in place; onStop is the call that clears them.
     */
    public void resetRoomSession() {
        SharePadMgr.getInstance().clear();
        isClassBegin = false;
        Constant.isClassBegin = false;
        isInRoom = false;
        isInRefreshRoom = false;
        onRoomJoin = 0;
        chatList.clear();
        memberList.clear();
        playingList.clear();
    }

    public void onClearErrorMsg() {
        TKLog.d("RoomSession", "clear error message");
    }

    public void onStop() {
        callBacks.clear();
    }

    // ---- TKRoomManagerObserver ----

    public void onRoomJoined() {
        // The flag and the room properties are set before RoomClient and the screens are told, so
        // both can already read them; onRoomJoin grows by one on each join, including re-joins
        // after a reconnect.
        isInRoom = true;
        onRoomJoin++;
        RoomInfo.getInstance().setRoomInfo(TKRoomManager.getInstance().getRoomProperties());
        RoomClient.getInstance().joinRoomComplete();
        for (IRoomCallBack callBack : callBacks) {
            callBack.onRoomJoin();
        }
    }

    public void onRoomLeaved() {
        // Flags are cleared before the screens hear of the leave, and RoomClient is told last.
        isInRoom = false;
        isClassBegin = false;
        Constant.isClassBegin = false;
        for (IRoomCallBack callBack : callBacks) {
            callBack.onRoomLeave();
        }
        RoomClient.getInstance().leftRoomComplete();
    }

    public void onError(int errorCode, String errMsg) {
        TKLog.uploadLog("RoomSession onError " + errorCode + " " + errMsg);
        // Once joined, even join-step codes only reach the screens. Example: 4007 before joining
        // goes to onEnterRoomFailed and then the screens; 103 goes to the screens only.
        if (!isInRoom && isJoinError(errorCode)) {
            // A failed join step ends the attempt; device and media errors do not.
            RoomClient.getInstance().onEnterRoomFailed(errorCode, errMsg);
        }
        for (IRoomCallBack callBack : callBacks) {
            callBack.onError(errorCode, errMsg);
        }
    }

    /**
     * Errors of the join steps: -1 request failed, 1 no context/host, 20 bad token, 1507 socket
     * closing, 1519 no config, and the room service's checkroom results (3000 and up, e.g. 4007
     * no such room, 4008/4110 password, 4117 room expired). Permission (103, 152), proxy (112)
     * and media errors are reported but do not end a join.
     */
    public static boolean isJoinError(int errorCode) {
        // Example: 3500 and 20 count as join errors; 2999 and 112 do not.
        return errorCode == -1 || errorCode == 1 || errorCode == 20 || errorCode == 1507
                || errorCode == 1519 || errorCode >= 3000;
    }

    /**
     * Warnings go to RoomClient only, never to the screen callbacks.
     */
    public void onWarning(int warning) {
        RoomClient.getInstance().onWarning(warning);
    }

    public void onInfo(int infoCode, String message) {
        for (IRoomCallBack callBack : callBacks) {
            callBack.onInfo(infoCode, message);
        }
    }

    public void onConnectionLost() {
        // isInRoom is cleared but isClassBegin is kept, so join-step errors during the reconnect
        // are reported to RoomClient as join failures.
        isInRoom = false;
        for (IRoomCallBack callBack : callBacks) {
            callBack.onConnectionLost();
        }
    }

    public void onUserJoined(RoomUser user, boolean inList) {
        for (IRoomCallBack callBack : callBacks) {
            callBack.onUserJoined(user, inList);
        }
    }

    /**
     * The reason code is not passed on to the screens.
     */
    public void onUserLeft(RoomUser user, int reason) {
        for (IRoomCallBack callBack : callBacks) {
            callBack.onUserLeft(user);
        }
    }

    public void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                               String associatedMsgID, String associatedUserID) {
        // Flags are set and RoomClient is told before the screens; each screen then gets
        // onRemotePubMsg followed by onClassBegin.
        if ("ClassBegin".equals(name)) {
            isClassBegin = true;
            Constant.isClassBegin = true;
            RoomClient.getInstance().onClassBegin();
        } else if ("UpdateTime".equals(name) && data instanceof Map) {
            Object time = ((Map<?, ?>) data).get("time");
            if (time instanceof Number) {
                // The server time is taken in seconds. Example: time 1000 with a local clock of
                // 995000 ms gives 1000 - 995 = 5; a non-numeric time keeps the previous
                // difference.
                RoomOperation.timeDifference = ((Number) time).longValue() - System.currentTimeMillis() / 1000;
            }
        }
        for (IRoomCallBack callBack : callBacks) {
            callBack.onRemotePubMsg(id, name, ts, data, inList, fromId);
            if ("ClassBegin".equals(name)) {
                callBack.onClassBegin();
            }
        }
    }

    public void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                               String associatedMsgID, String associatedUserID) {
        // Computed before the flag is cleared, and only when a class was running, so a second
        // deletion of "ClassBegin" reports no class end.
        boolean classOver = "ClassBegin".equals(name) && isClassBegin;
        if ("ClassBegin".equals(name)) {
            isClassBegin = false;
            Constant.isClassBegin = false;
        }
        for (IRoomCallBack callBack : callBacks) {
            // The arguments differ from the publish path: the message name is not passed, and ts
            // comes after inList.
            callBack.onRemoteDelMsg(id, data, inList, ts, fromId);
            if (classOver) {
                callBack.onClassOver();
            }
        }
        if (classOver) {
            // Unlike class begin, RoomClient hears of the class end only after every screen has.
            RoomClient.getInstance().onClassDismiss();
        }
    }

    public void onMessageReceived(RoomUser fromUser, String toId, JSONObject message, long ts) {
        // A null message is not stored but is still passed to the screens. A missing sender gives
        // an empty id and name and mine = false; a missing "msg" key gives empty text.
        if (message != null) {
            RoomUser me = TKRoomManager.getInstance().getMySelf();
            boolean mine = fromUser != null && me != null && fromUser.getPeerId() != null
                    && fromUser.getPeerId().equals(me.getPeerId());
            chatList.add(new ChatData(fromUser == null ? "" : fromUser.getPeerId(),
                    fromUser == null ? "" : fromUser.getNickName(),
                    message.optString("msg"), ts, mine));
        }
        for (IRoomCallBack callBack : callBacks) {
            callBack.onMessageReceived(fromUser, message);
        }
    }

    public void onAudioVolume(String peerId, int volume) {
        for (IRoomCallBack callBack : callBacks) {
            callBack.onAudioVolume(peerId, volume);
        }
    }

    public void onUserAudioStatus(String peerId, int state) {
        for (IRoomCallBack callBack : callBacks) {
            callBack.onUserAudioStatus(peerId, state);
        }
    }

    public void onUserVideoStatus(String peerId, int state) {
        for (IRoomCallBack callBack : callBacks) {
            callBack.onUserVideoStatus(peerId, state);
        }
    }

    public void onShareFileState(String peerId, int state, Map<String, Object> attrs) {
        for (IRoomCallBack callBack : callBacks) {
            callBack.onShareFileState(peerId, state, attrs);
        }
    }

    public void onShareMediaState(String peerId, int state, Map<String, Object> attrs) {
        for (IRoomCallBack callBack : callBacks) {
            callBack.onShareMediaState(peerId, state, attrs);
        }
    }

    /** Kicked out by the teacher or server; the reason code comes in the JSON ("reason"). */
    public void onKickedout(JSONObject json) {
        // A null JSON gives reason 0 and an empty fromId.
        int reason = json == null ? 0 : json.optInt("reason");
        String fromId = json == null ? "" : json.optString("fromId");
        isInRoom = false;
        // RoomClient is told before the screens, and the screens receive only the reason.
        RoomClient.getInstance().onKickOut(reason, fromId);
        for (IRoomCallBack callBack : callBacks) {
            callBack.onKickedout(reason);
        }
    }

    // ---- TKNotificationCenter ----

    @SuppressWarnings("unchecked")
    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Other ids, and calls with fewer than three arguments, are ignored; the arguments are
        // read as user, changed properties and sender id, in that order.
        if (id == NOTIFY_USER_PROPERTY && args != null && args.length >= 3) {
            final RoomUser user = (RoomUser) args[0];
            final Map<String, Object> changed = (Map<String, Object>) args[1];
            final String fromId = (String) args[2];
            // On the main thread the screens are called at once; from any other thread the call is
            // queued and runs after this method returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dispatchPropertyChange(user, changed, fromId);
            } else {
                mainHandler.post(() -> dispatchPropertyChange(user, changed, fromId));
            }
        }
    }

    private void dispatchPropertyChange(RoomUser user, Map<String, Object> changed, String fromId) {
        for (IRoomCallBack callBack : callBacks) {
            callBack.onUserPropertyChanged(user, changed, fromId);
        }
    }
}
