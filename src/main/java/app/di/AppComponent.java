/*
 * Declares the application-wide singleton Dagger component, which is also Hilt's
 * SingletonComponent and the AppInjector entry point. Its modules supply the application context
 * and the book network services, and attach the activity-retained and service subcomponents.
 * DaggerAppComponent implements it, and GeneratedComponentApplication builds it lazily through
 * ApplicationComponentManager.
 */
package app.di;

import com.melderio.cyvonex.engine.book.di.BookModule;
import com.melderio.cyvonex.engine.book.di.BookNetworkModule;

import dagger.hilt.components.SingletonComponent;

import dagger.Component;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import app.di3.AppProvidesModule;

@Component(
    modules = {
        AppProvidesModule.class,
    ActivityRetainedModule.class,
    ServiceModule.class,
    BookModule.class,
    BookNetworkModule.class,
    dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
    }
)
@Singleton
public abstract class AppComponent implements AppInjector,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    SingletonComponent,
    GeneratedComponent {
}
