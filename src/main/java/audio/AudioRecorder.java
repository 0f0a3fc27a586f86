package audio;

import android.app.Application;

/**
 * Switch of the session-recording SDK that the start-up configures right after OpenRUM. The app
 * calls init with its key and then turns recording off; while disabled nothing is captured, and
 * no recording backend is bundled in this build.
 */
public class AudioRecorder {
    private static Application sApplication;
    private static String sAppKey;
    /**
     * volatile so a setEnabled on one thread is seen by isEnabled on another without locking.
     */
    private static volatile boolean sEnabled;

    public static void init(Application application, String appKey) {
        sApplication = application;
        sAppKey = appKey;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static boolean isInitialized() {
        // True once init ran with a non-null application; the key may still be null.
        return sApplication != null;
    }

    public static String getAppKey() {
        return sAppKey;
    }
}
