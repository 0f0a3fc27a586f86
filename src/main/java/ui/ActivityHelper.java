package ui;

import android.app.Activity;
import android.os.Build;

/**
 * Turns an activity's window translucent or opaque (the vlog feed shows opaque over the page it
 * was opened from, and turns back when it closes).
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void setTranslucent(Activity activity, boolean translucent) {
        // Activity.setTranslucent is public only from API 30 (R); on older devices the window
        // stays as it is.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(translucent);
        }
    }
}
