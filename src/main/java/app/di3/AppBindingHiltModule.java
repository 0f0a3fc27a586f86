package app.di3;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

import app.di2.ActivityComponent;

/**
 * Holds no bindings itself and pulls in AppBindingModule through includes.
 */
@Module(includes = AppBindingModule.class)
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = AppBindingModule.class)
public final class AppBindingHiltModule {
}
