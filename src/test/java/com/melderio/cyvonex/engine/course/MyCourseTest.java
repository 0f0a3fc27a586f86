/*
 * Exercises the my-courses page: it signs in through HomeAppStart, routes to the page, builds the
 * activity from the started intent and checks the subject tabs, the card list and the intents a
 * card click starts. Card lists are measured with a shared layout helper before view holders are
 * looked up. One test follows a card into the lesson list for a second parent and child.
 */
package com.melderio.cyvonex.engine.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.course.activity.MyCourseActivity;
import com.melderio.cyvonex.engine.course.activity.MyCourseListActivity;
import com.melderio.cyvonex.engine.course.widget.SubjectTabLayout;
import com.melderio.cyvonex.engine.home.HomeAppStart;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import router.Router;

/**
 * /course/mycourse on a pad: the subjects from the stand-in as tabs (by weight), the child's course
 * cards of the chosen subject (a card opens /course/courselist), and an empty page for a subject without courses.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class MyCourseTest extends AppTestCase {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Measures exactly 1280 wide and at most 4000 tall, then lays out over that box so items
     * within the height get view holders; it is package-private so MyCourseListTest can reuse it.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1280, 4000);
    }

    /** The parent signed in with the child chosen opens /course/mycourse. */
    private MyCourseActivity openMyCourses(String parentId, String childId) {
        // HomeAppStart.signIn also resets the tap debounce and clears the activity manager's list
        // of earlier activities, so state from earlier tests does not leak in.
        HomeAppStart.signIn(parentId, childId);
        Router.getInstance().build("/course/mycourse").navigation(app);
        return Robolectric.buildActivity(MyCourseActivity.class, nextStarted(MyCourseActivity.class)).setup().get();
    }

    @Test
    public void showsTheChildsCardsPerSubject() {
        MyCourseActivity page = openMyCourses("10001", "20001");

        RecyclerView cards = page.findViewById(R.id.course_type_recyclerView);
        SubjectTabLayout subjects = page.findViewById(R.id.subject_tab_layout);
        // English (weight 1) comes first: two live cards and one AI card.
        idleUntil(() -> cards.getAdapter().getItemCount() == 3);
        assertEquals("ENGLISH", subjects.getSubjectCode());
        layout(cards);
        View first = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("English Level 2", ((TextView) first.findViewById(R.id.tv_course_type)).getText().toString());
        // The second card hides its class-type container.
        assertEquals(View.GONE, cards.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.rl_class_type_container).getVisibility());

        // A card opens its lesson list.
        first.findViewById(R.id.course_type_rootView).performClick();
        // The card click passes its code and format 1 on to the lesson list.
        Intent list = nextStarted(MyCourseListActivity.class);
        assertEquals("EN_L2", list.getStringExtra("cardCode"));
        assertEquals(1, list.getIntExtra("cardFormat", -1));

        // Maths: Mia has no courses there.
        subjects.setSelectSubject("MATH");
        View empty = page.findViewById(R.id.tv_empty);
        // The empty view appearing marks the reload of the second subject as finished.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, cards.getAdapter().getItemCount());
    }

    @Test
    public void leosEnglishCardListsHisLessons() {
        MyCourseActivity page = openMyCourses("10002", "20002");
        RecyclerView cards = page.findViewById(R.id.course_type_recyclerView);
        // This parent's child has one card, so the count of 1 tells the list has loaded.
        idleUntil(() -> cards.getAdapter().getItemCount() == 1);
        layout(cards);
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("English Level 1", ((TextView) card.findViewById(R.id.tv_course_type)).getText().toString());

        // his card's lessons: Unit 1, where he is, holds his booked class
        card.findViewById(R.id.course_type_rootView).performClick();
        Activity list = Robolectric.buildActivity(MyCourseListActivity.class, nextStarted(MyCourseListActivity.class))
                .setup().get();
        RecyclerView lessons = list.findViewById(R.id.lesson_recyclerView);
        // The adapter is set only after loading, hence the null check before the count.
        idleUntil(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 1);
        assertEquals("Unit 1", ((TextView) list.findViewById(R.id.unitOrderView)).getText().toString());
    }
}
