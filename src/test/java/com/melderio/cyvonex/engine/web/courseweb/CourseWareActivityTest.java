/*
 * Drives the courseware screen against the stub backend and checks what it shows for each kind of
 * server answer. Each test signs an account in, routes to the courseware path with a lesson and
 * schedule, and builds the started activity. It then runs the main looper until the answer has
 * reached the views, and checks the pager, the web view and the picture container.
 */
package com.melderio.cyvonex.engine.web.courseweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.melderio.cyvonex.engine.VKGHybridWebView.R;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import router.Router;

public class CourseWareActivityTest extends AppTestCase {

    /**
     * The stub serves courseware only to a request whose token belongs to a known account, so the
     * token is saved before any screen sends a request.
     */
    @Before
    public void signIn() {
        AccountManager.getInstance(ApplicationProvider.getApplicationContext())
                .saveAccountPreference("10000000001", "", "stub-token-parent-10001");
    }

    /**
     * The base class runs router interceptors in line, so the intent has already been started when
     * navigation() returns and can be fetched at once.
     */
    private CourseWareActivity open(String lessonId, String scheduleCode) {
        Application app = ApplicationProvider.getApplicationContext();
        Router.getInstance().build("/course/courseware").withString("scheduleCode", scheduleCode)
                .withString("courseId", "C1").withString("lessonId", lessonId).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CourseWareActivity.class, intent).setup().get();
    }

    @Test
    public void pictureCoursewareIsPagedAndWebCoursewareIsShownInThePage() {
        CourseWareActivity pictures = open("L100", "S100");
        ViewPager pager = pictures.findViewById(R.id.ware_switch);
        // The adapter is set only after the network answer arrives on another thread, so the
        // looper is polled for up to 10 s.
        idleUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, pictures.findViewById(R.id.dyam_ware).getVisibility());
        // One click on the right arrow moves the pager from page 0 to page 1.
        pictures.findViewById(R.id.right_arrow).performClick();
        assertEquals(1, pager.getCurrentItem());

        CourseWareActivity page = open("L200", "S200");
        HyperWebView webView = page.findViewById(R.id.dyam_ware);
        idleUntil(() -> webView.getVisibility() == View.VISIBLE);
        // The stub builds the page URL from the request's Host header, and the app's common host
        // is the stub, so it starts with baseUrl.
        assertEquals(baseUrl + "/web/page/courseware.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.course_ware_ppt_container).getVisibility());
    }

    @Test
    public void unknownLessonLeavesTheScreenEmpty() {
        CourseWareActivity activity = open("L999", "S999");
        ViewPager pager = activity.findViewById(R.id.ware_switch);
        // An error answer changes no view, so the toast is the only sign that the screen has
        // handled it.
        idleUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertTrue(pager.getAdapter() == null);
    }

    /** Runs the main looper until the courseware answer has been handed to the screen. */
    private static void answered() {
        // Finishing the call only posts its callback, so one more idle is needed to deliver it to
        // the screen.
        idleUntilNoRequests();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lessonWithoutCoursewareDataLeavesTheScreenAsItIs() {
        CourseWareActivity activity = open("L300", "S300");
        // No view changes here, so the test waits for the requests to end instead of waiting on a
        // view condition.
        answered();
        assertNull(((ViewPager) activity.findViewById(R.id.ware_switch)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.dyam_ware).getVisibility());
    }

    @Test
    public void webCoursewareWithoutPreviewUrlShowsAnEmptyPage() {
        CourseWareActivity activity = open("L400", "S400");
        HyperWebView webView = activity.findViewById(R.id.dyam_ware);
        idleUntil(() -> webView.getVisibility() == View.VISIBLE);
        // The web view is shown but has never loaded a URL.
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pictureCoursewareWithoutPicturesShowsNoPages() {
        CourseWareActivity activity = open("L500", "S500");
        answered();
        assertNull(((ViewPager) activity.findViewById(R.id.ware_switch)).getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_ware_ppt_container).getVisibility());
    }
}
