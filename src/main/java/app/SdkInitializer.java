package app;

import android.app.Application;

/**
 * Static holder for the Application; setApplication must run before helpers that read
 * getApplication.
 */
public class SdkInitializer {
    public static Application application;
    public static boolean inited = false;

    public static Application getApplication() {
        return application;
    }

    public static boolean isInited() {
        return inited;
    }

    public static void setApplication(Application application) {
        SdkInitializer.application = application;
    }
}
