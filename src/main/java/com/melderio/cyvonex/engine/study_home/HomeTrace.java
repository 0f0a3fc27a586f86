package com.melderio.cyvonex.engine.study_home;

import com.melderio.cyvonex.engine.sensor.SensorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sensors analytics events for the pad home page. Every method builds a fresh JSONObject with
 * event_id set to one of the constants below, then sends it as a view, click or trigger.
 * Tracking failures are only printed, so they never reach the calling screen.
 */
public class HomeTrace {
    //pad 首页展示
    private static final String HOME_VIEW = "event_s_home";
    //我的课程按钮点击
    private static final String HOME_MY_COURSE_CLICK = "event_s_home_mycourse";
    //跳转我的课程
    private static final String HOME_SKIP_MY_COURSE_CLICK = "event_s_home_skip_mycourse";
    //刷新按钮点击
    private static final String HOME_REFRESH_CLICK = "event_s_home_refresh";
    //设置按钮点击
    private static final String HOME_SETTING_CLICK = "event_s_home_setting";
    //学习时长入口点击
    private static final String HOME_STUDY_TIME_CLICK = "studytime_entpad";
    //AI 课列表展示
    private static final String HOME_AI_COURSE_LIST_VIEW = "ai_course_list_show";
    //拓展学习展示
    private static final String HOME_ADVANCED_LEARNING_VIEW = "advanced_learning_show";
    //拓展学习卡片点击
    private static final String HOME_ADVANCED_LEARNING_CLICK = "advanced_learning_click";
    //课程资源打开失败
    private static final String HOME_RESOURCE_CLICK_ERROR = "course_resource_click_error";

    /**
     * Every event carries event_id and event_content; extra keys such as url are added per event.
     */
    private static final String EVENT_ID = "event_id";
    private static final String EVENT_CONTENT = "event_content";

    private HomeTrace() {
    }

    /**
     * Holder class: INSTANCES is built when the holder is first touched, which gives a lazy
     * singleton without locking.
     */
    public static class HomeTraceHelper {
        public static final HomeTrace INSTANCES = new HomeTrace();

        private HomeTraceHelper() {
        }
    }

    /**
     * All callers share one instance; it holds no fields, so calls from any thread each build
     * their own JSONObject.
     */
    public static HomeTrace getInstance() {
        return HomeTraceHelper.INSTANCES;
    }

    /**
     * JSONObject.put removes a key whose value is null, so a null content leaves event_content out
     * rather than storing null.
     */
    private static JSONObject event(String eventId, String content) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(EVENT_ID, eventId);
        obj.put(EVENT_CONTENT, content);
        return obj;
    }

    public void traceHomeView() {
        try {
            // Only JSONException is caught here; exceptions thrown inside SensorHelper still reach
            // the caller.
            SensorHelper.sensorView(event(HOME_VIEW, "首页"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void traceHomeMyCourseClick() {
        try {
            SensorHelper.sensorClick(event(HOME_MY_COURSE_CLICK, "我的课程"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void traceHomeSkipMyCourseClick() {
        try {
            SensorHelper.sensorClick(event(HOME_SKIP_MY_COURSE_CLICK, "查看更多课程"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void traceHomeRefreshClick() {
        try {
            SensorHelper.sensorClick(event(HOME_REFRESH_CLICK, "刷新"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void traceHomeSettingClick() {
        try {
            SensorHelper.sensorClick(event(HOME_SETTING_CLICK, "设置"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param url the study statistics page the entry opens
     */
    public void traceClickStudyTimeEnter(String url) {
        try {
            JSONObject obj = event(HOME_STUDY_TIME_CLICK, "学习时长入口");
            // A null url leaves the key out of the event.
            obj.put("url", url);
            SensorHelper.sensorClick(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void traceAICourseListView() {
        try {
            SensorHelper.sensorView(event(HOME_AI_COURSE_LIST_VIEW, "AI课列表"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void traceAdvancedLearningView() {
        try {
            SensorHelper.sensorView(event(HOME_ADVANCED_LEARNING_VIEW, "拓展学习"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param itemCode the code of the clicked card
     * @param url      the address the card opens
     */
    public void traceAdvancedLearningClick(String itemCode, String url) {
        try {
            JSONObject obj = event(HOME_ADVANCED_LEARNING_CLICK, "拓展学习卡片");
            obj.put("item_code", itemCode);
            obj.put("url", url);
            SensorHelper.sensorClick(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a resource that could not be opened, with the reason.
     */
    public void traceResourceClickError(String url, String message) {
        try {
            JSONObject obj = event(HOME_RESOURCE_CLICK_ERROR, "课程资源打开失败");
            obj.put("url", url);
            obj.put("message", message);
            // Sent as a trigger rather than a click, unlike the other events here that take a url.
            SensorHelper.sensorTrigger(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
