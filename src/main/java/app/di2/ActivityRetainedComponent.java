/*
 * Hilt component for activity-retained scope, nested under UploadComponent in the hierarchy.
 */
package app.di2;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;

import app.upload.di.UploadComponent;

@ActivityRetainedScoped
@DefineComponent(parent = UploadComponent.class)
public interface ActivityRetainedComponent {
}
