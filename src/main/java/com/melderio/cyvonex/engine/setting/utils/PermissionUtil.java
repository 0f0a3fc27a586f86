package com.melderio.cyvonex.engine.setting.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Permission helpers of the settings pages: the microphone and camera pair a class needs, and
 * the app's page in the system settings where the user changes permissions by hand.
 */
public class PermissionUtil {

    /**
     * Both entries must be granted together; checkAudioAndCamera returns false at the first one
     * that is not.
     */
    public static final String[] MIC_CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    private PermissionUtil() {
    }

    /**
     * True only when both the microphone and the camera are granted.
     */
    public static boolean checkAudioAndCamera(Context context) {
        for (String permission : MIC_CAMERA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system wants an explanation shown before asking for any of the permissions
     * again, i.e. the user has denied one before without choosing "don't ask again".
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String[] permissions) {
        // One permission wanting a rationale is enough to return true; an empty array gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens this app's details page in the system settings.
     */
    public static void gotoSysPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's own package name opens this app's details page, not
        // the list of all apps.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Some devices have no such page; the general settings page is the fallback.
            e.printStackTrace();
            // This second start is outside the try, so if the general settings page is missing
            // too, the exception reaches the caller.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
