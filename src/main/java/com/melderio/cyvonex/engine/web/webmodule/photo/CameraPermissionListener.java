package com.melderio.cyvonex.engine.web.webmodule.photo;

/**
 * Outcome of asking for the camera permission.
 */
public interface CameraPermissionListener {
    void cameraPermissionSucceed();

    /**
     * Denied this time; a later request can still show the dialog.
     */
    void cameraPermissionFailed();

    /** Denied with "don't ask again": only the system settings can grant it now. */
    void cameraPermissionAskAgain();
}
