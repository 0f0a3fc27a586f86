// Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: the result of the
// system settings page opened for denied permissions.
package com.hjq.permissions;

public interface OnPermissionPageCallback {

    void onGranted();

    default void onDenied() {
    }
}
