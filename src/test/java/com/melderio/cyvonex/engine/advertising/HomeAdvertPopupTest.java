package com.melderio.cyvonex.engine.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.melderio.cyvonex.engine.advertising.advertisingdialog.ui.AdvertisingDialog;
import com.melderio.cyvonex.engine.home.HomeAppStart;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Home advert popup /advert/advertisting, run by the phone home: the stand-in has one popup
 * advert; the first home of the day shows it (tap opens its link in /app/browser), a second home
 * the same day shows nothing more.
 */
public class HomeAdvertPopupTest extends AppTestCase {

    /**
     * Counts only advert dialogs, since the home may show other dialogs too.
     */
    private static int advertDialogsShown() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AdvertisingDialog) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void firstHomeOfTheDayShowsTheAdvertOnce() throws Exception {
        Application app = HomeAppStart.signIn();
        // Runs the app start until the phone home is started, then uses that home's intent.
        List<Intent> started = HomeAppStart.launchUntil(PhoneHomeActivity.class, AppTestCase::idleUntil);
        Intent homeIntent = HomeAppStart.find(started, PhoneHomeActivity.class);
        Robolectric.buildActivity(PhoneHomeActivity.class, homeIntent).setup();
        // The advert comes from the network, so the popup is waited for.
        idleUntil(() -> advertDialogsShown() == 1);
        Dialog popup = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AdvertisingDialog) {
                popup = d;
            }
        }
        // Tapping the advert's image must open its link in the browser screen, checked through the
        // url extra.
        popup.findViewById(R.id.activity_image_content).performClick();
        idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && "https://h5.example/promo/trial".equals(next.getStringExtra("url"));
        });

        // a second home the same day: the only advert was already shown
        Robolectric.buildActivity(PhoneHomeActivity.class, homeIntent).setup();
        // Waits for something not to happen: two seconds of idling give a second popup time to
        // appear.
        long end = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > end);
        // Shown dialogs are counted across both homes, so still one means the second home showed
        // none.
        assertEquals(1, advertDialogsShown());
        assertNotNull(popup);
    }
}
