/*
 * Checks whether the app may post notifications and, when it may not, asks the user through a
 * dialog whose confirm button opens this app's system notification settings page.
 * OpenNotificationSetting is the entry point: it calls the listener's onNext only when
 * notifications are already enabled. On the disabled path the listener is not called at all, even
 * if the user later turns notifications on.
 */
package com.melderio.cyvonex.engine.push.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.push.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NotificationSettingUtil {

    private OnNotificationListener onNotificationListener;// 系统通知权限返回监听


    public interface OnNotificationListener {
        void onNext();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void OpenNotificationSetting(Context context, OnNotificationListener onNotificationListener) {
        boolean isOpened = isNotificationEnabled(context);
        if (!isOpened) {
            showSettingDialog(context);
        } else {
            if (onNotificationListener != null) {
                onNotificationListener.onNext();
            }
        }
    }

    /**
     * Both branches use ACTION_APP_NOTIFICATION_SETTINGS; before Android O the package and uid go
     * in as the plain app_package and app_uid extras instead of Settings.EXTRA_APP_PACKAGE.
     */
    private static void gotoSet(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        boolean isOpened = false;
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        isOpened = managerCompat.areNotificationsEnabled();
        return isOpened;
    }

    /**
     * The AppCompat builder needs an Activity context with an AppCompat theme. The title and
     * button labels come from LanguageUtil, while the message is a fixed literal.
     */
    public static void showSettingDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(LanguageUtil.getLanguage(context, R.string.config_VKFeedackAddImage_Tip_Title));
        builder.setMessage("打开通知第一时间获取约课提醒");
        AlertDialog alertDialog = builder.create();
        // Outside taps do not dismiss the dialog, so the user must pick a button or press back.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, LanguageUtil.getLanguage(context, R.string.business_confirm), (dialog, which) -> {
            gotoSet(context);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, LanguageUtil.getLanguage(context, R.string.business_cancel), (dialog, which) -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        alertDialog.show();
    }

    public void setOnNextListener(OnNotificationListener onNotificationListener) {
        this.onNotificationListener = onNotificationListener;
    }
}
