package classroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A class replay opens the recording in the device's video player. */
public class ClassroomReplayTest extends AppTestCase {

    @Test
    public void replayOpensTheRecordingInAVideoPlayer() {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://example.org/replay/880001.mp4";
        ClassroomHelper.joinPlaybackVideo(course, url);
        Intent play = shadowOf(course).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(url, play.getDataString());
        assertEquals("video/mp4", play.getType());
    }
}
