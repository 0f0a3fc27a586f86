/*
 * Entry hook for the common business module, called through ApplicationLifecycleCallbacks.
 * onCreate logs once and registers a StudyTimeLifecycleCallback for the application's activities,
 * and the memory and configuration callbacks do nothing.
 */
package com.melderio.cyvonex.engine.business;

import android.app.Application;
import android.content.res.Configuration;

import com.melderio.cyvonex.engine.business.study.time.StudyTimeLifecycleCallback;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.utils.VLog;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

/**
 * 公共业务模块的入口
 */
public class CommonBusinessProxy implements ApplicationLifecycleCallbacks {
    private static final String TAG = "CommonBusinessProxy";

    private static void navigateToDebug() {
        RouterProxy.navigation("/app/debug");
    }

    @Override
    public void onCreate(Application application) {
        VLog.d(TAG, "onCreate debug:false");

        // Activity lifecycle callbacks only receive events that happen after registration, so
        // activities created before this onCreate runs are not reported.
        application.registerActivityLifecycleCallbacks(new StudyTimeLifecycleCallback());
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
