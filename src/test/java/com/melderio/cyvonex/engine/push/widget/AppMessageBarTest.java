/*
 * Checks that the phone home's message bar shows a news title and that closing it makes the next
 * home show a different title. The test signs in and launches through HomeAppStart to get the
 * intent that starts PhoneHomeActivity. openHomeBar builds a new home activity from that intent
 * each time. It then polls with idleUntil until a PhoneHomeFragment's bar has a visible, non-empty
 * title, so it waits for the news to load instead of reading an empty bar.
 */
package com.melderio.cyvonex.engine.push.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melderio.cyvonex.engine.home.HomeAppStart;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.cyvonex.engine.home.fragment.PhoneHomeFragment;
import com.melderio.cyvonex.engine.push.R;
import com.melderio.tigerschool.testing.AppTestCase;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * App message bar on the phone home page: it shows the newest unread news of the stand-in;
 * closing it marks that news read, so the next home shows the following one.
 */
public class AppMessageBarTest extends AppTestCase {

    private static AppMessageBar openHomeBar(Intent homeIntent) {
        PhoneHomeActivity home = Robolectric.buildActivity(PhoneHomeActivity.class, homeIntent).setup().get();
        // A one-element array lets the lambda below store the bar it finds, since a lambda cannot
        // assign a local variable.
        AppMessageBar[] bar = new AppMessageBar[1];
        idleUntil(() -> {
            // All fragments are scanned on every poll because the home fragment and its view may
            // attach only after setup().
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof PhoneHomeFragment && f.getView() != null) {
                    // The bar's id comes from the home module's R, while the title and close ids
                    // come from this module's R.
                    AppMessageBar b = f.requireView().findViewById(com.melderio.cyvonex.engine.home.R.id.app_message_bar);
                    TextView title = b.findViewById(R.id.tv_title);
                    // An empty title means the news has not loaded yet, so such a bar is not
                    // accepted.
                    if (title.getVisibility() == View.VISIBLE && title.getText().length() > 0) {
                        bar[0] = b;
                    }
                }
            }
            return bar[0] != null;
        });
        return bar[0];
    }

    @Test
    public void closingTheNewsMarksItReadAndShowsTheNext() {
        HomeAppStart.signIn();
        List<Intent> started = HomeAppStart.launchUntil(PhoneHomeActivity.class, AppTestCase::idleUntil);
        Intent homeIntent = HomeAppStart.find(started, PhoneHomeActivity.class);

        AppMessageBar bar = openHomeBar(homeIntent);
        String first = ((TextView) bar.findViewById(R.id.tv_title)).getText().toString();
        bar.findViewById(R.id.iv_tips_close).performClick();

        // Idles the looper until at least one wall-clock second has passed, so work started by the
        // close click can run before a new home is built.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
        AppMessageBar next = openHomeBar(homeIntent);
        String second = ((TextView) next.findViewById(R.id.tv_title)).getText().toString();
        // A different title on the rebuilt home shows that the closed news was marked read and
        // skipped.
        assertNotEquals(first, second);
        assertEquals(View.VISIBLE, next.getVisibility());
    }
}
