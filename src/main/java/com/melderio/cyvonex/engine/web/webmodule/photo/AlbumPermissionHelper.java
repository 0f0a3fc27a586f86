package com.melderio.cyvonex.engine.web.webmodule.photo;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

/**
 * Asks for the permission to read (and, before Android 10, write) the photo album, and tells the
 * listener the outcome. Android 13+ asks for READ_MEDIA_IMAGES instead of storage.
 */
public class AlbumPermissionHelper {

    private final Activity activity;
    private final AlbumPermissionListener listener;

    public AlbumPermissionHelper(Activity activity, AlbumPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    static String[] albumPermissions() {
        // 33 is Android 13. The permission is named by string because its constant exists only
        // from SDK 33.
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES"};
        }
        // From Android 10 only read access is asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        // Below Android 10 read and write are asked for together.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** @param explain shown before the system dialog when not empty */
    public void photoAlbumPermissionApply(String explain) {
        // The outcome arrives only through the listener, on exactly one of its three methods.
        PermissionSupport.apply(activity, albumPermissions(), explain,
                new PermissionRequestFragment.Result() {
                    @Override
                    public void onGranted() {
                        listener.photoAlbumPermissionSucceed();
                    }

                    @Override
                    public void onDenied() {
                        listener.photoAlbumPermissionFailed();
                    }

                    @Override
                    public void onDeniedForever() {
                        listener.photoAlbumPermissionAskAgain();
                    }
                });
    }
}
