/*
 * Checks study-time tracking by driving two separate clocks: a TestScheduler installed as RxJava's
 * computation scheduler, which the per-minute reports follow, and Robolectric's main looper, which
 * the idle timeout follows. Each test opens LessonScreen through openLesson, with or without the
 * tracking extras, and advances one of the clocks. It then counts the JSON records the test
 * server's web log received against a count taken before the screen opened. Setup swaps the
 * scheduler before any screen opens, and teardown stops the StudyTimer singleton and resets RxJava
 * so that neither leaks into the next test.
 */
package com.melderio.cyvonex.engine.business.study.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.melderio.cyvonex.engine.business.R;
import com.melderio.tigerschool.testing.AppTestCase;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Study time: a screen opened with the router's tracking extras is timed by the app's
 * StudyTimeLifecycleCallback (registered at start by CommonBusinessProxy), reports every minute to the
 * log-report host, and after 15 idle minutes stops timing behind the idle dialog.
 */
public class StudyTimeTest extends AppTestCase {

    /** A lesson screen; what makes it a study screen is only the extras it is opened with. */
    public static class LessonScreen extends Activity {
    }

    /**
     * Virtual time for RxJava: nothing scheduled on the computation scheduler moves until a test
     * calls advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void controlTime() {
        // Must run before any screen opens, so that the timer started for it lands on the virtual
        // clock; the handler returns the same TestScheduler for every request.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void releaseTime() {
        // StudyTimer is a singleton that outlives the test, so a timer left running would add
        // reports to the next test's counts.
        StudyTimer.INSTANCE.stopTimer();
        // Restores RxJava's default schedulers so that the handler from controlTime does not reach
        // other test classes.
        RxJavaPlugins.reset();
    }

    /**
     * setup() takes the activity through create, start and resume, so the screen is in front and,
     * when tracked, timing has begun; the five extras come back in the report's data.
     */
    private static ActivityController<LessonScreen> openLesson(boolean tracked) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LessonScreen.class);
        if (tracked) {
            intent.putExtra("_isTrackTime", true).putExtra("_trackTimeType", "COURSE_WARE")
                    .putExtra("_trackTimeSN", "LSN-0001").putExtra("_trackTimeSid", "20001")
                    .putExtra("_trackTimeOCID", 7L);
        }
        return Robolectric.buildActivity(LessonScreen.class, intent).setup();
    }

    private static List<JsonObject> reports() {
        return server.webLog().received();
    }

    @Test
    public void trackedScreenReportsEveryMinuteWhileInFront() {
        // Baseline count, because records from app start or from earlier tests may already be
        // there.
        int before = reports().size();
        ActivityController<LessonScreen> lesson = openLesson(true);
        // At 59 seconds, just under the one-minute period, nothing may have arrived yet; the next
        // single second crosses the period, and exactly one report is then awaited.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        assertEquals(before, reports().size());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idleUntil(() -> reports().size() == before + 1);
        JsonObject record = reports().get(before);
        assertEquals("learningTime", record.get("type").getAsString());
        JsonObject data = record.getAsJsonObject("data");
        assertEquals("COURSE_WARE", data.get("resourceType").getAsString());
        assertEquals("LSN-0001", data.get("lessonSN").getAsString());
        assertEquals(20001L, data.get("studentId").getAsLong());
        assertEquals(7L, data.get("ocId").getAsLong());

        // Once paused, five virtual minutes would otherwise bring five more reports, so the count
        // must stay at before + 1.
        lesson.pause();
        clock.advanceTimeBy(5, TimeUnit.MINUTES);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(before + 1, reports().size());
    }

    @Test
    public void untrackedScreenIsNotTimed() {
        int before = reports().size();
        // The same screen opened without the extras: three virtual minutes must add no record.
        openLesson(false);
        clock.advanceTimeBy(3, TimeUnit.MINUTES);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(before, reports().size());
    }

    @Test
    public void fifteenIdleMinutesStopTimingUntilContinue() {
        openLesson(true);
        // The idle limit runs on the main looper's clock, not on the TestScheduler: 14 minutes
        // show no dialog, and one more minute reaches 15 and brings up the idle dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        int before = reports().size();
        clock.advanceTimeBy(3, TimeUnit.MINUTES);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("no reports while idle", before, reports().size());

        // The left button is labelled Continue; clicking it dismisses the dialog, and one further
        // full minute then yields exactly one report.
        TextView proceed = dialog.findViewById(R.id.dialog_left_btn);
        assertEquals("Continue", proceed.getText().toString());
        proceed.performClick();
        assertFalse(dialog.isShowing());
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        idleUntil(() -> reports().size() == before + 1);
    }
}
