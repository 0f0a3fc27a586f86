/*
 * Tests the vlog feed as a parent reaches it: signing in, opening the phone home and tapping one
 * item of its study-video list. The tests then drive the feed's pager and its players with looper
 * time. They cover subtitles, playback speed, full screen, view reports after ten seconds of
 * watching and the lock page of an unpaid parent at thirty seconds. They also cover a vlog with no
 * subtitle cues, a damaged file and loading the next page. View counts are read back from the test
 * backend for student 20002. Each test tears its feed down through controller.
 */
package com.melderio.cyvonex.vlogmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.media.R;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.business.bean.StudyVideoItem;
import com.melderio.cyvonex.engine.home.HomeAppStart;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.cyvonex.engine.home.adapter.StudyVideoListAdapter;
import com.melderio.cyvonex.engine.home.fragment.PhoneHomeFragment;
import com.melderio.cyvonex.media.player.IjkVlogPlayer;
import com.melderio.cyvonex.vlogmedia.adapter.VlogListPagerAdapter;
import com.melderio.tigerschool.testing.AppTestCase;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import manager.VideoManager;

/** /media/vlog: the vlog feed opened from the phone home's video list, over the stand-in backend and CDN. */
public class VlogFeedTest extends AppTestCase {

    /**
     * Set by openFeedAt, so that each test can pause, stop and destroy the feed at its end.
     */
    private ActivityController<VlogPlayerActivity> controller;

    /** Signs the parent in, opens the home and taps the video list's item; returns the feed. */
    private VlogPlayerActivity openFeedAt(boolean paid, int item) {
        // The paid flag is set before sign-in so the backend answers as a paid or unpaid parent.
        // Student 20002 is the one whose views the tests read.
        server.setPaid(HomeAppStart.TOKEN, paid);
        Application app = HomeAppStart.signIn();
        AccountManager.getInstance(app).setLatestStudentId("20002");
        // launchUntil runs the app's start until PhoneHomeActivity starts; find then picks that
        // activity's intent out of the started ones.
        List<Intent> started = HomeAppStart.launchUntil(PhoneHomeActivity.class, AppTestCase::idleUntil);
        PhoneHomeActivity home = Robolectric.buildActivity(PhoneHomeActivity.class,
                HomeAppStart.find(started, PhoneHomeActivity.class)).setup().get();
        RecyclerView list = homeList(home);
        // The home list is a ConcatAdapter whose second adapter holds the videos. The wanted
        // item's holder is created and bound by hand instead of being laid out, and its click
        // starts the feed.
        StudyVideoListAdapter videos = (StudyVideoListAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
        // The video list fills from the network, so the wait lasts until the list holds position
        // item.
        idleUntil(() -> videos.getItemCount() > item);
        StudyVideoListAdapter.VLogVH vh = videos.createViewHolder(list, videos.getItemViewType(item));
        videos.bindViewHolder(vh, item);
        vh.itemView.performClick();
        Intent intent = HomeAppStart.find(HomeAppStart.collectUntil(VlogPlayerActivity.class, AppTestCase::idleUntil),
                VlogPlayerActivity.class);
        controller = Robolectric.buildActivity(VlogPlayerActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Searches the home activity's fragments for the home page and takes its recycler view, or
     * fails the test when no such fragment is attached.
     */
    private static RecyclerView homeList(PhoneHomeActivity home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneHomeFragment) {
                return f.requireView().findViewById(com.melderio.tigerschool.R.id.main_recyclerview);
            }
        }
        throw new AssertionError("no home page");
    }

    /**
     * Returns null while the page at position has no view holder yet; callers poll on that.
     */
    private static IjkVlogPlayer player(VlogPlayerActivity feed, int position) {
        VlogListPagerAdapter.MyHolder holder =
                (VlogListPagerAdapter.MyHolder) feed.recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.videoPlayer;
    }

    /**
     * Polls until the page's player exists and is playing, then returns it.
     */
    private static IjkVlogPlayer playing(VlogPlayerActivity feed, int position) {
        idleUntil(() -> player(feed, position) != null
                && player(feed, position).getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        return player(feed, position);
    }

    /**
     * Steps the clock in 500 ms slices and rounds up to the next multiple: 31000 is 62 slices,
     * while 750 would run two slices, 1000 ms.
     */
    private static void advance(long ms) {
        for (long t = 0; t < ms; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /**
     * One down, three moves and one up at x 100, going from y 700 to 300 in 20 ms steps. That is a
     * 400 px upward drag.
     */
    private static void swipeUp(View view) {
        long now = SystemClock.uptimeMillis();
        float[] ys = {700, 600, 500, 400, 300};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, action, 100, ys[i], 0));
        }
    }

    @Test
    public void feedFromTheHomeListPlaysWithSubtitlesAndSpeedsAndReportsTheViewAfterTenSeconds() {
        VlogPlayerActivity feed = openFeedAt(true, 0);
        IjkVlogPlayer player = playing(feed, 0);
        StudyVideoItem item = feed.vlogItems.get(0);
        assertEquals(45000, player.getDuration());
        idleUntil(() -> player.getSubTitleList() != null);
        // A seek to 6000 and 500 ms of looper time bring the cue at that point onto the subtitle
        // view.
        player.seekTo(6000);
        advance(500);
        assertEquals("Let us walk to school.", player.subTitleView.getFirstTitle().getText().toString());
        assertEquals("English", ((TextView) player.findViewById(R.id.change_srt)).getText().toString());

        // One tap on the speed control moves it to 1.5X.
        player.findViewById(R.id.change_speed_parent).performClick();
        assertEquals("1.5X", ((TextView) player.findViewById(R.id.change_speed)).getText().toString());
        // No view is counted yet. Then 9000 ms more of looper time takes the watching past ten
        // seconds, after which the backend must count one and the item must be marked as posted.
        assertEquals(0, server.vlog().views(20002, item.getSectionId()));
        advance(9000);
        idleUntil(() -> server.vlog().views(20002, item.getSectionId()) == 1);
        assertTrue(item.isPostView());

        // landscape vlogs play on in full screen, and Back returns to the feed
        player.getFullscreenButton().performClick();
        // The full-screen player is found by VideoManager.FULL_ID. A position past 10000 shows
        // that it went on from the feed player instead of restarting.
        IjkVlogPlayer full = feed.findViewById(VideoManager.FULL_ID);
        assertNotNull(full);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, full.getCurrentState());
        assertTrue(full.getCurrentPositionWhenPlaying() > 10000);
        // Back removes the full-screen player, and the feed's own player is still playing.
        feed.getOnBackPressedDispatcher().onBackPressed();
        assertNull(feed.findViewById(VideoManager.FULL_ID));
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
        controller.pause().stop().destroy();
    }

    @Test
    public void theNextVlogWatchedForTenSecondsIsReportedToo() {
        VlogPlayerActivity feed = openFeedAt(true, 0);
        playing(feed, 0).seekTo(6000);
        StudyVideoItem first = feed.vlogItems.get(0);
        // Counts are read before the wait, so each check is against the count plus one, not an
        // absolute number.
        int firstViews = server.vlog().views(20002, first.getSectionId());
        advance(10000);
        idleUntil(() -> server.vlog().views(20002, first.getSectionId()) == firstViews + 1);

        // The jump is made without smooth scrolling. Once page 1 has its holder, the adapter is
        // told to play the current page.
        feed.viewPager.setCurrentItem(1, false);
        idleUntil(() -> player(feed, 1) != null);
        feed.pagerAdapter.playCurrentVideo();
        playing(feed, 1).seekTo(6000);
        StudyVideoItem next = feed.vlogItems.get(1);
        int nextViews = server.vlog().views(20002, next.getSectionId());
        advance(10000);
        idleUntil(() -> server.vlog().views(20002, next.getSectionId()) == nextViews + 1);
        controller.pause().stop().destroy();
    }

    @Test
    public void lockedVlogStopsAtThirtySecondsBehindTheLockPage() {
        // An unpaid parent sees item 0 locked.
        VlogPlayerActivity feed = openFeedAt(false, 0);
        IjkVlogPlayer player = playing(feed, 0);
        assertTrue(feed.vlogItems.get(0).isLock());
        // 31000 ms passes the 30-second limit, so the player must be paused behind the lock view
        // at a position not past 31000.
        advance(31000);
        assertTrue(player.isLockViewShowing());
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertEquals("Join a course to watch the whole video",
                ((TextView) player.lockView.findViewById(R.id.tv_media_lock_tips)).getText().toString());
        long stopped = player.getCurrentPositionWhenPlaying();
        assertTrue(String.valueOf(stopped), stopped <= 31000);
        // Resuming while the lock shows leaves the player paused.
        player.onVideoResume();
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());

        // Back with the lock showing hides the lock instead of finishing the feed.
        feed.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(!player.isLockViewShowing() && !feed.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void vlogWithoutSubtitleCuesPlaysBareAndADamagedVideoTellsTheUser() {
        // Opened from home item 2. The feed's first page has no subtitle cues, so the list stays
        // null and the first subtitle line is empty.
        VlogPlayerActivity feed = openFeedAt(true, 2);
        IjkVlogPlayer player = playing(feed, 0);
        advance(6000);
        assertNull(player.getSubTitleList());
        assertEquals("", player.subTitleView.getFirstTitle().getText().toString());

        feed.viewPager.setCurrentItem(2, false);
        idleUntil(() -> player(feed, 2) != null);
        feed.pagerAdapter.playCurrentVideo();
        // Page 2 holds a damaged file: the player ends in the error state, and a toast tells of
        // the failed load.
        idleUntil(() -> player(feed, 2).getCurrentState() == GSYVideoView.CURRENT_STATE_ERROR);
        assertTrue(ShadowToast.showedToast("视频加载失败，请重试～"));
        controller.pause().stop().destroy();
    }

    @Test
    public void nearTheEndTheNextPageIsLoadedAndPullingUpAtTheEndSaysThereIsNoMore() {
        // Home item 17 opens a feed of 3 items. Moving to page 1 loads the next page, giving 8
        // items and page number 2.
        VlogPlayerActivity feed = openFeedAt(true, 17);
        assertEquals(3, feed.vlogItems.size());
        feed.viewPager.setCurrentItem(1, false);
        idleUntil(() -> feed.vlogItems.size() == 8);
        assertEquals(2, feed.currentPageNo);

        feed.viewPager.setCurrentItem(7, false);
        idleUntil(() -> player(feed, 7) != null);
        // On the last page, 7, an upward drag shows the loading view. The backend has no further
        // page, so a no-more toast appears, loading hides, the list stays at 8 and page 7 keeps
        // its holder.
        swipeUp(feed.recyclerView);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.vlog_list_loading).getVisibility());
        idleUntil(() -> ShadowToast.showedToast("没有更多了"));
        assertEquals(View.GONE, feed.findViewById(R.id.vlog_list_loading).getVisibility());
        assertEquals(8, feed.vlogItems.size());
        assertNotNull(player(feed, 7));
        controller.pause().stop().destroy();
    }
}
