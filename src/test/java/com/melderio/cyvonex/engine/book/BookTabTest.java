package com.melderio.cyvonex.engine.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.melderio.cyvonex.engine.book.fragment.BookHomeFragment;
import com.melderio.cyvonex.engine.home.HomeAppStart;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Book tab /app/book of a paid parent's phone home: BookHomeFragment and its Hilt view model load
 * the children, class hours, automatic-booking switch and course card tabs from the stand-in.
 */
public class BookTabTest extends AppTestCase {

    @Test
    public void paidHomeBookTabShowsFirstChildHoursSwitchAndCardTabs() {
        server.setPaid(HomeAppStart.TOKEN, true);
        HomeAppStart.signIn();
        List<Intent> started = HomeAppStart.launchUntil(PhoneHomeActivity.class, AppTestCase::idleUntil);
        PhoneHomeActivity home = Robolectric.buildActivity(PhoneHomeActivity.class,
                HomeAppStart.find(started, PhoneHomeActivity.class)).setup().get();

        BookHomeFragment[] book = new BookHomeFragment[1];
        idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof BookHomeFragment && f.getView() != null) {
                    book[0] = (BookHomeFragment) f;
                }
            }
            return book[0] != null;
        });
        // the tab loads when it is shown (resumed)
        TabLayout homeTabs = home.findViewById(com.melderio.cyvonex.engine.home.R.id.tlay_tab);
        homeTabs.getTabAt(1).select();
        View root = book[0].requireView();
        TextView childName = root.findViewById(R.id.tv_child_name);
        // the stand-in's parent 10002 has Leo and Ada; the first child is preselected
        try {
            idleUntil(() -> "Leo".contentEquals(childName.getText())
                    && root.findViewById(R.id.linear_schedule_class).getVisibility() == View.VISIBLE);
        } catch (AssertionError e) {
            throw new AssertionError("name=" + childName.getText() + " switch=" + root.findViewById(R.id.linear_schedule_class).getVisibility()
                    + " nologin=" + root.findViewById(R.id.no_login_view).getVisibility() + " nonet=" + root.findViewById(R.id.no_network_view).getVisibility()
                    + " nochild=" + root.findViewById(R.id.no_child_view).getVisibility() + " logined=" + root.findViewById(R.id.cl_logined).getVisibility(), e);
        }
        // 30 regular hours left, so the "no class hours" tip stays hidden
        assertEquals(View.GONE, root.findViewById(R.id.rl_remain).getVisibility());
        TabLayout tabs = root.findViewById(R.id.tab_layout);
        assertNotNull(tabs);
        assertEquals(2, tabs.getTabCount());
    }
}
