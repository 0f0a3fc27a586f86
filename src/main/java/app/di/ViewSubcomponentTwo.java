/*
 * View-scoped subcomponent with no modules or methods, attached under BookHomeFragmentSubcomponent
 * through ViewSubcomponentTwoModule.
 */
package app.di;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.ViewScoped;

import dagger.hilt.internal.GeneratedComponent;

@Subcomponent
@ViewScoped
public abstract class ViewSubcomponentTwo implements GeneratedComponent {
}
