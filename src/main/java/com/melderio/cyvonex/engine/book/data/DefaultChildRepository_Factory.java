/*
 * Dagger factory for DefaultChildRepository. Each get() asks childDataSourceProvider for a
 * ChildDataSource and hands it to newInstance, which just calls the constructor. Because
 * newInstance is static, a component can also build the repository from a data source it already
 * holds, with no factory object.
 */
package com.melderio.cyvonex.engine.book.data;

import com.melderio.cyvonex.engine.book.data.source.ChildDataSource;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

@DaggerGenerated
public final class DefaultChildRepository_Factory implements Provider<DefaultChildRepository> {
  private final Provider<ChildDataSource> childDataSourceProvider;

  public DefaultChildRepository_Factory(Provider<ChildDataSource> childDataSourceProvider) {
    this.childDataSourceProvider = childDataSourceProvider;
  }

  @Override
  public DefaultChildRepository get() {
    return newInstance(childDataSourceProvider.get());
  }

  public static DefaultChildRepository_Factory create(
      Provider<ChildDataSource> childDataSourceProvider) {
    return new DefaultChildRepository_Factory(childDataSourceProvider);
  }

  public static DefaultChildRepository newInstance(ChildDataSource childDataSource) {
    return new DefaultChildRepository(childDataSource);
  }
}
