/*
 * Declares the activity-retained Dagger subcomponent, which outlives configuration changes and
 * sits between the app root and the activity and view-model subcomponents.
 * PhoneHomeSubcomponentModule and ViewModelModule attach those children, and the key module adds
 * BookClassModel's view-model key. DaggerAppComponent.ActivityRetainedCImpl implements it.
 */
package app.di;

import dagger.hilt.android.components.ActivityRetainedComponent;

import com.melderio.cyvonex.engine.book.viewmodels.BookClassModel_HiltModules;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;

import dagger.hilt.internal.GeneratedComponent;

@Subcomponent(
    modules = {
        PhoneHomeSubcomponentModule.class,
    ViewModelModule.class,
    BookClassModel_HiltModules.KeyModule.class,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class
    }
)
@ActivityRetainedScoped
public abstract class ActivityRetainedSubcomponent implements ActivityRetainedComponent,
    dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    GeneratedComponent {
}
