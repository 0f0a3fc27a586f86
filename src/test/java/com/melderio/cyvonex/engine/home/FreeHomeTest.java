/*
 * Checks, under Robolectric, that an unpaid parent started from app launch reaches the free home
 * fragment with its section tabs and a first page of videos, and that retrying on a video page
 * clears its loading dialog. openHome signs in, runs the launch until PhoneHomeActivity is
 * requested, and builds that activity from the matching intent. free and videos then poll the
 * fragment managers with idleUntil, because the fragments and their lists appear only after
 * asynchronous loads. Each helper keeps its match in a one-element array so the polling lambda can
 * write to it.
 */
package com.melderio.cyvonex.engine.home;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melderio.cyvonex.engine.commonui.dialog.VKDialogFragment;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.cyvonex.engine.home.fragment.FreeHomeFragment;
import com.melderio.cyvonex.engine.home.fragment.FreeVideoListFragment;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Free home /app/phoneHomeFreeFragment from the app's start: the stand-in's parent 10006 is unpaid and
 * its paid check asks for the old flow (backOldVersion). Its tabs are the stand-in's video sections,
 * and each tab's FreeVideoListFragment shows the first page (20) of that section's videos.
 */
public class FreeHomeTest extends AppTestCase {

    @Test
    public void oldFlowHomeShowsSectionTabsAndFirstVideoPage() {
        FreeHomeFragment free = free(openHome());
        TabLayout sections = free.requireView().findViewById(R.id.tab_layout);
        // Tabs are added only after the section list loads, so the count is polled rather than
        // read once. The tag carries the section code and the text its shown name.
        idleUntil(() -> sections.getTabCount() == 2);
        assertEquals("SONG", sections.getTabAt(0).getTag());
        assertEquals("Songs", String.valueOf(sections.getTabAt(0).getText()));
        // One page is 20 items, so a count of exactly 20 shows that only the first page was
        // loaded.
        assertEquals(20, videos(free).getAdapter().getItemCount());
    }

    @Test
    public void retryOnTheVideoPageClosesItsLoadingDialogOnceTheListLoads() {
        // the retry button of the page's no-network view, tapped while connected
        Fragment page = FragmentManager.findFragment(videos(free(openHome())));
        // The retry button sits inside the included error layout, so it is looked up with the
        // common UI module's id.
        page.requireView().findViewById(R.id.no_network_view)
                .findViewById(com.melderio.cyvonex.engine.commonui.R.id.common_error_confirm).performClick();
        // Passes once no VKDialogFragment is left among the page's child fragments; idleUntil
        // keeps running the looper until that holds.
        idleUntil(() -> page.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof VKDialogFragment));
    }

    private static PhoneHomeActivity openHome() {
        HomeAppStart.signIn("10006", "20006");
        // launchUntil runs the app start until an intent for PhoneHomeActivity is started, and
        // find picks that intent from the list, so the activity is built with the extras the
        // launch put on it.
        return Robolectric.buildActivity(PhoneHomeActivity.class, HomeAppStart.find(
                HomeAppStart.launchUntil(PhoneHomeActivity.class, AppTestCase::idleUntil), PhoneHomeActivity.class)).setup().get();
    }

    private static FreeHomeFragment free(PhoneHomeActivity home) {
        FreeHomeFragment[] free = new FreeHomeFragment[1];
        idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Only fragments that already have a view count, because an added but not yet
                // created fragment has nothing to query; if several match, the last one is kept.
                if (f instanceof FreeHomeFragment && f.getView() != null) {
                    free[0] = (FreeHomeFragment) f;
                }
            }
            return free[0] != null;
        });
        return free[0];
    }

    /** The shown video page's list once it has videos. */
    private static RecyclerView videos(FreeHomeFragment free) {
        RecyclerView[] videos = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment f : free.getChildFragmentManager().getFragments()) {
                if (f instanceof FreeVideoListFragment && f.getView() != null) {
                    RecyclerView list = f.requireView().findViewById(R.id.video_list_view);
                    // The adapter can be set before data arrives, so an empty list does not end
                    // the wait.
                    if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                        videos[0] = list;
                    }
                }
            }
            return videos[0] != null;
        });
        return videos[0];
    }
}
