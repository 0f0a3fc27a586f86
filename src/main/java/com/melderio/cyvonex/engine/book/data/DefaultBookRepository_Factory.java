/*
 * Dagger factory that builds a DefaultBookRepository. get() pulls a BookDataSource from the
 * wrapped provider and passes it to the static newInstance, which only calls the constructor.
 * create() just stores the provider, so a data source is requested on every get() unless that
 * provider caches it.
 */
package com.melderio.cyvonex.engine.book.data;

import com.melderio.cyvonex.engine.book.data.source.BookDataSource;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

@DaggerGenerated
public final class DefaultBookRepository_Factory implements Provider<DefaultBookRepository> {
  private final Provider<BookDataSource> bookRemoteDataSourceProvider;

  public DefaultBookRepository_Factory(Provider<BookDataSource> bookRemoteDataSourceProvider) {
    this.bookRemoteDataSourceProvider = bookRemoteDataSourceProvider;
  }

  @Override
  public DefaultBookRepository get() {
    return newInstance(bookRemoteDataSourceProvider.get());
  }

  public static DefaultBookRepository_Factory create(
      Provider<BookDataSource> bookRemoteDataSourceProvider) {
    return new DefaultBookRepository_Factory(bookRemoteDataSourceProvider);
  }

  public static DefaultBookRepository newInstance(BookDataSource bookRemoteDataSource) {
    return new DefaultBookRepository(bookRemoteDataSource);
  }
}
