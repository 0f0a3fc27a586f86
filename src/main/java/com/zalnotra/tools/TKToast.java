package com.zalnotra.tools;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Classroom toasts: one toast at a time, a new message replaces the one on screen. */
public class TKToast {

    private static Toast current;

    public static void showToast(Context context, String msg) {
        show(context, msg, false);
    }

    public static void showToast(Context context, int resId) {
        show(context, context.getString(resId), false);
    }

    /** A toast centred on the screen, used for the help button's "not in class time" notice. */
    public static void customToast(Context context, String msg) {
        show(context, msg, true);
    }

    private static void show(Context context, String msg, boolean center) {
        // A null context or message shows nothing.
        if (context == null || msg == null) {
            return;
        }
        if (current != null) {
            // The previous toast is cancelled so messages do not queue up behind it.
            current.cancel();
        }
        // Application context, so the static toast does not hold an activity.
        current = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        if (center) {
            current.setGravity(Gravity.CENTER, 0, 0);
        }
        current.show();
    }
}
