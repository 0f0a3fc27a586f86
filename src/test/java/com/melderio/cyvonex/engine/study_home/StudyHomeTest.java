/*
 * Exercises the pad home: StudyHomeActivity with its child header, weekly study time and bottom
 * bar, and StudyHomeFragment's course row with card actions, pull gestures, subject tabs, the
 * periodic re-fetch, the extend-learn grid and the media room. startPadHome signs a parent in,
 * stores the chosen child in AccountManager before launch, and keeps the controller for later
 * lifecycle calls. Helpers find fragments by polling, and they measure and lay out RecyclerViews
 * by hand, because under Robolectric views have no size until measured and view holders exist only
 * for laid-out positions. Tests that control time swap RxJava's computation scheduler for a
 * TestScheduler, and tearDown undoes that and clears the study timer and classroom session shared
 * between tests.
 */
package com.melderio.cyvonex.engine.study_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.business.study.time.StudyTimer;
import com.melderio.cyvonex.engine.children.activity.PickChildActivity;
import com.melderio.cyvonex.engine.course.activity.MyCourseActivity;
import com.melderio.cyvonex.engine.course.bean.CourseCardData;
import com.melderio.cyvonex.engine.course.widget.SubjectTabLayout;
import com.melderio.cyvonex.engine.home.HomeAppStart;
import com.melderio.cyvonex.engine.study_home.activity.MediaRoomListActivity;
import com.melderio.cyvonex.engine.study_home.activity.StudyHomeActivity;
import com.melderio.cyvonex.engine.study_home.adapter.CourseListAdapter;
import com.melderio.cyvonex.engine.study_home.fragment.AudioPlayDialogFragment;
import com.melderio.cyvonex.engine.study_home.fragment.ExtendLearnFragment;
import com.melderio.cyvonex.engine.study_home.fragment.StudyHomeFragment;
import com.melderio.cyvonex.engine.study_home.model.TabData;
import com.melderio.cyvonex.engine.web.activity.CommWebActivity;
import com.melderio.cyvonex.media.player.AudioControlPlayer;
import com.melderio.tigerschool.testing.AppTestCase;
import com.obnovex.customized.activity.OneToOneCustomziedActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.PlayMp4BackActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.RoomArea;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;


/**
 * Pad home /app/home from the app's start: StudyHomeActivity (child header, weekly study time,
 * bottom bar from /tabBar/list) and its first page StudyHomeFragment, whose course row, card
 * actions and 60-s re-fetch go through the stand-in.
 */
public class StudyHomeTest extends AppTestCase {

    /**
     * Application context used for AccountManager and for the expected string resources.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set by startPadHome; the re-fetch test uses it to pause and resume the home.
     */
    private ActivityController<StudyHomeActivity> controller;

    @After
    public void tearDown() {
        // Removes any TestScheduler handler, so later tests get the real computation scheduler
        // again.
        RxJavaPlugins.reset();
        // StudyTimer is a singleton, so a timer left running would keep timing into the next test.
        StudyTimer.INSTANCE.stopTimer();
        // a classroom opened from a card leaves its room, so the next test starts from a fresh session
        RoomSession.getInstance().onStop();
        if (RoomSession.isInRoom) {
            TKRoomManager.getInstance().leaveRoom();
        }
        TKRoomManager.getInstance().destroy();
        RoomSession.getInstance().resetRoomSession();
        RoomClient.getInstance().screenClosed();
    }

    /** Parent 10002 signed in with the given child chosen; the app starts and opens the pad home. */
    private StudyHomeActivity startPadHome(String childId, String childName) {
        return startPadHome("10002", childId, childName);
    }

    private StudyHomeActivity startPadHome(String parentId, String childId, String childName) {
        HomeAppStart.signIn(parentId, childId);
        // The child id, latest student id and name are stored before launch, so the header and the
        // lesson fetches use this child.
        AccountManager.getInstance(app).saveDefaultChild(childId);
        AccountManager.getInstance(app).setLatestStudentId(childId);
        AccountManager.getInstance(app).saveSName(childName);
        List<Intent> started = HomeAppStart.launchUntil(StudyHomeActivity.class, AppTestCase::idleUntil);
        controller = Robolectric.buildActivity(StudyHomeActivity.class, HomeAppStart.find(started, StudyHomeActivity.class)).setup();
        return controller.get();
    }

    private static StudyHomeFragment page(StudyHomeActivity home) {
        StudyHomeFragment[] page = new StudyHomeFragment[1];
        idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof StudyHomeFragment && f.getView() != null) {
                    page[0] = (StudyHomeFragment) f;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static RecyclerView courseRow(StudyHomeFragment page) {
        return page.requireView().findViewById(R.id.recyclerView);
    }

    /** Card types of the course row, a lesson card given by its schedule id. */
    private static List<String> cards(StudyHomeFragment page) {
        List<String> out = new ArrayList<>();
        for (CourseCardData c : ((CourseListAdapter) courseRow(page).getAdapter()).getData()) {
            // Lesson cards, type 1, are listed by schedule id, and any other card as "type" plus
            // its type, so a type-0 card reads "type0".
            out.add(c.type == 1 ? String.valueOf(c.data.getScheduleId()) : "type" + c.type);
        }
        return out;
    }

    private static View card(StudyHomeFragment page, int position) {
        RecyclerView row = courseRow(page);
        // The 8000 px width lets every card of the row be laid out, so each position has a view
        // holder.
        row.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 8000, 800);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, hence
        // the forced layout first.
        return row.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags across the course row (a row that fits the screen can be pulled at both ends). */
    private static void pullRow(StudyHomeFragment page, int fromX, int toX) {
        View pull = page.requireView().findViewById(R.id.horizontalRefreshLayout);
        pull.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 1280, 600);
        // All events share down time t, with moves at +10 and +20 ms and the release at +30 ms.
        // The middle move is the midpoint, so a 1100 to 700 drag passes through 900; y stays at
        // 300, half the 600 px height.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void padHomeShowsChildStudyTimeTabsAndCourseRow() {
        StudyHomeActivity home = startPadHome("20002", "Leo");
        assertEquals("Leo", ((TextView) home.findViewById(R.id.student_name)).getText().toString());
        // Leo studied 20 minutes on 1 day this week: no hours shown
        TextView days = home.findViewById(R.id.tv_study_days);
        TextView minutes = home.findViewById(R.id.tv_study_minute);
        // getText returns a CharSequence, so contentEquals is used instead of equals.
        idleUntil(() -> "1".contentEquals(days.getText()) && "20".contentEquals(minutes.getText()));
        assertEquals(View.GONE, home.findViewById(R.id.tv_study_hour).getVisibility());
        RecyclerView bottomBar = home.findViewById(R.id.bottom_bar_recycler_view);
        // The bar from /tabBar/list has two entries for this child's parent.
        idleUntil(() -> bottomBar.getAdapter().getItemCount() == 2);
        StudyHomeFragment page = page(home);
        // the completed lesson first, then the two booked ones in time order
        idleUntil(() -> cards(page).equals(List.of("50012", "50010", "50011")));
        // one tab for all online classes and no AI lessons: no tab bar
        assertEquals(View.INVISIBLE, page.requireView().findViewById(R.id.subjectLayout).getVisibility());

        // pulling past the end asks for more booked lessons of the tab's subject: there are none
        pullRow(page, 1100, 700);
        idleUntil(() -> home.getString(R.string.config_no_more_courses).equals(ShadowToast.getTextOfLatestToast()));

        // The switch button opens the child picker; nextStarted checks that it is the next
        // activity started.
        home.findViewById(R.id.switch_layout).performClick();
        nextStarted(PickChildActivity.class);
    }

    @Test
    public void refreshReloadsTheHomePageThePagerBuiltAgain() {
        StudyHomeActivity home = startPadHome("20002", "Leo");
        StudyHomeFragment first = page(home);
        idleUntil(() -> cards(first).size() == 3);
        // a bar of four tabs: going to the last one lets the pager drop the home page, and back builds it anew
        TabData extend = new TabData("EXTEND", "Extend learning", "", "");
        // The same extend TabData fills the last three slots; only the bar's length and the first
        // tab matter here.
        home.onGetBottomBarSuccess(List.of(new TabData("HOME", "Classes", "", ""), extend, extend, extend));
        home.onTabItemClicked(3);
        // The home page is dropped once its view is gone, which is the wait before going back to
        // tab 0.
        idleUntil(() -> first.getView() == null);
        home.onTabItemClicked(0);
        StudyHomeFragment again = page(home);
        idleUntil(() -> cards(again).size() == 3);
        // Keeps the data object of card 1. A re-fetch puts in a new object, so a reference check
        // catches the reload even when the content is the same.
        Object before = ((CourseListAdapter) courseRow(again).getAdapter()).getData().get(1).data;
        home.findViewById(R.id.btn_refresh).performClick();
        idleUntil(() -> cards(again).size() == 3 && ((CourseListAdapter) courseRow(again).getAdapter()).getData().get(1).data != before);
    }

    private static void clickCard(StudyHomeFragment page, int position) {
        // btn_card_left is the card's main action button, and its id comes from the course_detail
        // module's resources.
        card(page, position).findViewById(com.melderio.cyvonex.engine.course_detail.R.id.btn_card_left).performClick();
    }

    @Test
    public void cardEntersTheClassAndJoinsTheRoom() {
        StudyHomeFragment page = page(startPadHome("20002", "Leo"));
        idleUntil(() -> cards(page).size() == 3);

        // the class 20 minutes ahead: /pad/api/room/getMobileRequest, then the room server the app is set to
        clickCard(page, 1);
        // The click only starts an intent, so the classroom activity is built from it here to run
        // the join.
        Robolectric.buildActivity(OneToOneCustomziedActivity.class, nextStarted(OneToOneCustomziedActivity.class)).setup();
        idleUntil(() -> RoomSession.isInRoom);
        // Exactly this client's peer id must be listed in the room, with no leftover users from
        // earlier sessions.
        assertEquals(List.of(TKRoomManager.getInstance().getMySelf().getPeerId()), RoomArea.signal().usersIn("880002"));
    }

    @Test
    public void replayPlaysInTheAppAndTheNextClassIsNotTimedAsThatReplay() {
        TestScheduler clock = new TestScheduler();
        // From here on, computation-scheduler timers fire only when the test advances the clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        StudyHomeFragment page = page(startPadHome("20002", "Leo"));
        idleUntil(() -> cards(page).size() == 3);

        // the finished class plays its recording from /pad/api/room/getWatchUrl in the classroom SDK's
        // replay screen, which is timed as the replay of that lesson
        clickCard(page, 0);
        ActivityController<PlayMp4BackActivity> replay = Robolectric.buildActivity(PlayMp4BackActivity.class,
                nextStarted(PlayMp4BackActivity.class)).setup();
        // The replay screen puts its player as the first child of the content view.
        IjkVideoView player = (IjkVideoView) ((ViewGroup) replay.get().findViewById(android.R.id.content)).getChildAt(0);
        idleUntil(player::isPlaying);
        // Counts the web log before advancing 60 s, so the single new entry can be found at index
        // before.
        int before = server.webLog().received().size();
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        idleUntil(() -> server.webLog().received().size() == before + 1);
        JsonObject timed = server.webLog().received().get(before).getAsJsonObject("data");
        assertEquals("REPLAY", timed.get("resourceType").getAsString());
        assertEquals("SN-7004", timed.get("lessonSN").getAsString());
        // Destroying the replay screen ends its timing before the live class is entered.
        replay.pause().stop().destroy();

        // the live class entered next is not timed as that replay
        clickCard(page, 1);
        Robolectric.buildActivity(OneToOneCustomziedActivity.class, nextStarted(OneToOneCustomziedActivity.class)).setup();
        int after = server.webLog().received().size();
        // Three minutes of test time plus 500 ms of looper time would be enough for timing reports
        // to be sent; the log must not grow.
        clock.advanceTimeBy(3, TimeUnit.MINUTES);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(after, server.webLog().received().size());
    }

    @Test
    public void previewResourceOpensThePlayerAndTheRowIsFetchedAgainEveryMinute() {
        StudyHomeFragment page = page(startPadHome("20002", "Leo"));
        idleUntil(() -> cards(page).size() == 3);
        RecyclerView resources = card(page, 1).findViewById(com.melderio.cyvonex.engine.course_detail.R.id.rv_lesson_resource);
        resources.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        resources.layout(0, 0, 600, 400);
        resources.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Matches the next started activity whose class name ends with VideoActivity.
        Intent player = nextStarted(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("VideoActivity"));
        assertEquals("https://cdn.example/preview/7002.mp4", player.getStringExtra("videoUrl"));

        // back on the home the re-fetch timer starts again; a minute later the row is fetched anew
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Object before = ((CourseListAdapter) courseRow(page).getAdapter()).getData().get(1).data;
        // Pausing and resuming stands in for coming back from the player, which restarts the
        // re-fetch timer.
        controller.pause().resume();
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        // The re-fetch is shown by card 1 holding a new data object, the same reference check as
        // in the refresh test.
        idleUntil(() -> ((CourseListAdapter) courseRow(page).getAdapter()).getData().get(1).data != before);
        // the re-fetch asks for the tab's lessons (every subject) between the shown times;
        // the preview opened before now reads done
        assertEquals(List.of("50012", "50010", "50011"), cards(page));
        CourseCardData lesson = ((CourseListAdapter) courseRow(page).getAdapter()).getData().get(1);
        assertEquals("DONE", lesson.data.getResourceList().get(0).getStatus());
    }

    @Test
    public void childWithOnlyAiLessonsStartsOnTheAiTabAndTheOnlineTabStaysWhereTapped() throws InterruptedException {
        // Uses parent 10001 with child 20001 instead of the default parent 10002.
        StudyHomeFragment page = page(startPadHome("10001", "20001", "Mia"));
        SubjectTabLayout tabs = page.requireView().findViewById(R.id.subjectLayout);
        View aiList = page.requireView().findViewById(R.id.ai_recyclerView);
        // Waits for both subject tabs and for the AI list to show, which marks the initial AI tab
        // as settled.
        idleUntil(() -> tabs.getChildCount() == 2 && aiList.getVisibility() == View.VISIBLE);
        assertEquals("AI", tabs.getSubjectCode());
        assertEquals(app.getString(R.string.config_class_online_title), tabName(tabs, 0));
        assertEquals(app.getString(R.string.config_class_ai_title), tabName(tabs, 1));

        // the online tab loads Mia's (no) online classes and stays selected: no reload flips it back
        tabs.getChildAt(0).findViewById(R.id.tv_subject_name).performClick();
        idleUntil(() -> cards(page).equals(List.of("type0", "type2")));
        // Ten rounds of 300 ms of looper time and 100 ms of real sleep, about 3 s and 1 s in
        // total, give background loads time to return and any stray reload time to flip the tab
        // back.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
        // The online tab's subject code is empty, while the AI tab's is "AI".
        assertEquals("", tabs.getSubjectCode());
        assertEquals(View.GONE, aiList.getVisibility());
        assertEquals(List.of("type0", "type2"), cards(page));

        // pulling the row past its start with the my-course card at its head opens my courses
        pullRow(page, 100, 500);
        nextStarted(MyCourseActivity.class);
    }

    @Test
    public void failedFetchShowsTheEmptyView() {
        // a stale child that is not this parent's: the stand-in refuses its lessons
        StudyHomeFragment page = page(startPadHome("20001", "Mia"));
        idleUntil(() -> {
            View empty = page.requireView().findViewById(R.id.empty_view);
            return empty != null && empty.getVisibility() == View.VISIBLE;
        });
        // With the fetch refused, the subject tab bar is hidden as well as the row being replaced
        // by the empty view.
        assertEquals(View.GONE, page.requireView().findViewById(R.id.subjectLayout).getVisibility());
    }

    private static String tabName(SubjectTabLayout tabs, int index) {
        return ((TextView) tabs.getChildAt(index).findViewById(R.id.tv_subject_name)).getText().toString();
    }

    /** Opens the bottom bar's extend-learn tab and returns its card grid, laid out. */
    private static RecyclerView extendGrid(StudyHomeActivity home) {
        RecyclerView bottomBar = home.findViewById(R.id.bottom_bar_recycler_view);
        // Waits for both bar entries and lays the bar out, so the holder at position 1, the
        // extend-learn entry, exists to click.
        idleUntil(() -> bottomBar.getAdapter().getItemCount() == 2);
        bottomBar.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bottomBar.layout(0, 0, 1280, 100);
        bottomBar.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView[] grid = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ExtendLearnFragment && f.getView() != null) {
                    grid[0] = f.requireView().findViewById(R.id.recyclerView);
                }
            }
            // Done only once the grid shows all three cards, so the callers' positions 0 to 2 are
            // valid.
            return grid[0] != null && grid[0].getAdapter().getItemCount() == 3;
        });
        grid[0].measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        grid[0].layout(0, 0, 1280, 700);
        return grid[0];
    }

    private static RecyclerView mediaList(MediaRoomListActivity room, String tab, int rows) {
        // Each media tab's fragment is found by its tag constant, TAB_VIDEO or TAB_AUDIO.
        RecyclerView list = room.getSupportFragmentManager().findFragmentByTag(tab).requireView()
                .findViewById(R.id.content_list_view);
        // rows is the expected item count, for example 8 on the video tab, with headers counted as
        // items; the 2000 px height then lays all of them out.
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 2000);
        return list;
    }

    @Test
    public void extendLearnTabShowsItsCardsAndOpensThem() {
        RecyclerView grid = extendGrid(startPadHome("20002", "Leo"));
        // a card needing dino rights the parent lacks only tells so
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(app.getString(R.string.dino_ai_not_permission), ShadowToast.getTextOfLatestToast());
        // an open card opens its page
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent web = nextStarted(CommWebActivity.class);
        assertEquals("https://cdn.example/extend/reading", web.getStringExtra("url"));
    }

    @Test
    public void radioCardOpensTheMediaRoomWhoseVideosOpenThePlayerAndWhoseAudioPlaysInTheDialog() {
        // Position 0 of the grid is the radio card.
        extendGrid(startPadHome("20002", "Leo")).findViewHolderForAdapterPosition(0).itemView.performClick();
        MediaRoomListActivity room = Robolectric.buildActivity(MediaRoomListActivity.class,
                nextStarted(MediaRoomListActivity.class)).setup().get();

        // the video tab shows the first page of its series: each section's header, then its videos
        RecyclerView videos = mediaList(room, MediaRoomListActivity.TAB_VIDEO, 8);
        // Position 0 is a section header, so position 1 is the first video.
        videos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent player = nextStarted(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("VideoActivity"));
        assertEquals("https://cdn.example/media/101.mp4", player.getStringExtra("videoUrl"));

        // the audio tab's story plays in the dialog, pauses and resumes with its button
        ((ViewGroup) room.findViewById(R.id.tab_layout)).getChildAt(1).findViewById(R.id.tv_subject_name).performClick();
        mediaList(room, MediaRoomListActivity.TAB_AUDIO, 3).findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> room.getSupportFragmentManager().findFragmentByTag(AudioPlayDialogFragment.TAG) != null);
        View dialog = ((AudioPlayDialogFragment) room.getSupportFragmentManager().findFragmentByTag(AudioPlayDialogFragment.TAG)).requireView();
        AudioControlPlayer audio = dialog.findViewById(R.id.audio_player);
        idleUntil(() -> audio.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        // The clip is 6000 ms long, which the later progress and total checks are based on.
        assertEquals(6000, audio.getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        audio.findViewById(R.id.start).performClick();
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, audio.getCurrentState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Paused after 3000 of 6000 ms gives 50 % progress, with a tolerance of 6 for timing
        // slack.
        assertEquals(50, ((SeekBar) audio.findViewById(R.id.progress)).getProgress(), 6);
        assertEquals("00:06", ((TextView) audio.findViewById(R.id.total)).getText().toString());
        audio.findViewById(R.id.start).performClick();
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, audio.getCurrentState());

        // closing the dialog stops it
        dialog.findViewById(R.id.btn_close).performClick();
        idleUntil(() -> room.getSupportFragmentManager().findFragmentByTag(AudioPlayDialogFragment.TAG) == null);
        // A null listener means the video manager no longer holds the dialog's player once it has
        // closed.
        assertNull(GSYVideoManager.instance().listener());
    }
}
