/*
 * Hilt aggregation module that installs the bindings of AppBindingModule into the activity
 * component through its includes attribute.
 */
package app.di3;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.ActivityComponent;

@Module(includes = AppBindingModule.class)
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = AppBindingModule.class)
public final class AppBindingHiltModule {
}
