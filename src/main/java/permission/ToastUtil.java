/*
 * Runs runtime permission requests, optionally preceded by an explanation dialog, and offers a
 * dialog that sends the user to this app's system settings page. Both public request methods pass
 * into requestPermissionsInternal. That method answers the PermissionCallback directly when the
 * context is null or every permission is already held. Otherwise it hands a PermissionRequest to
 * the PermissionManager singleton. showSettingsDialog leads through openAppSettings to
 * startSettingsIntent, which dismisses the dialog and opens the app-details screen. No toast is
 * shown anywhere here.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import dialog.AlertDialogHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.library.permissions.R;
import com.cyvonex.app.permissions.model.PermissionRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissionutil.PermissionUtils;
import callback.PermissionCallback;
import manager.PermissionManager;

public class ToastUtil {

    public static void requestPermissionsWithExplain(final Context context,
                                                     final String[] permissions, String title, String explainText, final PermissionCallback callback) {
        requestPermissionsInternal(context, permissions, title, explainText, callback);
    }

    /**
     * Null title and text mean the request goes straight to PermissionManager, with no dialog,
     * once the held-permission check fails.
     */
    public static void requestPermissions(final Context context,
                                          final String[] permissions,  final PermissionCallback callback) {
        requestPermissionsInternal(context, permissions, null, null, callback);
    }

    public static void requestPermissionsInternal(final Context context,
                                                  final String[] permissions, String title, String explainText, final PermissionCallback callback) {
        // A null or empty array throws even when context is also null, because this check comes
        // first. Below it, a null callback is tolerated on every path.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("Permissions array is empty!");
        }
        if (context == null) {
            if (callback != null) callback.onDenied();
            return;
        }

        // When everything is already held, onGranted fires synchronously and PermissionManager is
        // never called.
        if (PermissionUtils.hasPermissions(context, permissions)) {
            if (callback != null) callback.onGranted();
            return ;
        }

        // The map is rebuilt from the context's resources on each call. Several permissions share
        // one text, for example both calendar permissions map to calendar_explain.
        Map<String, String> permissionExplainMap = new HashMap<>();
        permissionExplainMap.put(Manifest.permission.CAMERA, context.getResources().getString(R.string.camera_explain));
        permissionExplainMap.put(Manifest.permission.READ_CALENDAR, context.getResources().getString(R.string.calendar_explain));
        permissionExplainMap.put(Manifest.permission.WRITE_CALENDAR, context.getResources().getString(R.string.calendar_explain));
        permissionExplainMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, context.getResources().getString(R.string.storage_explain));
        permissionExplainMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getResources().getString(R.string.storage_explain));
        permissionExplainMap.put(Manifest.permission.READ_PHONE_STATE, context.getResources().getString(R.string.phone_state_explain));
        permissionExplainMap.put(Manifest.permission.ACCESS_FINE_LOCATION, context.getResources().getString(R.string.location_explain));
        permissionExplainMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, context.getResources().getString(R.string.location_explain));
        permissionExplainMap.put(Manifest.permission.RECORD_AUDIO, context.getResources().getString(R.string.audio_explain));

        List<String> explains = new ArrayList<>();

        // Defaults are collected in array order, duplicate texts are dropped, and permissions
        // missing from the map add nothing. For example, {CAMERA, READ_EXTERNAL_STORAGE,
        // WRITE_EXTERNAL_STORAGE} yields two lines: camera, then storage.
        if (TextUtils.isEmpty(explainText)) {
            int len = permissions.length;
            for (int i = 0; i < len; i++) {
                String permission = permissions[i];

                if (permissionExplainMap.containsKey(permission)) {
                    if (!explains.contains(permissionExplainMap.get(permission))) {
                        explains.add(permissionExplainMap.get(permission));
                    }
                }
            }
        } else {
            // Caller text replaces every default as a single entry, so the dialog body is exactly
            // explainText.
            explains.add(explainText);
        }

        // Only the dialog path reads title, so this fallback matters only when explainText is set
        // and context is an Activity.
        if (TextUtils.isEmpty(title)) {
            title = "提示";
        }

        // Both paths hand the full original array to PermissionManager, not only the permissions
        // still missing. Caller text is first shown with the title over the calling screen: confirming
        // makes the request, cancelling reports denial. Without caller text, or without a screen to
        // show it on, the request is made at once.
        if (TextUtils.isEmpty(explainText) || !(context instanceof Activity)) {
            PermissionRequest permissionRequest = new PermissionRequest();
            permissionRequest.setPermissionArray(permissions);

            PermissionManager.getInstance().request(context, permissionRequest, callback);
        } else {
            final PermissionRequest permissionRequest = new PermissionRequest();
            permissionRequest.setPermissionArray(permissions);

            // setCancelable(false) on the returned dialog keeps the back key from closing it, so
            // the user has to press one of the two buttons.
            AlertDialogHelper.showDialog((Activity) context, title, TextUtils.join("\n", explains), "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This runs later, on the click, after requestPermissionsInternal has
                    // returned. The callback therefore arrives asynchronously here, unlike the
                    // synchronous onGranted path above.
                    PermissionManager.getInstance().request(context, permissionRequest, callback);
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) callback.onDenied();
                }
            }, null).setCancelable(false);
        }
    }

    /**
     * The first button opens this app's settings page and the second only dismisses the dialog.
     * Each click is reported to the analytics tracker after its own action.
     */
    public static void showSettingsDialog(final Activity activity, String message) {
        AlertDialogHelper.showDialog(activity, "提示", message, "去设置", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(activity, dialog);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, "稍后再说", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    public static void openAppSettings(final Activity activity, DialogInterface dialog) {
        startSettingsIntent(activity, dialog);
    }


    public static void startSettingsIntent(final Activity activity, DialogInterface dialog) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own task instead of stacking it
        // in this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package: URI selects this app's details page. For example, package name
        // com.example.app gives package:com.example.app.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // cmp is added only as a string extra. No explicit component is set, so Android resolves
        // the target from the action and data.
        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.startActivity(intent);
    }

}
