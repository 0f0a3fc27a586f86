package com.cyvonex.medusa.starter;

import android.content.res.Configuration;

/**
 * Receives application-wide configuration and memory events.
 */
public interface ApplicationLifecycleCallbacks {
    void onConfigurationChanged(Configuration configuration);

    void onLowMemory();

    void onTrimMemory(int level);
}
