/*
 * Sends analytics events for the settings pages through SensorHelper: one view event and four
 * click events. The report-submit event also carries the user's text under "content". The class is
 * a holder-idiom singleton, and getInstance returns the one instance created when the nested
 * holder class loads. The event helper fills the shared event_id and event_content pair, and each
 * trace method catches a JSONException itself, so callers never receive one.
 */
package com.melderio.cyvonex.engine.setting;

import com.melderio.cyvonex.engine.sensor.SensorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sensors analytics events of the settings pages. Every method builds a fresh JSONObject with
 * event_id set to one of the constants below; tracking failures are only printed.
 */
public class SettingTrace {
    //设置页展示
    private static final String SETTING_VIEW = "event_s_setting";
    //清除缓存点击
    private static final String CLEAR_CACHE_CLICK = "setting_clear_cache";
    //语言设置点击
    private static final String LANGUAGE_CLICK = "setting_language";
    //应用评价点击
    private static final String EVALUATION_CLICK = "setting_evaluation";
    //举报内容提交
    private static final String REPORT_CONTENT_SUBMIT = "report_content_submit";

    private static final String EVENT_ID = "event_id";
    private static final String EVENT_CONTENT = "event_content";

    private SettingTrace() {
    }

    /**
     * Returns the holder's single instance, which is created lazily on the first call.
     */
    public static SettingTrace getInstance() {
        return SettingTraceHelper.INSTANCES;
    }

    public static class SettingTraceHelper {
        public static final SettingTrace INSTANCES = new SettingTrace();

        private SettingTraceHelper() {
        }
    }

    /**
     * Both keys are constants and not null, so a JSONException here can only come from org.json
     * itself. Each trace method still has to catch it because the method declares it.
     */
    private static JSONObject event(String eventId, String content) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(EVENT_ID, eventId);
        obj.put(EVENT_CONTENT, content);
        return obj;
    }

    public void traceSettingView() {
        try {
            SensorHelper.sensorView(event(SETTING_VIEW, "设置页"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void traceClearCacheClick() {
        try {
            SensorHelper.sensorClick(event(CLEAR_CACHE_CLICK, "清除缓存"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void traceSettingLanguageClick() {
        try {
            SensorHelper.sensorClick(event(LANGUAGE_CLICK, "语言设置"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void traceEvaluationClick() {
        try {
            SensorHelper.sensorClick(event(EVALUATION_CLICK, "应用评价"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param text the content the user reported
     */
    public void traceReportContentSubmitClick(String text) {
        try {
            JSONObject obj = event(REPORT_CONTENT_SUBMIT, "举报内容");
            // Put after the fixed event_content label, so both are sent together. A null text
            // removes the key rather than storing null, so the event is then sent without
            // "content".
            obj.put("content", text);
            SensorHelper.sensorClick(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
