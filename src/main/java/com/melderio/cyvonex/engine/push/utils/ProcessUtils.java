package com.melderio.cyvonex.engine.push.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Process checks for the push channels, which run in every process of the app.
 */
public class ProcessUtils {

    /**
     * The name of the calling process, or null when it cannot be found.
     */
    public static String getProcessName(Context context) {
        // From API 28 the name is read directly, without listing the running processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        // This list can be null or lack this process; both cases give null.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * The main process is the one named after the package; an unknown name counts as main.
     */
    public static boolean isMainProcess(Context context) {
        // A null context counts as not main.
        if (context == null) {
            return false;
        }
        String name = getProcessName(context);
        // An unreadable name counts as main, so main-only setup still runs.
        return name == null || name.equals(context.getPackageName());
    }
}
