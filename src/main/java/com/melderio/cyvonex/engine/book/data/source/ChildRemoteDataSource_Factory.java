/*
 * Dagger factory for ChildRemoteDataSource. Nothing is resolved at construction: each get()
 * fetches a ChildService from childServiceProvider and passes it to the static newInstance, which
 * calls the constructor directly.
 */
package com.melderio.cyvonex.engine.book.data.source;

import com.melderio.cyvonex.engine.book.services.ChildService;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

@DaggerGenerated
public final class ChildRemoteDataSource_Factory implements Provider<ChildRemoteDataSource> {
  private final Provider<ChildService> childServiceProvider;

  public ChildRemoteDataSource_Factory(Provider<ChildService> childServiceProvider) {
    this.childServiceProvider = childServiceProvider;
  }

  @Override
  public ChildRemoteDataSource get() {
    return newInstance(childServiceProvider.get());
  }

  public static ChildRemoteDataSource_Factory create(Provider<ChildService> childServiceProvider) {
    return new ChildRemoteDataSource_Factory(childServiceProvider);
  }

  public static ChildRemoteDataSource newInstance(ChildService childService) {
    return new ChildRemoteDataSource(childService);
  }
}
