package app.di;

import com.melderio.cyvonex.engine.book.di.BookModule;
import com.melderio.cyvonex.engine.book.di.BookNetworkModule;

import components.SingletonComponent;

import dagger.Component;
import dagger.hilt.android.flags.FragmentGetContextFix;

import generated.GeneratedComponentMarker;

import javax.inject.Singleton;

import app.di3.AppProvidesModule;

/**
 * Root graph: modules listed here are the only singleton-scoped bindings; BookNetworkModule
 * supplies both API services.
 */
@Component(
    modules = {
        AppProvidesModule.class,
    ActivityRetainedModule.class,
    ServiceModule.class,
    BookModule.class,
    BookNetworkModule.class,
    dagger.hilt.android.flags.a_2.class
    }
)
@Singleton
public abstract class AppComponent implements AppInjector,
    FragmentGetContextFix.a_2,
    dagger.hilt.android.internal.managers.b_2.b_3,
    SingletonComponent,
    GeneratedComponentMarker {
}
