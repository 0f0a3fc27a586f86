package report;

import android.content.Context;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import apm.engine.ActivityTracker;

/**
 * Keeps the APM events recorded since the last upload, each stamped with the screen it happened
 * on; ReportUploader takes them. At most MAX_PENDING are kept, the oldest dropped first.
 */
public class ReportManager {

    /**
     * Cap on queued events. Both recordEvent and restore drop the oldest events first when it is
     * exceeded.
     */
    static final int MAX_PENDING = 100;

    private static volatile ReportManager instance;

    private final List<JSONObject> pending = new ArrayList<>();

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null eventType, type, tracker or config becomes an empty string, and a null extend leaves
     * that key out. An event that cannot be built is dropped.
     */
    public void recordEvent(Context context, ActivityTracker tracker, APMConfig config, EventType eventType,
                            String type, JSONObject extend) {
        JSONObject event = new JSONObject();
        try {
            event.put("eventType", eventType == null ? "" : eventType.name());
            event.put("type", type == null ? "" : type);
            event.put("time", System.currentTimeMillis());
            event.put("page", tracker == null ? "" : tracker.getClassName());
            event.put("pageTitle", tracker == null ? "" : tracker.getTitle());
            event.put("userId", config == null ? "" : config.getUserId());
            event.put("extend", extend);
        } catch (JSONException e) {
            return;
        }
        synchronized (pending) {
            if (pending.size() >= MAX_PENDING) {
                // Drops the oldest event so the queue never holds more than MAX_PENDING.
                pending.remove(0);
            }
            pending.add(event);
        }
    }

    /** The events recorded so far, removed from the queue. */
    public JSONArray takePending() {
        JSONArray events = new JSONArray();
        synchronized (pending) {
            for (JSONObject event : pending) {
                events.put(event);
            }
            pending.clear();
        }
        return events;
    }

    /** Puts events that could not be sent back at the head of the queue. */
    public void restore(JSONArray events) {
        synchronized (pending) {
            List<JSONObject> back = new ArrayList<>();
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.optJSONObject(i);
                if (event != null) {
                    back.add(event);
                }
            }
            // Restored events are older than those recorded during the failed upload, so they go
            // first and are the first trimmed past the cap.
            pending.addAll(0, back);
            while (pending.size() > MAX_PENDING) {
                pending.remove(0);
            }
        }
    }
}
