/*
 * Drives the /media/videoPlayer route from start to finish. open builds the route's intent through
 * the router and sets up the started CommonPlayerActivity under Robolectric. The first test steps
 * the main looper's clock through play, pause with the screen, resume and completion of a
 * 12-second file. The second checks that a file that is not video ends in the error state, and
 * that the start button prepares it again.
 */
package com.melderio.cyvonex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import cn.com.cyvonex.media.R;
import com.melderio.cyvonex.media.player.CommonPlayer;
import com.melderio.tigerschool.testing.AppTestCase;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import router.Router;

/** /media/videoPlayer: CommonPlayerActivity's CommonPlayer over the stand-in CDN. */
public class CommonPlayerTest extends AppTestCase {

    private final Application app = ApplicationProvider.getApplicationContext();

    private ActivityController<CommonPlayerActivity> open(String file) {
        // navigation(app) only records the start on the application's shadow, so the intent is
        // taken back from it and built into a controller that the test can pause and resume.
        Router.getInstance().build("/media/videoPlayer")
                .withString("video_url", baseUrl + "/media/files/" + file)
                .withString("title", "Lesson intro")
                .withString("videoType", "1")
                .navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CommonPlayerActivity.class, intent).setup();
    }

    @Test
    public void playsPausesWithTheScreenAndCompletes() {
        ActivityController<CommonPlayerActivity> controller = open("lesson_intro.mp4");
        CommonPlayerActivity activity = controller.get();
        CommonPlayer player = activity.player;
        // Preparing is asynchronous, so idleUntil runs the looper in 100 ms steps until the player
        // is playing, and fails after 10 s.
        idleUntil(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        assertEquals(12000, player.getDuration());
        assertEquals("Lesson intro", player.getTitleTextView().getText().toString());

        // 4000 ms of playing should put the position near 4000; the 300 ms tolerance allows for
        // where playback began.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        controller.pause();
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());
        long paused = player.getCurrentPositionWhenPlaying();
        assertEquals(4000, paused, 300);
        // While paused, 3000 ms more of looper time must leave the position where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(paused, player.getCurrentPositionWhenPlaying());
        controller.resume();
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());

        // From about 4000 ms, 9000 ms more passes the 12000 ms duration, so the player must have
        // auto-completed and reported progress by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals(GSYVideoView.CURRENT_STATE_AUTO_COMPLETE, player.getCurrentState());
        assertTrue(activity.progressReported);
        controller.pause().stop().destroy();
    }

    @Test
    public void mediaThatIsNoVideoEndsInTheErrorStateAndTheStartButtonTriesAgain() {
        ActivityController<CommonPlayerActivity> controller = open("broken.mp4");
        CommonPlayer player = controller.get().player;
        idleUntil(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_ERROR);
        // A click on start from the error state goes back to preparing, and the same file fails
        // again.
        controller.get().findViewById(R.id.start).performClick();
        assertEquals(GSYVideoView.CURRENT_STATE_PREPAREING, player.getCurrentState());
        idleUntil(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_ERROR);
        controller.pause().stop().destroy();
    }
}
