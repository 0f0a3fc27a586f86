/*
 * Reads facts about the installed app and the running process from the system's package and
 * activity services. The process name is found once and then kept in a static field, so later
 * calls, and isMainProcess through them, skip the system lookup. Version name and app label come
 * from the package manager and fall back to "" instead of failing.
 */
package com.melderio.cyvonex.engine.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Information about the installed app and the running process.
 */
public class AppInfoUtil {

    /**
     * Process name found by the first lookup that produced a non-empty name.
     */
    private static String sProcessName;

    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // An empty name counts as the main process, so it is treated as the main process whenever
        // no name could be found.
        return TextUtils.isEmpty(processName) || TextUtils.equals(processName, context.getPackageName());
    }

    /**
     * Looks the name up in three steps, each tried only when the previous one gave nothing: the
     * running-process list matched by this pid, then Application.getProcessName on Android P and
     * later, then the package name.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }
        String name = null;
        if (context != null) {
            int pid = Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name) && context != null) {
            name = context.getPackageName();
        }
        // Only a non-empty name short-circuits the next call, so an empty result is looked up
        // again next time.
        sProcessName = name;
        return name;
    }

    /**
     * Version name of the installed app, "" when it cannot be read.
     */
    public static String getVersionName() {
        Context context = AppHelper.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package may declare no version name, which is returned as "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The label the launcher shows for the app.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
