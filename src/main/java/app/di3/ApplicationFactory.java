package app.di3;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import inject.Provider;

@DaggerGenerated
public final class ApplicationFactory implements Provider {
  /**
   * Static entry point that calls the module's provider method directly.
   */
  public static Application proxyProvideApplication(AppProvidesModule instance) {
    // The result goes through Preconditions.d before being returned.
    return Preconditions.d(instance.provideApplication());
  }
}
