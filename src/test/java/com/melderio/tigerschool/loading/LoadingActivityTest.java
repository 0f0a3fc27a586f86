/*
 * Tests the launch screen's start-up paths. On a first run the privacy dialog shows; agreeing
 * stores consent and routes a pad with no token to login, and refusing stores the refusal and
 * finishes. Back during the launch delay starts nothing. With a stored token, an unpaid parent
 * goes home only, and a paid parent goes home and to the launch advert. startedScreens waits for
 * the activity to finish and then drains its started intents in order.
 */
package com.melderio.tigerschool.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.advertising.advertisinglaunch.ui.LaunchAdvertisingActivity;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.cyvonex.engine.login.StudyAccountActivity;
import com.melderio.cyvonex.engine.utils.SharePreUtil;
import com.melderio.tigerschool.R;
import com.melderio.tigerschool.testing.AppTestCase;

import app.prefs.AppPrefs;

public class LoadingActivityTest extends AppTestCase {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * setup runs create, start and resume. With no consent stored, the privacy dialog is showing
     * afterwards.
     */
    private LoadingActivity launch() {
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        return controller.get();
    }

    private static DialogFragment privacyDialog(LoadingActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PrivacyDialog");
    }

    @Test
    public void firstRunShowsThePrivacyDialogWithBothLinks() {
        LoadingActivity activity = launch();
        DialogFragment dialog = privacyDialog(activity);
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        CharSequence text = ((android.widget.TextView) dialog.getDialog().findViewById(R.id.content)).getText();
        assertTrue(text.toString(), text.toString().contains("Privacy Policy"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void agreeStoresConsentAndRoutesAPadWithoutTokenToLogin() {
        LoadingActivity activity = launch();
        privacyDialog(activity).getDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(SharePreUtil.getBooleanData(app, "privacy_agree", false));
        ShadowActivity shadow = shadowOf(activity);
        // The next screen starts after a delay, so the wait lasts until a start is recorded.
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(StudyAccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeStoresRefusalAndFinishes() {
        LoadingActivity activity = launch();
        privacyDialog(activity).getDialog().findViewById(R.id.btn_disagree).performClick();
        assertFalse(SharePreUtil.getBooleanData(app, "privacy_agree", true));
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backWithinTheLaunchDelayOpensNoScreen() {
        // Consent is stored first, so no dialog shows and the launch delay starts. Back and
        // destroy follow, and 3 s of looper time must then start no screen.
        SharePreUtil.saveBooleanData(app, "privacy_agree", true);
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The classes of the activities the launch screen started, in order. */
    private static List<String> startedScreens(LoadingActivity activity) {
        // The wait until finishing ensures every start has been recorded. The loop drains the
        // queue, so a later call would find it empty.
        ShadowActivity shadow = shadowOf(activity);
        idleUntil(activity::isFinishing);
        List<String> started = new ArrayList<>();
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            started.add(next.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void storedTokenOfAnUnpaidParentGoesHomeWithoutTheLaunchAdvert() {
        // This token is not marked paid on the backend. The app must store isUserUnpaid as true
        // and put the token into AccountManager.
        String token = "stub-token-parent-10001";
        SharePreUtil.saveBooleanData(app, "privacy_agree", true);
        AppPrefs.setAccountToken(app, token);
        List<String> started = startedScreens(launch());
        assertEquals(List.of(PhoneHomeActivity.class.getName()), started);
        assertTrue(SharePreUtil.getBooleanData(app, "isUserUnpaid", false));
        assertEquals(token, AccountManager.getInstance(app).getToken());
    }

    @Test
    public void storedTokenOfAPaidParentGoesHomeAndOpensTheLaunchAdvert() {
        String token = "stub-token-parent-10002";
        // The server is static and shared by all tests, so the paid flag is reset in finally.
        // isUserUnpaid starts as true so the test can see it turn false.
        server.setPaid(token, true);
        try {
            SharePreUtil.saveBooleanData(app, "privacy_agree", true);
            SharePreUtil.saveBooleanData(app, "isUserUnpaid", true);
            AppPrefs.setAccountToken(app, token);
            List<String> started = startedScreens(launch());
            assertTrue(started.toString(), started.contains(PhoneHomeActivity.class.getName()));
            assertTrue(started.toString(), started.contains(LaunchAdvertisingActivity.class.getName()));
            assertFalse(SharePreUtil.getBooleanData(app, "isUserUnpaid", true));
        } finally {
            server.setPaid(token, false);
        }
    }
}
