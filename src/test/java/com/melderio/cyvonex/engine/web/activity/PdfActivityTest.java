package com.melderio.cyvonex.engine.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyvonex.app.uicomponents.view.pdfview.PdfPreView;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.melderio.cyvonex.engine.VKGHybridWebView.R;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.course_detail.activity.PhoneCourseDetailActivity;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.web.WebPages;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import router.Router;

/**
 * The PDF preview /app/materialspreview: from the phone course detail's review book row and from a page's
 * apply.openWeb; and the router's lost routes.
 */
public class PdfActivityTest extends AppTestCase {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * This gives the rows a fixed width of 1080 and up to 6000 in height, so the recycler view
     * binds view holders. Without a layout, findViewHolderForAdapterPosition returns null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 6000);
    }

    /** Review book on a finished lesson's detail: the screen shows the lesson's PDF, page by page. */
    @Test
    public void reviewBookRowShowsTheLessonsPdf() {
        // The detail screen is opened signed in, with a user and a default child saved first.
        AccountManager.getInstance(app).saveAccountPreference("10000000001", "", "stub-token-parent-10001");
        AccountManager.getInstance(app).saveUserIdPreference("10001");
        AccountManager.getInstance(app).saveDefaultChild("20001");
        Router.getInstance().build("/course/detail").withString("classId", "SC-50000")
                .withString("isCompleted", "true").navigation(app);
        PhoneCourseDetailActivity detail = Robolectric.buildActivity(PhoneCourseDetailActivity.class,
                nextStarted(PhoneCourseDetailActivity.class)).setup().get();
        RecyclerView rows = detail.findViewById(com.melderio.cyvonex.engine.course_detail.R.id.recyclerView);
        // This waits for the finished lesson's four rows, and position 2 holds the review book
        // entry clicked below.
        idleUntil(() -> rows.getAdapter().getItemCount() == 4);
        // Layout runs only after the rows arrive, so position 2 has a bound view holder to click.
        layout(rows);
        rows.findViewHolderForAdapterPosition(2).itemView
                .findViewById(com.melderio.cyvonex.engine.course_detail.R.id.reviewManual_layer).performClick();

        PdfActivity page = Robolectric.buildActivity(PdfActivity.class, nextStarted(PdfActivity.class)).setup().get();
        assertEquals("Review book", ((TextView) page.findViewById(R.id.pdf_title)).getText().toString());
        PdfPreView pdf = page.findViewById(R.id.pdfView);
        // the pages are drawn on a worker thread and shown together once all are ready
        idleUntil(() -> pdf.recyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals(2, pdf.adapter.getItemCount());
        // both pages of the served PDF (A4, 595 x 842 points), scaled to the screen's width, each with its
        // own text inside the blue frame round the page
        Bitmap first = pdf.bitmaps.get(0);
        Bitmap second = pdf.bitmaps.get(1);
        int width = DisplayUtil.getScreenWidth(app);
        assertEquals(width, first.getWidth());
        // The page keeps the A4 ratio. On a 1080-pixel screen the height is 1080 * 842 / 595 =
        // 1528, using integer division.
        assertEquals(width * 842 / 595, first.getHeight());
        // The sample point is 50 points in from the left edge at half height, scaled from points
        // to pixels. On a 1080-pixel screen that is 1080 * 50 / 595 = 90.
        int frame = first.getPixel(width * 50 / 595, first.getHeight() / 2);
        // The sampled colour in hex is the failure message, so a mismatch shows what was found.
        assertTrue(Integer.toHexString(frame), Color.blue(frame) > 150 && Color.red(frame) < 120);
        // The pixels differ, which shows each page was drawn on its own rather than one bitmap
        // being reused.
        assertFalse(Arrays.equals(pixels(first), pixels(second)));
        ImageView row = (ImageView) pdf.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // assertSame checks that the row shows the very bitmap held in the list.
        assertSame(first, ((BitmapDrawable) row.getDrawable()).getBitmap());
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] out = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(out, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return out;
    }

    /** A page's apply.openWeb with a PDF link opens the same screen; a PDF the CDN lacks shows its error. */
    @Test
    public void pageOpensAPdfLinkAndAFailedDownloadShowsTheError() {
        AccountManager.getInstance(app).saveAccountPreference("10000000001", "", "stub-token-parent-10001");
        CommWebActivity handout = WebPages.openBrowser(baseUrl + "/web/page/handout.html");
        HyperWebView webView = handout.getHyperView();
        // The bridge-ready handshake must come before any command. The text after '#' names the
        // page's callback.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "vkappbridge://__bridge_ready__");
        // The jump URL is encoded so its own ':', '/', '?' and '&' stay inside the one jumpUrl
        // parameter.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "vkappbridge://apply/openWeb?jumpUrl="
                + Uri.encode(baseUrl + "/media/files/review_7001.pdf") + "&needBack=true#cb_1");

        PdfActivity page = Robolectric.buildActivity(PdfActivity.class, nextStarted(PdfActivity.class)).setup().get();
        // With no title given, the screen shows the link's last path segment.
        assertEquals("review_7001.pdf", ((TextView) page.findViewById(R.id.pdf_title)).getText().toString());
        idleUntil(() -> page.findViewById(R.id.pdf_load_error).getVisibility() == View.VISIBLE);
        // A failed download hides the loading spinner and leaves no pages.
        assertEquals(View.GONE, page.findViewById(R.id.pdf_view_page_loading_progress).getVisibility());
        assertEquals(0, ((PdfPreView) page.findViewById(R.id.pdfView)).adapter.getItemCount());
    }

    /** A route no screen has is reported lost and opens nothing, once the app's degrade strategies are in place. */
    @Test
    public void aLostRouteOpensNothing() {
        RouterProxy.navigation("/app/debug");
        // Navigation may post to the main looper. Idling it first makes the null below mean
        // nothing was started, rather than nothing started yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
