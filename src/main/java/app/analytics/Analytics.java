package app.analytics;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * Sends an analytics event of the app's own trackers (e.g. ClickTracker's "page_click_viptrack")
 * to Sensors Analytics.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void trackEvent(Context context, String eventName, JSONObject params) {
        // A missing context or event name drops the event silently instead of reaching the SDK.
        if (context == null || eventName == null) {
            return;
        }
        SensorsDataAPI.sharedInstance().track(eventName, params);
    }
}
