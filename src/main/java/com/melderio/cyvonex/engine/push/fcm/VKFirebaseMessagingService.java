/*
 * Receives Firebase data messages, turns the data map into JSON and then into a VKPushMessage, and
 * posts a notification whose tap opens the Intent that was resolved for it. That Intent comes from
 * NotificationEventDealUtil if it gives one; otherwise the router resolves the action URL or raw
 * action, running its interceptors synchronously through intercept, and the app's launch intent is
 * the last fallback. New FCM tokens are stored and, when changed, handed to PushSDK.bindToken.
 */
package com.melderio.cyvonex.engine.push.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melderio.cyvonex.engine.push.PushSDK;
import com.melderio.cyvonex.engine.push.VKPushMessage;
import com.melderio.cyvonex.engine.push.utils.NotificationEventDealUtil;
import com.melderio.cyvonex.engine.push.utils.PushPrefUtils;
import com.melderio.cyvonex.engine.push.utils.VKPushMessageParser;
import com.melderio.cyvonex.engine.utils.VLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.openrum.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.openrum.sdk.agent.engine.external.FastJsonInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import router.Router;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Instrumented
public class VKFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "VKFirebaseService";
    /**
     * Used as both the id and the user-visible name of this service's channel, which is separate
     * from the "1" channel that PushSDK creates.
     */
    private static final String CHANNEL_ID = "VKPush";

    /**
     * Only the data payload is read; if the parser returns null, the message is logged and dropped
     * without a notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "onMessageReceived " + remoteMessage.getMessageId());
        Map<String, String> data = remoteMessage.getData();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            VLog.d(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
        }
        String dataJson = FastJsonInstrumentation.toJSONString(data);
        VKPushMessage pushMessage = VKPushMessageParser.parsePushMessage(dataJson);
        if (pushMessage == null) {
            VLog.e(TAG, "pushMessage is null.");
            return;
        }
        sendNotification(pushMessage);
    }

    private void sendNotification(VKPushMessage pushMessage) {
        //在Android8.0创建应用会话通道
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Created before every notification; on API 26+ creating a channel that already exists
        // does not reset its user-changed settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = NotificationEventDealUtil.actionToIntent(this, pushMessage);
        if (intent == null) {
            intent = getRouterIntent(pushMessage);
        }
        VLog.d(TAG, "sendNotification intent:" + intent);
        // The pushId becomes both the notification id and the request code: "42" gives 42, while a
        // missing or non-numeric id falls back to 1, so such messages replace one another's
        // notification and PendingIntent.
        int id = 1;
        try {
            id = Integer.parseInt(pushMessage.pushId);
        } catch (Exception e) {
            Log.e(TAG, "parse push id exception:" + e.getLocalizedMessage());
        }
        // The analytics hooks get the same id and intent as the real getActivity call so they can
        // attribute the later tap.
        PushAutoTrackHelper.hookIntentGetActivity(this, id, intent, 335544320);
        // The notification id is the request code, so each notification keeps its own PendingIntent
        // and a tap on an older one opens its own target, not the newest one's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this, id, intent, 335544320);

        // On API 26+ the channel's sound setting takes precedence; setSound only takes effect on
        // older versions.
        final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID).setContentTitle(pushMessage.title)
                        .setContentText(pushMessage.body)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(getIcon())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setSound(defaultSoundUri)
                        .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(this.getResources(), getIcon()));

        Notification notification = notificationBuilder.build();
        notificationManager.notify(
                id, /* ID of notification */
                notification);
        PushAutoTrackHelper.onNotify(notificationManager, id, notification);
    }

    /**
     * The application's icon resource id, used for both the small and the large icon.
     */
    public int getIcon() {
        return this.getApplicationInfo().icon;
    }

    /**
     * Mirrors the initFCMChannel listener. It depends on the PushSDK instance already holding
     * mApp, because bindToken reads preferences through it.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.d(TAG, "onNewToken token:" + token);
        String oldToken = PushPrefUtils.getFcmToken(this);
        PushPrefUtils.setFcmToken(this, token);
        if (!token.equals(oldToken)) {
            Log.i(TAG, "onNewToken token changed.");
            PushSDK.getInstance().bindToken();
        }
    }

    /**
     * A structured action is used only when it has a URL and targets router or webview; otherwise
     * rawAction is tried. If the chosen branch resolves to null, the other one is not attempted
     * and the launch intent is used instead.
     */
    private Intent getRouterIntent(VKPushMessage pushMessage) {
        Intent intent = null;
        if (pushMessage.action != null
                && !TextUtils.isEmpty(pushMessage.action.url)
                && ("router".equals(pushMessage.action.target)
                || "webview".equals(pushMessage.action.target))) {
            VLog.d(TAG, "getRouterIntent match target router.");
            intent = getRouterIntent(pushMessage.action.url);
        } else if (!TextUtils.isEmpty(pushMessage.rawAction)) {
            VLog.d(TAG, "getRouterIntent match raw router.");
            intent = getRouterIntent(pushMessage.rawAction);
        }

        if (intent == null) {
            intent = NotificationEventDealUtil.getAppLaunchIntent(this);
        }
        return intent;
    }

    /**
     * Returns null when there is no postcard or no destination after completion, and the caller
     * then falls back.
     */
    private Intent getRouterIntent(String url) {
        VLog.d(TAG, "getRouterIntent url:" + url);
        Uri uri = Uri.parse(url);
        VLog.d(TAG, "getRouterIntent uri:" + uri);

        Postcard postcard;
        // Web links are wrapped in the in-app browser route. For a link whose query is id=5, the
        // new URI carries url=<whole link> and also id=5, so the browser screen can read each
        // parameter directly.
        if ("http".equalsIgnoreCase(uri.getScheme())
                || "https".equalsIgnoreCase(uri.getScheme())) {
            Uri.Builder urlBuild = Uri.parse("vkgstudy://app/browser").buildUpon();
            urlBuild.appendQueryParameter("url", url);
            Set<String> queryKeys;
            try {
                queryKeys = uri.getQueryParameterNames();
            } catch (UnsupportedOperationException unsupportedOperationException) {
                queryKeys = new HashSet<>();
            }
            for (String queryKey : queryKeys) {
                VLog.d(TAG, "getRouterIntent queryKey:" + queryKey + " value:" + uri.getQueryParameter(queryKey));
                urlBuild.appendQueryParameter(queryKey, uri.getQueryParameter(queryKey));
            }
            VLog.d(TAG, "getRouterIntent urlBuild:" + urlBuild.build());
            postcard = Router.getInstance().build(urlBuild.build());
        } else {
            postcard = Router.getInstance().build(url);
        }

        VLog.d(TAG, "getRouterIntent postcard:" + postcard);
        if (postcard != null) {
            try {
                // Fills in the destination from the route table. When no route matches, the
                // exception is logged and the destination stays null, so null is returned.
                LogisticsCenter.completion(postcard);
            } catch (NoRouteFoundException ex) {
                VLog.e(TAG, "getRouterIntent ex:" + ex.getMessage());
            }
            VLog.d(TAG, "getRouterIntent completed postcard:" + postcard);
            if (postcard.getDestination() != null) {
                // Interceptors run before the Intent is built, so they can still change the
                // destination and extras it copies. NEW_TASK is needed because a service is not an
                // activity context.
                intercept(postcard);
                Intent intent = new Intent(this, postcard.getDestination());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(postcard.getExtras());
                return intent;
            }
        }

        return null;
    }

    /**
     * Runs the router's interceptors over the completed postcard, as navigation() would: completion alone
     * leaves the route table's class, while DeviceAdapterInterceptor picks the phone or pad screen and
     * LoginRouterInterceptor the login page. Waits for them, since they run on the router's pool.
     */
    private static void intercept(Postcard postcard) {
        // Both onContinue and onInterrupt release the latch, so the Intent is built either way.
        // The wait is capped at the postcard's timeout in seconds, and an interrupt restores the
        // thread's flag instead of being swallowed.
        CountDownLatch done = new CountDownLatch(1);
        ARouter.getInstance().navigation(InterceptorService.class).doInterceptions(postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard card) {
                done.countDown();
            }

            @Override
            public void onInterrupt(Throwable exception) {
                done.countDown();
            }
        });
        try {
            done.await(postcard.getTimeout(), TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
