// Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: called members only.
// It checks permissions with the platform, asks for the missing ones through the platform's runtime
// permission request (a headless fragment of the requesting FragmentActivity) and opens the app's system
// settings page for ones the user denied for good.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(List<String> permissions) {
        mPermissions.addAll(permissions);
        return this;
    }

    public XXPermissions permission(String[] permissions) {
        return permission(Arrays.asList(permissions));
    }

    public static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(mContext, new String[]{permission})) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
        } else if (mContext instanceof FragmentActivity) {
            RequestFragment.start((FragmentActivity) mContext, mPermissions, callback);
        } else {
            callback.onDenied(denied, false);
        }
    }

    /**
     * Every permission list gets the app's details settings page here. The XXPermissions library
     * instead picks a page that fits the permissions, such as the overlay or install-unknown-apps
     * screens for those special permissions.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        if (activity instanceof FragmentActivity) {
            PageFragment.start((FragmentActivity) activity, permissions, callback);
        } else {
            activity.startActivity(settingsIntent(activity));
        }
    }

    static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    /** Asks the platform for the permissions and reports the answer. */
    public static final class RequestFragment extends Fragment {

        private List<String> mRequested;
        private OnPermissionCallback mCallback;

        static void start(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
            RequestFragment fragment = new RequestFragment();
            fragment.mRequested = new ArrayList<>(permissions);
            fragment.mCallback = callback;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "xxpermissions-request").commitAllowingStateLoss();
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // All requested permissions go through the runtime request, special ones such as
            // SYSTEM_ALERT_WINDOW included. The platform never grants special permissions this
            // way, so they come back denied. The XXPermissions library sends each of them to its
            // own settings page instead.
            requestPermissions(mRequested.toArray(new String[0]), 1025);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    never |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                mCallback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                mCallback.onDenied(denied, never);
            }
        }
    }

    /** Opens the app's settings page and reports, on return, whether the permissions are now granted. */
    public static final class PageFragment extends Fragment {

        private List<String> mPermissions;
        private OnPermissionPageCallback mCallback;

        static void start(FragmentActivity activity, List<String> permissions, OnPermissionPageCallback callback) {
            PageFragment fragment = new PageFragment();
            fragment.mPermissions = permissions == null ? new ArrayList<>() : new ArrayList<>(permissions);
            fragment.mCallback = callback;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "xxpermissions-page").commitAllowingStateLoss();
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            startActivityForResult(settingsIntent(requireContext()), 1026);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (isGranted(requireContext(), mPermissions.toArray(new String[0]))) {
                mCallback.onGranted();
            } else {
                mCallback.onDenied();
            }
        }
    }
}
