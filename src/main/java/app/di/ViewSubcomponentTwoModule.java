/*
 * Registers ViewSubcomponentTwo as a child of any component including this module.
 */
package app.di;

import dagger.Module;
import dagger.hilt.migration.DisableInstallInCheck;

@Module(
    subcomponents = ViewSubcomponentTwo.class
)
@DisableInstallInCheck
public interface ViewSubcomponentTwoModule {
}
