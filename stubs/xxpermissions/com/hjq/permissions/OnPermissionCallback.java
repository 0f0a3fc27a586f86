// Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: the callback of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the granted permissions; {@code all} is true when every requested one was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the denied permissions; {@code never} is true when the user chose not to be asked again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
