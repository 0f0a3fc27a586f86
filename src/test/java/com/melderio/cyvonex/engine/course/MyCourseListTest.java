/*
 * Drives the lesson-list screen through the router under Robolectric, once for cards opened
 * directly by code and format and once for a card reached from the my-courses page. Each test
 * stores a signed-in account with a default child, routes to the screen, takes the started intent
 * from the shadow application and builds the activity from it. It then waits with idleUntil for
 * the lessons, which load asynchronously, and asserts on item view types, tab texts and the
 * intents that clicks start. Lists are measured and laid out by hand so that view holders exist
 * before they are looked up.
 */
package com.melderio.cyvonex.engine.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.course.activity.MyCourseActivity;
import com.melderio.cyvonex.engine.course.activity.MyCourseListActivity;
import com.melderio.cyvonex.engine.course.adapter.AICourseListAdapter;
import com.melderio.cyvonex.engine.course.widget.OrderTabListLayout;
import com.melderio.cyvonex.engine.web.activity.CommWebActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import router.Router;

/**
 * /course/courselist for an ordered course card: the stand-in's course, level and unit tabs, the
 * lesson cards of the unit the child is at (a class about to start can be entered, a lesson without a
 * class is locked), and switching units through the unit tab; for an unordered card, the group bar.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class MyCourseListTest extends AppTestCase {

    /**
     * The one application context used by the account store, the router and the shadow queue of
     * started activities.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Stores the phone, an empty second field, the token, the user id and the default child
     * through AccountManager; open calls it before routing so the session is in place when the
     * screen starts.
     */
    private void signIn() {
        AccountManager.getInstance(app).saveAccountPreference("10000000001", "", "stub-token-parent-10001");
        AccountManager.getInstance(app).saveUserIdPreference("10001");
        AccountManager.getInstance(app).saveDefaultChild("20001");
    }

    /**
     * Drains the started-intent queue on each poll and keeps the last intent aimed at the given
     * class; intents for other classes are dropped, so a caller needing them must read them first.
     * The one-element array lets the lambda hand its result out.
     */
    private Intent next(Class<?> type) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents without a component are skipped, which avoids a null dereference on
                // implicit intents.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Lays the list out 4000 wide by 800 tall so items of a wide row, such as a lesson's resource
     * list, are bound; findViewHolderForAdapterPosition gives null for an unbound item, which
     * would throw here. Each call measures again, so it reflects data changed by an earlier click.
     */
    private static View wide(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Routes with subject ENGLISH, the card code also as lesson title, the given card format and
     * class type 1; the tests use format 1 for the ordered card and 2 for the unordered one.
     */
    private MyCourseListActivity open(String cardCode, int cardFormat) {
        signIn();
        Router.getInstance().build("/course/courselist").withString("currentSubject", "ENGLISH")
                .withString("cardCode", cardCode).withString("lessonTitle", cardCode)
                .withInt("cardFormat", cardFormat).withInt("classType", 1).navigation(app);
        Intent[] started = new Intent[1];
        // The first started intent is taken as the list screen's, so nothing else may be queued
        // before it; assigning inside the condition keeps it, since the next poll would return
        // null.
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MyCourseListActivity.class, started[0]).setup().get();
    }

    @Test
    public void orderedCardShowsTheUnitsLessonsAndSwitchesUnits() {
        MyCourseListActivity page = open("EN_L2", 1);

        RecyclerView lessons = page.findViewById(R.id.lesson_recyclerView);
        // The adapter is set only after loading, so it is checked for null before its count is
        // read.
        idleUntil(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 3);
        // Unit 3: a finished lesson, the lesson about to start, a lesson with no class yet (locked).
        assertEquals(1, lessons.getAdapter().getItemViewType(1));
        assertEquals(3, lessons.getAdapter().getItemViewType(2));
        TextView unitTab = page.findViewById(R.id.unitOrderView);
        // contentEquals compares the CharSequence as it stands; the text becomes Unit 3 only once
        // the child's current unit is known.
        idleUntil(() -> "Unit 3".contentEquals(unitTab.getText()));
        assertEquals("English Level 2", ((TextView) page.findViewById(R.id.courseOrderView)).getText().toString());
        assertEquals("Level 2", ((TextView) page.findViewById(R.id.levelOrderView)).getText().toString());

        // Lays the list out at the screen width so the holder at position 1 exists.
        MyCourseTest.layout(lessons);
        Button enter = lessons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_card_left);
        assertTrue(enter.isEnabled());

        // Unit tab -> Unit 4: one lesson, still locked.
        unitTab.performClick();
        // Clicking the unit tab above shows this list with two entries; child 1 is the one leading
        // to Unit 4.
        OrderTabListLayout<?> units = page.findViewById(R.id.unitTabListLayout);
        assertEquals(View.VISIBLE, units.getVisibility());
        assertEquals(2, units.getChildCount());
        units.getChildAt(1).performClick();
        // The count dropping from 3 to 1 marks the new unit's lessons as loaded.
        idleUntil(() -> lessons.getAdapter().getItemCount() == 1);
        assertEquals(3, lessons.getAdapter().getItemViewType(0));
        assertEquals("Unit 4", unitTab.getText().toString());
    }

    @Test
    public void unorderedCardShowsItsGroupsCoursesAndLessons() {
        // Format 2 selects the unordered layout with its group bar.
        MyCourseListActivity page = open("EN_READ", 2);
        RecyclerView lessons = page.findViewById(R.id.lesson_recyclerView);
        idleUntil(() -> lessons.getAdapter().getItemCount() == 1);
        ViewGroup groups = page.findViewById(R.id.disorderTabLayout);
        assertEquals(View.VISIBLE, groups.getVisibility());
        // the group name, then its course, selected as the course of the lesson shown first
        assertEquals("Stories", ((TextView) groups.getChildAt(0)).getText().toString());
        assertTrue(groups.getChildAt(1).isSelected());
        // The ordered layout's root is absent from this page's hierarchy.
        assertEquals(null, page.findViewById(R.id.order_rootView));
    }

    @Test
    public void aiCardListsItsLessonsEntersTheRoomAndOpensAResource() {
        signIn();
        Router.getInstance().build("/course/mycourse").navigation(app);
        // Reaching the list from a card click means the extras are the ones the card puts in, not
        // hand-built ones.
        MyCourseActivity courses = Robolectric.buildActivity(MyCourseActivity.class, next(MyCourseActivity.class)).setup().get();
        RecyclerView cards = courses.findViewById(R.id.course_type_recyclerView);
        idleUntil(() -> cards.getAdapter().getItemCount() == 3);
        MyCourseTest.layout(cards);
        // Position 2 of the three cards is the AI course card.
        cards.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.course_type_rootView).performClick();
        MyCourseListActivity page = Robolectric.buildActivity(MyCourseListActivity.class, next(MyCourseListActivity.class)).setup().get();

        // Unit 1 of the AI course, where the child is: a lesson done, one unlocked, one locked.
        RecyclerView lessons = page.findViewById(R.id.lesson_recyclerView);
        // Checking the adapter type makes sure the three items come from the AI list, not from
        // another adapter.
        idleUntil(() -> lessons.getAdapter() instanceof AICourseListAdapter && lessons.getAdapter().getItemCount() == 3);
        TextView unitTab = page.findViewById(R.id.unitOrderView);
        idleUntil(() -> "Unit 1".contentEquals(unitTab.getText()));
        assertEquals("AI Phonics 1", ((TextView) page.findViewById(R.id.courseOrderView)).getText().toString());
        // Position 2, the locked lesson, has its action button disabled.
        assertFalse(wide(lessons, 2).findViewById(R.id.btn_action).isEnabled());

        // The unlocked lesson's practice opens its page; its action opens the AI room the backend gives.
        RecyclerView resources = wide(lessons, 1).findViewById(R.id.rv_lesson_resource);
        // Calling wide on the nested resource list binds its first item before clicking it.
        wide(resources, 0).performClick();
        assertEquals("https://example.org/ai-practice/7102", next(CommWebActivity.class).getStringExtra("url"));
        wide(lessons, 1).findViewById(R.id.btn_action).performClick();
        assertEquals("https://example.org/ai-room/7102", next(CommWebActivity.class).getStringExtra("url"));
        wide(lessons, 1).findViewById(R.id.btn_detail).performClick();
        // The default false makes a missing extra fail the assertion.
        assertTrue(next(com.melderio.cyvonex.engine.course_detail.activity.CourseDetailActivity.class).getBooleanExtra("isAICourse", false));

        // Unit tab -> Unit 2: one locked lesson.
        unitTab.performClick();
        ((ViewGroup) page.findViewById(R.id.unitTabListLayout)).getChildAt(1).performClick();
        idleUntil(() -> lessons.getAdapter().getItemCount() == 1);
        assertEquals("Unit 2", unitTab.getText().toString());

        // Back to Unit 1: the practice opened above is done now.
        unitTab.performClick();
        ((ViewGroup) page.findViewById(R.id.unitTabListLayout)).getChildAt(0).performClick();
        // The adapter is cast once so the lambda and the status check read the same instance.
        AICourseListAdapter ai = (AICourseListAdapter) lessons.getAdapter();
        idleUntil(() -> ai.getItemCount() == 3);
        // The first resource of the lesson at position 1 now reports DONE after being opened
        // above.
        assertEquals("DONE", ai.getCurrentList().get(1).getResourceList().get(0).getStatus());
    }
}
