package com.cyvonex.medusa.starter;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Receives application-wide configuration and memory events.
 */
public interface ApplicationLifecycleCallbacks {
    /**
     * Called once from Application.onCreate, in each process the callback is registered for.
     */
    void onCreate(Application application);

    void onConfigurationChanged(Configuration configuration);

    void onLowMemory();

    void onTrimMemory(int level);
}
