/*
 * Reports home-page and video-section analytics events. Each public method builds a fresh
 * JSONObject holding an event_id from the constants below plus fixed labels and caller values,
 * then hands it to SensorHelper as a view, a click or, for the AI distribution window, a trigger
 * event. Methods share no mutable state, so they may be called in any order; the single instance
 * comes from PhoneHomeHelper. Each method catches the JSON error, some any Exception, and prints
 * it, so a failed event is dropped instead of reaching the caller.
 */
package com.melderio.cyvonex.engine.home;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.sensor.SensorHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneHomeTrace {
    //手机端首页展示事件
    private static final String PHONE_HOME_VIEW = "event_p_home";
    //手机端学习时长入口点击事件
    private static final String PHONE_HOME_CLICK_STUDY_TIME = "studytime_entapp";
    //手机端学习时长展示事件
    private static final String PHONE_HOME_VIEW_STUDY_TIME = "studytime_home";
    //首页运营位点击
    private static final String PHONE_HOME_OPERATION_CLICK = "home_operation_click";
    //未付费__首页banner点击
    private static final String PHONE_HOME_FREE_CLICK_BANNER = "unpaid_homebanner";
    //预约引导点击
    private static final String PHONE_HOME_CLICK_ROUTER_GUIDE = "booking_guide_click";
    //分配AI课权益窗口展示
    private static final String PHONE_HOME_AI_DISTRIBUTE_SHOW = "ai_distribute_show";
    //分配AI课权益"开始学习"
    private static final String PHONE_HOME_AI_DISTRIBUTE_STUDY = "ai_distribute_submit";
    //首页钻石入口点击
    private static final String PHONE_HOME_QUICK_LINKS_CLICKED = "quicklinks_clicked";
    //AI进教室按钮点击
    private static final String PHONE_HOME_AI_DISTRIBUTE_JUMP = "AI进教室按钮点击";
    //未付费用户—首页页面
    private static final String PHONE_HOME_FREE_HOME_VIEW = "app_topay_home";
    //未付费用户—视频天地视频播放页
    private static final String PHONE_HOME_FREE_VIDEO_PLAY_VIEW = "app_topay_videoplay";
    //未付费用户—视频天地分类点击事件
    private static final String PHONE_HOME_FREE_VIDEO_TYPE_CLICK = "app_topay_videotype";
    //已付费用户—视频天地视频播放页
    private static final String PHONE_HOME_PAID_VIDEO_PLAY_VIEW = "app_paid_videoplay";
    //已付费用户—视频天地分类点击事件
    private static final String PHONE_HOME_PAID_VIDEO_TYPE_CLICK = "app_paid_videotype";
    //视频天地视频点击
    private static final String PHONE_HOME_VIDEO_PLAY_CLICK = "content_video_play_click";

    /**
     * Keys shared by several events: event_id names the event, event_content holds a fixed label
     * and content holds the caller's value.
     */
    private static final String EVENT_ID = "event_id";
    private static final String EVENT_CONTENT = "event_content";
    private static final String CONTENT = "content";


    /**
     * Holder whose static field is built once, when the class is first loaded; getInstance returns
     * it.
     */
    public static class PhoneHomeHelper {
        public static final PhoneHomeTrace INSTANCES = new PhoneHomeTrace();

        private PhoneHomeHelper() {
        }
    }

    public static PhoneHomeTrace getInstance() {
        return PhoneHomeTrace.PhoneHomeHelper.INSTANCES;
    }

    /**
     * Home page view; this and the other element_content events use that key for their fixed label
     * instead of event_content.
     */
    public void eventPhoneHomeView() {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_VIEW);
            params.put("element_content", "首页");
            SensorHelper.sensorView(params);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Study-time entry click; carries only the event id.
     */
    public void eventPhoneStudyTimeClick() {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_CLICK_STUDY_TIME);
            SensorHelper.sensorClick(params);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void eventPhoneStudyTimeView() {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_VIEW_STUDY_TIME);
            SensorHelper.sensorView(params);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * content comes from the caller; with org.json, putting a null value removes the key, so a
     * null content sends just event_id.
     */
    public void eventOperationClick(String content) {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_OPERATION_CLICK);
            params.put(CONTENT, content);
            SensorHelper.sensorClick(params);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void clickFreeHomeBanner(@Nullable String content) {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_FREE_CLICK_BANNER);
            params.put(EVENT_CONTENT, "未付费_首页banner点击");
            params.put(CONTENT, content);
            SensorHelper.sensorClick(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * View event for the unpaid home page; it has no caller value, only the id and label.
     */
    public void pageViewFreeHome() {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_FREE_HOME_VIEW);
            params.put(EVENT_CONTENT, "未付费首页");
            SensorHelper.sensorView(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The unpaid and paid variants below differ only in event id and label; the caller decides
     * which one applies.
     */
    public void pageViewFreeVideoPlay(String content) {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_FREE_VIDEO_PLAY_VIEW);
            params.put(EVENT_CONTENT, "未付费视频天地视频播放页");
            params.put(CONTENT, content);
            SensorHelper.sensorView(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void pageViewPaidVideoPlay(String content) {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_PAID_VIDEO_PLAY_VIEW);
            params.put(EVENT_CONTENT, "已付费视频天地视频播放页");
            params.put(CONTENT, content);
            SensorHelper.sensorView(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clickFreeVideoType(String content) {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_FREE_VIDEO_TYPE_CLICK);
            params.put(EVENT_CONTENT, "未付费视频天地分类点击");
            params.put(CONTENT, content);
            SensorHelper.sensorClick(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clickPaidVideoType(String content) {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_PAID_VIDEO_TYPE_CLICK);
            params.put(EVENT_CONTENT, "已付费视频天地分类点击");
            params.put(CONTENT, content);
            SensorHelper.sensorClick(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Booking guide click; carries only the event id.
     */
    public void clickRouterGuide() {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_CLICK_ROUTER_GUIDE);
            SensorHelper.sensorClick(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other display events, this goes through sensorTrigger instead of sensorView.
     */
    public void eventPhoneHomeAiDistributeShow() {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_AI_DISTRIBUTE_SHOW);
            params.put("element_content", "分配AI课权益窗展示");
            SensorHelper.sensorTrigger(params);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Reported as a click, paired with the display event above by its distribute event id.
     */
    public void eventPhoneHomeAiDistributeToStudy() {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_AI_DISTRIBUTE_STUDY);
            params.put("element_content", "分配AI课权益“开始学习”");
            SensorHelper.sensorClick(params);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    //AI进教室按钮点击
    public void eventPhoneHomeAiDistributeJump() {
        // The event id is the same text as element_content, and type and from are fixed, so every
        // call sends identical properties.
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_AI_DISTRIBUTE_JUMP);
            params.put("element_content", "AI进教室按钮点击");
            params.put("type", "去学习");
            params.put("from", "courselist");
            SensorHelper.sensorClick(params);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    //首页钻石入口点击
    public void eventDiamondClick(String id, String content, String to) {
        // Quick-link click: id, title and destination go under content_id, content_title and url.
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_QUICK_LINKS_CLICKED);
            params.put("content_id", id);
            params.put("content_title", content);
            params.put("url", to);
            SensorHelper.sensorClick(params);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    //视频天地视频点击
    public void eventVideoPlayClick(boolean type, String id, String content) {
        // type true maps to "paid" and false to "topay"; content is sent twice, under content and
        // content_title.
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, PHONE_HOME_VIDEO_PLAY_CLICK);
            params.put(EVENT_CONTENT, "视频天地视频点击（参数type区分是付费还是未付费）");
            params.put(CONTENT, content);
            params.put("type", type ? "paid" : "topay");
            params.put("content_id", id);
            params.put("content_title", content);
            SensorHelper.sensorClick(params);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Private so that PhoneHomeHelper holds the only instance.
     */
    private PhoneHomeTrace() {

    }
}
