/*
 * Registers BookClassModel for Hilt's view-model lookup in two halves that share one string key.
 * KeyModule adds the class name to the key set in the activity-retained component. BindsModule
 * maps the same name to the BookClassModel binding in the view-model component, so the two strings
 * have to stay identical.
 */
package com.melderio.cyvonex.engine.book.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = BookClassModel.class
)
public final class BookClassModel_HiltModules {
  private BookClassModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the @StringKey on binds below; if the two differ, the key set and the
      // view-model map no longer refer to the same entry.
      return "com.melderio.cyvonex.engine.book.viewmodels.BookClassModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.melderio.cyvonex.engine.book.viewmodels.BookClassModel")
    @HiltViewModelMap
    public abstract ViewModel binds(BookClassModel viewModel);
  }
}
