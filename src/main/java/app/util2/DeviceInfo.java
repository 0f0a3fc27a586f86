/*
 * Collects device, app, OS, screen, network and carrier details into a flat JSONObject with short
 * keys. buildDeviceInfo reads system settings, PackageManager, Build constants and display metrics
 * itself, and gets the network code and carrier name from getNetworkType and getCarrierName.
 * getAppVersionName is a standalone lookup. All methods are static and keep no state.
 */
package app.util2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConstants;

public class DeviceInfo {

    public static JSONObject buildDeviceInfo(Context context) {

        // All later lookups go through the application context rather than the context that was
        // passed in.
        Context application = context.getApplicationContext();
        JSONObject deviceInfo = new JSONObject();

        String uid = Settings.Secure.getString(
                application.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String packageName = application.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = application.getPackageManager().getPackageInfo(
                    packageName, 0);//得到主程序的信息
        } catch (Exception e) {
        }
        String vn = packageInfo.versionName == null ? ""
                : packageInfo.versionName;
        int vc = packageInfo.versionName == null ? 0 : packageInfo.versionCode;

        String app = AppConstants.APP_NAME;

        String ovn = android.os.Build.VERSION.RELEASE;
        String ovc = String.valueOf(android.os.Build.VERSION.SDK_INT);

        String mod = android.os.Build.MODEL;
        String man = android.os.Build.MANUFACTURER;
        android.util.DisplayMetrics metrics = application.getResources()
                .getDisplayMetrics();
        // Screen size is the height and then the width in pixels, joined by an underscore: a 2400
        // by 1080 display gives "2400_1080".
        String dis = metrics.heightPixels + "_" + metrics.widthPixels;
        String den = String.valueOf(metrics.density);

        String net = getNetworkType(application);
        String aid = application.getPackageName();
        String apn = getCarrierName(application);

        try {
            deviceInfo.put("uid", uid);
            deviceInfo.put("app", app);
            deviceInfo.put("vn", vn);
            // vc is stored as a JSON number, while the other values are strings.
            deviceInfo.put("vc", vc);
            deviceInfo.put("os", "a");
            deviceInfo.put("ovn", ovn);
            deviceInfo.put("ovc", ovc);
            deviceInfo.put("mod", mod);
            deviceInfo.put("man", man);
            deviceInfo.put("dis", dis);
            deviceInfo.put("den", den);
            deviceInfo.put("net", net);
            deviceInfo.put("aid", aid);
            deviceInfo.put("apn", apn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Returns "" when there is no ConnectivityManager or no active network, and "0" for Wi-Fi.
     * Otherwise it returns the network subtype code as a string, so an LTE link gives "13"
     * (NETWORK_TYPE_LTE).
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();

        if (networkinfo == null) {
            return "";
        }
        int type = networkinfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "0";
        } else {
            return String.valueOf(networkinfo.getSubtype());
        }
    }

    /**
     * Tries three sources in order and stops at the first non-empty name: the registered network
     * operator, then the SIM operator, then a name picked from the IMSI prefix. Returns "" if none
     * applies or there is no TelephonyManager.
     */
    public static String getCarrierName(Context context) {
        String carrierName = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Phone type 2 is PHONE_TYPE_CDMA, for which the network operator name is skipped.
            if (telephonyManager.getPhoneType() != 2) {
                carrierName = telephonyManager.getNetworkOperatorName();
            }
            // SIM state 5 is SIM_STATE_READY, so the SIM operator is read only when a SIM is
            // ready.
            if (TextUtils.isEmpty(carrierName) && telephonyManager.getSimState() == 5) {
                carrierName = telephonyManager.getSimOperatorName();
            }

            // A result of 0 means PERMISSION_GRANTED. Without READ_PHONE_STATE this step is
            // skipped, and a SecurityException leaves imsi null.
            if (TextUtils.isEmpty(carrierName) && PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == 0) {
                String imsi = null;
                try {
                    imsi = telephonyManager.getSubscriberId();
                } catch (SecurityException e) {
                }
                if (imsi != null) {
                    // Matches on the first five IMSI digits; any other prefix leaves the name
                    // empty.
                    if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                        carrierName = "中国移动";
                    } else if (imsi.startsWith("46001")) {
                        carrierName = "中国联通";
                    } else if (imsi.startsWith("46003")) {
                        carrierName = "中国电信";
                    }
                }
            }
        }
        return carrierName;
    }

    /**
     * Returns versionName, or null when the package lookup throws NameNotFoundException.
     */
    public static String getAppVersionName(Context context) {
        String versionName;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return versionName;
    }
}
