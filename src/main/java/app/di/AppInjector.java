/*
 * Entry point installed in the singleton component that lets the application object be injected.
 * GeneratedComponentApplication.onCreate casts its component to this type and calls
 * injectApplication.
 */
package app.di;

import com.melderio.tigerschool.BaseApplication;

import dagger.hilt.components.SingletonComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = BaseApplication.class
)
@GeneratedEntryPoint
public interface AppInjector {
  void injectApplication(BaseApplication baseApplication);
}
