package tracker;

import android.util.Log;

/**
 * Logs the outcome of a JS bridge API call ("gallery/show" ...): success, or failure with a
 * reason and detail.
 */
public final class Tracker {

    private static final String TAG = "BridgeTracker";

    private Tracker() {
    }

    public static void logSuccess(String api) {
        Log.i(TAG, api + " ok");
    }

    public static void logFailure(String api, String reason, String detail) {
        // A null or empty detail drops the parentheses, giving "api failed: reason".
        Log.w(TAG, api + " failed: " + reason + (detail == null || detail.isEmpty() ? "" : " (" + detail + ")"));
    }
}
