/*
 * Builds analytics events as JSON objects and hands them to SensorHelper as view, click or trigger
 * events. Each event has an event_id and a few fields. A JSONException while filling the fields is
 * only printed, so the object is still sent with whatever fields were set before the failure.
 */
package app.player2;

import com.melderio.cyvonex.engine.sensor.SensorHelper;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.SharePreUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorEvents {
    public static void trackFeedsSessionView(float videoTotalTime, int num) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", "content_video_feeds_session_view");
            jsonObject.put("video_total_time", videoTotalTime);
            jsonObject.put("num2", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorHelper.sensorView(jsonObject);
    }

    public static void trackVideoPlay(float time, long contentId, String contentTitle) {
        JSONObject jsonObject = new JSONObject();
        // The flag is read before the JSON is built. It defaults to false when absent, which
        // reports the user as paid.
        boolean isUserUnpaid = SharePreUtil.getBooleanData(AppHelper.getAppContext(), "isUserUnpaid", false);
        try {
            jsonObject.put("event_id", "content_video_play_view");
            jsonObject.put("event_content", "视频天地视频播放页");
            jsonObject.put("_time", time);
            jsonObject.put("content_id", contentId);
            jsonObject.put("content_title", contentTitle);
            jsonObject.put("type", isUserUnpaid ? "topay" : "paid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorHelper.sensorView(jsonObject);
    }


    public static void trackSubtitleToggle(String subtitleLang) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", "content_video_subtitle_toggle_click");
            jsonObject.put("type", subtitleLang);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Subtitle toggles go out as click events, unlike the view events above.
        SensorHelper.sensorClick(jsonObject);
    }

    public static void trackVlogReview(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", "vipenglish_vlog_review_log");
            jsonObject.put("content", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Review messages go out as trigger events.
        SensorHelper.sensorTrigger(jsonObject);
    }
}
