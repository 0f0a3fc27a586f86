package com.melderio.cyvonex.engine.business.site.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melderio.cyvonex.engine.base.site.BusinessSiteManager;
import com.melderio.cyvonex.engine.login.LoginFlow;
import com.melderio.cyvonex.engine.login.StudyAccountActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;

/**
 * Change of region from the sign-in page: the dialog lists the regions the backend offers; a new
 * one is saved and the sign-in page opens again for it (/user/login?siteChanged). This app turns
 * the entrance off (AppHelper.setSupportMultiBusiness(false)), so the test opens the dialog itself.
 */
public class BusinessSiteChoiceDialogTest extends AppTestCase {

    /**
     * A depth-first search for the first view whose text equals the given text; it returns null if
     * none matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The clickable row holding the view. */
    private static View row(View v) {
        // Climbs to the nearest ancestor with a click listener. It stops at the top view when the
        // parent is no longer a View, and returns the view itself if it is clickable.
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void newRegionReopensSignIn() throws Exception {
        StudyAccountActivity login = LoginFlow.openPadLogin();
        BusinessSiteChoiceDialog dialog = new BusinessSiteChoiceDialog(login);
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        // The regions come from the backend, so the list fills in later.
        idleUntil(() -> withText(root, "Japan") != null);

        row(withText(root, "Japan")).performClick();
        root.findViewById(com.melderio.cyvonex.engine.business.R.id.btn_confirm).performClick();

        Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the started intent for the checks below.
        idleUntil(() -> (started[0] = LoginFlow.nextStarted(StudyAccountActivity.class)) != null);
        assertEquals(true, started[0].getBooleanExtra("siteChanged", false));
        // The chosen region is saved under the site code "jp".
        assertEquals("jp", BusinessSiteManager.INSTANCE.getCurrentSite(login));
    }
}
