/*
 * Collects device facts for the app: hardware identifiers, system strings, memory and screen size,
 * and a phone-versus-tablet decision, plus boolean feature switches kept in shared preferences.
 * The phone test runs in layers. isPhone lets a stored DeviceTypeModel list of models override
 * isPhoneFromLocal, which checks a system property through isPad, then the window size in dp for
 * an Activity, then the physical screen diagonal. Each layer reports what it saw through
 * traceDeviceType to the analytics SDK. getDeviceId tries a MAC address before ANDROID_ID, and
 * exec runs a shell command and returns its joined standard output.
 */
package com.melderio.cyvonex.engine.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.melderio.cyvonex.engine.utils.model.DeviceTypeModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {

    public static final String COMMAND_HARMONY_OS_VERSION = "getprop hw_sc.build.platform.version"; // 获取鸿蒙版本的命令

    private static final String TAG = "DeviceUtil";

    /**
     * Reads only standard output, joining lines with no separator, so a two-line output a and b
     * becomes ab, and it does not wait for the process to exit. Returns null if starting or
     * reading fails, and the empty string when the command prints nothing.
     */
    public static String exec(String command) {
        String result = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec(command);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(inputStreamReader);
            String line = "";
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (Throwable e) {
            VLog.i(TAG, e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    VLog.i(TAG, e.getMessage());
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    VLog.i(TAG, e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * 获取app的name
     */
    public static String getAppName(Context context) {
        // Resolves the label through the app's own resources; returns null when either the package
        // lookup or the resource lookup fails.
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // labelRes is 0 when the app label is a literal string, not a resource; getString(0)
            // then throws Resources.NotFoundException, which is caught below and gives null.
            int label = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(label);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Prefers a MAC address and falls back to ANDROID_ID when none is found; any exception,
     * including a null app context reaching getContentResolver, yields null instead of the empty
     * string.
     */
    public static String getDeviceId() {
        String deviceId = "";
        try {
            deviceId = getMac(AppHelper.getAppContext());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(AppHelper.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = null;
        }
        return deviceId;
    }

    public static String getDeviceInfo(String extra) {
        StringBuilder sb = new StringBuilder();
        // Joins model, OS release and the caller's text with colons, for example model X, release
        // 14 and extra abc give X:14:abc.
        sb.append(getSystemModel()).append(":").append(getSystemVersion()).append(":").append(extra);
        return sb.toString();
    }

    /**
     * Tries the network-interface table first and asks WifiManager only when that yields nothing.
     */
    public static String getMac(Context context) {
        if (context == null) {
            return "";
        }
        String mac = getMacByJavaAPI();
        if (TextUtils.isEmpty(mac)) {
            return getMacBySystemInterface(context);
        }
        return mac;
    }

    @TargetApi(9)
    private static String getMacByJavaAPI() {
        try {
            // Takes the first interface named wlan0 or eth0 in enumeration order; if it reports no
            // hardware address, the method returns null at once instead of checking the other
            // name.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface netInterface = interfaces.nextElement();
                if ("wlan0".equals(netInterface.getName()) || "eth0".equals(netInterface.getName())) {
                    byte[] addr = netInterface.getHardwareAddress();
                    if (addr == null || addr.length == 0) {
                        return null;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // Each byte becomes two uppercase hex digits and a colon, and Formatter
                        // prints a negative byte as its unsigned value; bytes 10, 27 and -1 give
                        // 0A:1B:FF:, which after dropping the trailing colon and lowercasing
                        // becomes 0a:1b:ff.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    String mac = buf.toString();
                    return mac.toLowerCase(Locale.getDefault());
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    private static String getMacBySystemInterface(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The Wi-Fi connection info is read only when ACCESS_WIFI_STATE is granted; without
            // it, or on any throwable such as a missing service, the result is empty.
            if (PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                return wifi.getConnectionInfo().getMacAddress();
            } else {
                return "";
            }
        } catch (Throwable e) {
            return "";
        }
    }

    public static float getRAMMemory(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mMemoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mMemoryInfo);
        // totalMem is in bytes and is divided by 10^9, giving decimal gigabytes, so 8,000,000,000
        // bytes gives 8.0 before NumberUtil.getTwoDecimal trims it to two decimals.
        float totalMemory = mMemoryInfo.totalMem / 1E9F;
        float data = NumberUtil.getTwoDecimal(totalMemory);
        return data;
    }

    public static float getScreenInch(Context context) {
        float inch = 0;
        try {
            DisplayMetrics dm;
            @SuppressLint("ServiceCast")
            WindowManager manager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            dm = Resources.getSystem().getDisplayMetrics();
            Point realSize = new Point();
            display.getRealSize(realSize);
            int heightPixels = realSize.y;
            int widthPixels = realSize.x;
            // Diagonal in inches from the real pixel size and the per-axis dpi: 1080 by 2400
            // pixels at 400 dpi gives 2.7 and 6.0 inches, and sqrt(7.29 + 36) is about 6.58. Real
            // size includes system bars, unlike the app window. On exception the result stays 0.
            inch = (float) Math.sqrt((widthPixels / dm.xdpi) * (widthPixels / dm.xdpi) + (heightPixels / dm.ydpi) * (heightPixels / dm.ydpi));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NumberUtil.getTwoDecimal(inch);
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static boolean isPad() {
        // Reads the ro.build.characteristics property through SysProxy, defaulting to default;
        // only the value tablet, in any letter case, counts as a pad. Every call sends the raw
        // value to analytics.
        String deviceType = SysProxy.get("ro.build.characteristics", "default");
        boolean isTablet = deviceType != null && deviceType.equalsIgnoreCase("tablet");
        DeviceUtil.traceDeviceType("SystemProperties_characteristics", deviceType);
        return isTablet;
    }

    public static boolean isPhone(Context context) {
        // isPhoneFromLocal runs before the list lookup, so its trace events are sent even when the
        // stored list decides.
        boolean isPhoneLocal = isPhoneFromLocal(context);
        DeviceTypeModel deviceTypeModel = (DeviceTypeModel) SharePreUtil.getObject(context, "device_type_list");
        if (deviceTypeModel == null) {
            return isPhoneLocal;
        }
        ArrayList<String> appList = deviceTypeModel.getApp();
        ArrayList<String> padList = deviceTypeModel.getPad();
        String systemModeL = DeviceUtil.getSystemModel();
        // The list saved under device_type_list is matched by exact model string; the app list
        // wins when a model appears in both, and models in neither fall back to the local result.
        if (!CollectionUtil.isEmpty(appList) && appList.contains(systemModeL)) {
            return true;
        }
        if (!CollectionUtil.isEmpty(padList) && padList.contains(systemModeL)) {
            return false;
        }
        return isPhoneLocal;
    }

    public static boolean isPhoneFromDensity(Activity activity) {
        // Uses the current window bounds, which shrink in split screen, divided by the system
        // density: 1080 px at density 2.75 is about 393 dp, under 600, so it counts as a phone. A
        // window 800 dp wide still counts as a phone when its height is at most 480 dp.
        WindowMetrics windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity);
        Rect bounds = windowMetrics.getBounds();
        Resources system = Resources.getSystem();
        DisplayMetrics displayMetrics = system.getDisplayMetrics();
        float density = displayMetrics.density;
        float widthDp = bounds.width() / density;
        float heightDp = bounds.height() / density;
        traceDeviceType("Developer_recommend", "widthDp:" + widthDp + ",heightDp:" + heightDp);
        if (widthDp < 600f) {
            return true;
        } else {
            return heightDp <= 480f;
        }
    }

    /**
     * 判断当前设备是手机还是平板
     *
     * @param context 上下文
     * @return 平板返回 False，手机返回 True
     */
    public static boolean isPhoneFromLocal(Context context) {
        // The system property is checked first; an Activity then gets the window-size test, and
        // any other context the physical-diagonal test, where diagonals under 7.5 inches count as
        // phones. A failed measurement gives 0 and therefore a phone.
        if (isPad()) {
            return false;
        }
        if (context instanceof Activity) {
            return isPhoneFromDensity((Activity) context);
        }
        float screenInch = getScreenInch(context);
        DeviceUtil.traceDeviceType("getScreenInch", "inch:" + screenInch);
        if (screenInch < 7.5) {
            return true;
        }
        return false;
    }

    /**
     * 是否支持广告
     */
    public static boolean isSupportAdvertising(Context context) {
        // Each flag is read from shared preferences with false as the default, so an unset flag is
        // off; its setter below must use the same key, and the phone-client flag is stored under
        // isSupportPhone.
        return SharePreUtil.getBooleanData(context, "isSupportAdvertising", false);
    }

    /**
     * 广告是否支持开屏
     */
    public static boolean isSupportAdvertisingLaunch(Context context) {
        return SharePreUtil.getBooleanData(context, "isSupportAdvertisingLaunch", false);
    }

    /**
     * 是否支持手机客户端
     */
    public static boolean isSupportPhoneClient(Context context) {
        return SharePreUtil.getBooleanData(context, "isSupportPhone", false);
    }

    /**
     * 是否支持检查升级
     */
    public static boolean isSupportUpgrade(Context context) {
        return SharePreUtil.getBooleanData(context, "isSupportUpgrade", false);
    }

    public static boolean isTablet(Context context) {
        // Compares the configuration's screen size class, so both large and xlarge layouts count;
        // this does not consult isPad or the stored model lists.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 设置广告
     */
    public static void setSupportAdvertising(Context context, boolean value) {
        SharePreUtil.saveBooleanData(context, "isSupportAdvertising", value);
    }

    /**
     * 设置广告的开屏广告
     */
    public static void setSupportAdvertisingLaunch(Context context, boolean value) {
        SharePreUtil.saveBooleanData(context, "isSupportAdvertisingLaunch", value);
    }

    /**
     * 设置是否支持手机客户端
     */
    public static void setSupportPhoneClient(Context context, boolean value) {
        SharePreUtil.saveBooleanData(context, "isSupportPhone", value);
    }

    /**
     * 设置是否支持检查升级
     */
    public static void setSupportUpgrade(Context context, boolean value) {
        SharePreUtil.saveBooleanData(context, "isSupportUpgrade", value);
    }

    /**
     * Sends a page_trigger event whose properties carry device_type_trace, the caller's label as
     * str1, its detail as content and the model as str2; a JSON error only skips the event.
     */
    public static void traceDeviceType(String str1, String content) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("event_id", "device_type_trace");
            properties.put("content", content);
            properties.put("str1", str1);
            properties.put("str2", DeviceUtil.getSystemModel());
            SensorsDataAPI.sharedInstance().track("page_trigger", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
