/*
 * Application lifecycle callback that hands the Application to AppContextHolder in onCreate and
 * ignores trim-memory, low-memory and configuration-change events.
 */
package com.cyvonex.app.framework;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.context.AppContextHolder;

@Start(name = "LFramework")
public class FrameworkApplicationProxy implements ApplicationLifecycleCallbacks {

    public void onCreate(Application application) {
        AppContextHolder.setApplication(application);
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
