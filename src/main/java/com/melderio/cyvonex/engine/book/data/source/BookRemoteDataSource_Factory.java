/*
 * Dagger factory that turns a BookService into a BookRemoteDataSource. get() resolves the service
 * from serviceProvider at call time and delegates to the static newInstance, while create() only
 * stores that provider.
 */
package com.melderio.cyvonex.engine.book.data.source;

import com.melderio.cyvonex.engine.book.services.BookService;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

@DaggerGenerated
public final class BookRemoteDataSource_Factory implements Provider<BookRemoteDataSource> {
  private final Provider<BookService> serviceProvider;

  public BookRemoteDataSource_Factory(Provider<BookService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public BookRemoteDataSource get() {
    return newInstance(serviceProvider.get());
  }

  public static BookRemoteDataSource_Factory create(Provider<BookService> serviceProvider) {
    return new BookRemoteDataSource_Factory(serviceProvider);
  }

  public static BookRemoteDataSource newInstance(BookService service) {
    return new BookRemoteDataSource(service);
  }
}
