package app.di3;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;

import app.upload.di.UploadComponent;
import util.AppUtils;

@Module
@InstallIn(UploadComponent.class)
public final class AppProvidesModule {

    public final Context context;

    /**
     * The context passed here is both returned as the application context and used to look up the
     * Application.
     */
    public AppProvidesModule(Context context) {
        this.context = context;
    }

    @Provides
    public Application provideApplication() {
        // The Application is resolved from the held context through AppUtils on every call.
        return AppUtils.getApplication(context);
    }

    @Provides
    @ApplicationContext
    public Context provideApplicationContext() {
        // Returns the constructor context as given, so callers should pass an application context.
        return context;
    }
}
