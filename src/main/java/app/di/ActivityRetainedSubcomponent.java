package app.di;

import app.di2.ActivityRetainedComponent;

import com.melderio.cyvonex.engine.book.viewmodels.BookClassModel_HiltModules;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;

import generated.GeneratedComponentMarker;

/**
 * Child of the singleton component; lives across configuration changes and parents both activity
 * and view-model subcomponents.
 */
@Subcomponent(
    modules = {
        PhoneHomeSubcomponentModule.class,
    ViewModelModule.class,
    BookClassModel_HiltModules.KeyModule.class,
    dagger.hilt.android.internal.managers.g_2.class
    }
)
@ActivityRetainedScoped
public abstract class ActivityRetainedSubcomponent implements ActivityRetainedComponent,
    dagger.hilt.android.internal.managers.a_2.a_3,
    dagger.hilt.android.internal.managers.b_2.d,
    GeneratedComponentMarker {
}
