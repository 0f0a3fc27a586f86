/*
 * Registers ViewModelSubcomponent as a child of any component including this module.
 */
package app.di;

import dagger.Module;
import dagger.hilt.migration.DisableInstallInCheck;

@Module(
    subcomponents = ViewModelSubcomponent.class
)
@DisableInstallInCheck
public interface ViewModelModule {
}
