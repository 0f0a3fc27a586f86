package callback;

/**
 * Outcome of a runtime-permission request (permission.ToastUtil, PhotoAlbumPermissionHelper): every
 * permission granted; refused this time (the system may ask again); or refused for good, so only the
 * app's settings page can grant it.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();

    /**
     * Asking again would show nothing now, so the user has to be sent to the app's settings.
     */
    void onNeverAskAgain();
}
