/*
 * Checks the upgrade screen in two ways. The first test signs in, builds the phone home, and
 * collects started intents until UpgradeActivity is requested. It then checks that the offer is a
 * suggested update to 1.2.0, that Later closes it, and that the put-off is recorded. The second
 * test builds UpgradeActivity directly from a required-update intent and checks that it hides
 * Later and stays open on back.
 */
package com.melderio.cyvonex.engine.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melderio.cyvonex.engine.home.HomeAppStart;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.cyvonex.engine.upgrade.activity.UpgradeActivity;
import com.melderio.cyvonex.engine.upgrade.utils.UpgradeRecordUtils;
import com.melderio.tigerschool.testing.AppTestCase;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Upgrade check /app/upgrade run by the phone home: the stand-in's latest version is 1.2.0 and
 * the app is 1.0.0 (minimum 1.0.0), so a suggested update is offered, which "Later" puts off.
 */
public class UpgradeCheckTest extends AppTestCase {

    @Test
    public void homeOffersSuggestedUpdateThatCanBePutOff() {
        server.setPaid(HomeAppStart.TOKEN, false);
        HomeAppStart.signIn();
        List<Intent> started = HomeAppStart.launchUntil(PhoneHomeActivity.class, AppTestCase::idleUntil);
        // The home must be built and set up so that its start-up work runs the upgrade check.
        Robolectric.buildActivity(PhoneHomeActivity.class, HomeAppStart.find(started, PhoneHomeActivity.class)).setup();
        // Keeps collecting intents started after the home was set up until UpgradeActivity appears
        // among them.
        List<Intent> more = HomeAppStart.collectUntil(UpgradeActivity.class, AppTestCase::idleUntil);
        Intent offer = HomeAppStart.find(more, UpgradeActivity.class);
        assertEquals(UpgradeActivity.TYPE_SHOULD, offer.getIntExtra("upgradeType", 0));
        assertEquals("1.2.0", offer.getStringExtra("latestVersion"));

        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, offer).setup().get();
        View later = screen.findViewById(R.id.upgrade_later);
        assertEquals(View.VISIBLE, later.getVisibility());
        later.performClick();
        assertTrue(screen.isFinishing());
        // One tap on Later counts one put-off and records the offered version.
        assertEquals(1, UpgradeRecordUtils.getLaterCount());
        assertEquals("1.2.0", UpgradeRecordUtils.getLatestVersion());
    }

    @Test
    public void requiredUpdateCannotBeDismissed() {
        // The intent names no component; buildActivity sets UpgradeActivity on it.
        Intent must = new Intent().putExtra("upgradeType", UpgradeActivity.TYPE_MUST).putExtra("latestVersion", "2.0.0");
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, must).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.upgrade_later).getVisibility());
        screen.onBackPressed();
        assertNotNull(screen);
        // Pressing back on a required update must not finish the screen.
        assertTrue(!screen.isFinishing());
    }
}
