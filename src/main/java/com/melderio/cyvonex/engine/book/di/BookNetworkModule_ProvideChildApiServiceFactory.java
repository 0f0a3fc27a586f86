/*
 * Dagger factory that exposes BookNetworkModule.provideChildApiService as a
 * Provider<ChildService>. It holds one module instance for its lifetime and asks contextProvider
 * for a Context on every get() before delegating through the static method.
 */
package com.melderio.cyvonex.engine.book.di;

import android.content.Context;

import com.melderio.cyvonex.engine.book.services.ChildService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BookNetworkModule_ProvideChildApiServiceFactory implements Provider<ChildService> {
  private final BookNetworkModule module;

  private final Provider<Context> contextProvider;

  public BookNetworkModule_ProvideChildApiServiceFactory(BookNetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChildService get() {
    return provideChildApiService(module, contextProvider.get());
  }

  public static BookNetworkModule_ProvideChildApiServiceFactory create(BookNetworkModule module,
      Provider<Context> contextProvider) {
    return new BookNetworkModule_ProvideChildApiServiceFactory(module, contextProvider);
  }

  public static ChildService provideChildApiService(BookNetworkModule instance, Context context) {
    // A null return from the module method is rejected here by checkNotNullFromProvides, so
    // consumers of ChildService never receive null from this binding.
    return Preconditions.checkNotNullFromProvides(instance.provideChildApiService(context));
  }
}
