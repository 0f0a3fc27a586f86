/*
 * Activity-scoped subcomponent that injects PhoneHomeActivity and is built from the
 * activity-retained subcomponent. Its modules attach the fragment and view subcomponents. Its
 * entry points give Hilt the activity's view-model factory and the fragment component builder.
 * DaggerAppComponent.ActivityCImpl implements it.
 */
package app.di;

import dagger.hilt.android.components.ActivityComponent;

import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity_GeneratedInjector;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.ActivityScoped;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;

@Subcomponent(
    modules = {
        BookHomeFragmentModule.class,
    ViewModule.class,
    HiltWrapper_ActivityModule.class,
    dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule.class
    }
)
@ActivityScoped
public abstract class PhoneHomeSubcomponent implements PhoneHomeActivity_GeneratedInjector,
    ActivityComponent,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
    dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent {
}
