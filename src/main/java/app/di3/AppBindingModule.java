/*
 * Empty abstract Dagger module installed in the activity component; it declares no bindings.
 */
package app.di3;

import dagger.Module;
import dagger.hilt.InstallIn;

import dagger.hilt.android.components.ActivityComponent;

@Module
@InstallIn(ActivityComponent.class)
public abstract class AppBindingModule {

}
