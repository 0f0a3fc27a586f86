/*
 * Dagger factory for the Application. get() goes through the static proxy, which asks the module
 * to resolve the Application from its held Context and fails on a null result through the provider
 * check.
 */
package app.di3;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class ApplicationFactory implements Factory<Application> {
  private final AppProvidesModule module;

  public ApplicationFactory(AppProvidesModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return proxyProvideApplication(module);
  }

  /**
   * Builds an unscoped factory with no caching, so each get() call resolves the Application again.
   */
  public static ApplicationFactory create(AppProvidesModule module) {
    return new ApplicationFactory(module);
  }

  public static Application proxyProvideApplication(AppProvidesModule instance) {
    // The result goes through Preconditions.checkNotNullFromProvides before being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
