package lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the framework's base activities report about themselves: which screens are alive, which
 * one is in front and has focus, how long each took from creation to its first draw, and the last
 * activity result.
 */
public final class ActivityLifecycleHelper {

    /**
     * Weak references, and weak-keyed maps below, so a tracked screen can still be
     * garbage-collected.
     */
    private static final List<WeakReference<Activity>> ALIVE = new ArrayList<>();
    private static final Map<Activity, Long> CREATED_AT = new WeakHashMap<>();
    private static final Map<Activity, Long> FIRST_DRAW_MILLIS = new WeakHashMap<>();
    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    private static WeakReference<Activity> focused = new WeakReference<>(null);
    private static int lastRequestCode;
    private static int lastResultCode;

    private ActivityLifecycleHelper() {
    }

    public static synchronized void onActivityCreate(Activity activity) {
        // No duplicate check: a screen reported twice is listed twice until its destroy removes
        // both.
        ALIVE.add(new WeakReference<>(activity));
        // elapsedRealtime keeps counting in sleep and ignores wall-clock changes, so the
        // first-draw time stays valid.
        CREATED_AT.put(activity, SystemClock.elapsedRealtime());
    }

    public static synchronized void onActivityResume(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    public static synchronized void onActivityPause(Activity activity) {
        // Only the screen recorded as resumed clears it; a late pause from another screen leaves
        // the current one.
        if (resumed.get() == activity) {
            resumed = new WeakReference<>(null);
        }
    }

    public static synchronized void onActivityDestroy(Activity activity) {
        // Walks backwards so removals do not skip entries; references already cleared are dropped
        // on the way.
        for (int i = ALIVE.size() - 1; i >= 0; i--) {
            Activity a = ALIVE.get(i).get();
            if (a == null || a == activity) {
                ALIVE.remove(i);
            }
        }
        CREATED_AT.remove(activity);
        FIRST_DRAW_MILLIS.remove(activity);
        // Focus is cleared here too, in case the screen is destroyed without losing focus first.
        if (focused.get() == activity) {
            focused = new WeakReference<>(null);
        }
    }

    public static synchronized void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (hasFocus) {
            focused = new WeakReference<>(activity);
        } else if (focused.get() == activity) {
            focused = new WeakReference<>(null);
        }
    }

    /** The screen's first draw: remembers how long it took since creation. */
    public static synchronized void drawEnd(Activity activity) {
        Long created = CREATED_AT.get(activity);
        // Only the first draw counts; later calls, or a screen never reported as created, change
        // nothing.
        if (created != null && !FIRST_DRAW_MILLIS.containsKey(activity)) {
            // E.g. created at 10 000 ms and first drawn at 10 350 ms gives 350.
            FIRST_DRAW_MILLIS.put(activity, SystemClock.elapsedRealtime() - created);
        }
    }

    /**
     * Only the codes are kept; the result Intent is not stored.
     */
    public static synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
    }

    /** The resumed framework screen, or null. */
    public static synchronized Activity getResumedActivity() {
        return resumed.get();
    }

    /** Milliseconds from creation to first draw, or -1 before the first draw. */
    public static synchronized long getFirstDrawMillis(Activity activity) {
        Long millis = FIRST_DRAW_MILLIS.get(activity);
        // -1 also covers a screen never reported as created.
        return millis == null ? -1 : millis;
    }
}
