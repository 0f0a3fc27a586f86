/*
 * Builds the WebView user-agent text from the app name and version, the package, the device brand
 * and model, and the OS version, then hands it to HyperEngine. The trailing "--aPhone" or "--aPad"
 * lets pages tell phones from tablets.
 */
package com.melderio.cyvonex.engine.web.utils;

import android.content.Context;

import com.melderio.cyvonex.engine.utils.AppInfoUtil;
import com.melderio.cyvonex.engine.utils.DeviceUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.cyvonex.libs.hyper.HyperEngine;

public class UAUtils {

    private static final String TAG = "UAUtils";

    /**
     *   设置WebView的UA，末尾区分设备类型
     *   --aPhone or  --aPad
     */
    public static void setUa(Context context) {
        String userAgent = "";
        String versionName = AppInfoUtil.getVersionName();
        String packageName = context.getPackageName();
        String model = DeviceUtil.getSystemModel();
        String osVersion = DeviceUtil.getSystemVersion();
        String deviceType = DeviceUtil.isPhone(context)?"aPhone":"aPad";
        StringBuilder sb = new StringBuilder();
        // The result has the shape " /international/ appEngine/<app>/<ver> <pkg>_v<ver>
        // devicemodel/<brand>,<model> osversion/<os> <app>/<ver> --aPhone", leading space
        // included.
        sb.append(" /international/ appEngine");
        sb.append("/").append(DeviceUtil.getAppName(context)).append("/").append(versionName).append(" ");
        sb.append(packageName).append("_v").append(versionName).append(" ");
        sb.append("devicemodel/").append(DeviceUtil.getDeviceBrand()).append(",").append(model).append(" ");
        sb.append("osversion/").append(osVersion).append(" ")
                .append(DeviceUtil.getAppName(context))
                .append("/").append(versionName).append(" ").append("--").append(deviceType);
        userAgent = sb.toString();
        VLog.d(TAG, userAgent);
        HyperEngine.setUserAgent(userAgent);
    }
}
