package com.melderio.cyvonex.engine.course;

import com.melderio.cyvonex.engine.sensor.SensorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracking events of the my-course pages: course type card clicks, the card's lesson list page and
 * course resources that could not be opened.
 */
public class MyCourseTrace {

    private static final String EVENT_ID = "event_id";
    private static final String EVENT_CONTENT = "event_content";

    private static final String CLICK_COURSE_CARD = "mycourse_card_click";
    private static final String VIEW_COURSE_CARD_DETAIL = "mycourse_card_detail_view";
    private static final String RESOURCE_CLICK_ERROR = "mycourse_resource_click_error";

    private MyCourseTrace() {
    }

    public static MyCourseTrace getInstance() {
        return MyCourseTraceHelper.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialisation
     * makes that thread-safe.
     */
    private static class MyCourseTraceHelper {
        private static final MyCourseTrace INSTANCE = new MyCourseTrace();
    }

    /**
     * A course type card on the my-course page was tapped.
     */
    public void traceMyCourseCardClick(String cardName) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(EVENT_ID, CLICK_COURSE_CARD);
            obj.put(EVENT_CONTENT, "我的课程卡片点击");
            obj.put("card_name", cardName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorHelper.sensorTrigger(obj);
    }

    /**
     * The lesson list of one course type card was opened.
     */
    public void traceMyCourseCardDetailView(String cardName) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(EVENT_ID, VIEW_COURSE_CARD_DETAIL);
            obj.put(EVENT_CONTENT, "我的课程卡片详情页浏览");
            // org.json drops a key whose value is null, so a null card name sends no card_name
            // field.
            obj.put("card_name", cardName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Opening the lesson list is sent through sensorView; the click and error events use
        // sensorTrigger.
        SensorHelper.sensorView(obj);
    }

    /**
     * A course resource could not be opened, with the reason.
     */
    public void traceResourceClickError(String url, String message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(EVENT_ID, RESOURCE_CLICK_ERROR);
            obj.put(EVENT_CONTENT, "课程资源打开失败");
            obj.put("url", url);
            obj.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorHelper.sensorTrigger(obj);
    }
}
