/*
 * Opens the course-detail route on phone and pad configurations and checks which screen the router
 * picks, its rows and what its buttons start. Phone tests pass a schedule code and a completed
 * flag as strings; pad tests pass a parcelable CourseBean and a resource type naming the button to
 * show, then click the first button. After each test the room client is told its screen closed,
 * because the tests only start the classroom intent.
 */
package com.melderio.cyvonex.engine.course_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.business.study.time.StudyResourceType;
import com.melderio.cyvonex.engine.course_detail.activity.CourseDetailActivity;
import com.melderio.cyvonex.engine.course_detail.activity.PhoneCourseDetailActivity;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.web.activity.CommWebActivity;
import com.melderio.tigerschool.testing.AppTestCase;
import com.obnovex.customized.activity.OneToOneCustomziedActivity;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.ui.activity.PlayMp4BackActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;


import router.Router;

/**
 * /course/detail as the router opens it: on a phone DeviceAdapterInterceptor picks
 * PhoneCourseDetailActivity (rows from /app/api/class/lessonDetail), on a pad CourseDetailActivity
 * (lesson texts from /pad/api/class/detail, action buttons that enter the class or play its replay).
 */
public class CourseDetailTest extends AppTestCase {

    /**
     * The application context shared by the account store, the router and the shadow activity
     * queue.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /** Only the classroom screen's intent was started: close it, as the screen does, so the next join may start. */
    @After
    public void closeClassroom() {
        // Runs after every test, including one that failed, so the room client's state never
        // carries into the next test.
        RoomClient.getInstance().screenClosed();
    }

    /** Parent 10001 (child Mia, 20001) signed in, as the login leaves the account. */
    private void signIn() {
        // Stores the phone, an empty second field, the token, the user id and the default child,
        // the same session MyCourseListTest uses.
        AccountManager.getInstance(app).saveAccountPreference("10000000001", "", "stub-token-parent-10001");
        AccountManager.getInstance(app).saveUserIdPreference("10001");
        AccountManager.getInstance(app).saveDefaultChild("20001");
    }

    /**
     * Lays out at 1080 wide with up to 6000 in height so every row of the detail list is bound.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 6000);
    }

    /**
     * The completed flag travels as the string true or false, not as a boolean extra.
     */
    private PhoneCourseDetailActivity openOnPhone(String scheduleCode, boolean completed) {
        signIn();
        Router.getInstance().build("/course/detail").withString("classId", scheduleCode)
                .withString("isCompleted", String.valueOf(completed)).navigation(app);
        Intent intent = nextStarted(PhoneCourseDetailActivity.class);
        return Robolectric.buildActivity(PhoneCourseDetailActivity.class, intent).setup().get();
    }

    @Test
    public void phoneShowsAFinishedClassAndOpensItsReport() {
        PhoneCourseDetailActivity page = openOnPhone("SC-50000", true);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // course info, teacher comment, secondary links, course introduction
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        layout(list);
        View info = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ms. Emma", ((TextView) info.findViewById(R.id.teacher_name)).getText().toString());
        assertEquals("Finished", ((TextView) info.findViewById(R.id.course_status)).getText().toString());

        // Row 2 holds the secondary links; eva_layer opens the report in CommWebActivity.
        View links = list.findViewHolderForAdapterPosition(2).itemView;
        links.findViewById(R.id.eva_layer).performClick();
        Intent report = nextStarted(CommWebActivity.class);
        assertEquals("https://cdn.example/report/50000.html", report.getStringExtra("url"));
    }

    @Test
    public void phoneShowsOnlyInfoAndIntroductionBeforeTheClass() {
        PhoneCourseDetailActivity page = openOnPhone("SC-50001", false);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // A class not yet held gives two rows, so the introduction moves to position 1.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        View intro = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("At the zoo", ((TextView) intro.findViewById(R.id.tv_intro_topic)).getText().toString());
    }

    /**
     * The resource type goes as its string form from getType, which selects the button the pad
     * screen shows.
     */
    private CourseDetailActivity openOnPad(CourseBean bean, StudyResourceType button) {
        signIn();
        Router.getInstance().build("/course/detail").withParcelable("courseBean", bean)
                .withString("customResourceType", button.getType()).navigation(app);
        Intent intent = nextStarted(CourseDetailActivity.class);
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
    }

    /**
     * Builds a BOOKED lesson with the current time; only the schedule id, code and lesson id vary,
     * and the remaining fields stay null or zero.
     */
    private static CourseBean lesson(long scheduleId, String code, long lessonId) {
        return new CourseBean(scheduleId, code, System.currentTimeMillis(), 0, 301, "English Level 2", lessonId,
                "Lesson 2", "At the zoo", "L2-U3-L2", 20001, null, null, "Ms. Emma", null, null, null, "BOOKED",
                null, null, 0, null, 0, null, 0, null, 0, null, 0, null);
    }

    /**
     * The button list must be laid out before its first holder exists; the click goes to that
     * holder's title view.
     */
    private static void clickFirstButton(CourseDetailActivity page) {
        RecyclerView buttons = page.findViewById(R.id.recycler_view_buttons);
        layout(buttons);
        buttons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title).performClick();
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void padLoadsTheLessonAndEntersTheClassroom() {

        // The ENTER_CLASS_ROOM type makes the first button the enter-class button.
        CourseDetailActivity page = openOnPad(lesson(50001, "SC-50001", 7001), StudyResourceType.ENTER_CLASS_ROOM);
        TextView vocab = page.findViewById(R.id.tv_vocab_detail);
        // Waits for the vocabulary text, which comes from the detail request rather than from the
        // bean.
        idleUntil(() -> vocab.getText().toString().equals("lion, monkey, zebra, elephant, giraffe"));

        clickFirstButton(page);
        Intent room = nextStarted(OneToOneCustomziedActivity.class);
        assertNotNull(room);
        // RoomVariable's static fields are filled during the join, so they are read after the
        // classroom intent starts.
        assertEquals("880001", RoomVariable.serial);
        assertEquals("Mia", RoomVariable.nickname);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void padPlaysTheReplayOfAFinishedClassOnly() {
        // A finished class asked for its REPLAY button; the click should start the video player.
        CourseDetailActivity page = openOnPad(lesson(50000, "SC-50000", 7000), StudyResourceType.REPLAY);
        clickFirstButton(page);
        Intent play = nextStarted(PlayMp4BackActivity.class);
        assertEquals(server.getBaseUrl() + "/media/files/class_replay.mp4", play.getStringExtra(PlayMp4BackActivity.EXTRA_VIDEO_URL));

        // A class that has not taken place has no replay: the server refuses and nothing opens.
        CourseDetailActivity upcoming = openOnPad(lesson(50001, "SC-50001", 7001), StudyResourceType.REPLAY);
        clickFirstButton(upcoming);
        // The toast marks the server's refusal as handled, so checking the queue afterwards is
        // meaningful.
        idleUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
