/*
 * Checks that the app binds the device's push token on the test server for the signed-in parent
 * and removes it on logout. The Firebase messaging service must turn data messages into
 * notifications whose tap intents open the routed screens, and the launch screen must route a
 * tap's action. Before each test the device gets a fixed id, privacy consent and a stored token
 * and user id, so bindings are keyed as userId/deviceId, for example 10001/device-push-test.
 * binding reads that key from the server's records and returns null when there is none. The pad
 * test clears the account first and checks that a password sign-in binds the token.
 */
package com.melderio.cyvonex.engine.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.course_detail.activity.PhoneCourseDetailActivity;
import com.melderio.cyvonex.engine.login.login.OneKeyLoginActivity;
import com.melderio.cyvonex.engine.push.fcm.VKFirebaseMessagingService;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.setting.activity.SettingPhoneActivity;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.tigerschool.loading.LoadingActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.prefs.AppPrefs;

/**
 * Push: the token bound at start for a stored account and unbound on logout, FCM data messages shown
 * as notifications opening their own target's phone or pad screen, a new FCM token bound, and a
 * notification tap routed by the launch screen.
 */
public class PushTest extends AppTestCase {

    /**
     * Token stored for parent 10001 before each test.
     */
    private static final String TOKEN = "stub-token-parent-10001";
    /**
     * Device id written before each test; it forms the second half of the binding key.
     */
    private static final String DEVICE = "device-push-test";
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void signedInDevice() {
        // Gives the device a known id, which appears in the binding key.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // Consent is set so the launch screen proceeds; one test below sets it back to false to
        // reach the privacy dialog.
        SharePreUtil.saveBooleanData(app, "privacy_agree", true);
        AppPrefs.setAccountToken(app, TOKEN);
        AccountManager.getInstance(app).saveUserIdPreference("10001");
    }

    private JsonObject binding() {
        return server.push().bindings().get("10001/" + DEVICE);
    }

    @Test
    public void startBindsTheAliyunTokenAndLogoutUnbindsIt() {
        // Starting the launch screen with a stored account binds the token on channel acm for
        // platform android. The last wait is for the bind result flag the push prefs keep.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        idleUntil(() -> binding() != null);
        assertEquals("acm", binding().get("channel").getAsString());
        assertEquals("android", binding().get("platform").getAsString());
        idleUntil(() -> com.melderio.cyvonex.engine.push.utils.PushPrefUtils.getBindResult(app));

        // Logging out through the router removes the binding and clears the stored token to an
        // empty string.
        RouterProxy.navigation("/user/logout");
        idleUntil(() -> binding() == null);
        assertEquals("", AccountManager.getInstance(app).getTokenPreference());
    }

    @Test
    public void newFcmTokenIsBoundOnTheFcmChannel() {
        // The service is created and onNewToken is called directly. The new token must replace the
        // bound one and be sent on channel gcm.
        VKFirebaseMessagingService service = Robolectric.buildService(VKFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-token-1");
        idleUntil(() -> binding() != null && "fcm-token-1".equals(binding().get("pushToken").getAsString()));
        assertEquals("gcm", binding().get("channel").getAsString());
    }

    /**
     * A data-only message. The pushId also numbers the notification, so pushId 42 becomes
     * notification 42, and the action is a JSON object that sends the router to the url.
     */
    private static RemoteMessage routeMessage(String pushId, String title, String url) {
        return new RemoteMessage.Builder("app@fcm").setMessageId("m" + pushId).addData("pushId", pushId)
                .addData("title", title).addData("body", "Your class starts soon")
                .addData("action", "{\"target\":\"router\",\"url\":\"" + url + "\"}").build();
    }

    /**
     * Unwraps the notification's content PendingIntent into the intent it would start, and fails
     * if no notification has that id.
     */
    private Intent tapOf(int notificationId) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(notificationId);
        assertNotNull(notification);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessageWithARouteBecomesANotificationOpeningThatScreen() {
        VKFirebaseMessagingService service = Robolectric.buildService(VKFirebaseMessagingService.class).create().get();
        service.onMessageReceived(routeMessage("42", "New lesson", "/app/setting"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message's title field becomes the notification's title.
        assertEquals("New lesson", shadowOf(manager).getNotification(42).extras.getString(Notification.EXTRA_TITLE));
        // the phone's settings screen, as the router's device adapter picks it
        assertEquals(SettingPhoneActivity.class.getName(), tapOf(42).getComponent().getClassName());
    }

    @Test
    public void twoNotificationsEachOpenTheirOwnTarget() {
        VKFirebaseMessagingService service = Robolectric.buildService(VKFirebaseMessagingService.class).create().get();
        // Different pushIds give different notifications, so the second doesn't replace the first.
        // Each tap keeps the classId taken from its own route's query.
        service.onMessageReceived(routeMessage("51", "Lesson one", "/course/detail?classId=7001"));
        service.onMessageReceived(routeMessage("52", "Lesson two", "/course/detail?classId=7002"));

        assertEquals(PhoneCourseDetailActivity.class.getName(), tapOf(51).getComponent().getClassName());
        assertEquals("7001", tapOf(51).getStringExtra("classId"));
        assertEquals("7002", tapOf(52).getStringExtra("classId"));
    }

    @Test
    public void dataMessageWithoutATargetOpensTheApp() {
        VKFirebaseMessagingService service = Robolectric.buildService(VKFirebaseMessagingService.class).create().get();
        // Without a pushId or an action, the message is shown as notification 1, and its tap opens
        // the launch screen.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "Hello").build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertNotNull(notification);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void notificationTapOpensTheAppWhichRoutesTheAction() {
        // The notice extra marks the start as a notification tap. The action path is routed once
        // the screen starts and reaches the one-key sign-in page.
        Intent tap = new Intent(app, LoadingActivity.class).putExtra("notice", "1").putExtra("pushId", "7")
                .putExtra("action", "/user/login");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, tap).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent next = shadow.getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notificationTapWithoutAnActionOnlyStartsTheApp() {
        // Without consent the launch screen stops at the privacy dialog, so it starts nothing and
        // stays open.
        SharePreUtil.saveBooleanData(app, "privacy_agree", false);
        Intent tap = new Intent(app, LoadingActivity.class).putExtra("notice", "1").putExtra("pushId", "8");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, tap).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("PrivacyDialog") != null);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
    public void passwordSignInOnThePadBindsThePushToken() throws Exception {
        // A separate device id, so this binding key can't match one made from the id set before
        // each test.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-sign-in");
        // An empty token and user id leave the app signed out before the pad login opens.
        AppPrefs.setAccountToken(app, "");
        AccountManager.getInstance(app).saveUserIdPreference("");
        android.view.View root = com.melderio.cyvonex.engine.login.LoginFlow.openPadLogin().getWindow().getDecorView();
        // The push token arrives before sign-in, yet no binding exists for this device until the
        // parent signs in.
        idleUntil(() -> !android.text.TextUtils.isEmpty(com.melderio.cyvonex.engine.push.utils.PushPrefUtils.getAliToken(app)));
        assertEquals(null, server.push().bindings().get("10001/device-sign-in"));

        // Switches the pad login to the password form, then fills the account and password and
        // ticks the privacy checkbox.
        root.findViewById(com.melderio.cyvonex.engine.login.R.id.tv_pwd_login).performClick();
        com.melderio.cyvonex.engine.login.LoginFlow.type(root, com.melderio.cyvonex.engine.login.R.id.et_account, "10000000001");
        com.melderio.cyvonex.engine.login.LoginFlow.type(root, com.melderio.cyvonex.engine.login.R.id.et_pass, "Secret123");
        ((android.widget.CheckBox) root.findViewById(com.melderio.cyvonex.engine.login.R.id.privacy_bar)
                .findViewById(com.melderio.cyvonex.engine.login.R.id.checkbox)).setChecked(true);
        // Signing in binds this device for parent 10001 with the same push token the prefs hold.
        root.findViewById(com.melderio.cyvonex.engine.login.R.id.b_login).performClick();

        idleUntil(() -> server.push().bindings().get("10001/device-sign-in") != null);
        assertEquals(com.melderio.cyvonex.engine.push.utils.PushPrefUtils.getAliToken(app),
                server.push().bindings().get("10001/device-sign-in").get("pushToken").getAsString());
        // the sign-in runs on to the home, so none of its answers is left for the next test
        idleUntil(() -> com.melderio.cyvonex.engine.login.LoginFlow.startedHome() != null);
    }
}
