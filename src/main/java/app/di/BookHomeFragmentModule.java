/*
 * Registers BookHomeFragmentSubcomponent as a child of any component including this module.
 */
package app.di;

import dagger.Module;
import dagger.hilt.migration.DisableInstallInCheck;

@Module(
    subcomponents = BookHomeFragmentSubcomponent.class
)
@DisableInstallInCheck
public interface BookHomeFragmentModule {
}
