/*
 * Checks entry to a classroom from a routed link. Each test stores a signed-in parent, puts a
 * plain AppCompatActivity in front as the current screen and dispatches the enterroom link through
 * RouterProxy. confirmEnter then finds the EnterClassRoomDialogImpl among that screen's fragments
 * and clicks its enter button. The outcome is read from the activities Robolectric records as
 * started, from RoomVariable's static fields or from the latest toast. CourseRoomUtil's receiver
 * is cleared before each test and RoomClient is told the screen closed after it, because both
 * singletons outlive the test.
 */
package com.melderio.cyvonex.engine.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.course.dialog.EnterClassRoomDialogImpl;
import com.melderio.cyvonex.engine.course_detail.utils.CourseRoomUtil;
import com.melderio.cyvonex.engine.web.activity.CommWebActivity;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.tigerschool.testing.AppTestCase;
import com.obnovex.customized.activity.OneToOneCustomziedActivity;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomVariable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;


/**
 * A "/classroom/enterroom?scheduleId=" link (RouterProxy) shows the /classroom/dialog prompt over the current
 * screen; confirming asks /pad/api/room/getMobileRequest for the room and hands it to the classroom.
 */
public class EnterClassRoomTest extends AppTestCase {

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Host screen whose fragment manager receives the prompt.
     */
    private AppCompatActivity screen;

    @Before
    public void setUp() throws Exception {
        // Each test runs in a fresh application (a new "process"), but the singleton outlives it:
        // forget its class-over receiver so this test's first room entry registers it, as at process start.
        Field receiver = CourseRoomUtil.class.getDeclaredField("mClassOverBroadcast");
        receiver.setAccessible(true);
        receiver.set(CourseRoomUtil.getInstance(), null);
        AccountManager.getInstance(app).saveAccountPreference("10000000001", "", "stub-token-parent-10001");
        AccountManager.getInstance(app).saveUserIdPreference("10001");
        // Built after the account is saved, so it is the resumed screen when the link is routed.
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Only the classroom screen's intent was started: close it, as the screen does, so the next join may start. */
    @After
    public void closeClassroom() {
        RoomClient.getInstance().screenClosed();
    }

    private void confirmEnter(String scheduleId) {
        // tid travels in the link next to scheduleId; the five nulls leave the remaining arguments
        // unset.
        RouterProxy.disPatcherRouteNavigation("/classroom/enterroom?scheduleId=" + scheduleId + "&tid=9001",
                null, null, null, null, null);
        EnterClassRoomDialogImpl dialog = null;
        // Keeps the last prompt found among the fragments; if there is none, the assert below
        // fails.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnterClassRoomDialogImpl) {
                dialog = (EnterClassRoomDialogImpl) f;
            }
        }
        assertNotNull("the enter-classroom prompt is shown", dialog);
        // requireView throws if the dialog has no view yet, which fails the test at this point.
        dialog.requireView().findViewById(R.id.tv_enter_classroom).performClick();
    }

    @Test
    public void confirmingEntersTheClassroomOfTheSchedule() {
        confirmEnter("50001");
        Intent[] room = new Intent[1];
        // Takes one started intent per poll and skips others until the classroom activity shows
        // up.
        idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(OneToOneCustomziedActivity.class.getName())) {
                room[0] = next;
            }
            return room[0] != null;
        });
        // Both values come from the room answer for schedule 50001 and are held in RoomVariable's
        // static fields.
        assertEquals("880001", RoomVariable.serial);
        assertEquals("20001", RoomVariable.userid);
    }

    @Test
    public void aClassThatIsOverOpensNoRoom() {
        confirmEnter("50000");
        // Schedule 50000 ends in a toast, with no activity started.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void classOverBroadcastAfterEnteringOpensTheAiPractice() {
        confirmEnter("50001");
        // Waits until the classroom has started, which is when the class-over receiver is
        // registered.
        idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(OneToOneCustomziedActivity.class.getName());
        });
        // the same broadcast the classroom sends when the student picks the practice at class over
        Intent jump = new Intent("TKKidStudentNeedJumpNotification");
        jump.putExtra("extradata", "{\"aiPracticeEquity\":true,\"aiHomeworkUrl\":\"https://example.org/ai-practice\","
                + "\"serial\":\"880001\",\"clickJump\":true}");
        // The receiver opens the URL from the extradata JSON in CommWebActivity, passed as its url
        // extra.
        app.sendBroadcast(jump);
        Intent[] web = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(CommWebActivity.class.getName())) {
                web[0] = next;
            }
            return web[0] != null;
        });
        assertEquals("https://example.org/ai-practice", web[0].getStringExtra("url"));
    }
}
