/*
 * Base application class that lazily builds the app-wide DaggerAppComponent and injects the
 * application early in onCreate. The component manager calls the supplier on first request,
 * wrapping this application in an AppProvidesModule so singleton bindings can reach the
 * application context. generatedComponent() delegates to that manager. Both attachBaseContext and
 * onCreate wrap the superclass work in AppStateInfo begin and end calls.
 */
package app.di;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import com.melderio.tigerschool.BaseApplication;
import com.openrum.sdk.agent.engine.external.AppStateInfo;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.di3.AppProvidesModule;

public abstract class GeneratedComponentApplication extends MultiDexApplication implements GeneratedComponentManager<Object> {
    /**
     * ApplicationComponentManager keeps the first component the supplier returns, so later
     * generatedComponent() calls share one DaggerAppComponent.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerAppComponent.builder()
                    .applicationContextModule(new AppProvidesModule(GeneratedComponentApplication.this))
                    .build();
        }
    });

    public final ApplicationComponentManager getComponentManager() {
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void attachBaseContext(Context context) {
        AppStateInfo.attachBaseContextBegin(this, context);
        super.attachBaseContext(context);
        AppStateInfo.attachBaseContextEnd();
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(), so code after that call sees injected fields;
        // the cast relies on AppComponent implementing AppInjector.
        AppStateInfo.onCreateAppBegin(getClass().getName());
        ((AppInjector) generatedComponent()).injectApplication(UnsafeCasts.<BaseApplication>unsafeCast(this));
        super.onCreate();
        AppStateInfo.onCreateAppEnd(getClass().getName());
    }
}
