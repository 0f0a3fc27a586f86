package com.zalnotra.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talmeno.utils.TKLog;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.interfaces.JoinmeetingCallBack;
import com.zalnotra.interfaces.MeetingNotify;
import com.zalnotra.tools.CustomizedManage;
import com.zalnotra.tools.SoundPlayUtils;
import com.zalnotra.ui.activity.PlayMp4BackActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the classroom SDK for the app. joinRoom checks the parameters, stores them in
 * {@link RoomVariable} and opens the classroom screen registered for a one-to-one room
 * ({@link CustomizedManage#getOnetoOne()}); the screen joins the room through
 * {@link #joinRoomWithSession(Context)} and shows a loading view until the room is entered.
 * Join results and class events reach the app's {@link MeetingNotify}.
 */
public class RoomClient {

    /** Result codes given to JoinmeetingCallBack. */
    public static final int JOIN_OK = 0;
    public static final int JOIN_NO_SERIAL = 4007;
    public static final int JOIN_NO_HOST = 4008;
    public static final int JOIN_NO_SCREEN = 4009;
    public static final int JOIN_ALREADY = 4010;

    /** Host of the web API (device report); the room host when not set. */
    public static String webServer = "";

    /** The company's app id for the room SDK; empty when the company has none. */
    public static String appId = "";

    /**
     * volatile is what makes the double-checked locking in getInstance safe: without it another
     * thread could see a reference to a RoomClient that is not fully constructed.
     */
    private static volatile RoomClient instance;
    private MeetingNotify notify;
    private JoinmeetingCallBack callBack;
    /**
     * True from a successful joinRoom until the join completes, fails, the room is left or
     * screenClosed is called. While it is true, every further joinRoom answers JOIN_ALREADY.
     */
    private boolean joining;

    /**
     * The room server (checkroom, config, signalling, ClientAPI calls), an https URL the app hands
     * over at start from its host setting; the port is 443 when the URL names none.
     */
    public static void setRoomServer(String url) {
        // An empty URL changes nothing, so host and port keep whatever they held before.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri server = Uri.parse(url);
        RoomVariable.host = server.getHost();
        RoomVariable.port = server.getPort() > 0 ? server.getPort() : 443;
    }

    public static RoomClient getInstance() {
        if (instance == null) {
            synchronized (RoomClient.class) {
                if (instance == null) {
                    instance = new RoomClient();
                }
            }
        }
        return instance;
    }

    public void regiestInterface(MeetingNotify notify, JoinmeetingCallBack callBack) {
        this.notify = notify;
        this.callBack = callBack;
    }

    public MeetingNotify getNotify() {
        return notify;
    }

    /**
     * params: serial, password, nickname, userrole, userid, clientType, lang, extradata and
     * optionally host/port of the room server.
     */
    public void joinRoom(Activity activity, Map<String, Object> params) {
        // Nothing is stored on this path: the parameters of the pending or current room stay as
        // they were.
        if (joining || RoomSession.isInRoom) {
            result(JOIN_ALREADY);
            return;
        }
        String serial = string(params.get("serial"));
        if (TextUtils.isEmpty(serial)) {
            result(JOIN_NO_SERIAL);
            return;
        }
        // Clear the previous join first, so a key missing from params gets its default rather than
        // the last room's value. host and port survive the reset.
        RoomVariable.reset();
        RoomVariable.serial = serial;
        RoomVariable.password = string(params.get("password"));
        RoomVariable.nickname = string(params.get("nickname"));
        RoomVariable.userid = string(params.get("userid"));
        // An absent or empty clientType becomes "2".
        RoomVariable.clientType = TextUtils.isEmpty(string(params.get("clientType"))) ? "2" : string(params.get("clientType"));
        RoomVariable.lang = string(params.get("lang"));
        RoomVariable.extraData = string(params.get("extradata"));
        // userrole may be a Number or numeric text. Absent or empty keeps the default 2 from
        // reset, and non-integer text makes parseInt throw out of joinRoom.
        Object role = params.get("userrole");
        if (role instanceof Number) {
            RoomVariable.userrole = ((Number) role).intValue();
        } else if (!TextUtils.isEmpty(string(role))) {
            RoomVariable.userrole = Integer.parseInt(string(role));
        }
        if (!TextUtils.isEmpty(string(params.get("host")))) {
            RoomVariable.host = string(params.get("host"));
        }
        // Only a Number is taken as the port; a port given as text is ignored and the earlier port
        // stays.
        Object port = params.get("port");
        if (port instanceof Number) {
            RoomVariable.port = ((Number) port).intValue();
        }
        // Checked after the params override, so the host may come from setRoomServer or from
        // params.
        if (TextUtils.isEmpty(RoomVariable.host)) {
            result(JOIN_NO_HOST);
            return;
        }
        Class<? extends Activity> screen = CustomizedManage.getInstance().getOnetoOne();
        if (screen == null) {
            result(JOIN_NO_SCREEN);
            return;
        }
        // Set only once every check has passed, so the early returns above leave a new join
        // possible.
        joining = true;
        RoomSession.getInstance().resetRoomSession();
        // JOIN_OK only means the parameters were accepted and the screen is opening. Whether the
        // room was actually entered arrives later through MeetingNotify.
        result(JOIN_OK);
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * Called by the classroom screen once it is created: sets up the room SDK with the stored
     * parameters, registers the session as its observer and starts the join (checkroom, config,
     * signalling connect, join).
     */
    public int joinRoomWithSession(Context context) {
        SoundPlayUtils.getInstance().init(context);
        // joinRoom clears isInRefreshRoom through resetRoomSession, so this branch runs only when
        // the screen re-joins without going through joinRoom.
        if (RoomSession.isInRefreshRoom) {
            // A refresh keeps the chat and the refresh mark; only the room state starts again.
            RoomSession.isInRoom = false;
            RoomSession.isClassBegin = false;
        } else {
            RoomSession.getInstance().resetRoomSession();
        }
        // Initialised with the application context, so the SDK does not keep a reference to the
        // screen's activity.
        TKRoomManager.getInstance().init(context.getApplicationContext(), appId,
                new TKRoomManager.Builder().setTkHost(RoomVariable.host).setTkPort(RoomVariable.port).setUseSecureSocket(true).setHasWhiteboard(true));
        // The session must be registered before joinRoom so the join's own onRoomJoined or onError
        // events reach it.
        RoomSession.getInstance().register();
        HashMap<String, Object> params = new HashMap<>();
        params.put("serial", RoomVariable.serial);
        params.put("password", RoomVariable.password);
        params.put("userrole", RoomVariable.userrole);
        params.put("userid", RoomVariable.userid);
        params.put("clientType", RoomVariable.clientType);
        // lang and extradata are sent only when non-empty; the other parameters are always sent,
        // even as empty strings.
        if (!TextUtils.isEmpty(RoomVariable.lang)) {
            params.put("lang", RoomVariable.lang);
        }
        if (!TextUtils.isEmpty(RoomVariable.extraData)) {
            params.put("extradata", RoomVariable.extraData);
        }
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("nickname", RoomVariable.nickname);
        int ret = TKRoomManager.getInstance().joinRoom(RoomVariable.host, RoomVariable.port, RoomVariable.nickname, params, properties);
        TKLog.uploadLog("RoomClient joinRoom serial=" + RoomVariable.serial + " ret=" + ret);
        // A non-zero return is a failure at the call itself. Failures later in the join arrive
        // instead through RoomSession.onError.
        if (ret != 0) {
            joining = false;
            onEnterRoomFailed(ret, "joinRoom");
        }
        return ret;
    }

    /** A class replay: the recorded mp4 is played in the SDK's replay screen. */
    public void joinPlayMp4Back(Activity activity, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            // An empty replay URL is reported through MeetingNotify with JOIN_NO_SERIAL, not
            // through the JoinmeetingCallBack.
            onEnterRoomFailed(JOIN_NO_SERIAL, "empty replay url");
            return;
        }
        RoomVariable.path = videoUrl;
        activity.startActivity(new Intent(activity, PlayMp4BackActivity.class)
                .putExtra(PlayMp4BackActivity.EXTRA_VIDEO_URL, videoUrl));
    }

    /** The classroom screen closed; a new join may start. */
    public void screenClosed() {
        joining = false;
    }

    void joinRoomComplete() {
        joining = false;
        if (notify != null) {
            notify.joinRoomComplete();
        }
    }

    public void leftRoomComplete() {
        joining = false;
        RoomSession.isInRoom = false;
        if (notify != null) {
            notify.onLeftRoomComplete();
        }
    }

    public void onEnterRoomFailed(int code, String msg) {
        joining = false;
        if (notify != null) {
            notify.onEnterRoomFailed(code, msg);
        }
    }

    void onWarning(int code) {
        if (notify != null) {
            notify.onWarning(code);
        }
    }

    void onClassBegin() {
        if (notify != null) {
            notify.onClassBegin();
        }
    }

    void onClassDismiss() {
        if (notify != null) {
            notify.onClassDismiss();
        }
    }

    void onKickOut(int reason, String fromId) {
        if (notify != null) {
            notify.onKickOut(reason, fromId);
        }
    }

    /**
     * When regiestInterface was never called, result codes are dropped.
     */
    private void result(int code) {
        if (callBack != null) {
            callBack.callBack(code);
        }
    }

    /**
     * null becomes "", and anything else goes through String.valueOf, so the Integer 5 becomes
     * "5".
     */
    private static String string(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
