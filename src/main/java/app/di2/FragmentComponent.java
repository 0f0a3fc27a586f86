/*
 * Hilt component for fragment scope, a child of ActivityComponent.
 */
package app.di2;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.FragmentScoped;

@FragmentScoped
@DefineComponent(parent = ActivityComponent.class)
public interface FragmentComponent {
}
