package com.cyvonex.playback;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

/**
 * Application entry of the playback module. BaseApplication creates it, calls onCreate in the main
 * process and forwards configuration and memory events to it.
 */
public class PlaybackProxy implements ApplicationLifecycleCallbacks {
    private static final String TAG = "PlaybackProxy";

    /**
     * Set only in onCreate and never cleared. It stays null in any process where onCreate is not
     * called.
     */
    private static Application sApplication;

    /**
     * The application the playback module runs in; null before onCreate.
     */
    public static Application getApplication() {
        return sApplication;
    }

    public void onCreate(Application application) {
        sApplication = application;
        Log.d(TAG, "onCreate");
    }

    /**
     * Configuration and memory events arrive here but are ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
