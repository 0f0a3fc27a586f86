/*
 * Checks that CommWebActivity, opened through WebPages.openBrowser, loads the given URL into its
 * web view with a user agent containing "appEngine/", shows the page title the chrome client
 * reports, and finishes when its close button is clicked. With no active network it shows the
 * retry view and loads no URL at all.
 */
package com.melderio.cyvonex.engine.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.melderio.cyvonex.engine.VKGHybridWebView.R;
import com.melderio.cyvonex.engine.web.WebPages;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;

public class CommWebActivityTest extends AppTestCase {

    @Test
    public void browserShowsThePageWithItsTitleAndCloses() throws Exception {
        String url = baseUrl + "/web/page/bridge.html";
        CommWebActivity activity = WebPages.openBrowser(url);
        WebView webView = activity.getHyperView();

        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().contains("appEngine/"));
        // the web view reports the served page's title
        String title = WebPages.titleOf(WebPages.fetch(url));
        // Robolectric runs no page script, so the test passes the title parsed from the fetched
        // HTML to onReceivedTitle itself, as a real web view would.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        assertEquals("Bridge check", activity.getTitleText());

        activity.findViewById(R.id.web_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNetworkTheRetryViewStandsInsteadOfThePage() {
        ConnectivityManager cm = (ConnectivityManager) androidx.test.core.app.ApplicationProvider
                .<Context>getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the connectivity check in the activity see no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        CommWebActivity activity = WebPages.openBrowser(baseUrl + "/web/page/bridge.html");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_no_net).getVisibility());
        // A null last loaded URL shows loadUrl was never called on the web view.
        assertEquals(null, shadowOf(activity.getHyperView()).getLastLoadedUrl());
    }
}
