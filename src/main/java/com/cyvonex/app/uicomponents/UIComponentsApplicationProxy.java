/*
 * At application start, registers the Gallery hybrid class as a module with HyperEngine; the
 * remaining lifecycle callbacks are empty.
 */
package com.cyvonex.app.uicomponents;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.uicomponents.hybrid.Gallery;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

@Start(name = "LUIComponents")
public class UIComponentsApplicationProxy implements ApplicationLifecycleCallbacks {
    public void onCreate(Application application) {
        // Registered by class, not instance, so no Gallery object is created here.
        HyperEngine.registerModule(Gallery.class);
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
