/*
 * At application start, creates one NetCallback and registers it with the NetManager singleton,
 * then creates one NetListener and registers it with the EventRegistry singleton; the memory and
 * configuration callbacks do nothing.
 */
package com.cyvonex.app.net;

import android.app.Application;
import android.content.res.Configuration;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import network.NetManager;

import netcallbacks.NetCallback;
import netcallbacks.NetListener;

import events.EventRegistry;

public class NetApplicationProxy implements ApplicationLifecycleCallbacks {

    public void onCreate(Application application) {
        NetCallback netCallback = new NetCallback();
        NetManager.getInstance().register(netCallback);
        NetListener netListener = new NetListener();
        EventRegistry.getInstance().register(netListener);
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
