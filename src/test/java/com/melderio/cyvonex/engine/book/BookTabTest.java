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
import com.melderio.cyvonex.engine.book.fragment.BookCourseCardListFragment;
import com.melderio.cyvonex.engine.book.fragment.BookHomeFragment;
import com.melderio.cyvonex.engine.home.HomeAppStart;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.cyvonex.engine.web.activity.CommWebActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Book tab /app/book of a paid parent's phone home: BookHomeFragment and its Hilt view model load
 * the children, class hours, automatic-booking switch and course card tabs from the stand-in.
 */
public class BookTabTest extends AppTestCase {

    private static ActivityController<PhoneHomeActivity> homeController;

    /** Starts the app as the paid parent 10002 and shows the home's book tab. */
    private static BookHomeFragment openBookTab() {
        server.setPaid(HomeAppStart.TOKEN, true);
        HomeAppStart.signIn();
        List<Intent> started = HomeAppStart.launchUntil(PhoneHomeActivity.class, AppTestCase::idleUntil);
        homeController = Robolectric.buildActivity(PhoneHomeActivity.class,
                HomeAppStart.find(started, PhoneHomeActivity.class)).setup();
        PhoneHomeActivity home = homeController.get();
        BookHomeFragment book = book(home);
        // the tab loads when it is shown (resumed)
        TabLayout homeTabs = home.findViewById(com.melderio.cyvonex.engine.home.R.id.tlay_tab);
        homeTabs.getTabAt(1).select();
        return book;
    }

    private static BookHomeFragment book(PhoneHomeActivity home) {
        BookHomeFragment[] book = new BookHomeFragment[1];
        idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof BookHomeFragment && f.getView() != null) {
                    book[0] = (BookHomeFragment) f;
                }
            }
            return book[0] != null;
        });
        return book[0];
    }

    @Test
    public void paidHomeBookTabShowsFirstChildHoursSwitchAndCardTabs() {
        BookHomeFragment[] book = {openBookTab()};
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

        // the child sheet: each child with the level and Lexile measure the backend gives (Ada is not assessed
        // yet); picking Leo makes him the tab's child
        RecyclerView children = openChildSheet(book[0]);
        assertEquals("Level: 1", ((TextView) children.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_child_level)).getText().toString());
        assertEquals("Lexile: 180L", ((TextView) children.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_child_lexile)).getText().toString());
        assertEquals("Level: -", ((TextView) children.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_child_level)).getText().toString());
        pickLeo(book[0], children);

        // the automatic-booking switch: off at first, confirmed on in the dialog, the stand-in turns it over
        View toggle = root.findViewById(R.id.img_schedule_class);
        assertEquals(R.drawable.book_schedule_class_img_close_bg, shadowOf(toggle.getBackground()).getCreatedFromResId());
        root.findViewById(R.id.linear_schedule_class).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.melderio.cyvonex.engine.commonui.R.id.dialog_right_btn).performClick();
        idleUntil(() -> shadowOf(toggle.getBackground()).getCreatedFromResId() == R.drawable.book_schedule_class_img_open_bg);
        // and off again
        root.findViewById(R.id.linear_schedule_class).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.melderio.cyvonex.engine.commonui.R.id.dialog_right_btn).performClick();
        idleUntil(() -> shadowOf(toggle.getBackground()).getCreatedFromResId() == R.drawable.book_schedule_class_img_close_bg);
    }

    @Test
    public void bookOnTheOneToOneCardPicksItsCourseAndOpensItsBookingPage() {
        BookHomeFragment book = openBookTabForLeo();
        // the child's own cards (first card tab): English 1-on-1 has two course packages
        BookCourseCardListFragment[] cards = new BookCourseCardListFragment[1];
        View card = card(book, cards, "English 1-on-1");
        card.findViewById(R.id.btn_book).performClick();

        // the course picker lists its level and regular course (no trial hours left for the taster);
        // Book opens the course's booking page for Leo
        idleUntil(() -> cards[0].getChildFragmentManager().findFragmentByTag("Select Course") != null
                && cards[0].getChildFragmentManager().findFragmentByTag("Select Course").getView() != null);
        RecyclerView courses = cards[0].getChildFragmentManager().findFragmentByTag("Select Course").requireView()
                .findViewById(R.id.recycler_view);
        idleUntil(() -> courses.getAdapter().getItemCount() == 2);
        layout(courses);
        courses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_book).performClick();
        assertEquals("https://h5.example/ts/en-us/book/major?courseId=3011&studentId=20002&courseType=MAJOR",
                openedPage());
    }

    @Test
    public void smallClassCardOpensItsDetailPageForTheChild() {
        BookHomeFragment book = openBookTabForLeo();
        // a small class card (class type 2) opens the course detail page of the card, for Leo
        card(book, new BookCourseCardListFragment[1], "English small class").findViewById(R.id.btn_book).performClick();
        assertEquals("https://h5.example/ts/en-us/course/detail?cardCode=EN_MAJOR_SMALL&studentId=20002",
                openedPage());
    }

    @Test
    public void childSheetIsShownAgainWhenTheHomeIsRecreated() {
        BookHomeFragment book = openBookTab();
        TextView childName = book.requireView().findViewById(R.id.tv_child_name);
        idleUntil(() -> "Ada".contentEquals(childName.getText()));
        openChildSheet(book);
        homeController.recreate();
        BookHomeFragment restored = book(homeController.get());
        idleUntil(() -> restored.getChildFragmentManager().findFragmentByTag("Select children") != null
                && restored.getChildFragmentManager().findFragmentByTag("Select children").getView() != null);
        RecyclerView children = restored.getChildFragmentManager().findFragmentByTag("Select children").requireView()
                .findViewById(R.id.recycler_view);
        idleUntil(() -> children.getAdapter().getItemCount() == 2);
    }

    @Test
    public void bookTabShowsItsCardsAgainWhenTheHomeIsRecreatedWithTheCoursePickerOpen() {
        BookCourseCardListFragment[] cards = new BookCourseCardListFragment[1];
        card(openBookTabForLeo(), cards, "English 1-on-1").findViewById(R.id.btn_book).performClick();
        idleUntil(() -> cards[0].getChildFragmentManager().findFragmentByTag("Select Course") != null);
        homeController.recreate();
        // the picker goes with its card page, which the tab builds anew
        card(book(homeController.get()), new BookCourseCardListFragment[1], "English 1-on-1");
    }

    /** The row of the child's card with the given title, in the first card tab (kept in cards[0]). */
    private static View card(BookHomeFragment book, BookCourseCardListFragment[] cards, String title) {
        idleUntil(() -> {
            for (Fragment f : book.getChildFragmentManager().getFragments()) {
                if (f instanceof BookCourseCardListFragment && f.getView() != null
                        && ((RecyclerView) f.requireView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0) {
                    cards[0] = (BookCourseCardListFragment) f;
                }
            }
            return cards[0] != null;
        });
        RecyclerView list = cards[0].requireView().findViewById(R.id.recycler_view);
        layout(list);
        View card = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.tv_course_title);
            if (name != null && title.contentEquals(name.getText())) {
                card = row;
            }
        }
        assertNotNull(card);
        return card;
    }

    /** The book tab with Leo picked in its child sheet (Ada, the newest child, is preselected). */
    private static BookHomeFragment openBookTabForLeo() {
        BookHomeFragment book = openBookTab();
        TextView childName = book.requireView().findViewById(R.id.tv_child_name);
        idleUntil(() -> "Ada".contentEquals(childName.getText()));
        pickLeo(book, openChildSheet(book));
        return book;
    }

    /** The address of the page the app opened in its browser. */
    private static String openedPage() {
        return HomeAppStart.collectUntil(CommWebActivity.class, AppTestCase::idleUntil).stream()
                .filter(i -> CommWebActivity.class.getName().equals(i.getComponent().getClassName())).findFirst().get()
                .getStringExtra("url");
    }

    /** Opens the tab's child sheet (Ada, then Leo: the stand-in lists children newest first). */
    private static RecyclerView openChildSheet(BookHomeFragment book) {
        book.requireView().findViewById(R.id.ll_current_child).performClick();
        idleUntil(() -> book.getChildFragmentManager().findFragmentByTag("Select children") != null);
        RecyclerView children = book.getChildFragmentManager().findFragmentByTag("Select children").requireView()
                .findViewById(R.id.recycler_view);
        layout(children);
        return children;
    }

    private static void pickLeo(BookHomeFragment book, RecyclerView children) {
        children.findViewHolderForAdapterPosition(1).itemView.performClick();
        TextView childName = book.requireView().findViewById(R.id.tv_child_name);
        idleUntil(() -> "Leo".contentEquals(childName.getText())
                && book.requireView().findViewById(R.id.linear_schedule_class).getVisibility() == View.VISIBLE);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }
}
