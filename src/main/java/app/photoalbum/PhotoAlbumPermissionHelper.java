/*
 * Requests storage read and write permissions for album access on behalf of an Activity and
 * reports the outcome to a PhotoAlbumPermissionListener. A requesting flag makes later calls do
 * nothing while a request is still in flight. The flag clears on grant or denial. In the
 * never-ask-again case it clears only when the settings prompt dialog is dismissed. In that case
 * the listener is told first, then a dialog offers to open this app's system details screen.
 */
package app.photoalbum;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import callback.PermissionCallback;
import dialog.AlertDialogHelper;
import permission.ToastUtil;

public class PhotoAlbumPermissionHelper {
    private Activity activity;
    private PhotoAlbumPermissionListener listener;
    /**
     * True from the start of a request until its outcome is settled; only
     * requestPhotoAlbumPermission and the callbacks it registers read or change it.
     */
    private boolean requesting;

    /**
     * Both arguments are required; a null for either fails fast with RuntimeException here instead
     * of a NullPointerException later inside a permission callback.
     */
    public PhotoAlbumPermissionHelper(Activity activity, PhotoAlbumPermissionListener listener) {
        if (activity == null)
            throw new RuntimeException("No Activity provided");
        if (listener == null)
            throw new RuntimeException("No Listener provided");
        this.activity = activity;
        this.listener = listener;
    }

    public void requestPhotoAlbumPermission() {
        // A call made while a request is pending is dropped without any listener callback.
        if (requesting) {
            return;
        }
        requesting = true;
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        ToastUtil.requestPermissions(activity, permissions, new PermissionCallback() {
            @Override
            public void onDenied() {
                requesting = false;
                listener.photoAlbumPermissionFailed();
            }

            @Override
            public void onGranted() {
                requesting = false;
                listener.photoAlbumPermissionSucceed();
            }

            @Override
            public void onNeverAskAgain() {
                // requesting stays true in this branch, so no new request can start while the
                // dialog is on screen; the dismiss listener below clears it.
                listener.photoAlbumPermissionAskAgain();
                AlertDialogHelper.showDialog(activity, "开启相册权限", "开启相册权限后才能正常访问", "去开启", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds an intent for the app details settings page, addressed by a
                        // package: URI of this app; the new-task flag lets it start outside the
                        // current task stack.
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        dialog.dismiss();
                        activity.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // onDismiss runs whichever way the dialog closes, through either button or
                        // by cancelling, so every path out of the dialog ends the request.
                        requesting = false;
                    }
                });
            }
        });
    }
}
