/*
 * Checks that picking Hong Kong in a country-code list saves dial code 852, through two choosers.
 * The pad chooser is reached by tapping the region code on the sign-in page; the phone chooser is
 * started directly. Both paths share chooseHongKong, which waits for the row, taps it, waits for
 * the chooser to finish and then reads PhoneCountryUtil. Both tests first open the pad sign-in
 * with +86 saved, so the saved dial code has to change from 86 to 852.
 */
package com.melderio.cyvonex.engine.login.choosecountry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.login.LoginFlow;
import com.melderio.cyvonex.engine.login.R;
import com.melderio.cyvonex.engine.login.choosecountry.app.CountryCodeListActivity;
import com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Country code choice (/user/choose_country): both screens load the recommended and the full
 * lists from the backend, and a tap saves the choice. On a pad DeviceAdapterInterceptor sends the
 * route to ChooseCodeActivity; the phone screen CountryCodeListActivity is started directly.
 */
public class ChooseCountryTest extends AppTestCase {

    /** The list row (the clickable item view) showing this text under root, or null. */
    private static View rowWithText(View root, String text) {
        // A TextView whose text equals the target marks the row. Climbing parents until the next
        // one up is the RecyclerView yields the list's direct child, the view that takes the click
        // rather than the label inside it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            // If no RecyclerView lies above the label, the climb stops at the topmost parent that
            // is a View.
            while (v.getParent() instanceof View && !((View) v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        // Otherwise the search goes depth first through the children and returns the first match,
        // so with duplicate labels the earliest in child order wins.
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = rowWithText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void chooseHongKong(Activity chooser) {
        View list = chooser.findViewById(R.id.fixed_list);
        // The rows are filled from the backend response, so the row may not exist yet when the
        // chooser opens. Waiting for it avoids a null click target.
        idleUntil(() -> rowWithText(list, "Hong Kong") != null);
        rowWithText(list, "Hong Kong").performClick();
        // The dial code is read only once the chooser is finishing after the tap.
        idleUntil(chooser::isFinishing);
        assertEquals("852", PhoneCountryUtil.getDialCode());
    }

    @Test
    public void regionPickedFromTheSignInPage() throws Exception {
        Activity login = LoginFlow.openPadLogin();
        login.findViewById(R.id.tv_region_code).performClick();
        // nextStarted skips other started intents, such as those from the launch, until it finds
        // one naming ChooseCodeActivity.
        Intent intent = LoginFlow.nextStarted(ChooseCodeActivity.class);
        assertNotNull("the region code opens the pad chooser", intent);
        chooseHongKong(LoginFlow.open(intent));
    }

    @Test
    public void phoneChooserSavesTheChoice() throws Exception {
        // The pad login is opened only for its setup, the launch and the saved +86, so the phone
        // chooser starts from the same state as in the other test.
        LoginFlow.openPadLogin();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CountryCodeListActivity.class);
        CountryCodeListActivity chooser = Robolectric.buildActivity(CountryCodeListActivity.class, intent).setup().get();
        chooseHongKong(chooser);
    }
}
