package com.melderio.cyvonex.engine.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melderio.cyvonex.engine.book.fragment.BookHomeFragment;
import com.melderio.cyvonex.engine.book.fragment.BookSelectChildFragment;
import com.melderio.cyvonex.engine.home.HomeAppStart;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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
        // the stand-in's parent 10002 has Leo and Ada, listed newest first; the first child is preselected
        try {
            idleUntil(() -> "Ada".contentEquals(childName.getText())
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

        // the child sheet: picking Leo makes him the tab's child
        root.findViewById(R.id.ll_current_child).performClick();
        idleUntil(() -> book[0].getChildFragmentManager().findFragmentByTag("Select children") != null);
        BookSelectChildFragment sheet = (BookSelectChildFragment) book[0].getChildFragmentManager().findFragmentByTag("Select children");
        RecyclerView children = sheet.requireView().findViewById(R.id.recycler_view);
        children.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        children.layout(0, 0, 1000, 1000);
        children.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> "Leo".contentEquals(childName.getText())
                && root.findViewById(R.id.linear_schedule_class).getVisibility() == View.VISIBLE);

        // the automatic-booking switch: off at first, confirmed on in the dialog, the stand-in turns it over
        View toggle = root.findViewById(R.id.img_schedule_class);
        assertEquals(R.drawable.book_schedule_class_img_close_bg, shadowOf(toggle.getBackground()).getCreatedFromResId());
        root.findViewById(R.id.linear_schedule_class).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.melderio.cyvonex.engine.commonui.R.id.dialog_right_btn).performClick();
        idleUntil(() -> shadowOf(toggle.getBackground()).getCreatedFromResId() == R.drawable.book_schedule_class_img_open_bg);
    }
}
