/*
 * Callback contract for activity lifecycle events, including visibility changes, layered on top of
 * BaseActivityCallbacks.
 */
package app.lifecycle;

import android.app.Activity;

public interface ActivityCallbacks extends BaseActivityCallbacks {
    void onActivityCreated(Activity activity);
    void onActivityResumed(Activity activity);
    void onActivityPaused(Activity activity);
    void onActivityVisibilityChanged(Activity activity, boolean visibility);
    void onActivityDestroyed(Activity activity);
}
