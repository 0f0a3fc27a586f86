package com.melderio.cyvonex.engine.web.webmodule.photo;

import android.Manifest;
import android.app.Activity;

/**
 * Asks for the camera permission for a page's photo request and tells the listener the outcome.
 */
public class CameraPermissionHelper {

    private final Activity activity;
    private final CameraPermissionListener listener;

    public CameraPermissionHelper(Activity activity, CameraPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** @param explain shown before the system dialog when not empty */
    public void permissionApply(String explain) {
        // Only the camera is asked for here; album access goes through AlbumPermissionHelper.
        PermissionSupport.apply(activity, new String[]{Manifest.permission.CAMERA}, explain,
                new PermissionRequestFragment.Result() {
                    @Override
                    public void onGranted() {
                        listener.cameraPermissionSucceed();
                    }

                    @Override
                    public void onDenied() {
                        listener.cameraPermissionFailed();
                    }

                    @Override
                    public void onDeniedForever() {
                        listener.cameraPermissionAskAgain();
                    }
                });
    }
}
