/*
 * Initializes the Sensors Analytics SDK once at application start with a data-reporting server
 * address and a visual-tracking configuration address, with its debug mode switched off; the
 * memory and configuration callbacks do nothing.
 */
package com.cyvonex.app.sensor;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

/**
 * 神策初始化
 */
@Start(name = "LSensor")
public class SensorApplicationProxy implements ApplicationLifecycleCallbacks {

    public void onCreate(Application application) {
        /**
         * 自定义域名
         */
        String YOUR_SERVER_URL = "https://analytics.example/sa?project=universe";
        String YOUR_CONFIGURE_URL = "http://analytics.example:8007/api/vtrack/config?project=default";
        // sharedInstance both creates and returns the SDK singleton, so later callers get this
        // configured instance.
        SensorsDataAPI.sharedInstance(
                application, YOUR_SERVER_URL,
                YOUR_CONFIGURE_URL, SensorsDataAPI.DebugMode.DEBUG_OFF);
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
