// Stand-in for the Aliyun mobile push SDK's com.alibaba.sdk.android.push.CloudPushService
// (not on Maven Central): the members the app calls.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    /** Log level of the push SDK: -1 off, 0 error, 1 info, 2 debug. */
    void setLogLevel(int level);

    /** Registers this device with the push channel and reports the outcome to the callback. */
    void register(Context context, CommonCallback callback);

    /** The device id the push channel knows this install by, or null before registration. */
    String getDeviceId();
}
