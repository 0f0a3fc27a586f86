package com.melderio.cyvonex.engine.advertising;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.melderio.cyvonex.engine.advertising.advertisinglaunch.data.AdvertisingCache;
import com.melderio.cyvonex.engine.advertising.advertisinglaunch.ui.LaunchAdvertisingActivity;
import com.melderio.cyvonex.engine.home.HomeAppStart;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Launch advert: each start, LoadingActivity has the adverts the stand-in lists downloaded (AdvertisingManager,
 * AdvertisingCache over okdownload); after it opens /app/home for a paid parent it opens
 * /advert/launchAdvertisingActivity, which shows the next downloaded advert with a counting-down skip button and
 * closes by itself; with nothing downloaded it closes at once.
 */
public class LaunchAdvertisingTest extends AppTestCase {

    /**
     * Starts the app once as the paid parent: the launch screen asks the stand-in for the launch adverts and
     * downloads their pictures into the app's cache, for the next start.
     */
    private static Application firstStartDownloadsTheAdverts() throws Exception {
        server.setPaid(HomeAppStart.TOKEN, true);
        Application app = HomeAppStart.signIn();
        HomeAppStart.launchUntil(PhoneHomeActivity.class, AppTestCase::idleUntil);
        // The pictures download in the background, so the cached file list can still be empty when
        // the home screen is reached; this waits until it is written.
        idleUntil(() -> !TextUtils.isEmpty(AdvertisingCache.getFileInfo(app)));
        // the picture the app saved is the stand-in's
        String saved = new JSONArray(AdvertisingCache.getFileInfo(app)).getJSONObject(0).getString("imageFilePath");
        // Comparing the served bytes with the saved file catches a truncated or wrong download
        // here rather than when the advert is shown.
        try (InputStream served = new URL(baseUrl + "/media/files/launch-spring.png").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(Paths.get(saved)));
        }
        // Each call removes one started intent, so the empty loop drains the first start's screens
        // and the next launch sees only its own.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens of the first start
        }
        return app;
    }

    @Test
    public void secondStartShowsTheAdvertTheAppDownloadedThenCloses() throws Exception {
        // LoadingActivity skips the launch advert for unpaid parents (they come from the free flow)
        firstStartDownloadsTheAdverts();
        List<Intent> started = HomeAppStart.launchUntil(LaunchAdvertisingActivity.class, AppTestCase::idleUntil);
        // the advert covers the home screen, opened by the same start
        assertNotNull(HomeAppStart.find(started, PhoneHomeActivity.class));

        LaunchAdvertisingActivity advert = Robolectric.buildActivity(LaunchAdvertisingActivity.class,
                HomeAppStart.find(started, LaunchAdvertisingActivity.class)).setup().get();
        TextView skip = advert.findViewById(R.id.btn_skip);
        assertNotNull(skip);
        assertEquals(advert.getString(R.string.advert_skip, 3), skip.getText().toString());
        assertFalse(advert.isFinishing());

        // The skip button starts at 3 and loses one per second: after 1 s it reads 2, and at 3 s
        // in all the advert has finished by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(advert.getString(R.string.advert_skip, 2), skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(advert.isFinishing());
    }

    @Test
    public void tapOpensAdvertLinkInBrowser() throws Exception {
        Application app = firstStartDownloadsTheAdverts();
        // Built without an intent: the advert reads what it shows from the cache, not from extras.
        LaunchAdvertisingActivity advert = Robolectric.buildActivity(LaunchAdvertisingActivity.class).setup().get();
        advert.findViewById(R.id.img_adver).performClick();
        // A tap both closes the advert and starts the browser screen, with the advert's link in
        // the "url" extra.
        assertTrue(advert.isFinishing());
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertNotNull("browser opened", browser);
        assertEquals("https://h5.example/promo/spring", browser.getStringExtra("url"));
    }

    @Test
    public void nothingDownloadedClosesAtOnce() {
        Application app = HomeAppStart.signIn();
        // An empty file list means nothing was downloaded, so the advert must finish during setup.
        AdvertisingCache.setFileInfo(app, "");
        LaunchAdvertisingActivity advert = Robolectric.buildActivity(LaunchAdvertisingActivity.class).setup().get();
        assertTrue(advert.isFinishing());
    }
}
