/*
 * Provider for KeyModule's string key, which feeds the key-set binding. The factory has no state,
 * so create() returns the one shared instance from InstanceHolder, and provide() null-checks what
 * the module returns.
 */
package com.melderio.cyvonex.engine.book.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BookClassModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BookClassModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BookClassModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final BookClassModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookClassModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
