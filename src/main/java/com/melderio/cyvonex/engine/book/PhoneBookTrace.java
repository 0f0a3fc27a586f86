/*
 * Each public method sends one view event to SensorHelper.sensorView as a JSON object holding the
 * event id and the tab's label. The instance is a lazily created singleton reached through
 * getInstance.
 */
package com.melderio.cyvonex.engine.book;

import com.melderio.cyvonex.engine.sensor.SensorHelper;

import org.json.JSONObject;

/**
 * Sensors analytics events for the phone book page: one view event for each of its two card tabs.
 */
public class PhoneBookTrace {
    //预约页“我的课程”展示
    private static final String PHONE_BOOK_MY_SHOW = "book_my_course_show";
    //预约页“约课中心”展示
    private static final String PHONE_BOOK_CENTER_SHOW = "book_center_show";

    private static final String EVENT_ID = "event_id";

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so every caller
     * gets the same instance.
     */
    private static class PhoneBookHelper {
        private static final PhoneBookTrace INSTANCES = new PhoneBookTrace();
    }

    public static PhoneBookTrace getInstance() {
        return PhoneBookHelper.INSTANCES;
    }

    public void eventPhoneBookMyShow() {
        sendView(PHONE_BOOK_MY_SHOW, "我的课程");
    }

    public void eventPhoneBookCenterShow() {
        sendView(PHONE_BOOK_CENTER_SHOW, "约课中心");
    }

    private void sendView(String eventId, String content) {
        JSONObject params = new JSONObject();
        try {
            params.put(EVENT_ID, eventId);
            params.put("element_content", content);
            SensorHelper.sensorView(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
