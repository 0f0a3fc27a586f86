/*
 * Connects the room's signaling layer to an IM SDK that runs as JavaScript inside a hidden WebView
 * loaded from app assets. Each request is a JSON command with a random uid, passed to
 * window.nativeToIMadapterAction on the main thread. Replies and subscribed events come back as
 * JSON strings through the registered JavaScript interface into handleCallback, which dispatches
 * on their "command" field. Startup is a chain of such replies: ready, create, event subscriptions
 * plus login, SDK ready, profile update plus group join, group profile. Outgoing room messages are
 * stamped, given a priority and queued. A worker thread sends them one at a time, waiting for each
 * send result before taking the next, while received and echoed messages are filtered by target
 * and role before reaching the RoomListener.
 */
package com.velmeren.signaling;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.velmeren.room.TKRoomManager;
import com.velmeren.tkwebview.TKIMAdapterInterface;
import com.velmeren.tkwebview.TKWebView;
import com.velmeren.utils.NetUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import thirdpatry.elvishew.xlog.XLog;

@Instrumented
public class SignalConnectionIMImp extends SignalConnection<SignalConnectionIMImp.Params> {

    private static final String TAG = "SignalConnectionIMImp";
    /**
     * Receives every room callback, each tagged with the source name "signalConnection_im". When
     * it is null, notifications are dropped, and reLoginIM gives up without leaving.
     */
    private RoomListener mListener;
    /**
     * Account and signature go unchanged into the login command's userID and userSig.
     */
    private String mUserAccount;
    private String mUserSig;
    /**
     * Group id used by join, quit, profile and member-count requests, and copied into every
     * outgoing message.
     */
    private String mGroupId;
    private WorkThread mWorkThread;
    /**
     * Holds pending outgoing messages, created with capacity 10000 in init. disconnect checks its
     * emptiness to decide whether to defer teardown.
     */
    private ArrayBlockingQueue<SendMessage> mArrayBlockingQueue;
    /**
     * Set by disconnect while messages are still queued. The next send result that finds the queue
     * empty then calls clearRoom directly; connectSuccess clears it.
     */
    private boolean mleaveroomPending = false;
    /**
     * Millisecond offset subtracted from the local clock before timestamps are sent. For example,
     * a local 10,000 ms with a difference of 2,500 gives (10,000 - 2,500) / 1000 = 7 seconds after
     * integer division.
     */
    private long mDifferenceTime;
    private String userId;
    private String nickname;
    /**
     * Own role from Params; interceptSendMessage passes it to isAllSuperUsers to pick the priority
     * of each outgoing message.
     */
    private int role;
    private String roomId;
    /**
     * Set by login success or a "connected" net state. Cleared by disconnect and by a
     * "disconnected" or "connecting" state; connected() returns it.
     */
    private boolean isConnected = false;
    private OnlineMemberCountCallback onlineMemberCountCallback;
    // uuids of messages already delivered, so the IM echo of an own message is dropped
    private static final java.util.Map<String, String> cacheMap = new java.util.concurrent.ConcurrentHashMap<String, String>();
    /**
     * isSuccess compares a callback's "type" field against this value.
     */
    private final String JS_SUCCESS = "IMadapter_result";
    private final String JS_ERROR = "IMadapter_error";

    //kickedOut 被踢出
    //onMessageReceived 收到消息
    //netStateChange 网络状态改变
    //IMsdkReady IMsdk初始化完成
    private final String SEND_ON_KICKED_OUT = "kickedOut";
    /**
     * The SEND_ON_ values are the eventType arguments given to the on command. Each has a matching
     * callback command of the form IMadapter_on_ plus the event name.
     */
    private final String SEND_ON_MESSAGE_RECEIVED = "onMessageReceived";
    private final String ON_LOG = "IMadapter_log";
    private final String SEND_ON_LOG = "log";
    private final String SEND_ON_SDKSTATEREADY = "sdkStateReady";
    private final String SEND_ON_NET_STATE_CHANGE = "netStateChange";

    /**
     * handleCallback matches callback "command" values against these ON_ names and against the
     * COMMAND_ request types below.
     */
    private final String ON_KICKED_OUT = "IMadapter_on_kickedOut";
    private final String ON_MESSAGE_RECEIVED = "IMadapter_on_onMessageReceived";
    private final String ON_NET_STATE_CHANGE = "IMadapter_on_netStateChange";
    private final String COMMAND_READY = "IMadapter_ready";
    private final String COMMAND_IMSDKREADY = "IMadapter_on_sdkStateReady";
    private final String COMMAND_CREATE = "IMadapter_create";
    private final String COMMAND_LOGIN = "IMadapter_login";
    private final String COMMAND_ON = "IMadapter_on";
    private final String COMMAND_OFF = "IMadapter_off";
    private final String COMMAND_LOGOUT = "IMadapter_logout";
    private final String COMMAND_JOIN_GROUP = "IMadapter_joinGroup";
    private final String COMMAND_QUIT_GROUP = "IMadapter_quitGroup";
    private final String COMMAND_GET_GROUP_PROFILE = "IMadapter_getGroupProfile";
    private final String COMMAND_GET_GROUP_ONLINE_MEMBER_COUNT = "IMadapter_getGroupOnlineMemberCount";
    private final String COMMAND_SEND_TEXT_MESSAGE = "IMadapter_sendTextMessage";
    //自定义消息
    private final String COMMAND_SEND_CUSTOM_MESSAGE = "IMadapter_sendCustomMessage";
    private final String COMMAND_DESTROY = "IMadapter_destroy";
    // 更新信息
    private final String COMMAND_UPDATEMYPROFILE = "IMadapter_updateMyProfile";

    /**
     * Set when the destroy reply arrives. disconnect then skips sending destroy again and goes
     * straight to clearRoom; init resets it.
     */
    private boolean isDestroyIM = false;
    private TKWebView tkWebView;
    private Context mContext;
    /**
     * Guards mainHandler. init writes it and runOnUiThread posts through it, possibly from the
     * worker thread.
     */
    private final Object mainHandlerLock = new Object();
    private Handler mainHandler = null;
    /**
     * connectSuccess ignores "connected" states until this is set by a successful login; clearRoom
     * resets it.
     */
    private boolean isLoginSuccess = false;
    /**
     * Parsed from Params.appId; it stays 0 when appId is empty. createIM sends it as SDKAppID.
     */
    private int sdkAppID;
    /**
     * A setProperty from a role that gets "low" priority is raised to "normal" when its properties
     * contain any of these keys.
     */
    private List<String> predefinedPropertys = Arrays.asList("hasaudio", "hasvideo", "id", "nickname", "role", "publishstate");
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Queued outgoing message. message is the JSON string {"msgType": name, "msg": data}, event is
     * the message name, and priority is "high", "normal", "low" or "lowest", as set in
     * interceptSendMessage.
     */
    public static class SendMessage {
        private int type;
        private String message;
        private String groupID;
        private String userID;
        private String event;
        private String priority;

        private static final int TYPE_SEND_C2C = 0;
        private static final int TYPE_SEND_GROUP = 1;

    }

    /**
     * Result of unwrapping one message. event is the outer msgType and message is the inner msg
     * string; a null or empty message tells handleReceiveMessage to drop it.
     */
    public static class ReceiveMessage {
        private String message;
        private String event;

        /**
         * Unwraps {"msgType","msg"}. An empty msg returns early, leaving message null, so the
         * message is dropped. A uuid already in cacheMap blanks the message. A new uuid, including
         * an empty one, is recorded and the message kept. A msg without a uuid key is kept as is.
         */
        public void analysisMessage(String message, long ts) {
            try {
                JSONObject msgObj = new JSONObject(message);
                event = msgObj.optString("msgType");
                String msg = msgObj.optString("msg");
                if (msg.isEmpty()) {
                    return;
                }
                JSONObject msgJsonObject = new JSONObject(msg);
                if (msgJsonObject.has("uuid")){
                    String uuid = msgJsonObject.optString("uuid");
                    // 只有webIm端有uuid字段，如果能从cacheMap中取出，说明是自己发的，如果取不出来，说明是其它端发的
                    if (!TextUtils.isEmpty(uuid) && cacheMap.containsKey(uuid)) {
                        this.message = "";
                    } else {
                        cacheMap.put(uuid, uuid);
                        this.message = msg;
                    }
                } else {
                    this.message = msg;
                }
                if (!msgObj.has("ts")) {
                    msgObj.put("ts",ts);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public SignalConnectionIMImp() {

    }


    /**
     * Same string that every listener callback in this class passes as its source name.
     */
    @Override
    public String getConnectionType() {
        return "signalConnection_im";
    }

    /**
     * Counts login retries that have actually run since the last success; onLoginIMSuccess and
     * clearRoom reset it to 0.
     */
    int reLoginCount = 0;

    /**
     * 重新登陆im 三十次
     */
    public void reLoginIM() {
        // Needs init to have set mainHandler. Each call schedules one loginIM one second later,
        // and the counter rises only when that retry runs. Once 30 retries have run, the next
        // failure disconnects and reports onRoomLeave, or just returns when no listener is set.
        if (reLoginCount >= 30) {
            if (mListener != null) {
                disconnect();
                mListener.onRoomLeave("signalConnection_im");
            }
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reLoginCount++;
                loginIM();
            }
        }, 1 * 1000);
    }

    /**
     * 登錄im失败
     */
    public void onLoginIMError(JSONObject jsonObject) {
        // Reads data.error.code from the login reply. Code 2025 is handled exactly like success.
        // Any other code, or a missing error object, schedules another retry through reLoginIM.
        JSONObject errorObj = jsonObject.optJSONObject("data").optJSONObject("error");
        if (errorObj != null) {
            int code = errorObj.optInt("code");
            //code=2025 按登录成功处理
            if (code == 2025) {
                onLoginIMSuccess();
            } else {
                reLoginIM();

            }
        } else {
            reLoginIM();
        }

    }

    /**
     * 登陆im成功
     */
    public void onLoginIMSuccess() {
        // Marks the connection and login as established and restarts the retry budget, which also
        // unblocks later connectSuccess calls.
        isConnected = true;
        isLoginSuccess = true;
        reLoginCount = 0;

    }

    /**
     * Its reply reaches handleCallback under COMMAND_LOGIN and goes to onLoginIMSuccess or
     * onLoginIMError.
     */
    private void loginIM() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", COMMAND_LOGIN);
            jsonObject.put("uid", UUID.randomUUID().toString());
            JSONObject data = new JSONObject();
            data.put("userID", mUserAccount);
            data.put("userSig", mUserSig);
            jsonObject.put("data", data);
            loadJavaScript(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent only after a successful ready reply. The create reply triggers onCreateIM whatever its
     * result.
     */
    private void createIM() {
        XLog.i("SignalConnectionIMImp create= ", TAG, 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", COMMAND_CREATE);
            jsonObject.put("uid", UUID.randomUUID().toString());
            JSONObject json = new JSONObject();
            json.put("SDKAppID", sdkAppID);
            jsonObject.put("data", json);
            loadJavaScript(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void logout() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", COMMAND_LOGOUT);
            jsonObject.put("uid", UUID.randomUUID().toString());
            loadJavaScript(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply to this command sets isDestroyIM and runs clearRoom, which finishes the teardown
     * that disconnect started.
     */
    private void destroyIM() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", COMMAND_DESTROY);
            jsonObject.put("uid", UUID.randomUUID().toString());
            loadJavaScript(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Subscribes to one SDK event. From then on, that event arrives in handleCallback under its
     * IMadapter_on_ command.
     */
    private void on(String onEvent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", COMMAND_ON);
            jsonObject.put("uid", UUID.randomUUID().toString());
            JSONObject json = new JSONObject();
            json.put("eventType", onEvent);
            jsonObject.put("data", json);
            loadJavaScript(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sent when the SDK reports ready. Its reply, whatever its result, reports imJoinRoom and
     * requests the group profile, but only when a listener is set.
     */
    private void joinGroup() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", COMMAND_JOIN_GROUP);
            jsonObject.put("uid", UUID.randomUUID().toString());
            JSONObject data = new JSONObject();
            data.put("groupID", mGroupId);
            jsonObject.put("data", data);
            Log.i(TAG, " joinGroup " + jsonObject.toString());
            loadJavaScript(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void quitGroup() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", COMMAND_QUIT_GROUP);
            jsonObject.put("uid", UUID.randomUUID().toString());
            JSONObject data = new JSONObject();
            data.put("groupID", mGroupId);
            jsonObject.put("data", data);
            loadJavaScript(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is forwarded whole to the listener as a GroupProfile notification.
     */
    private void getGroupProfile() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", COMMAND_GET_GROUP_PROFILE);
            jsonObject.put("uid", UUID.randomUUID().toString());
            JSONObject data = new JSONObject();
            data.put("groupID", mGroupId);
            jsonObject.put("data", data);
            loadJavaScript(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply goes to onMemberCount, which calls the callback stored by the public
     * getGroupOnlineMemberCount.
     */
    private void getGroupOnlineMemberCount() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", COMMAND_GET_GROUP_ONLINE_MEMBER_COUNT);
            jsonObject.put("uid", UUID.randomUUID().toString());
            JSONObject data = new JSONObject();
            data.put("groupID", mGroupId);
            jsonObject.put("data", data);
            loadJavaScript(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for events named "sendMessage". The payload is tagged with the group, the room id as
     * serial and the fixed type "sendMessage", and carries no priority.
     */
    private void sendTextMessage(JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", COMMAND_SEND_TEXT_MESSAGE);
            jsonObject.put("uid", UUID.randomUUID().toString());
            JSONObject jsonMessage = new JSONObject();
            jsonMessage.put("groupID", mGroupId);
            jsonMessage.put("serial", roomId);
            jsonMessage.put("type", "sendMessage");
            jsonMessage.put("data", data);
            jsonObject.put("data", jsonMessage);
            Log.i(TAG, " 123456 text" + jsonObject.toString());
            loadJavaScript(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for every other event. The request looks like
     * {"type":COMMAND_SEND_CUSTOM_MESSAGE,"uid":…,"data":{"groupID","serial","type":event,"priority","data":msg}},
     * and the reply is handled by onSendMessageSuccess or onSendMessageError.
     */
    private void sendCustomMessage(String type, JSONObject data, String priority) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", COMMAND_SEND_CUSTOM_MESSAGE);
            jsonObject.put("uid", UUID.randomUUID().toString());
            JSONObject jsonMessage = new JSONObject();
            jsonMessage.put("groupID", mGroupId);
            jsonMessage.put("serial", roomId);
            jsonMessage.put("type", type);
            jsonMessage.put("priority", priority);
            jsonMessage.put("data", data);
            jsonObject.put("data", jsonMessage);
            Log.i(TAG, " 123456 custom" + jsonObject.toString());
            loadJavaScript(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //kickedOut 被踢出
    //onMessageReceived 收到消息
    //netStateChange 网络状态改变
    //IMsdkReady IMsdk初始化完成
    public void handleCallback(String type) {
        // The "type" field carries the result marker checked by isSuccess, and "command" names the
        // request or event being answered. Commands not listed in the switch are ignored.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = jsonObject.optString("type");
        String command = jsonObject.optString("command");
        // Every callback is logged except text-message send results.
        if (!COMMAND_SEND_TEXT_MESSAGE.equals(command)) {
            XLog.i("webIM recevie msg: " + type, TAG, 0);
        }

        switch (command) {
            case COMMAND_READY:
                // create is issued only when the ready report succeeds; a failed ready leaves the
                // chain stopped.
                if (isSuccess(result)) {
                    createIM();
                }
                break;
            case COMMAND_CREATE:
                onCreateIM();
                break;
            case COMMAND_LOGIN:
                if (isSuccess(result)) {
                    onLoginIMSuccess();
                } else {
                    onLoginIMError(jsonObject);
                }
                break;
            case COMMAND_DESTROY:
                isDestroyIM = true;
                clearRoom();
                break;
            case COMMAND_IMSDKREADY:
                //更新信息
                updateMyProfile();

                // The profile update goes out before the join request. Both are triggered by the
                // SDK-ready event subscribed in onCreateIM.
                joinGroup();
                break;
            case COMMAND_JOIN_GROUP:
                if (mListener != null) {
                    mListener.onRoomResponse("imJoinRoom", null, null, null, "signalConnection_im");
                    getGroupProfile();
                }
                break;
            case COMMAND_GET_GROUP_PROFILE:
                getGroupProfileIM(command, jsonObject);
                break;
            case COMMAND_SEND_CUSTOM_MESSAGE:
            case COMMAND_SEND_TEXT_MESSAGE:
                // Both send kinds share one handler pair. Either outcome wakes the worker so it
                // can take the next queued message.
                if (isSuccess(result)) {
                    onSendMessageSuccess(jsonObject);
                } else {
                    onSendMessageError(jsonObject);
                }
                break;
            case COMMAND_GET_GROUP_ONLINE_MEMBER_COUNT:
                onMemberCount(jsonObject);
                break;
            case ON_NET_STATE_CHANGE:
                onNetStateChange(jsonObject);
                break;
            case ON_MESSAGE_RECEIVED:
                onMessageReceivedIM(command, jsonObject);
                break;
            case ON_KICKED_OUT:
                try {
                    // Being kicked offline is turned into a participantEvicted notification for
                    // the own userId, with reason 400 and reconnect false.
                    JSONObject jo = new JSONObject();
                    jo.put("fromID", userId);
                    jo.put("reason", 400);
                    jo.put("desc", "im onKickedOffline");
                    jo.put("reconnect", false);
                    if (mListener != null) {
                        mListener.onRoomNotification("participantEvicted", new Object[]{jo}, "signalConnection_im", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ON_LOG:
                Log.i(TAG, " " + ON_LOG + " " + type);
                break;
        }
    }

    /**
     * The four event subscriptions are queued to the WebView before the login command.
     */
    public void onCreateIM() {
        on(SEND_ON_MESSAGE_RECEIVED);
        on(SEND_ON_NET_STATE_CHANGE);
        on(SEND_ON_KICKED_OUT);
        on(SEND_ON_SDKSTATEREADY);
        loginIM();
    }

    /**
     * 获取人数
     *
     * @param jsonObject
     */
    private void onMemberCount(JSONObject jsonObject) {
        // Reads data.data.memberCount and reports 0 when the count is absent. A reply without the
        // inner object calls nothing.
        JSONObject data = jsonObject.optJSONObject("data");
        JSONObject inner = data != null ? data.optJSONObject("data") : null;
        if (inner == null) {
            return;
        }
        int memberCount = inner.optInt("memberCount");
        if (onlineMemberCountCallback != null) {
            onlineMemberCountCallback.callback(memberCount);
        }
    }

    /**
     * 处理收到的IM消息
     *
     * @param command
     * @param jsonObject
     */
    private void onMessageReceivedIM(String command, JSONObject jsonObject) {
        try {
            // data.data holds a batch of messages. Custom elements read payload.data, text
            // elements read payload.text, and group tips with operationType 1 become
            // participantJoined notifications. Other elements yield no text and are skipped. A
            // JSON failure anywhere ends the loop, so later messages of the same batch are not
            // delivered.
            JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                long time = 0;
                String imMsg = "";
                JSONObject jsonData = jsonArray.optJSONObject(i);
                JSONObject jsonPayload = jsonData.optJSONObject("payload");
                time = jsonData.optInt("time");
                String elements = jsonData.getString("type");
                if (elements.equals("TIMCustomElem")) {
                    imMsg = jsonPayload.optString("data");
                } else if (elements.equals("TIMTextElem")) {
                    imMsg = jsonPayload.optString("text");
                } else if (elements.equals("TIMGroupTipElem")) {
                    if (jsonPayload.has("operationType")) {
                        if (jsonPayload.getInt("operationType") == 1) {

                            //新加入成员
                            String nickName = jsonData.getString("nick");

                            if (nickName.isEmpty()) {
                                continue;
                            }

                            String operatorId = "";

                            // The operator id is the part after the first colon, so "x:u42" gives
                            // "u42". With no colon it stays "", which then only matches an empty
                            // userId.
                            String[] stringArray = jsonPayload.getString("operatorID").split(":");
                            if (stringArray.length > 1) {
                                operatorId = stringArray[1];
                            }

                            if (operatorId.equals(userId)) {
                                continue;
                            }

                            if (nickName.equals("tk_real_time_recorder") || nickName.equals("tk_mix_stream_pusher")) {
                                //录制和混流机器人不通知
                                continue;
                            }

                            // The joined user gets default properties: audio and video true,
                            // publishstate 0, and a flag marking it as built from the IM group
                            // tip.
                            String role = jsonData.getString("userRole");
                            JSONObject properties = new JSONObject();
                            properties.put("role", role);
                            properties.put("hasaudio", true);
                            properties.put("hasvideo", true);
                            properties.put("nickname", nickName);
                            properties.put("publishstate", 0);
                            properties.put("id", operatorId);
                            properties.put("fromTIM", true);
                            JSONObject user = new JSONObject();
                            user.put("id", operatorId);
                            user.put("properties", properties);
                            Log.i(TAG, " memberLIst onRoomNotification  " + properties.toString());

                            if (mListener != null) {
                                mListener.onRoomNotification("participantJoined", new Object[]{user}, "signalConnection_im", false);
                            }
                            continue;
                        }
                    }
                }

                // The text must be {"msgType","msg"} with msg itself a JSON object string. Whether
                // it is delivered is decided by checkMsgHandlerOnRecv, using the element's time as
                // the ts.
                if (!TextUtils.isEmpty(imMsg)) {
                    JSONObject msgObj = new JSONObject(imMsg);
                    String msgType = msgObj.optString("msgType");
                    String msg = msgObj.optString("msg");
                    JSONObject msgJsonObject = new JSONObject(msg);
                    if (checkMsgHandlerOnRecv(msgType, msgJsonObject)) {
                        handleReceiveMessage(imMsg, time);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, e.toString());
        }
    }


    /**
     * 发送消息的异常处理
     *
     * @param jsonObject
     */
    private void onSendMessageError(JSONObject jsonObject) {
        // A pending leave with an empty queue finishes teardown here. Otherwise the worker is
        // woken for the next message.
        if (mleaveroomPending && mArrayBlockingQueue.isEmpty()) {
            clearRoom();
            return;
        }
        if (mWorkThread != null) {
            mWorkThread.requestNotify();
        }
        if (jsonObject == null) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        JSONObject error = data.optJSONObject("error");
        int code = error.optInt("code");
        // Send failures with code 2024 are only logged.
        if (code == 2024) {
            XLog.i("用户未登录，不能发送消息", TAG, 0);
            return;
        }
        String message = error.optString("message");


        // When the error carries the original message, its payload is delivered locally as if
        // received, using the local time, so the sender still sees its own message.
        JSONObject messageJson = error.optJSONObject("data");
        if (!messageJson.has("message")) {
             return;
        }
        JSONObject jsonPayload = messageJson.optJSONObject("message").optJSONObject("payload");

        String imMsg = "";

        if (jsonPayload.has("data")) {
            imMsg = jsonPayload.optString("data");
        } else if (jsonPayload.has("text")) {
            imMsg = jsonPayload.optString("text");
        }

        if (TextUtils.isEmpty(imMsg)) {
            return;
        }

        try {
            JSONObject msgObj = new JSONObject(imMsg);
            String msgType = msgObj.optString("msgType");
            String msg = msgObj.optString("msg");
            JSONObject msgJsonObject = new JSONObject(msg);
            // With code 80001, an inner "message" string is parsed and tagged with suggestion
            // "block" before delivery. For example, {"message":"{\"text\":\"hi\"}"} becomes
            // {"message":{"text":"hi","suggestion":"block"}}.
            if (msgJsonObject.has("message") && code == 80001) {
                String message2 = msgJsonObject.optString("message");
                if (!TextUtils.isEmpty(message2)) {
                    JSONObject jsonObject1 = new JSONObject(message2);
                    jsonObject1.put("suggestion", "block");
                    msgJsonObject.put("message", jsonObject1);
                    msgObj.put("msg", msgJsonObject);
                }
            }

            if (checkMsgHandlerOnSend(msgType, msgJsonObject)) {
                handleReceiveMessage(msgObj.toString(), System.currentTimeMillis());
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String logMessage = "onSendMessageError： code= " + code + "  message= " + message;
        Log.i(TAG, logMessage);
    }

    /**
     * 发送消息成功
     *
     * @param jsonObject
     */
    private void onSendMessageSuccess(JSONObject jsonObject) {
        // Handles the send result the same way as the error path: pending leave first, then a
        // worker wake-up. It then echoes the sent payload from data.data.message.payload back
        // through handleReceiveMessage.
        try {
            if (mleaveroomPending && mArrayBlockingQueue.isEmpty()) {
                clearRoom();
                return;
            }
            if (mWorkThread != null) {
                mWorkThread.requestNotify();
            }
            if (jsonObject == null) {
                return;
            }
            String resultType = jsonObject.getString("type");
            JSONObject data = jsonObject.optJSONObject("data");

            int code = data.optInt("code");

            JSONObject messageJson = data.optJSONObject("data").optJSONObject("message");
            JSONObject jsonPayload = messageJson.optJSONObject("payload");

            String imMsg = "";

            if (jsonPayload.has("data")) {
                imMsg = jsonPayload.optString("data");
            } else if (jsonPayload.has("text")) {
                imMsg = jsonPayload.optString("text");
            }

            if (TextUtils.isEmpty(imMsg)) {
                return;
            }

            JSONObject msgObj = new JSONObject(imMsg);
            String msgType = msgObj.optString("msgType");
            // A ClassBegin echo is not delivered locally.
            if (msgType.equals("ClassBegin")){
                return;
            }

            String msg = msgObj.optString("msg");
            JSONObject msgJsonObject = new JSONObject(msg);
            if (checkMsgHandlerOnSend(msgType, msgJsonObject)) {
                handleReceiveMessage(msgObj.toString(), System.currentTimeMillis());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, e.toString());
        }
    }

    /**
     * 回调 groupProfile
     *
     * @param command
     * @param jsonObject
     */
    private void getGroupProfileIM(String command, JSONObject jsonObject) {
        if (mListener != null) {
            mListener.onRoomNotification("GroupProfile", new Object[]{jsonObject}, "signalConnection_im", false);
        }
    }

    /**
     * Decides whether a received message concerns this user. A toID without "__" is a single
     * target and matches only the own peer id; a missing toID gives "". Wildcards: __none passes
     * nobody. __allExceptSender passes everyone. The two auditor forms pass everyone except role
     * 98. __all passes everyone, or only roles listed in toRoles. __allSuperUsers passes only
     * roles 0, 1, 5, 30 and 31. Any other "__" value passes.
     */
    private boolean checkMsgHandlerOnRecv(String msgType, JSONObject msgJsonObject) throws JSONException {
        if (msgType.equals("participantLeft")) {
            return true;
        }
        boolean isSendAll = false;
        String toID = msgJsonObject.optString("toID");
        boolean isSendToSingle = !toID.contains("__") ? true : false;
        boolean is = false;
        String fromID = msgJsonObject.optString("id");

        String currentID = TKRoomManager.getInstance().getMySelf().getPeerId();
        int currentRole = TKRoomManager.getInstance().getMySelf().getRole();

        // 如果是发给某个人的，并且我是该人，直接回调，不判断我是否是高级用户
        if (isSendToSingle) {
            if (TextUtils.equals(currentID, toID)) {
                is = true;
            }
        } else {
            switch (toID) {
                case "__none":
                    break;
                //除发送方的所有人
                case "__allExceptSender":
                    is = true;
                    break;
                //除 role 98 之外的所有人
                case "__allExceptAuditor":
                case "__allExceptAuditorAndSender":
                    if (currentRole == 98) {
                        break;
                    }
                    is = true;
                    break;
                case "__all":
                    // With toID "__all" and toRoles [0,2], role 2 passes and role 1 does not.
                    if (msgJsonObject.has("toRoles")){
                        JSONArray toRoles = msgJsonObject.optJSONArray("toRoles");
                        boolean isContainsRole = false;
                        for (int i=0;i<toRoles.length();i++){
                            if (toRoles.getInt(i) == currentRole){
                                isContainsRole = true;
                                break;
                            }
                        }
                        if (!isContainsRole){
                            break;
                        }
                    }
                    is = true;
                    break;
                case "__allSuperUsers":
                    if (isAllSuperUsers(currentRole)) {
                        break;
                    }
                    is = true;
                    break;
                default:
                    is = true;
                    break;
            }
        }

        // 如果是设置自定义属性并且是自己发出的，总是处理
        if (!"setProperty".equals(msgType) || !currentID.equals(fromID)){
            isSendAll = is;
        } else {
            isSendAll = true;
        }

        return isSendAll;
    }

    /**
     * Same rules applied to this user's own echoed sends, with these differences:
     * __allExceptSender, __allExceptAuditorAndSender and __none are not echoed back, and __all
     * falls to the default with no toRoles filter.
     */
    private boolean checkMsgHandlerOnSend(String msgType, JSONObject msgJsonObject) {
        boolean isSendAll = false;
        String toID = msgJsonObject.optString("toID");
        boolean isSendToSingle = !toID.contains("__") ? true : false;
        boolean is = false;
        String fromID = msgJsonObject.optString("id");

        String currentID = TKRoomManager.getInstance().getMySelf().getPeerId();
        int currentRole = TKRoomManager.getInstance().getMySelf().getRole();

        // 如果是发给某个人的，并且我是该人，直接回调，不判断我是否是高级用户
        if (isSendToSingle) {
            if (TextUtils.equals(currentID, toID)) {
                is = true;
            }
        } else {
            switch (toID) {
                case "__none":
                case "__allExceptSender":
                case "__allExceptAuditorAndSender":
                    break;
                //除 role 98 之外的所有人
                case "__allExceptAuditor":
                    if (currentRole == 98) {
                        break;
                    }
                    is = true;
                    break;
                case "__allSuperUsers":
                    if (isAllSuperUsers(currentRole)) {
                        break;
                    }
                    is = true;
                    break;
                default:
                    is = true;
                    break;
            }
        }

        // 如果是设置自定义属性并且是自己发出的，总是处理
        if (!"setProperty".equals(msgType) || !currentID.equals(fromID)){
            isSendAll = is;
        } else {
            isSendAll = true;
        }

        return isSendAll;
    }

    /**
     * Returns false only for roles 0, 1, 5, 30 and 31. Those roles get "high" priority when
     * sending, and all other roles start at "low".
     */
    private boolean isAllSuperUsers(int currentRole) {
        if (currentRole == 0 || currentRole == 1 || currentRole == 5 || currentRole == 30 || currentRole == 31) {
            return false;
        }
        return true;
    }

    /**
     * Reads data.data.state from the event and passes it to onConnectState.
     */
    private void onNetStateChange(JSONObject jsonObject) {
        jsonObject = jsonObject.optJSONObject("data").optJSONObject("data");
        String istate = jsonObject.optString("state");
        onConnectState(istate);
    }

    /**
     * Sent just before joinGroup so the group sees the nickname from Params.
     */
    private void updateMyProfile() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", COMMAND_UPDATEMYPROFILE);
            jsonObject.put("uid", UUID.randomUUID().toString());
            JSONObject data = new JSONObject();
            data.put("nickname", nickname);
            jsonObject.put("data", data);
            Log.i(TAG, " updateMyProfile " + jsonObject.toString());
            loadJavaScript(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMessageToConnection(String s, Object obj, Object... args) {
        // The array is [name, args...]. interceptSendMessage reads only indexes 0 and 1, so
        // without an extra argument get(1) throws, the exception is caught, and nothing is sent.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(s);
        if (args != null) {
            for (Object o : args) {
                jsonArray.put(o);
            }
        }
        checkGroupCacheAndSendMessage(interceptSendMessage(jsonArray));
    }

    /**
     * 处理是否要发送当前消息，如果不发，那么我要发送什么消息
     *
     * @param sendMessage
     */
    private void checkGroupCacheAndSendMessage(SendMessage sendMessage) {
        // A message whose msg.name is "UpdateTime" is not queued; updateBoxing turns it into a
        // local notification. Every other case, including a missing name, goes to the queue.
        if (sendMessage == null) {
            return;
        }
        // UpdateTime 消息不入队，直接转换为接收消息在本地回调
        try {
            JSONObject jsonObject = new JSONObject(sendMessage.message);
            JSONObject msgObject = new JSONObject(jsonObject.optString("msg"));
            if (msgObject.has("name")) {
                String name = msgObject.getString("name");
                if (!"ClassBegin".equals(name) && !"EveryoneBanChat".equals(name)) {
                    if ("UpdateTime".equals(name)) {
                        ReceiveMessage message1 = updateBoxing(sendMessage);
                        if (mListener != null && !TextUtils.isEmpty(message1.message)) {
                            JSONObject jsonO = null;
                            try {
                                jsonO = new JSONObject(message1.message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mListener.onRoomNotification(message1.event, new Object[]{jsonO}, "signalConnection_im", false);
                        }
                    } else {
                        addMessageTask(sendMessage);
                    }
                } else {
                    addMessageTask(sendMessage);
                }
            } else {
                addMessageTask(sendMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接返回接收对象，不包装发送对象，将发送的消息，转换为接收对象，直接回调
     */
    private ReceiveMessage updateBoxing(SendMessage sendMessage) {
        // The local copy gets a fresh ts in seconds with the server offset applied. For example,
        // local 10,000 ms minus a 2,500 ms difference gives 7.
        long ts = System.currentTimeMillis() - mDifferenceTime;
        ReceiveMessage receiveMessage = new ReceiveMessage();
        try {
            JSONObject jsonObject = new JSONObject(sendMessage.message);
            JSONObject msgJsonObject = new JSONObject(jsonObject.optString("msg"));
            msgJsonObject.put("ts", ts / 1000);
            String msg1 = msgJsonObject.toString();
            receiveMessage.message = msg1;
            receiveMessage.event = sendMessage.event;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return receiveMessage;
    }


    /**
     * 添加需要发送的消息到队列中
     *
     * @param sendMessage
     */
    private void addMessageTask(SendMessage sendMessage) {
        Log.i(TAG,"addMessageTask");
        try {
            // put blocks the calling thread while the queue already holds 10000 messages.
            mArrayBlockingQueue.put(sendMessage);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param jsonArray 第一个元素为消息名，第二个为消息数据；数据为 JSONObject 时
     *                  包装为待发送消息并按角色和消息类型设置优先级
     * @return 数据不是 JSONObject 时返回 null
     */
    private SendMessage interceptSendMessage(JSONArray jsonArray) {
        // Adds fromID and a ts in seconds directly to the caller's data object. RecordSignInfo is
        // addressed back to the sender. Priority example: role 2 sending setProperty with
        // {"hasaudio":true} starts "low" and rises to "normal". Any "sendMessage" ends as
        // "lowest". Non-object data returns null.
        SendMessage sendMessage = null;
        try {
            String name = jsonArray.getString(0);
            Object data1 = jsonArray.get(1);
            Log.i(TAG,"interceptSendMessage,name = " + name + ",data = " + data1);
            if (data1 instanceof JSONObject) {
                JSONObject data = (JSONObject) data1;
                sendMessage = new SendMessage();
                JSONObject sendObject = new JSONObject();
                data.put("fromID", userId);
                data.put("ts", (System.currentTimeMillis() - mDifferenceTime) / 1000);
                if ("RecordSignInfo".equals(name)) {
                    data.put("toID", userId);
                }
                sendObject.put("msgType", name);
                sendObject.put("msg", data);
                sendMessage.groupID = mGroupId;
                if (isAllSuperUsers(role)) {
                    sendMessage.priority = "low";
                    if ("setProperty".equals(name)) {
                        if (data.has("properties")) {
                            if (isPredefinedProperty(data.getJSONObject("properties"))) {
                                sendMessage.priority = "normal";
                            }
                        }
                    }
                } else {
                    sendMessage.priority = "high";
                }

                // sendMessage 消息使用最低优先级
                if ("sendMessage".equals(name)) {
                    sendMessage.priority = "lowest";
                }

                sendMessage.message = sendObject.toString();
                sendMessage.event = name;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendMessage;
    }

    //处理接收消息
    private void handleReceiveMessage(String message, long ts) {
        // Deduplicates through analysisMessage. participantLeft forwards only data.userid; other
        // events forward the parsed object, or the raw string when it does not parse as JSON.
        ReceiveMessage receiveMessage = new ReceiveMessage();
        receiveMessage.analysisMessage(message, ts);
        if (mListener != null && !TextUtils.isEmpty(receiveMessage.message)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(receiveMessage.message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (receiveMessage.event.equals("participantLeft") && jsonObject != null) {
                String userId = jsonObject.optJSONObject("data").optString("userid");
                mListener.onRoomNotification(receiveMessage.event, new Object[]{userId}, "signalConnection_im", false);
            } else {
                mListener.onRoomNotification(receiveMessage.event, new Object[]{jsonObject != null ? jsonObject : receiveMessage.message}, "signalConnection_im", false);
            }
        }
    }

    /**
     * True as soon as any key of the properties object is in predefinedPropertys; an empty object
     * gives false.
     */
    private boolean isPredefinedProperty(JSONObject jsonObject) {
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) { // 遍历
            String key = iterator.next();
            for (String p : predefinedPropertys) {
                if (key.equals(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean connected() {
        return isConnected;
    }

    @Override
    public void init(Context context, Params params, RoomListener listener) {
        mListener = listener;
        mContext = context;
        mUserAccount = params.userAccount;
        mGroupId = params.groupId;
        if (!TextUtils.isEmpty(params.appId)) {
            sdkAppID = Integer.valueOf(params.appId);
        }
        mUserSig = params.userSign;
        mDifferenceTime = params.differenceTime;
        userId = params.userId;
        role = params.role;
        nickname = params.nickname;
        roomId = params.roomId;
        mArrayBlockingQueue = new ArrayBlockingQueue<>(10000);
        mWorkThread = new WorkThread();
        mWorkThread.requestStart();

        isDestroyIM = false;

        synchronized (mainHandlerLock) {
            this.mainHandler = new Handler(context.getMainLooper());
        }
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        tkWebView = new TKWebView(context);
        tkWebView.setFocusable(false);
        tkWebView.setFocusableInTouchMode(false);
        tkWebView.addJavascriptInterface(TKIMAdapterInterface.getInstance(), "AndroidSDKInterface");
        JSHookAop.loadUrl(tkWebView, "file:///android_asset/dist/index.html");
        tkWebView.loadUrl("file:///android_asset/dist/index.html");
        XLog.i("webIM load", TAG, 0);

        TKIMAdapterInterface.getInstance().setWBCallBack(new TKIMAdapterInterface.IWBCallback() {
            @Override
            public void IMadapterAction(String data) {

                handleCallback(data);
            }
        });
    }

    /**
     * Full teardown: destroys the WebView, resets login and retry state, stops and interrupts the
     * worker, drops queued messages, and reports the disconnect when a listener is set.
     */
    private void clearRoom() {
        destroyWebView();

        isLoginSuccess = false;
        reLoginCount = 0;
        if (mWorkThread != null) {
            mWorkThread.requestStop();
            // Interrupting wakes the worker from a blocking take() or from await, so it can see
            // the cleared flag and exit.
            mWorkThread.interrupt();
            mWorkThread = null;
        }

        if (mArrayBlockingQueue != null) {
            mArrayBlockingQueue.clear();
        }

        if (mListener != null) {
            mListener.onRoomDisconnected("连接已断开", "signalConnection_im");
        }
    }

    /**
     * The shared JavaScript interface is reset first. The WebView is destroyed on the main thread,
     * after which loadJavaScript drops commands.
     */
    private void destroyWebView() {
        TKIMAdapterInterface.getInstance().resetInstance();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tkWebView != null) {
                    tkWebView.destroy();
                    tkWebView = null;
                }
            }
        });
    }

    @Override
    public void destory() {
        mListener = null;
        this.disconnect();
    }

    @Override
    public void connect() {

    }

    @Override
    public void disconnect() {
        if (!mArrayBlockingQueue.isEmpty()) {
            mleaveroomPending = true;
            return;
        }
        XLog.i("disconnect onSuccess ", TAG, 0);
        isConnected = false;
        if (!isDestroyIM) {
            if (mContext == null || NetUtil.getNetWorkState(mContext) != -1) {
                destroyIM();
                return;
            }
        }
        clearRoom();
    }

    @Override
    public void close() {

    }

    /**
     * Sends one message per cycle: take() blocks until a message exists, the message is sent, then
     * the thread waits for requestNotify from a send result, for requestStop, or for an interrupt.
     */
    public class WorkThread extends Thread {
        private volatile boolean work;
        private ReentrantLock mMessageWorkLock = new ReentrantLock();
        private Condition mMessageWorkCondition = mMessageWorkLock.newCondition();

        private WorkThread() {
        }

        public void requestStart() {
            XLog.i("imConnect   WorkThread requestStart", TAG, 0);
            // start() throws if the thread was already started, so each WorkThread object can
            // start only once; connectSuccess builds a new one when restarting.
            work = true;
            start();
        }

        /**
         * The flag is cleared before signalling under the lock, so an awaiting worker wakes and
         * its loop test ends the thread.
         */
        public void requestStop() {
            work = false;
            mMessageWorkLock.lock();
            try {
                mMessageWorkCondition.signal();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mMessageWorkLock.unlock();
            }
        }

        public void requestNotify() {
            Log.i(TAG, "WorkThread Notify");
            mMessageWorkLock.lock();
            try {
                mMessageWorkCondition.signal();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mMessageWorkLock.unlock();
            }
        }

        @Override
        public void run() {
            // connetError clears work without signalling. The worker then finishes its current
            // wait and exits, and connectSuccess starts a replacement if the thread is no longer
            // alive.
            while (work) {
                SendMessage pullList = null;
                try {
                    Log.i(TAG, "WorkThread wait get message");
                    pullList = mArrayBlockingQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pullList != null) {
                    Log.d(TAG, "WorkThread get priority = " + pullList.priority + ", message = " + pullList.message);
                }

                // After an interrupted take, pullList is null, sendMessage returns at once, and
                // the loop goes on to the wait.
                sendMessage(pullList);

                mMessageWorkLock.lock();
                Log.i(TAG, "WorkThread wait");
                try {
                    // Checking the flag under the lock keeps the worker from waiting when a stop
                    // has already been requested.
                    if (work) {
                        mMessageWorkCondition.await();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    mMessageWorkLock.unlock();
                }
            }
        }
    }

    /**
     * Events named "sendMessage" go out as text messages; every other event is sent as a custom
     * message carrying its priority.
     */
    private void sendMessage(SendMessage sendMessage) {
        if (sendMessage == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(sendMessage.message);
            JSONObject msgObject = new JSONObject(jsonObject.optString("msg"));
            if (sendMessage.event.equals("sendMessage")) {
                sendTextMessage(msgObject);
            } else {
                sendCustomMessage(sendMessage.event, msgObject, sendMessage.priority);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void runOnUiThread(Runnable runnable) {
        // Runs the task inline when already on the main thread or before init has created the
        // handler. Otherwise it is posted to the main looper.
        if (mainHandler == null || Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            synchronized (this.mainHandlerLock) {
                if (this.mainHandler != null)
                    AsynchronousInstrumentation.handlerPost(mainHandler, runnable);
            }
        }
    }


    //加载JavaScript语句
    public void loadJavaScript(final String data) {
        // data is inlined as a JavaScript object literal into a javascript: URL. Calls made after
        // the WebView is destroyed are skipped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tkWebView != null) {
                    String callFunction = "javascript:window.nativeToIMadapterAction(" + data + ")";
                    tkWebView.onLoadJavascript(callFunction, null);
                }
            }
        });
    }


    /**
     * Values copied into the connection by init. appId, when non-empty, must be a numeric string,
     * and differenceTime is in milliseconds.
     */
    public static class Params extends SignalingParams {
        private String userAccount;
        private String groupId;
        private String nickname;
        private String userSign;
        private String appId;
        private String roomId;
        private String userId;
        private int role;
        private long differenceTime;

        public Params(String userAccount, String groupId, String appId, String userSign, String roomId, String userId, long differenceTime, int role, String nickname) {
            this.userAccount = userAccount;
            this.groupId = groupId;
            this.appId = appId;
            this.userSign = userSign;
            this.roomId = roomId;
            this.differenceTime = differenceTime;
            this.userId = userId;
            this.role = role;
            this.nickname = nickname;
        }
    }

    @Override
    public void getGroupOnlineMemberCount(OnlineMemberCountCallback onlineMemberCountCallback) {
        this.onlineMemberCountCallback = onlineMemberCountCallback;
        getGroupOnlineMemberCount();
    }

    /**
     * True only when the result exactly equals "IMadapter_result"; null gives false.
     */
    public boolean isSuccess(String result) {
        return TextUtils.equals(JS_SUCCESS, result);
    }

    private void onConnectState(String result) {
        // state: "disconnected" || "connecting" || "connected"
        if ("disconnected".equals(result)) {
            connetError();
        } else if ("connecting".equals(result)) {
            connetError();
        } else if ("connected".equals(result)) {
            connectSuccess();
        }
    }

    /**
     * Acts only on a change from connected: it pauses the worker through its flag and reports the
     * disconnect once.
     */
    public void connetError() {
        if (isConnected) {
            isConnected = false;
            if (mWorkThread != null)
                mWorkThread.work = false;
            if (mListener != null) {
                mListener.onRoomDisconnected("连接已断开", "signalConnection_im");
            }
        }
    }

    /**
     * Ignored until a login has succeeded. It restarts the worker if that thread has ended, clears
     * a pending leave, and reports imJoinRoom again. A worker already removed by clearRoom is not
     * recreated here.
     */
    public void connectSuccess() {
        XLog.i("IM connectSuccess ", TAG, 0);
        if (!isLoginSuccess) {
            return;
        }
        isConnected = true;
        mleaveroomPending = false;
        if (mWorkThread != null) {
            mWorkThread.work = true;
            if (!mWorkThread.isAlive()) {
                mWorkThread = new WorkThread();
                mWorkThread.requestStart();
            }
        }

        if (mListener != null) {
            XLog.i("IM connectSuccess respone imJoinRoom ", TAG, 0);
            mListener.onRoomResponse("imJoinRoom", null, null, null, "signalConnection_im");
        }
    }

}
