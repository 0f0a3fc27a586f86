package photoalbum;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;


/**
 * Saving a picture to the photo album: makes sure the app may write there, then tells the
 * listener to save. From Android 10 saving through MediaStore needs no permission; before, the
 * storage write permission is asked for. A refusal the system will not ask again reports
 * photoAlbumPermissionAskAgain.
 */
public class SavePresenter {

    /**
     * Shared by all instances, so each presenter registers under its own key in the activity's
     * registry.
     */
    private static int sequence;

    private final Activity activity;
    private final PermissionCallback listener;
    private ActivityResultLauncher<String> launcher;

    public SavePresenter(Activity activity, PermissionCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void requestSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            listener.photoAlbumPermissionSucceed();
            return;
        }
        // Only a ComponentActivity has the result registry the request needs; any other activity
        // is reported as refused.
        if (!(activity instanceof ComponentActivity)) {
            listener.photoAlbumPermissionFailed();
            return;
        }
        // Registered once, on first need, and reused by later requests from this presenter.
        if (launcher == null) {
            launcher = ((ComponentActivity) activity).getActivityResultRegistry().register(
                    "photoalbum.save." + (++sequence), new ActivityResultContracts.RequestPermission(), granted -> {
                        if (granted) {
                            listener.photoAlbumPermissionSucceed();
                        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            listener.photoAlbumPermissionAskAgain();
                        } else {
                            listener.photoAlbumPermissionFailed();
                        }
                    });
        }
        launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
