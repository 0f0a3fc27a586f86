package app.di2;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ActivityScoped;

/**
 * Activity 级别的组件，父组件为 ActivityRetainedComponent。
 */
@ActivityScoped
@DefineComponent(parent = ActivityRetainedComponent.class)
public interface ActivityComponent {
}
