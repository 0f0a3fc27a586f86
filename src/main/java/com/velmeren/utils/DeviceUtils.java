/*
 * Static lookups of device and app facts through Context, PackageManager, Settings.Secure and
 * reflective reads of hidden system classes. The string lookups turn absent values and lookup
 * failures into "", and getDeviceTypeString gives an Unknown label. getCustomOSVersion first picks
 * the vendor OS by brand through getCustomOS, which for Huawei and Honor brands probes for
 * HarmonyOS, and then reads that OS's version property.
 */
package com.velmeren.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;

/** Device and app facts the room reports about the user. */
public class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, and it is returned as "".
        return id == null ? "" : id;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // A null ApplicationInfo or label gives "" without a PackageManager lookup.
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The vendor's OS name for a brand (EMUI, MIUI, ColorOS, ...), or "" when unknown. */
    public static String getCustomOS(String brand) {
        if (brand == null) {
            return "";
        }
        // The brand is matched by substring after lowercasing, so "HUAWEI" and "Honor" both match;
        // the checks run in order and the first match wins.
        String b = brand.toLowerCase();
        if (b.contains("huawei") || b.contains("honor")) {
            // Huawei and Honor brands report HarmonyOS only when the reflective probe answers
            // harmony; otherwise they report EMUI.
            return isHarmonyOS() ? "HarmonyOS" : "EMUI";
        }
        if (b.contains("xiaomi") || b.contains("redmi")) {
            return "MIUI";
        }
        if (b.contains("oppo") || b.contains("realme")) {
            return "ColorOS";
        }
        if (b.contains("vivo")) {
            return "OriginOS";
        }
        if (b.contains("samsung")) {
            return "OneUI";
        }
        return "";
    }

    /** The vendor OS version from its system property, or "" when not found. */
    public static String getCustomOSVersion(String brand) {
        // Versions are read only for EMUI, MIUI, ColorOS and HarmonyOS; OriginOS, OneUI and
        // unknown brands give "" even though getCustomOS names the first two.
        String os = getCustomOS(brand);
        if ("EMUI".equals(os)) {
            return systemProperty("ro.build.version.emui");
        }
        if ("MIUI".equals(os)) {
            return systemProperty("ro.miui.ui.version.name");
        }
        if ("ColorOS".equals(os)) {
            return systemProperty("ro.build.version.opporom");
        }
        if ("HarmonyOS".equals(os)) {
            return getHarmonyVersion();
        }
        return "";
    }

    public static boolean isHarmonyOS() {
        try {
            // The OS brand is read by reflection from a Huawei class; where that class or method
            // is absent, the exception is caught and the result is false.
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Object os = c.getMethod("getOsBrand").invoke(c);
            return "harmony".equalsIgnoreCase(String.valueOf(os));
        } catch (Throwable t) {
            return false;
        }
    }

    public static String getHarmonyVersion() {
        // Read through systemProperty like the other versions, so it is "" when the property is
        // absent or cannot be read.
        return systemProperty("hw_sc.build.platform.version");
    }

    /**
     * Maps an AudioDeviceInfo type constant to a label. Both USB types give "Usb", and any other
     * value, such as 99, gives "Unknown(99)".
     */
    public static String getDeviceTypeString(int type) {
        switch (type) {
            case AudioDeviceInfo.TYPE_BUILTIN_MIC:
                return "BuiltinMic";
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return "BuiltinSpeaker";
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return "BuiltinEarpiece";
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return "WiredHeadset";
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                return "WiredHeadphones";
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return "BluetoothSco";
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                return "BluetoothA2dp";
            case AudioDeviceInfo.TYPE_USB_DEVICE:
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                return "Usb";
            default:
                return "Unknown(" + type + ")";
        }
    }

    /** Screen size for screen sharing, {width, height}, the long side first. */
    public static int[] getShareScreenSize(Context context) {
        // A portrait 1080x2340 screen yields {2340, 1080}, and so does the same screen in
        // landscape, so the result does not depend on orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = Math.max(dm.widthPixels, dm.heightPixels);
        int h = Math.min(dm.widthPixels, dm.heightPixels);
        return new int[]{w, h};
    }

    private static String systemProperty(String key) {
        try {
            // SystemProperties is reached by reflection; any failure along the way, including a
            // missing class or a refused call, yields "".
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object v = get.invoke(null, key);
            return v == null ? "" : v.toString();
        } catch (Throwable t) {
            return "";
        }
    }
}
