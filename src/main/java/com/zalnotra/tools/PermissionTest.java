/*
 * Requests whichever of camera and microphone is not yet granted, all in one system request.
 */
package com.zalnotra.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the classroom's camera and microphone; the activity gets the answer in
 * onRequestPermissionsResult under the request code.
 */
public class PermissionTest {

    public static void requestPermission(Activity activity, int requestCode) {
        List<String> needed = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            // Only permissions not yet granted are collected.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // When both are already granted, no request is made, so onRequestPermissionsResult is not
        // called at all.
        if (!needed.isEmpty()) {
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), requestCode);
        }
    }
}
