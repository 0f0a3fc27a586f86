/*
 * Serves as the application object: it builds the playback and business proxies at construction,
 * runs startup work in onCreate, and forwards configuration and memory callbacks to the lifecycle
 * dispatcher and then to the playback proxy. Push setup runs in every process. Context
 * registration, debug flags, SDK setup, module startup and app initialisation run only in the main
 * process. The attachBaseContext and onCreate bodies are bracketed by begin and end calls on
 * AppStateInfo that mark where each step starts and finishes.
 */
package com.melderio.tigerschool;

import app.di.GeneratedComponentApplication;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import app.lifecycle.dispatch.AppLifecycleDispatcher;
import app.startup.AppInitializer;

import com.melderio.cyvonex.engine.aiplayback.widget.utils.PBLog;
import com.melderio.cyvonex.engine.business.CommonBusinessProxy;
import com.melderio.cyvonex.engine.push.PushConfig;
import com.melderio.cyvonex.engine.push.PushSDK;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.AppInfoUtil;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.AppStateInfo;
import com.cyvonex.playback.PlaybackProxy;

import dagger.hilt.android.HiltAndroidApp;

import router.Router;

import app.SdkInitializer;

@HiltAndroidApp
public class BaseApplication extends GeneratedComponentApplication {

    public PlaybackProxy playbackProxy;
    public CommonBusinessProxy businessProxy;

    /**
     * Both proxies are created here, so they are already non-null when onCreate,
     * onConfigurationChanged, onLowMemory or onTrimMemory reach them.
     */
    public BaseApplication() {
        playbackProxy = new PlaybackProxy();
        businessProxy = new CommonBusinessProxy();
    }

    @Override
    public void attachBaseContext(Context base) {
        AppStateInfo.attachBaseContextBegin(this, base);
        super.attachBaseContext(base);
        AppStateInfo.attachBaseContextEnd();
    }

    /**
     * 测试环境下显示的当前环境，线上版本不显示
     */
    public final void showEnvToast() {
        // A non-empty host_drone wins over debug_env. With host_drone empty and debug_env "test"
        // the toast shows test, with both empty it shows online, and with any host_drone set it
        // shows the drone label whatever debug_env holds.
        if (AppHelper.isDebug()) {
            String env = SharePreUtil.getStringData(AppHelper.getAppContext(), "debug_env", "");
            String drone = SharePreUtil.getStringData(AppHelper.getAppContext(), "host_drone", "");
            StringBuilder builder = new StringBuilder();
            builder.append("当前环境：");
            if (StringUtil.isEmpty(drone)) {
                builder.append(StringUtil.isEmpty(env) ? "online" : env);
            } else {
                builder.append("无人机");
            }
            Toast.makeText(this, builder.toString(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dispatcher is told first and the playback proxy second; the low-memory and
        // trim-memory callbacks use the same order.
        AppLifecycleDispatcher.dispatchConfigurationChanged(newConfig);
        playbackProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        AppStateInfo.onCreateAppBegin(getClass().getName());
        super.onCreate();
        // Names the processes and starts the module proxies registered with the dispatcher.
        AppLifecycleDispatcher.dispatchCreate(this);
        // Push is switched on and initialised before the main-process check, so this part runs in
        // every process the app starts.
        PushConfig.setIsOpenPush(true);
        PushSDK.getInstance().mainInit(this);
        if (AppInfoUtil.isMainProcess(this)) {
            // The context is stored before anything else in this block because showEnvToast reads
            // it back through AppHelper.getAppContext().
            AppHelper.setAppContext(this);
            // The debug flag is fixed before VLog, Router and showEnvToast read it, so all three
            // see the same value.
            AppHelper.setDebug(false);
            AppHelper.setSupportMultiBusiness(false);
            VLog.setDebug(AppHelper.isDebug());
            SdkInitializer.init(this);
            Router.setDebug(AppHelper.isDebug());
            PBLog.setIsDebug(false);
            showEnvToast();
            playbackProxy.onCreate(this);
            businessProxy.onCreate(this);
            AppInitializer.initApp(this);
        }

        AppStateInfo.onCreateAppEnd(getClass().getName());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLifecycleDispatcher.dispatchLowMemory();
        playbackProxy.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLifecycleDispatcher.dispatchTrimMemory(level);
        playbackProxy.onTrimMemory(level);
    }
}
