/*
 * Drives the phone home from app launch for paid and unpaid parents and checks the tab count, the
 * row types of the home list, the schedule tab's web page, tab deep links, reloading on return,
 * the recreate extra and double-back exit. startHome sets the paid flag for the sign-in token
 * before signing in, so the check made during launch sees it. It also stores the controller in
 * home, so closeHome can tear the activity down after each test. rowTypes reads the first adapter
 * of the page's ConcatAdapter, which holds the home rows; the second adapter holds the video list.
 */
package com.melderio.cyvonex.engine.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melderio.cyvonex.engine.base.site.BusinessSiteManager;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.cyvonex.engine.home.fragment.PhoneHomeFragment;
import com.melderio.cyvonex.engine.home.fragment.ScheduleClassFragment;
import com.melderio.cyvonex.engine.home.fragment.ScheduleWebViewFragment;
import com.melderio.cyvonex.engine.home.model.ParentHomeModel;
import com.melderio.tigerschool.testing.AppTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone home from the app's start: LoadingActivity asks the stand-in whether the signed-in parent
 * paid, opens /app/home, and the home shows 2 tabs (unpaid) or 4 (paid) with its first page's rows
 * loaded from the stand-in.
 */
public class PhoneHomeTest extends AppTestCase {

    /**
     * Set by startHome and left null by tests that never start the home, which closeHome relies
     * on.
     */
    private ActivityController<PhoneHomeActivity> home;

    private PhoneHomeActivity startAppToHome(boolean paid) {
        return startHome(paid).get();
    }

    private ActivityController<PhoneHomeActivity> startHome(boolean paid) {
        // Must come before signIn and the launch, because the paid check is made while the app
        // starts.
        server.setPaid(HomeAppStart.TOKEN, paid);
        HomeAppStart.signIn();
        List<Intent> started = HomeAppStart.launchUntil(PhoneHomeActivity.class, AppTestCase::idleUntil);
        home = Robolectric.buildActivity(PhoneHomeActivity.class, HomeAppStart.find(started, PhoneHomeActivity.class))
                .setup();
        return home;
    }

    /** The home ends with its test, so its loads still under way stop, as they do when the screen closes. */
    @After
    public void closeHome() {
        if (home != null) {
            // Runs the lifecycle in the order a closing screen does, so loads tied to it are
            // cancelled before the next test begins.
            home.pause().stop().destroy();
        }
    }

    private static List<Integer> rowTypes(PhoneHomeActivity activity) {
        PhoneHomeFragment page = null;
        // The fully qualified Fragment type is used because Fragment is not imported here; if more
        // than one home page exists, the last one wins.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneHomeFragment) {
                page = (PhoneHomeFragment) f;
            }
        }
        assertNotNull("home page fragment", page);
        RecyclerView list = page.requireView().findViewById(R.id.main_recyclerview);
        androidx.recyclerview.widget.ConcatAdapter concat = (androidx.recyclerview.widget.ConcatAdapter) list.getAdapter();
        // Index 0 of the ConcatAdapter is the row adapter; the video adapter at index 1 is the one
        // the reload test reads.
        PhoneHomeFragment.ParentHomeAdapter rows = (PhoneHomeFragment.ParentHomeAdapter) concat.getAdapters().get(0);
        List<Integer> types = new ArrayList<>();
        for (ParentHomeModel m : rows.getData()) {
            types.add(m.type);
        }
        return types;
    }

    @Test
    public void unpaidParentGetsTwoTabsAndTrialBanner() {
        PhoneHomeActivity home = startAppToHome(false);
        TabLayout tabs = home.findViewById(R.id.tlay_tab);
        assertEquals(2, tabs.getTabCount());
        // The video header row is taken as the sign that all rows have loaded, and a snapshot is
        // read only after it appears. Passing types.toString() as the message prints the whole
        // list when an assertion fails.
        idleUntil(() -> rowTypes(home).contains(ParentHomeModel.VIDEO_HEADER));
        List<Integer> types = rowTypes(home);
        assertTrue(types.toString(), types.contains(ParentHomeModel.BANNER));
        assertTrue(types.toString(), types.contains(ParentHomeModel.FREE_BANNER));
        // An unpaid parent has no class cards; those rows appear only in the paid case below.
        assertTrue(types.toString(), !types.contains(ParentHomeModel.CLASS_CARD));
    }

    @Test
    public void paidParentGetsFourTabsAndLessonCards() {
        PhoneHomeActivity home = startAppToHome(true);
        TabLayout tabs = home.findViewById(R.id.tlay_tab);
        // A paid parent's bar has four tabs, against two for an unpaid parent.
        assertEquals(4, tabs.getTabCount());
        idleUntil(() -> rowTypes(home).contains(ParentHomeModel.VIDEO_HEADER));
        List<Integer> types = rowTypes(home);
        assertTrue(types.toString(), types.contains(ParentHomeModel.CLASS_CARD));
        assertTrue(types.toString(), types.contains(ParentHomeModel.DIAMOND));
        assertTrue(types.toString(), types.contains(ParentHomeModel.WAITALLOT));
        // The paid rows replace the free banner, so its absence is checked alongside the paid-only
        // rows.
        assertTrue(types.toString(), !types.contains(ParentHomeModel.FREE_BANNER));
    }

    @Test
    public void scheduleTabShowsTheChildsSchedulePage() {
        PhoneHomeActivity home = startAppToHome(true);
        ((TabLayout) home.findViewById(R.id.tlay_tab)).getTabAt(2).select();
        ScheduleWebViewFragment[] web = new ScheduleWebViewFragment[1];
        idleUntil(() -> {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ScheduleClassFragment && f.getView() != null) {
                    // The web fragment is a child of ScheduleClassFragment, so it is searched for
                    // in that fragment's child manager, not in the activity's.
                    for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                        if (c instanceof ScheduleWebViewFragment && c.getView() != null) {
                            web[0] = (ScheduleWebViewFragment) c;
                        }
                    }
                }
            }
            return web[0] != null;
        });
        // the tab shows the page without the web fragment's own title bar
        assertEquals(View.GONE, web[0].requireView().findViewById(R.id.toolbar).getVisibility());
        WebView page = web[0].requireView().findViewById(R.id.hyper_web_view);
        assertEquals(View.VISIBLE, page.getVisibility());
        // The WebView shadow records the last loaded URL; only the prefix is checked, since the
        // studentId value that follows depends on the signed-in child.
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.example/ts/en-us/schedule?studentId="));
    }

    @Test
    public void unpaidParentSentToTheBookOrScheduleTabStaysOnTheHomeTab() {
        ActivityController<PhoneHomeActivity> controller = startHome(false);
        TabLayout tabs = controller.get().findViewById(R.id.tlay_tab);
        // newIntent hands each intent to the running activity. An unpaid home has only two tabs,
        // so neither the book nor the schedule name may move the selection away from position 0.
        controller.newIntent(new Intent().putExtra("tabName", "book"));
        controller.newIntent(new Intent().putExtra("tabName", "schedule"));
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void returningToTheHomeKeepsOneCopyOfTheVideoList() {
        ActivityController<PhoneHomeActivity> controller = startHome(false);
        RecyclerView list = controller.get().findViewById(R.id.main_recyclerview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Index 1 of the ConcatAdapter is the video list; the home rows are at index 0.
        RecyclerView.Adapter<?> videos = ((androidx.recyclerview.widget.ConcatAdapter) list.getAdapter()).getAdapters().get(1);
        idleUntil(() -> videos.getItemCount() > 0);
        int count = videos.getItemCount();

        // back from another screen: the page reloads its rows
        controller.pause().stop().restart().start().resume();
        // Waits a fixed 4 s of wall-clock time, because nothing signals the end of the reload. A
        // second append of the same page would show up as a count larger than the one saved
        // before.
        long reloaded = System.currentTimeMillis() + 4000;
        idleUntil(() -> System.currentTimeMillis() > reloaded);
        assertEquals(count, videos.getItemCount());
    }

    @Test
    public void homeRebuiltByTheRecreateExtraNoLongerHearsSiteChanges() {
        ActivityController<PhoneHomeActivity> controller = startHome(false);
        PhoneHomeActivity first = controller.get();
        // The recreate extra makes the activity rebuild itself, so the first instance is destroyed
        // and a new one takes its place.
        controller.newIntent(new Intent().putExtra("recreate", true));
        idleUntil(first::isDestroyed);
        // still registered, the destroyed home would be removed here and the call return true
        assertFalse(BusinessSiteManager.INSTANCE.removeObserver(first));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        PhoneHomeActivity home = startAppToHome(false);
        // Both presses come right after each other, so the second falls inside the exit window.
        // The first press shows the toast and does not finish the activity.
        home.onBackPressed();
        assertEquals(home.getString(R.string.vkg_press_again_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
