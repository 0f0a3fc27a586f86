/*
 * Asks for a set of runtime permissions through a fragment with no UI and reports one outcome to a
 * Result. request attaches a new instance that carries the permissions and callback. onCreate
 * registers the launcher, onStart launches it once, and onResult sorts the grants, detaches the
 * fragment and calls at most one Result method. An instance recreated without its permissions
 * removes itself and reports nothing.
 */
package com.melderio.cyvonex.engine.web.webmodule.photo;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

/**
 * Headless fragment that asks for runtime permissions once and reports the outcome: all granted,
 * denied, or denied with "don't ask again" (no rationale may be shown any more).
 */
public class PermissionRequestFragment extends Fragment {

    interface Result {
        void onGranted();

        void onDenied();

        void onDeniedForever();
    }

    private static final String TAG = "PermissionRequestFragment";

    private String[] permissions;
    private Result result;
    private ActivityResultLauncher<String[]> launcher;
    private boolean launched;

    static void request(FragmentActivity activity, String[] permissions, Result result) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.permissions = permissions;
        fragment.result = result;
        // The tag includes the instance's identity hash, so several pending requests can sit in
        // one activity side by side.
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate because it must be registered before the fragment
        // is started; onStart only launches it.
        launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    }

    @Override
    public void onStart() {
        super.onStart();
        // launched stops a later onStart, such as a return from the background, from asking a
        // second time.
        if (!launched && permissions != null) {
            launched = true;
            launcher.launch(permissions);
        } else if (permissions == null) {
            // recreated without its request (process death): nothing to report to
            remove();
        }
    }

    private void onResult(Map<String, Boolean> grants) {
        // An empty result map starts allGranted at false and leaves forever false, so it is
        // reported as onDenied.
        boolean allGranted = !grants.isEmpty();
        boolean forever = false;
        for (Map.Entry<String, Boolean> e : grants.entrySet()) {
            if (!Boolean.TRUE.equals(e.getValue())) {
                allGranted = false;
                // A refused permission with no rationale left to show counts as permanent, and one
                // such entry wins. Camera refused forever plus storage refused once gives
                // onDeniedForever.
                if (!shouldShowRequestPermissionRationale(e.getKey())) {
                    forever = true;
                }
            }
        }
        Result r = result;
        remove();
        if (r == null) {
            return;
        }
        if (allGranted) {
            r.onGranted();
        } else if (forever) {
            r.onDeniedForever();
        } else {
            r.onDenied();
        }
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
