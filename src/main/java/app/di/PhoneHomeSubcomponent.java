package app.di;

import app.di2.ActivityComponent;

import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity_GeneratedInjector;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.ActivityScoped;

import generated.GeneratedComponentMarker;

import modules.ActivityBindingHiltModule;

/**
 * Listing the fragment and view modules here makes those subcomponents children of the activity
 * component.
 */
@Subcomponent(
    modules = {
        BookHomeFragmentModule.class,
    ViewModule.class,
    ActivityBindingHiltModule.class,
    dagger.hilt.android.internal.lifecycle.c_2.class
    }
)
@ActivityScoped
public abstract class PhoneHomeSubcomponent implements PhoneHomeActivity_GeneratedInjector,
    ActivityComponent,
    dagger.hilt.android.internal.lifecycle.a_2.a_3,
    dagger.hilt.android.internal.managers.f_2.a_2,
    GeneratedComponentMarker {
}
