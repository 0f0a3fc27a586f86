/*
 * Holds the app's branding values and feature switches in one process-wide instance. Most values
 * live only in memory for the process. The device-test skip and the guide flag are also written to
 * the "tk_function_set" shared preferences, and their getters read them back from there. The
 * maximum volume is clamped to 0..1.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Feature switches of the classroom SDK set by the app before joining. The switches that must
 * survive a restart (skip device test, first-use guide) are also kept in shared preferences.
 */
public class FunctionSetManage {

    /**
     * Name of the preferences file; changing it makes the stored switches read back as unset.
     */
    private static final String PREFS = "tk_function_set";
    private static volatile FunctionSetManage instance;

    private int appName;
    private int appLogo;
    private String carshEnterprise;
    private boolean isSkipDeviceTesting;
    private boolean isSkipCrashHandleDialog;
    private boolean isGuide;
    private boolean hidePermissionDialog;
    /**
     * The only switch that starts true; the other switches start false, and the ids start at 0.
     */
    private boolean isReportDeviceTest = true;
    private float maxVolume = 1f;
    private Locale locale;

    public static FunctionSetManage getInstance() {
        if (instance == null) {
            synchronized (FunctionSetManage.class) {
                if (instance == null) {
                    instance = new FunctionSetManage();
                }
            }
        }
        return instance;
    }

    public void setAppName(int appName) {
        this.appName = appName;
    }

    public int getAppName() {
        return appName;
    }

    public void setAppLogo(int appLogo) {
        this.appLogo = appLogo;
    }

    public int getAppLogo() {
        return appLogo;
    }

    public void setCarshEnterprise(String carshEnterprise) {
        this.carshEnterprise = carshEnterprise;
    }

    public String getCarshEnterprise() {
        return carshEnterprise;
    }

    public void setIsSkipDeviceTesting(Context context, boolean skip) {
        this.isSkipDeviceTesting = skip;
        // The field is set first, and apply() then writes to the preferences in the background.
        prefs(context).edit().putBoolean("isSkipDeviceTesting", skip).apply();
    }

    public boolean isSkipDeviceTesting(Context context) {
        // The stored value wins; the field is only the default for a key never written. Example:
        // after a restart the field is false, but a stored true still returns true.
        return prefs(context).getBoolean("isSkipDeviceTesting", isSkipDeviceTesting);
    }

    public void setIsSkipCrashHandleDialog(boolean skip) {
        this.isSkipCrashHandleDialog = skip;
    }

    public boolean isSkipCrashHandleDialog() {
        return isSkipCrashHandleDialog;
    }

    public void setIsGuide(Context context, boolean guide) {
        this.isGuide = guide;
        prefs(context).edit().putBoolean("isGuide", guide).apply();
    }

    public boolean isGuide(Context context) {
        return prefs(context).getBoolean("isGuide", isGuide);
    }

    public void setHidePermissionDialog(boolean hide) {
        this.hidePermissionDialog = hide;
    }

    public boolean isHidePermissionDialog() {
        return hidePermissionDialog;
    }

    public void setIsReportDeviceTest(boolean report) {
        this.isReportDeviceTest = report;
    }

    public boolean isReportDeviceTest() {
        return isReportDeviceTest;
    }

    /** The playback volume ratio, 0..1. */
    public void setMaxVolume(float maxVolume) {
        // Example: 1.5 becomes 1, -0.2 becomes 0, and 0.4 stays 0.4.
        this.maxVolume = Math.max(0f, Math.min(1f, maxVolume));
    }

    public float getMaxVolume() {
        return maxVolume;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getAppLocale() {
        // Null until the app sets a locale; GetSystenLanguageUtil then falls back to the system
        // locale.
        return locale;
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so the preferences are the same whichever context is
        // passed in.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
