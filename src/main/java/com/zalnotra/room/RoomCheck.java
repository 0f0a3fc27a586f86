package com.zalnotra.room;

import android.app.Activity;
import android.app.Dialog;

import com.zalnotra.R;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.Tools;

/**
 * Checks before and on entering a room; here the camera and microphone checks of the device test:
 * a refused device is told in the permission dialog, whose OK opens the app's system settings.
 */
public class RoomCheck {

    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    private static volatile RoomCheck instance;

    public static RoomCheck getInstance() {
        if (instance == null) {
            synchronized (RoomCheck.class) {
                if (instance == null) {
                    instance = new RoomCheck();
                }
            }
        }
        return instance;
    }

    /**
     * Checks nothing itself: it only tells the user that the camera was refused, so call it after
     * a refusal.
     */
    public void checkCamera(Activity activity) {
        showPermissionDialog(activity, activity.getString(R.string.tk_camera_permission_refused));
    }

    public void checkMicrophone(Activity activity) {
        showPermissionDialog(activity, activity.getString(R.string.tk_microphone_permission_refused));
    }

    private void showPermissionDialog(final Activity activity, String message) {
        // Skipped when the function set hides permission dialogs, or when the activity is
        // finishing, since a dialog on a finishing activity can fail to show.
        if (FunctionSetManage.getInstance().isHidePermissionDialog() || activity.isFinishing()) {
            return;
        }
        Tools.showPermissionDialog(activity, message, new Tools.OnDialogClick() {
            @Override
            public void dialog_ok(Dialog dialog) {
                // Sends the user to the app's system settings page to grant the permission.
                Tools.getAppDetailSettingIntent(activity);
            }
        });
    }
}
