package logging;

import android.util.Log;

/**
 * Tagged logcat logging. log(tag, msg) writes at debug level; the three-argument form's flag
 * raises it to info so the line survives release log filters.
 */
public final class Logger {

    /**
     * Static helpers only; never instantiated.
     */
    private Logger() {
    }

    public static void log(String msg) {
        // String.valueOf logs a null message as "null" rather than handing null to Log.
        Log.d("Logger", String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg, boolean important) {
        if (important) {
            Log.i(tag, String.valueOf(msg));
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs the calling method's name under the tag. */
    public static void trace(String tag) {
        // stack[0] is trace itself, so stack[1] is its caller; "?" is logged when the runtime
        // gives a shorter trace.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String caller = stack.length > 1 ? stack[1].getMethodName() : "?";
        Log.d(tag, "trace: " + caller);
    }
}
