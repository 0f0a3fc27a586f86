package com.melderio.cyvonex.engine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.setting.activity.SettingPhoneActivity;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.web.activity.CommWebActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone settings (SettingPhoneActivity, /app/setting on a phone): a signed-out user has no language
 * entry and can only clear the cache; denied microphone and camera lead to the explanation dialog and
 * the system settings; the business switch signs out to the region choice; the privacy pages open
 * in the browser.
 */
public class SettingPhoneTest extends AppTestCase {

    private final Application app = ApplicationProvider.getApplicationContext();

    private SettingPhoneActivity open() {
        // The phone class of /app/setting. (The route's phone/pad choice reads the screen size from the
        // application context, which the test host reports as a large screen; see SettingsTest for the
        // routed pad page.)
        return Robolectric.buildActivity(SettingPhoneActivity.class).setup().get();
    }

    @Test
    public void signedOutUserCanClearCacheButNotLogOut() {
        SettingPhoneActivity settings = open();
        assertEquals(View.GONE, settings.findViewById(R.id.language_layer).getVisibility());

        settings.findViewById(R.id.b_logout).performClick();
        idleUntil(() -> settings.getString(R.string.please_login_first).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        settings.findViewById(R.id.clear_cache_layer).performClick();
        idleUntil(() -> settings.getString(R.string.config_VKSetting_Toast_CleanSuccess)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void deniedMicAndCameraExplainAndOpenTheSystemSettings() {
        SettingPhoneActivity settings = open();
        settings.findViewById(R.id.mic_camera_layer).findViewById(R.id.toggle_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        assertNotNull(asked);
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        assertEquals(settings.getString(R.string.settings_mic_camera_explain_text),
                ((TextView) explain.findViewById(android.R.id.message)).getText().toString());
        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent system = nextStarted(next -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction()));
        assertEquals("package:" + settings.getPackageName(), system.getData().toString());
    }

    @Test
    public void businessSwitchSignsOutToTheRegionChoice() {
        String session = "mine-session-business";
        server.getStore().putToken(session, server.getStore().accountByToken("stub-token-parent-10002"));
        AccountManager.getInstance(app).saveAccountPreference("10000000002", "", session);
        AppHelper.setSupportMultiBusiness(true);
        try {
            SettingPhoneActivity settings = open();
            View business = settings.findViewById(R.id.change_business_layout);
            assertEquals(View.VISIBLE, business.getVisibility());
            business.performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.dialog_right_btn).performClick();

            // The app signs out at once and sends the server call without waiting for it; the call may
            // leave before or after the token is cleared, so only its end is awaited.
            idleUntilNoRequests();
            assertTrue(AccountManager.getInstance(app).getTokenPreference().isEmpty());
            // the sign-in page of this device (one-key or account login) with the region choice
            Intent login = nextStarted(next -> next.getComponent() != null
                    && next.getComponent().getClassName().startsWith("com.melderio.cyvonex.engine.login."));
            assertTrue(login.getBooleanExtra("displaySiteChoice", false));
        } finally {
            AppHelper.setSupportMultiBusiness(false);
        }
    }

    @Test
    public void privacyPagesOpenInTheBrowser() {
        SettingPhoneActivity settings = open();
        settings.findViewById(R.id.privacy_layout).performClick();
        assertEquals("https://www.portal-one.example/en-us/cms/html/?key=L2ZU5QKSW6LDLMH2&header=&faqim=",
                nextStarted(CommWebActivity.class).getStringExtra("url"));
        settings.findViewById(R.id.child_privacy_layout).performClick();
        assertEquals("https://www.portal-one.example/en-us/cms/html/?key=LTGZQBMQC98ESJKQ&header=&faqim=",
                nextStarted(CommWebActivity.class).getStringExtra("url"));
    }
}
