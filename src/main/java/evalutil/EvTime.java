package evalutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The evaluation logs' clock. */
public final class EvTime {

    private EvTime() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** A time in ms as the logs write it (the scoring server's packet times). */
    public static String format(long time) {
        // A new formatter per call, as SimpleDateFormat cannot be shared between threads;
        // Locale.US keeps the digits ASCII; the device's time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.US).format(new Date(time));
    }
}
