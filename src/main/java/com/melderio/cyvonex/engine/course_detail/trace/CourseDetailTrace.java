/*
 * Builds analytics events for the course card and course detail screens as JSON objects and hands
 * them to SensorHelper. The two exposure events go through sensorTrigger, the four click events
 * through sensorClick, and the detail page view through sensorView. Every event carries an
 * event_id drawn from the private constants. Most events also add an event_content label and
 * course, lesson or schedule fields from the arguments or from a CourseTraceBean. Callers reach
 * the methods through the single instance returned by getInstance.
 */
package com.melderio.cyvonex.engine.course_detail.trace;

import com.melderio.cyvonex.engine.sensor.SensorHelper;
import com.melderio.cyvonex.engine.utils.DateUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 详情页的埋点
 */

public class CourseDetailTrace {

    /**
     * Key under which every payload stores its event name; the SensorHelper calls receive only the
     * object, so the name travels inside it.
     */
    private static final String EVENT_ID = "event_id";
    private static final String EVENT_CONTENT = "event_content";

    private static final String SHOW_COURSE_CARD = "course_card_show";
    private static final String CLICK_CARD_HIGH_LIGHT_EVENT = "event_s_card_highlight";
    private static final String CLICK_CARD_DETAIL_EVENT = "event_s_card_details";
    private static final String VIEW_CARD_DETAIL_EVENT = "event_s_card_detailspage";
    private static final String SHOW_COURSE_CARD_DETAIL = "course_detail_card_show";
    private static final String CLICK_CARD_DETAIL_BUTTON_EVENT = "course_resource_btn";
    private static final String COURSE_CARD_RESOURCE_LIST_CLICK_EVENT = "coursecard_resourcelist_click";
    private static final String COURSE_CARD_CLICK_EVENT = "coursecard_recommend_click";
    private static final String AI_COURSE_CARD_CLICK_EVENT = "ai_classroom_click";
    private CourseDetailTrace() {
        //Do nothing
    }

    /**
     * The JVM initialises the holder class only when INSTANCES is first read here, so the instance
     * is created lazily on the first getInstance call, and class initialisation runs that creation
     * once.
     */
    public static CourseDetailTrace getInstance() {
        return CourseDetailTraceHelper.INSTANCES;
    }

    public static class CourseDetailTraceHelper {
        public static final CourseDetailTrace INSTANCES = new CourseDetailTrace();

        private CourseDetailTraceHelper() {
        }
    }

    /**
     * 推荐课曝光
     */
    public void traceCardTrigger(String type, String status, long time, long courseId, long lessonId) {
        JSONObject obj = new JSONObject();
        // A JSONException only prints its stack trace; the event is still sent below with whatever
        // keys were put before the failure.
        try {
            obj.put(EVENT_ID, SHOW_COURSE_CARD);
            obj.put("type", type);
            obj.put("status", status);
            obj.put("schedule_time", time);
            obj.put("duration", courseId);
            obj.put("lesson_id", lessonId);
            obj.put(EVENT_CONTENT, "推荐功能入口曝光");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorHelper.sensorTrigger(obj);
    }


    /**
     * 课程详情卡片曝光
     */
    public void traceCardDetailTrigger(String content, String status, long lessonId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(EVENT_ID, SHOW_COURSE_CARD_DETAIL);
            obj.put("content", content);
            obj.put("status", status);
            obj.put("lesson_id", lessonId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorHelper.sensorTrigger(obj);
    }

    /**
     * 卡片页的按钮点击事件
     */
    public void traceCardButtonClick(String type, CourseTraceBean bean) {
        // bean must be non-null, because its getters are called inside a try that catches only
        // JSONException; a null bean throws out of this method and no event is sent.
        JSONObject obj = new JSONObject();
        try {
            obj.put(EVENT_ID, COURSE_CARD_CLICK_EVENT);
            obj.put(EVENT_CONTENT, "推荐功能点击");
            obj.put("type", type);
            obj.put("online_class_id", bean.getOnlineClassId());
            obj.put("class_status", bean.getClassStatus());
            obj.put("course_id", bean.getCourseId());
            obj.put("lesson_id", bean.getLessonId());
            obj.put("lessonSerial_number", bean.getLessonSerialNumber());
            // The schedule time goes out three ways: raw milliseconds, a Date wrapping the same
            // value, and the string from DateUtil.millsToDate3. For example, 1000 gives
            // schedule_time 1000 and a Date one second after the epoch start.
            obj.put("schedule_time", bean.getScheduleTime());
            obj.put("scheduled_time", new Date(bean.getScheduleTime()));
            obj.put("str", DateUtil.millsToDate3(bean.getScheduleTime()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorHelper.sensorClick(obj);
    }

    /**
     * 卡片页的按钮点击事件
     */
    public void traceCardResourceListClick(String type, Long onlineClassId, String classStatus, Long courseId, Long lessonId, String lessonSerialNumber, long scheduleTime) {
        // Here the send sits inside the try, unlike the methods above, so a JSONException skips
        // sending entirely instead of sending a partial event.
        try {
            JSONObject obj = new JSONObject();
            obj.put(EVENT_ID, COURSE_CARD_RESOURCE_LIST_CLICK_EVENT);
            obj.put("type", type);
            // A null boxed or String argument is put as null, and org.json then drops that key
            // rather than storing a null entry.
            obj.put("online_class_id", onlineClassId);
            obj.put("class_status", classStatus);
            obj.put("course_id", courseId);
            obj.put("lesson_id", lessonId);
            obj.put("lessonSerial_number", lessonSerialNumber);
            obj.put("schedule_time", scheduleTime);
            SensorHelper.sensorClick(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 卡片页的按钮点击事件
     */
    public void traceAICardEnterClassroomClick(String type,String from) {
        // The send is inside the try here too, so a failed put means no click event is sent.
        try {
            JSONObject obj = new JSONObject();
            obj.put(EVENT_ID, AI_COURSE_CARD_CLICK_EVENT);
            obj.put("type", type);
            obj.put("from", from);
            SensorHelper.sensorClick(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 详情页曝光
     */
    public void traceDetailView() {
        // Only the event id is sent; the detail page view carries no lesson or course context.
        JSONObject obj = new JSONObject();
        try {
            obj.put(EVENT_ID, VIEW_CARD_DETAIL_EVENT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorHelper.sensorView(obj);
    }

    /**
     * 详情页按钮点击事件
     */
    public void traceDetailButtonClick(String type, CourseTraceBean bean) {
        // Follows the same bean rule and schedule fields as traceCardButtonClick, but under the
        // course_resource_btn event with a fixed label naming pre- and post-class resources.
        JSONObject obj = new JSONObject();
        try {
            obj.put(EVENT_ID, CLICK_CARD_DETAIL_BUTTON_EVENT);
            obj.put("type", type);
            obj.put(EVENT_CONTENT, "课前课后资源");
            obj.put("online_class_id", bean.getOnlineClassId());
            obj.put("class_status", bean.getClassStatus());
            obj.put("course_id", bean.getCourseId());
            obj.put("lesson_id", bean.getLessonId());
            obj.put("lessonSerial_number", bean.getLessonSerialNumber());
            obj.put("schedule_time", bean.getScheduleTime());
            obj.put("scheduled_time", new Date(bean.getScheduleTime()));
            obj.put("str", DateUtil.millsToDate3(bean.getScheduleTime()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorHelper.sensorClick(obj);
    }

}
