package com.melderio.cyvonex.engine.course_detail.trace;

import com.melderio.cyvonex.engine.sensor.SensorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trigger events along the way into a live classroom or a replay: the room or replay request,
 * its result, the room SDK's result, and the in-class AI practice notification. Each event is
 * sent as a trigger with event_id and a short event_content; failures to build the JSON are only
 * printed.
 */
public class RoomTrace {

    private static final String EVENT_ID = "event_id";
    private static final String EVENT_CONTENT = "event_content";

    private static final String REQUEST_ROOM_DATA = "room_request_data";
    private static final String REQUEST_ROOM_DATA_SUCCESS = "room_request_data_success";
    private static final String REQUEST_ROOM_DATA_FAILED = "room_request_data_failed";
    private static final String REQUEST_ROOM_DATA_UNKNOWN = "room_request_data_unknown";
    private static final String REQUEST_REPLAY_DATA = "replay_request_data";
    private static final String REQUEST_REPLAY_DATA_SUCCESS = "replay_request_data_success";
    private static final String REQUEST_REPLAY_DATA_FAILED = "replay_request_data_failed";
    private static final String ENTER_TALK_ROOM = "talk_room_enter";
    private static final String ENTER_TALK_ROOM_SUCCESS = "talk_room_enter_success";
    private static final String ENTER_TALK_ROOM_ERROR = "talk_room_enter_error";
    private static final String ENTER_REPLAY = "replay_enter";
    private static final String ENTER_TALK_REPLAY = "talk_replay_enter";
    private static final String TALK_AI_PRACTICE = "talk_ai_practice_notify";
    private static final String TALK_AI_PRACTICE_CLICK = "talk_ai_practice_click";

    private RoomTrace() {
    }

    /**
     * The single instance is created when RoomTraceHelper is first loaded.
     */
    public static RoomTrace getInstance() {
        return RoomTraceHelper.INSTANCES;
    }

    public static class RoomTraceHelper {
        public static final RoomTrace INSTANCES = new RoomTrace();

        private RoomTraceHelper() {
        }
    }

    /**
     * Builds and sends one trigger event. If building the JSON throws, nothing is sent.
     */
    private void trigger(String eventId, String content, Object... keyValues) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(EVENT_ID, eventId);
            // event_id and event_content are put first. A pair whose key is one of these
            // overwrites it.
            obj.put(EVENT_CONTENT, content);
            // keyValues alternate key, value.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // String.valueOf makes any key object a string. A trailing key without a value is
                // skipped by the loop bound. With org.json, a null value removes the key, so that
                // property is absent.
                obj.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Return before sensorTrigger so that a half-filled object is never sent.
            return;
        }
        SensorHelper.sensorTrigger(obj);
    }

    /**
     * @param courseJson the lesson the room is requested for, as JSON
     */
    public void triggerRequestRoomData(String courseJson) {
        // courseJson goes in as a string value, so the event carries the JSON text, not a nested
        // object.
        trigger(REQUEST_ROOM_DATA, "请求教室信息", "course", courseJson);
    }

    public void triggerRequestRoomDataSuccess(String roomJson) {
        trigger(REQUEST_ROOM_DATA_SUCCESS, "请求教室信息成功", "room", roomJson);
    }

    public void triggerRequestRoomDataFailed(String errMsg, int httpCode, String detail) {
        // httpCode is stored as a JSON number. A null errMsg or detail leaves that key out.
        trigger(REQUEST_ROOM_DATA_FAILED, "请求教室信息失败", "error_msg", errMsg, "http_code", httpCode, "detail", detail);
    }

    /**
     * A response that was neither a success nor a network failure.
     */
    public void triggerRequestRoomDataUnKnow(String response, String message) {
        trigger(REQUEST_ROOM_DATA_UNKNOWN, "请求教室信息异常", "response", response, "message", message);
    }

    public void triggerRequestReplayData(String courseJson) {
        trigger(REQUEST_REPLAY_DATA, "请求回放信息", "course", courseJson);
    }

    public void triggerRequestReplayDataSuccess(String replayJson) {
        trigger(REQUEST_REPLAY_DATA_SUCCESS, "请求回放信息成功", "replay", replayJson);
    }

    public void triggerRequestReplayDataFailed(String errMsg, int httpCode, String detail) {
        trigger(REQUEST_REPLAY_DATA_FAILED, "请求回放信息失败", "error_msg", errMsg, "http_code", httpCode, "detail", detail);
    }

    /**
     * @param hasDinoRights whether the child may do AI practice after class
     * @param aiHomeworkUrl the AI homework page offered after class
     */
    public void triggerEnterTalkRoom(String enterUrl, boolean hasDinoRights, String aiHomeworkUrl) {
        // has_rights is stored as a JSON boolean.
        trigger(ENTER_TALK_ROOM, "进入教室", "enter_url", enterUrl, "has_rights", hasDinoRights, "ai_homework_url", aiHomeworkUrl);
    }

    public void triggerEnterTalkRoomSuccess() {
        // Carries only event_id and event_content.
        trigger(ENTER_TALK_ROOM_SUCCESS, "进入教室成功");
    }

    public void triggerEnterTalkRoomError(String enterUrl, String message, int errorCode) {
        trigger(ENTER_TALK_ROOM_ERROR, "进入教室失败", "enter_url", enterUrl, "message", message, "error_code", errorCode);
    }

    public void triggerEnterReplay() {
        // Same event_content as triggerEnterTalkReplay. Only event_id tells the two apart, and
        // this one carries no URL.
        trigger(ENTER_REPLAY, "进入回放");
    }

    public void triggerEnterTalkReplay(String replayUrl) {
        trigger(ENTER_TALK_REPLAY, "进入回放", "replay_url", replayUrl);
    }

    /**
     * @param extraData the notification's JSON payload, possibly null
     */
    public void triggerTalkAIPractice(String extraData) {
        // A null extraData leaves extra_data out of the event.
        trigger(TALK_AI_PRACTICE, "课后AI练习通知", "extra_data", extraData);
    }

    public void clickTalkAIPractice(boolean clickJump, String aiHomeworkUrl) {
        trigger(TALK_AI_PRACTICE_CLICK, "课后AI练习跳转", "click_jump", clickJump, "ai_homework_url", aiHomeworkUrl);
    }
}
