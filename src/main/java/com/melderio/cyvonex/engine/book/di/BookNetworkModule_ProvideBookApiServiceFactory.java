/*
 * Dagger factory that exposes BookNetworkModule.provideBookApiService as a Provider<BookService>.
 * The module instance is fixed at construction. The Context is fetched from contextProvider on
 * each get() and forwarded through the static provideBookApiService to the module method.
 */
package com.melderio.cyvonex.engine.book.di;

import android.content.Context;

import com.melderio.cyvonex.engine.book.services.BookService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BookNetworkModule_ProvideBookApiServiceFactory implements Provider<BookService> {
  private final BookNetworkModule module;

  private final Provider<Context> contextProvider;

  public BookNetworkModule_ProvideBookApiServiceFactory(BookNetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BookService get() {
    return provideBookApiService(module, contextProvider.get());
  }

  public static BookNetworkModule_ProvideBookApiServiceFactory create(BookNetworkModule module,
      Provider<Context> contextProvider) {
    return new BookNetworkModule_ProvideBookApiServiceFactory(module, contextProvider);
  }

  public static BookService provideBookApiService(BookNetworkModule instance, Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing service
    // fails at injection time instead of surfacing later as a null field.
    return Preconditions.checkNotNullFromProvides(instance.provideBookApiService(context));
  }
}
