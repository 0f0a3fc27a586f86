/*
 * Keeps an Application in a static field for process-wide access; each setApplication call
 * overwrites it.
 */
package app.context;

import android.app.Application;

/**
 * applicationContext holder
 */
public class AppContextHolder {

    public static Application application;

    public static void setApplication(Application application) {
        AppContextHolder.application = application;
    }
}
