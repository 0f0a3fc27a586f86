package com.melderio.cyvonex.engine.web.webmodule.photo;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import toast.ErrorToast;

/**
 * Shared steps of the photo permission helpers: granted at once when held, otherwise the
 * explanation (if any) is shown and the system request made through a headless fragment.
 */
final class PermissionSupport {

    private PermissionSupport() {
    }

    /**
     * True for an empty array.
     */
    static boolean hasAll(Activity activity, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * result must not be null. The outcome is reported synchronously when the activity is gone or
     * finishing, when everything is already held, or when the activity is not a FragmentActivity.
     */
    static void apply(Activity activity, String[] permissions, String explain, PermissionRequestFragment.Result result) {
        if (activity == null || activity.isFinishing()) {
            result.onDenied();
            return;
        }
        if (hasAll(activity, permissions)) {
            result.onGranted();
            return;
        }
        // The request needs the support fragment manager.
        if (!(activity instanceof FragmentActivity)) {
            result.onDenied();
            return;
        }
        // A null or empty explanation shows nothing before the system dialog.
        if (!TextUtils.isEmpty(explain)) {
            ErrorToast.show(activity, explain);
        }
        PermissionRequestFragment.request((FragmentActivity) activity, permissions, result);
    }
}
