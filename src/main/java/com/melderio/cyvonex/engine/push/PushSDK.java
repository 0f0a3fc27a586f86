/*
 * Registers the device with Alibaba Cloud Push (plus the Huawei register call) and with Firebase
 * Cloud Messaging, keeps each provider's token in preferences, and posts the token to the server's
 * bind endpoint whenever a token changes. One shared instance comes from getInstance, and every
 * method reads mApp, so mainInit or initPushSDK has to run before bindToken or unbindToken. A
 * persisted bind flag connects the two server calls: bindToken sets it, and unbindToken only sends
 * a request while it is true, then clears it whatever the outcome.
 */
package com.melderio.cyvonex.engine.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.utils.RequestUtil;
import com.melderio.cyvonex.engine.push.api.PushService;
import com.melderio.cyvonex.engine.push.dto.PushBindBean;
import com.melderio.cyvonex.engine.push.utils.ProcessUtils;
import com.melderio.cyvonex.engine.push.utils.PushPrefUtils;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.AppInfoUtil;
import com.google.firebase.messaging.FirebaseMessaging;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class PushSDK {
    private static final String TAG = "PushSDK";

    /**
     * Cached by getNotificationManager on first use; it stays null until something asks for it.
     */
    private NotificationManager mNotificationManager;
    /**
     * Set by mainInit and again by every initPushSDK call; the token callbacks, bindToken and
     * unbindToken all use it as their Context.
     */
    private Application mApp;
    /**
     * Lets initPushSDK skip PushServiceFactory.init when mainInit has already run.
     */
    private boolean mMainInit = false;

    /**
     * Creates the channel with id "1" at default importance and an empty description; on API
     * levels below 26 it returns without doing anything, because channels don't exist there.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Create the NotificationChannel, but only on API 26+
        CharSequence name = "默认";
        String description = "";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel("1", name, importance);
        channel.setDescription(description);
        getNotificationManager().createNotificationChannel(channel);
    }

    /**
     * The holder class is only initialised on the first getInstance call, so the instance is built
     * lazily and JVM class initialisation makes that single creation thread-safe.
     */
    public static class LazyHolder {
        private static final PushSDK INSTANCE = new PushSDK();

        private LazyHolder() {

        }
    }

    public static PushSDK getInstance() {
        return PushSDK.LazyHolder.INSTANCE;
    }

    /**
     * The log level follows the debug flag. register reports back asynchronously, and the Huawei
     * registration below starts straight away without waiting for that callback.
     */
    private void initAliCloudChannel() {
        Log.i(TAG, "initAliCloudChannel call.");

        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        if (AppHelper.isDebug()) {
            pushService.setLogLevel(2);
        } else {
            pushService.setLogLevel(-1);
        }
        pushService.register(mApp, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "initAliCloudChannel success response:" + response);
                String oldToken = PushPrefUtils.getAliToken(mApp);
                String newToken = pushService.getDeviceId();
                PushPrefUtils.setAliToken(mApp, newToken);
                // A stored value that differs from the new device id, including a first run that
                // has nothing stored, triggers bindToken; an unchanged id is written again but not
                // re-sent.
                if (!newToken.equals(oldToken)) {
                    Log.i(TAG, "initAliCloudChannel token changed.");
                    bindToken();
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.i(TAG, "initAliCloudChannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // 初始化华为推送通道
        HuaWeiRegister.register(mApp);
    }

    /**
     * Runs only in the main process. The token arrives later in the listener, which stores it and
     * binds only when it has changed.
     */
    private void initFCMChannel() {
        try {
            Log.i(TAG, "initFCMChannel call.");
            if (!ProcessUtils.isMainProcess(mApp)) {
                Log.d(TAG, "initFCMChannel skip other process.");
                return;
            }
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        try {
                            String oldToken = PushPrefUtils.getFcmToken(mApp);
                            // getResult throws when the token task failed; the inner catch then
                            // leaves the stored token as it was.
                            String newToken = task.getResult();
                            Log.d(TAG, "initFCMChannel token: " + newToken);
                            PushPrefUtils.setFcmToken(mApp, newToken);
                            // A null token is still written to preferences just above, but it
                            // never leads to a bind.
                            if (newToken != null && !newToken.equals(oldToken)) {
                                Log.i(TAG, "initFCMChannel token changed.");
                                bindToken();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks three things in order: push is enabled, an account token is stored, and at least one
     * push token is stored. Failing any of them returns without a request.
     */
    public void bindToken() {
        try {
            if (!PushConfig.isIsOpenPush()) {
                return;
            }

            AccountManager accountManager = AccountManager.getInstance(mApp);
            String accountToken = accountManager.getTokenPreference();
            if (TextUtils.isEmpty(accountToken)) {
                Log.e(TAG, "bindTokenError, account token is empty");
                return;
            }

            String fcmToken = PushPrefUtils.getFcmToken(mApp);
            String aliToken = PushPrefUtils.getAliToken(mApp);
            if (TextUtils.isEmpty(aliToken) && TextUtils.isEmpty(fcmToken)) {
                Log.e(TAG, "bindTokenError, pushToken is empty");
                return;
            }

            String pushToken;
            VKPushChannel channel;
            // FCM wins whenever both tokens exist: with fcm "f1" and ali "a1" the request carries
            // "f1" on channel GCM, and only an empty FCM token falls back to the Alibaba token on
            // ACM.
            if (!TextUtils.isEmpty(fcmToken)) {
                channel = VKPushChannel.GCM;
                pushToken = fcmToken;
            } else {
                channel = VKPushChannel.ACM;
                pushToken = aliToken;
            }

            PushService service = RequestUtil.getInstance(NetworkConfig.getCommonHost()).create(PushService.class);
            String userId = accountManager.getUserIdPreference();
            String deviceId = getAndroidId(mApp);
            String appVersion = AppInfoUtil.getVersionName();
            // The JSON body carries six string keys; deviceId comes from getAndroidId, so it
            // matches the value that unbindToken sends later.
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            Log.i(TAG, "userid=" + userId);
            map.put("deviceId", deviceId);
            map.put("pushToken", pushToken);
            map.put("appVersion", appVersion);
            map.put("platform", "android");
            map.put("channel", channel.value);
            Call<PushBindBean> pushBind = service.pushBind(
                    RequestBody.create(
                            MediaType.get("application/json"),
                            JSONObjectInstrumentation.toString(new JSONObject(map))
                    )
            );

            // This flag is what unbindToken checks. A transport error clears it, and any delivered
            // response sets it, because the HTTP status is only logged.
            NetCallBack<PushBindBean> bindCallBack = new NetCallBack<PushBindBean>() {

                @Override
                public void errorMsg(String errorMsg) {
                    super.errorMsg(errorMsg);
                    PushPrefUtils.setBindResult(mApp, false);
                    Log.e(TAG, "bindToken errorMsg: " + errorMsg);
                }

                @Override
                public void onSuccessful(Call<PushBindBean> call, Response<PushBindBean> response) {
                    Log.i(TAG, "bindToken isSuccessful:" + (response != null && response.isSuccessful()));
                    PushPrefUtils.setBindResult(mApp, true);
                }
            };
            if (!(pushBind instanceof Call)) {
                pushBind.enqueue(bindCallBack);
            } else {
                Retrofit2Instrumentation.enqueue(pushBind, bindCallBack);
            }
        } catch (Exception e) {
            Log.e(TAG, "bindException msg:" + e.getLocalizedMessage());
        }
    }

    /**
     * Both bindToken and unbindToken send this value as deviceId.
     */
    public String getAndroidId(Context context) {
        return Settings.System.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * mainInit runs once, but mApp is reassigned and the channel plus both providers are set up
     * again on every call, in this order.
     */
    public void initPushSDK(Application app) {
        if (!mMainInit) {
            mainInit(app);
        }

        mApp = app;
        createNotificationChannel();
        initAliCloudChannel();
        initFCMChannel();
    }

    /**
     * Initialises the Alibaba push factory, which initAliCloudChannel later asks for its
     * CloudPushService.
     */
    public void mainInit(Application app) {
        mApp = app;
        mMainInit = true;
        PushServiceFactory.init(mApp);
    }

    public void unbindToken() {
        unbindToken(null);
    }

    /**
     * Sends nothing unless push is enabled, the last bind was recorded and a user id is stored; in
     * those early returns and on exceptions the callback is never called. callback may be null.
     */
    public void unbindToken(UnbindCallback callback) {
        try {
            if (!PushConfig.isIsOpenPush()) {
                return;
            }

            if (!PushPrefUtils.getBindResult(mApp)) {
                return;
            }

            String userId = AccountManager.getInstance(mApp).getUserIdPreference();
            if (TextUtils.isEmpty(userId)) {
                Log.e(TAG, "unbindTokenError userId is empty.");
                return;
            }

            PushService service = RequestUtil.getInstance(NetworkConfig.getCommonHost()).create(PushService.class);
            String deviceId = getAndroidId(mApp);
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("deviceId", deviceId);

            Call<PushBindBean> resultCall = service.pushUnBind(
                    RequestBody.create(MediaType.get("application/json"),
                            JSONObjectInstrumentation.toString(new JSONObject(map))));
            NetCallBack<PushBindBean> unbindCallBack = new NetCallBack<PushBindBean>() {
                @Override
                public void onSuccessful(Call<PushBindBean> call, Response<PushBindBean> response) {
                    Log.i(TAG, "unbindToken isSuccessful:" + (response != null && response.isSuccessful()));
                    // Unbind just allow once.
                    PushPrefUtils.setBindResult(mApp, false);
                    if (response != null) {
                        // A 2xx status reports onSuccess; any other status reports its HTTP code,
                        // and a null response reports -1.
                        if (response.isSuccessful()) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(response.code(), "Http code not is 200.");
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(-1, "response is null");
                        }
                    }
                }

                @Override
                public void errorMsg(String errorMsg) {
                    super.errorMsg(errorMsg);
                    PushPrefUtils.setBindResult(mApp, false);
                    Log.d(TAG, "unbindToken errorMsg: " + errorMsg);
                    if (callback != null) {
                        callback.onFailure(-1, errorMsg);
                    }
                }
            };
            if (!(resultCall instanceof Call)) {
                resultCall.enqueue(unbindCallBack);
            } else {
                Retrofit2Instrumentation.enqueue(resultCall, unbindCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
