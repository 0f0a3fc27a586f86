/*
 * Hilt component for ViewModel scope, a child of ActivityRetainedComponent.
 */
package app.di2;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ViewModelScoped;

@ViewModelScoped
@DefineComponent(parent = ActivityRetainedComponent.class)
public interface ViewModelComponent {
}
