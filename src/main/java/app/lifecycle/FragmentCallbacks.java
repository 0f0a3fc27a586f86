/*
 * Callback contract notified when a fragment is attached or detached.
 */
package app.lifecycle;

import androidx.fragment.app.Fragment;

public interface FragmentCallbacks {
    void onFragmentAttached(Fragment fragment);
    void onFragmentDetached(Fragment fragment);
}
