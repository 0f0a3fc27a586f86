package roomlog;

import android.util.Log;

/** Log lines of the app's classroom glue (ClassroomHelper). */
public class ClassroomLog {

    public static final String TAG = "ClassroomHelper";

    public static void log(String msg) {
        // A null message is logged as "null", because Log.i throws on a null message.
        Log.i(TAG, String.valueOf(msg));
    }
}
