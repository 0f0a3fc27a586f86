package app.ui.widget;

import android.view.View;

/**
 * View helpers for the gallery's fling animation.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Runs the action on the view's next animation frame. */
    public static void postOnAnimation(View view, Runnable action) {
        // The action runs once, on the UI thread, just before the next frame is drawn.
        view.postOnAnimation(action);
    }
}
