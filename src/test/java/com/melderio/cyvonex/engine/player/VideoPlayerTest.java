/*
 * Opens the video page through the router with a URL on the test server and checks playback,
 * pause, seek, volume, download, orientation, back and result handling, as well as the mobile-data
 * prompt and the error path. Before each test a parent is signed in and the active network is set
 * to Wi-Fi; network switches it to mobile data. open sets up the activity from the intent the
 * router started. player finds the player view as the first child of the video container. advance
 * moves the main looper's clock, so positions can be checked against elapsed time.
 */
package com.melderio.cyvonex.engine.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.player.controller.VideoActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import data.download.DownloadDatabaseHelper;
import router.Router;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import video.cache.task.VideoCacheManager;

/** /media/playvideo: VideoActivity with PlayerPresenter/PlayerControlPresenter over the stand-in CDN. */
public class VideoPlayerTest extends AppTestCase {

    private Application app;

    @Before
    public void signInOnWifi() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // process-wide singletons keep the previous test's Application
        VideoCacheManager.instance = null;
        DownloadDatabaseHelper.instance = null;
        // Signs parent 10001 in through the stored account preferences before any page is built.
        AccountManager account = AccountManager.getInstance(app);
        account.saveAccountPreference("10000000001", "", "stub-token-parent-10001");
        account.saveUserIdPreference("10001");
        // Wi-Fi by default, so a stream starts without the mobile-data prompt.
        network(ConnectivityManager.TYPE_WIFI);
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of the given type. The tests below show
        // the page asks before streaming only on the mobile type.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private ActivityController<VideoActivity> open(String file) {
        // Routes with the file URL, a title, downloading allowed and no decoding. Navigating an
        // activity path starts it rather than returning it, so the intent is taken from the
        // application and built into a set-up activity.
        Router.getInstance().build("/media/playvideo")
                .withString(VideoActivity.KEY_URL, baseUrl + "/media/files/" + file)
                .withString(VideoActivity.KEY_TITLE, "Lesson intro")
                .withBoolean(VideoActivity.KEY_ISCANDOWNLOAD, true)
                .withBoolean(VideoActivity.KEY_IS_NEED_DECODE, false)
                .navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    private static IjkVideoView player(Activity activity) {
        RelativeLayout container = activity.findViewById(R.id.mVideoContainer);
        // Null until the page has added its player view to the container.
        return container.getChildCount() == 0 ? null : (IjkVideoView) container.getChildAt(0);
    }

    private static void advance(long ms) {
        // Runs what falls due on the main looper during the given time, moving the clock forward
        // by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void streamsPausesSeeksDownloadsAndReturnsThePosition() {
        ActivityController<VideoActivity> controller = open("lesson_intro.mp4");
        VideoActivity activity = controller.get();
        idleUntil(() -> player(activity) != null && player(activity).isPlaying());
        IjkVideoView player = player(activity);
        // 12000 ms is the length of the served test file.
        assertEquals(12000, player.getDuration());
        assertEquals("Lesson intro", ((TextView) activity.findViewById(R.id.video_control_title_text)).getText().toString());

        long start = player.getCurrentPosition();
        advance(3000);
        // After 3000 ms of looper time the position has moved by 3000 ms, within 50 ms.
        assertEquals(start + 3000, player.getCurrentPosition(), 50);
        // The play button toggles: the first click pauses, the next one resumes.
        activity.findViewById(R.id.video_control_play_button).performClick();
        assertFalse(player.isPlaying());
        activity.findViewById(R.id.video_control_play_button).performClick();
        assertTrue(player.isPlaying());

        SeekBar seekBar = activity.findViewById(R.id.video_control_video_seekbar);
        // Setting the progress alone doesn't seek. The seek happens when tracking stops, and 500
        // lands at 6000 ms, half of 12000, within 100 ms.
        seekBar.setProgress(500);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(6000, player.getCurrentPosition(), 100);
        // Paused here, so the position is still about 6000 ms when the result is returned below.
        activity.findViewById(R.id.video_control_play_button).performClick();
        assertFalse(player.isPlaying());

        activity.findViewById(R.id.video_control_voice_icon).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_control_container).getVisibility());
        SeekBar volume = activity.findViewById(R.id.voice_control_seekbar);
        volume.setProgress(3);
        // The listener is called directly with fromUser true, as a drag would call it. The page
        // then sets the music stream to 3.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 3, true);
        assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        TextView download = activity.findViewById(R.id.video_control_download_txt);
        // The label's literal text is checked before the click, the toast on the click, and the
        // label the page shows once the download has finished.
        assertEquals("缓存", download.getText().toString());
        download.performClick();
        assertEquals("已加入缓存列表", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> "已缓存".equals(download.getText().toString()));

        // back from full screen only returns to portrait
        activity.findViewById(R.id.control_fullscreen_icon).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // With the screen in landscape, the first back only restores portrait and the activity
        // keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // The second back finishes the page with RESULT_OK, the full duration and the paused
        // position of about 6000 ms.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(12000L, result.getLongExtra("duration", 0));
        assertEquals(6000L, result.getLongExtra("currentPosition", 0), 100);
        // Destroyed before reopening, so the next player is the only one running.
        controller.pause().stop().destroy();

        // the cached copy plays on mobile data without asking; a new stream asks once
        network(ConnectivityManager.TYPE_MOBILE);
        // Same file again, now cached, so no prompt dialog is recorded even on mobile data.
        VideoActivity cached = open("lesson_intro.mp4").get();
        idleUntil(() -> player(cached) != null && player(cached).isPlaying());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void streamingOnMobileDataAsksOnceFirst() {
        // Mobile data with an uncached file: the page must ask before playing.
        network(ConnectivityManager.TYPE_MOBILE);
        VideoActivity activity = open("lesson_intro.mp4").get();
        // The player view exists, but it stays paused until the prompt is accepted.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        IjkVideoView player = player(activity);
        assertFalse(player.isPlaying());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button, which starts playback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        // Clears the recorded dialogs so the null check below sees only a new prompt.
        ShadowAlertDialog.reset();
        // paused and resumed: no second prompt
        activity.findViewById(R.id.video_control_play_button).performClick();
        activity.findViewById(R.id.video_control_play_button).performClick();
        assertTrue(player.isPlaying());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFileThatIsNoVideoReportsAnErrorAndOffersReplay() {
        // A file that isn't a playable video: the literal error toast, the replay button shown and
        // the loading layer hidden are all checked.
        VideoActivity activity = open("broken.mp4").get();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("發生錯誤，請重新嘗試。", ShadowToast.getTextOfLatestToast());
        assertFalse(player(activity).isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.replay_control_play_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_loading_layout).getVisibility());
    }
}
