package permissionutil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks behind the permission requests (PermissionRequestActivity, permission.ToastUtil).
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** True when every permission is already granted to the app. */
    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty list counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the result holds at least one entry and every entry is granted. */
    public static boolean isAllGranted(int[] grantResults) {
        // An empty result, as the system gives for an interrupted request, counts as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system would still show its dialog for one of the permissions (refused, but not
     * "don't ask again").
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // Also false for a permission never asked, so a false here alone does not mean "don't ask
        // again".
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
