/*
 * Declares an empty Hilt component scoped with Singleton.
 */
package app.upload.di;

import dagger.hilt.DefineComponent;

import javax.inject.Singleton;

@Singleton
@DefineComponent
public interface UploadComponent {
}
