package com.melderio.cyvonex.engine.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.melderio.cyvonex.engine.setting.activity.SettingPhoneActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone settings (SettingPhoneActivity, /app/setting on a phone) for a signed-out user: no language
 * entry, logout only asks to sign in first, and clearing the cache reports success.
 */
public class SettingPhoneTest extends AppTestCase {

    @Test
    public void signedOutUserCanClearCacheButNotLogOut() {
        // The phone class of /app/setting. (The route's phone/pad choice reads the screen size from the
        // application context, which the test host reports as a large screen; see SettingsTest for the
        // routed pad page.)
        SettingPhoneActivity settings = Robolectric.buildActivity(SettingPhoneActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.language_layer).getVisibility());

        settings.findViewById(R.id.b_logout).performClick();
        idleUntil(() -> settings.getString(R.string.please_login_first).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        settings.findViewById(R.id.clear_cache_layer).performClick();
        idleUntil(() -> settings.getString(R.string.config_VKSetting_Toast_CleanSuccess)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
