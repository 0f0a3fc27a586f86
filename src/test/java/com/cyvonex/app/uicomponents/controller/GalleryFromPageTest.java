/*
 * Checks GalleryActivity both from a web page and on its own. A bridge url sent through the page's
 * WebViewClient must start the gallery with both image urls and open it at index 1. A gallery
 * intent without pictures must finish during setup.
 */
package com.cyvonex.app.uicomponents.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.cyvonex.app.uicomponents.R;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.melderio.cyvonex.engine.web.WebPages;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** JS gallery.show on a page opens /app/gallery at the page's picture. */
public class GalleryFromPageTest extends AppTestCase {

    @Test
    public void pageOpensTheGalleryAtItsPicture() {
        Application app = ApplicationProvider.getApplicationContext();
        HyperWebView webView = WebPages.openBrowser(baseUrl + "/web/page/bridge.html").getHyperView();
        String data = "[{\"imageUrl\":\"" + baseUrl + "/web/img/one.png\"},{\"imageUrl\":\"" + baseUrl + "/web/img/two.png\"}]";
        // Packs the call as the page script would: the api path gallery/show, the url-encoded
        // image list and start index as the query, and the callback id after the hash.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "vkappbridge://gallery/show?data="
                + Uri.encode(data) + "&currentPage=" + Uri.encode("{\"index\":1}") + "#cb_gallery");

        // The start is recorded on the application's shadow, so the test builds the activity from
        // that intent itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();

        ViewPager pager = gallery.findViewById(R.id.vp_gallery);
        assertEquals(2, pager.getAdapter().getCount());
        // Index 1 from currentPage selects the second picture, two.png.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(!gallery.isFinishing());
    }

    @Test
    public void galleryWithoutPicturesClosesAtOnce() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GalleryActivity.class);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // With no picture list in the intent, the screen finishes during setup instead of showing
        // an empty pager.
        assertTrue(gallery.isFinishing());
    }
}
