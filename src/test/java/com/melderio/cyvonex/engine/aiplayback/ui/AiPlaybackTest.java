/*
 * Drives the AI playback screen end to end under Robolectric: each test signs a parent in on a
 * simulated Wi-Fi network, opens the lessons page in the in-app browser and sends the bridge
 * address that page's script would send to start AiPlayBackActivity. Later commands reach the
 * lesson page's WebViewClient the same way, and the app's replies are read back from the last
 * JavaScript it ran on that page. Time moves by idling the main looper, so progress reports and
 * heartbeat timeouts run without real waiting.
 */
package com.melderio.cyvonex.engine.aiplayback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.aiplayback.R;
import com.melderio.cyvonex.engine.aiplayback.gsymedia.player.PBMultiVideoPlayer;
import com.melderio.cyvonex.engine.web.WebPages;
import com.melderio.tigerschool.testing.AppTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * /playback/root as the app reaches it: the AI lessons page in the browser opens it with
 * common.openRouter; the lesson page then drives its video through the "playback" JS module.
 */
public class AiPlaybackTest extends AppTestCase {

    private Application app;

    /**
     * Runs before each test, so openLesson finds a saved account with default child 20001, a
     * connected Wi-Fi network and the media-images permission already granted.
     */
    @Before
    public void signedInOnWifi() {
        app = ApplicationProvider.getApplicationContext();
        AccountManager account = AccountManager.getInstance(app);
        account.saveAccountPreference("10000000001", "", "stub-token-parent-10001");
        account.saveUserIdPreference("10001");
        account.saveDefaultChild("20001");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** The lessons page's button: common.openRouter to the lesson page. */
    private AiPlayBackActivity openLesson() {
        WebView list = WebPages.openBrowser(baseUrl + "/web/page/ai_lessons.html").getHyperView();
        // The router address is URI-encoded as one query value, so its own "?url=" stays inside
        // routerUrl instead of splitting the outer query; studentId and lessonId travel as
        // separate parameters.
        bridge(list, "common/openRouter?routerUrl=" + Uri.encode("vkgstudy://playback/root?url=" + baseUrl + "/web/page/ai_lesson.html")
                + "&studentId=20001&lessonId=9101");
        // The router starts a new activity rather than loading in place, so its intent is taken
        // from the application's started-activity queue and then built and set up by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AiPlayBackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AiPlayBackActivity.class, intent).setup().get();
    }

    /** What the page's script sends through vkappbridge.js. */
    private static void bridge(WebView page, String command) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "vkappbridge://" + command + "#cb_1");
    }

    private static String medias(String json) {
        return "medias=" + Uri.encode(json);
    }

    /** The last call the app made on the page: {event, method, data}. */
    private static JSONObject lastCall(WebView page) throws Exception {
        String script = shadowOf(page).getLastEvaluatedJavascript();
        String call = "receiveFromNative(";
        // The text between "receiveFromNative(" and the script's final ')' is a quoted JSON string
        // literal; wrapping it as {"m": ...} lets JSONObject unquote it, and the unquoted string
        // is then parsed again as the call object.
        String quoted = script.substring(script.indexOf(call) + call.length(), script.lastIndexOf(')'));
        return new JSONObject(new JSONObject("{\"m\":" + quoted + "}").getString("m"));
    }

    private static PBMultiVideoPlayer player(AiPlayBackActivity activity, String id) {
        // Players are looked up by a view tag equal to the media id given in createMedias, so
        // after destroyMedias this returns null.
        return activity.getH5MediaView().findViewWithTag(id);
    }

    private static void advance(long ms) {
        // idleFor moves the paused main looper's clock forward and runs every task due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void lessonPageDrivesItsVideoAndTheNextLessonUnlocks() throws Exception {
        AiPlayBackActivity activity = openLesson();
        WebView page = activity.getHyperView();
        assertEquals(baseUrl + "/web/page/ai_lesson.html", shadowOf(page).getLastLoadedUrl());
        assertFalse(server.aiLessons().isUnlocked(20001, 9102));

        bridge(page, "playback/createMedias?" + medias("[{\"id\":\"intro\",\"url\":\"" + baseUrl
                + "/media/files/lesson_intro.mp4\",\"width\":640,\"height\":360}]"));
        // config resizes a media that already exists: the 640-wide intro from createMedias becomes
        // 320 wide, which the next assertion reads from its layout params.
        bridge(page, "playback/config?" + medias("[{\"id\":\"intro\",\"width\":320,\"height\":180}]")
                + "&background=" + Uri.encode("{\"bgColor\":\"#336699\"}"));
        PBMultiVideoPlayer player = player(activity, "intro");
        assertEquals(320, player.getLayoutParams().width);
        idleUntil(player::isPrepared);

        bridge(page, "playback/playMedia?" + medias("[{\"id\":\"intro\"}]"));
        idleUntil(() -> player.getCurrentState() == PBMultiVideoPlayer.CURRENT_STATE_PLAYING);
        advance(1000);
        JSONObject progress = lastCall(page);
        assertEquals("mediaProgress", progress.getString("method"));
        assertTrue(progress.getJSONObject("data").getLong("time") > 0);

        bridge(page, "playback/pause?" + medias("[{\"id\":\"intro\"}]"));
        assertEquals(PBMultiVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        // The pause is reported to the page as a call whose data carries status 4.
        assertEquals(4, lastCall(page).getJSONObject("data").getInt("status"));
        bridge(page, "playback/seek?" + medias("[{\"id\":\"intro\",\"time\":6000}]"));
        idleUntil(() -> player.getCurrentPositionWhenPlaying() >= 6000);

        // 3 s on the lesson: the app unlocks the next one
        idleUntil(() -> server.aiLessons().isUnlocked(20001, 9102));

        bridge(page, "playback/destroyMedias?" + medias("[{\"id\":\"intro\"}]"));
        assertNull(player(activity, "intro"));
        bridge(page, "playback/pageBack");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonHidesWhileThePageBeatsAndComesBackAfterTenSilentSeconds() {
        AiPlayBackActivity activity = openLesson();
        View back = activity.findViewById(R.id.playback_back_img);
        bridge(activity.getHyperView(), "playback/postHeartbeat?reftest=alive");
        // Each heartbeat restarts the silence window: 9 s after the second beat (18 s after the
        // first) the button must still be hidden, so the window counts from the latest beat.
        advance(9000);
        bridge(activity.getHyperView(), "playback/postHeartbeat?reftest=alive");
        advance(9000);
        assertEquals(View.INVISIBLE, back.getVisibility());
        // 1.1 s more makes 10.1 s since the last beat, past the ten-second limit, so the button
        // shows again.
        advance(1100);
        assertEquals(View.VISIBLE, back.getVisibility());
    }

    @Test
    public void aMediaThatCannotPlayIsReportedToThePage() throws Exception {
        AiPlayBackActivity activity = openLesson();
        WebView page = activity.getHyperView();
        // Unlike the intro media, no width or height is given; the broken file must drive the
        // player into its error state.
        bridge(page, "playback/createMedias?" + medias("[{\"id\":\"bad\",\"url\":\"" + baseUrl + "/media/files/broken.mp4\"}]"));
        PBMultiVideoPlayer player = player(activity, "bad");
        idleUntil(() -> player.getCurrentState() == PBMultiVideoPlayer.CURRENT_STATE_ERROR);
        JSONObject call = lastCall(page);
        assertEquals("mediaStatus", call.getString("method"));
        assertEquals("bad", call.getJSONObject("data").getString("id"));
        // The failure reaches the page as a mediaStatus call naming the media id, with status 6.
        assertEquals(6, call.getJSONObject("data").getInt("status"));
    }
}
