// Stand-in for the Aliyun push SDK's Huawei channel com.alibaba.sdk.android.push.huawei.HuaWeiRegister
// (not on Maven Central). Registration is only possible on a Huawei/Honor device with HMS; the
// stand-in reports whether the device is one and registers nothing.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;
import android.os.Build;

public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    /** @return true when the device is made by Huawei or Honor (the only case the channel applies). */
    public static boolean register(Application application) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.contains("huawei") || maker.contains("honor");
    }
}
