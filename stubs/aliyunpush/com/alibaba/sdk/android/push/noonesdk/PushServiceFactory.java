// Stand-in for the Aliyun mobile push SDK's com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
// (not on Maven Central). A plain local stand-in: registering succeeds at once, without any network,
// and gives the install a device id that is kept in the app's preferences so it stays the same
// across launches.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public final class PushServiceFactory {

    private static final String PREFS = "stub_alicloud_push";
    private static final String KEY_DEVICE_ID = "device_id";

    private static Context appContext;
    private static final LocalCloudPushService SERVICE = new LocalCloudPushService();

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The service; init must have been called first, as with the real SDK. */
    public static CloudPushService getCloudPushService() {
        if (appContext == null) {
            throw new IllegalStateException("PushServiceFactory.init(context) must be called first");
        }
        return SERVICE;
    }

    private static final class LocalCloudPushService implements CloudPushService {
        private int logLevel = -1;
        private volatile String deviceId;

        /**
         * Only decides here whether register logs the id; the real SDK sets its own log output
         * with it.
         */
        @Override
        public void setLogLevel(int level) {
            logLevel = level;
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            Context ctx = context != null ? context.getApplicationContext() : appContext;
            if (ctx == null) {
                ctx = appContext;
            }
            SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_DEVICE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, id).apply();
            }
            deviceId = id;
            if (logLevel >= 1) {
                Log.i("AliPushStub", "registered, deviceId=" + id);
            }
            if (callback != null) {
                callback.onSuccess("success");
            }
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    }
}
