/*
 * Builds a click event as a JSON parameter object and reports it through Analytics under one fixed
 * event name. The Builder collects key/value pairs, and build() then adds the event id and wraps
 * the object.
 */
package app.tracking;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.Analytics;

public class ClickTracker {
    public JSONObject params;

    public static class Builder {
        public String eventId;
        public JSONObject params;

        public Builder(String eventId) {
            this.params = new JSONObject();
            this.eventId = eventId;
        }

        public static Builder of(String eventId) {
            return new Builder(eventId);
        }

        /**
         * A value that JSONObject rejects is dropped silently, and the builder is still returned
         * for chaining.
         */
        public Builder put(String key, Object val) {
            try {
                this.params.put(key, val);
            } catch (JSONException e) {
            }
            return this;
        }

        /**
         * Because it is written last, event_id overrides any "event_id" key passed to put().
         */
        public ClickTracker build() {
            try {
                params.put("event_id", eventId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ClickTracker(params);
        }
    }

    public ClickTracker(JSONObject params) {
        this.params = params;
    }

    /**
     * A null context makes this a no-op.
     */
    public void track(Context context) {
        if (context == null) return;
        Analytics.trackEvent(context, "page_click_viptrack", params);
    }
}
