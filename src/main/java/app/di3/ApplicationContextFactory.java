/*
 * Dagger factory for the application-qualified Context. Each get() delegates to the static proxy,
 * which calls the module's provider method and passes the result through the not-null check for
 * provider results.
 */
package app.di3;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class ApplicationContextFactory implements Factory<Context> {
  /**
   * A shared module instance, so every get() returns the module's held context again.
   */
  private final AppProvidesModule module;

  public ApplicationContextFactory(AppProvidesModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyProvideApplicationContext(module);
  }

  public static ApplicationContextFactory create(AppProvidesModule module) {
    return new ApplicationContextFactory(module);
  }

  public static Context proxyProvideApplicationContext(AppProvidesModule instance) {
    // The context goes through Preconditions.checkNotNullFromProvides before being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
