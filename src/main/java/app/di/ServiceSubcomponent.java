/*
 * Service-scoped subcomponent with no modules or methods; it only carries the scope annotation.
 */
package app.di;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.ServiceScoped;

import dagger.hilt.internal.GeneratedComponent;

@Subcomponent
@ServiceScoped
public abstract class ServiceSubcomponent implements GeneratedComponent {
}
