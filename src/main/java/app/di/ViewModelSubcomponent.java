/*
 * View-model-scoped subcomponent built from a SavedStateHandle. BookClassModel's binds module
 * contributes it to the view-model map, and the entry point lets HiltViewModelFactory read that
 * map. DaggerAppComponent.ViewModelCImpl implements it.
 */
package app.di;

import com.melderio.cyvonex.engine.book.viewmodels.BookClassModel_HiltModules;

import dagger.Subcomponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.scopes.ViewModelScoped;

import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.internal.GeneratedComponent;

@Subcomponent(
    modules = {
        BookClassModel_HiltModules.BindsModule.class,
    dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule.class
    }
)
@ViewModelScoped
public abstract class ViewModelSubcomponent implements ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    GeneratedComponent {
}
