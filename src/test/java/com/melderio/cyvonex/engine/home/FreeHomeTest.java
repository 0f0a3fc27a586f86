package com.melderio.cyvonex.engine.home;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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
        // Parent 10006 is set up as unpaid and on the old flow, which is what routes home to the
        // free fragment.
        HomeAppStart.signIn("10006", "20006");
        PhoneHomeActivity home = Robolectric.buildActivity(PhoneHomeActivity.class, HomeAppStart.find(
                HomeAppStart.launchUntil(PhoneHomeActivity.class, AppTestCase::idleUntil), PhoneHomeActivity.class)).setup().get();

        // One-element arrays let the polling lambdas hand back a result while the captured
        // variables stay effectively final.
        FreeHomeFragment[] free = new FreeHomeFragment[1];
        idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // A fragment without a view is not yet created, and reading its tabs would fail.
                if (f instanceof FreeHomeFragment && f.getView() != null) {
                    free[0] = (FreeHomeFragment) f;
                }
            }
            return free[0] != null;
        });
        TabLayout sections = free[0].requireView().findViewById(R.id.tab_layout);
        // Tabs fill in after the section request, so the count is awaited rather than read once.
        idleUntil(() -> sections.getTabCount() == 2);
        assertEquals("SONG", sections.getTabAt(0).getTag());
        assertEquals("Songs", String.valueOf(sections.getTabAt(0).getText()));

        RecyclerView[] videos = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment f : free[0].getChildFragmentManager().getFragments()) {
                if (f instanceof FreeVideoListFragment && f.getView() != null) {
                    RecyclerView list = f.requireView().findViewById(R.id.video_list_view);
                    // Only a list that already has videos counts. Empty lists of other tabs are
                    // skipped, so the page-size check sees a loaded page.
                    if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                        videos[0] = list;
                    }
                }
            }
            return videos[0] != null;
        });
        // 20 is one page; the section holds at least that many, or this would be smaller.
        assertEquals(20, videos[0].getAdapter().getItemCount());
    }
}
