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

    /**
     * Called once from the application's onCreate in the main process: keeps the Application for
     * the helpers that read getApplication and marks the holder as initialised.
     */
    public static void init(Application application) {
        setApplication(application);
        inited = true;
    }
}
