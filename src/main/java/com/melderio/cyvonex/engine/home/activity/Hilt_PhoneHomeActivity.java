/*
 * Injects the home activity's dependencies through Hilt. The constructor registers a
 * context-available listener that calls inject. inject casts the lazily created activity component
 * to PhoneHomeActivity_GeneratedInjector and injects the activity once. That same component also
 * backs generatedComponent and the default view-model factory.
 */
package com.melderio.cyvonex.engine.home.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.melderio.cyvonex.engine.base.view.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_PhoneHomeActivity
    extends BaseActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Created on first use by activityComponentManager; volatile so the unlocked read sees a fully
   * built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject so a repeated context-available callback does not inject twice.
   */
  private boolean injected = false;

  public Hilt_PhoneHomeActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The callback fires while super.onCreate runs, so members are injected before code after
    // super.onCreate uses them.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  public GeneratedComponentManager<?> componentManager() {
    return activityComponentManager();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return activityComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the normal factory so view models can be built from the activity component.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((PhoneHomeActivity_GeneratedInjector) generatedComponent()).injectPhoneHomeActivity(UnsafeCasts.<PhoneHomeActivity>unsafeCast(this));
    }
  }

  public final ActivityComponentManager activityComponentManager() {
    // The lock is taken only while the field is null; the inner check stops two threads from each
    // creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
