/*
 * Supplies the Application and the application-qualified Context to the singleton component, both
 * derived from the one Context passed to the constructor. The generated factories call these
 * methods and reject a null result.
 */
package app.di3;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;

import dagger.hilt.android.internal.Contexts;
import dagger.hilt.components.SingletonComponent;

@Module
@InstallIn(SingletonComponent.class)
public final class AppProvidesModule {

    /**
     * Both provider methods read this field, so it must be set before either binding is requested.
     */
    public final Context context;

    public AppProvidesModule(Context context) {
        this.context = context;
    }

    @Provides
    public Application provideApplication() {
        // The Application is resolved from the held context through Contexts on every call.
        return Contexts.getApplication(context);
    }

    @Provides
    @ApplicationContext
    public Context provideApplicationContext() {
        // Returned exactly as given, with no conversion to the application context.
        return context;
    }
}
