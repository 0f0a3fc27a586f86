package app.di3;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import inject.Provider;

@DaggerGenerated
public final class ApplicationContextFactory implements Provider {
  /**
   * Static entry point that calls the module's provider method for the application context.
   */
  public static Context proxyProvideApplicationContext(AppProvidesModule instance) {
    // The context goes through Preconditions.d before being returned.
    return Preconditions.d(instance.provideApplicationContext());
  }
}
