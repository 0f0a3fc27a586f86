/*
 * Opens the bridge page before each test and plays the page's side by sending audio commands as
 * vkappbridge URLs, idling the main looper after each command. The app's replies are recovered
 * from every script it evaluated in the web view: the ScriptLog shadow captures them, statuses()
 * extracts the messages inside receiveFromNative(...) calls, and keeps the audio.updateAudioStatus
 * statuses. awaitStatus clears the log after each match, so the next wait sees only newer
 * statuses. The last test calls H5MediaView.showMedia directly to check which player class each
 * type number builds.
 */
package com.melderio.cyvonex.engine.web.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.melderio.cyvonex.engine.VKGHybridWebView.R;
import com.melderio.cyvonex.engine.web.WebPages;
import com.melderio.cyvonex.engine.web.activity.CommWebActivity;
import com.melderio.cyvonex.h5media.fragment.H5MediaView;
import com.melderio.tigerschool.testing.AppTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import app.player.HdVideoPlayer;
import app.player.MultiPlayerControl;
import app.player.PlaceholderPlayer;
import app.player.ReplayVideoControl;
import app.player.VlogPlayerControl;
import app.player.VlogReviewControl;
import player.events.AudioController;
import player.events.PlayerListenerAdapter;

/**
 * The page's JS audio module drives the native player under the page (AudioPresenter ->
 * H5MediaView type 0 -> HdVideoPlayer) and hears its status through audio.updateAudioStatus.
 * The page's side is played by the test, as in BridgeWebViewClientTest.
 */
@Config(shadows = AudioPresenterTest.ScriptLog.class)
public class AudioPresenterTest extends AppTestCase {

    private CommWebActivity activity;
    private HyperWebView webView;
    private WebViewClient client;

    @Before
    public void openPage() {
        // scripts is static and so outlives each test; it is emptied before the page opens so
        // earlier tests' scripts are not counted.
        ScriptLog.scripts.clear();
        activity = WebPages.openBrowser(baseUrl + "/web/page/bridge.html");
        webView = activity.getHyperView();
        client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "vkappbridge://__bridge_ready__"));
    }

    private void page(String command) {
        assertTrue(client.shouldOverrideUrlLoading(webView, command));
        // Idling runs the work the command posted to the main looper before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every script the app ran in the page (Robolectric's web view keeps only the last one). */
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        /**
         * Static, so statuses() can read it without reaching the shadow instance Robolectric
         * attached to the web view.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps ShadowWebView's own record of the last evaluated script.
            super.evaluateJavascript(script, callback);
        }
    }

    /** The statuses of the audio.updateAudioStatus calls the page got, in order. */
    private static List<Integer> statuses() {
        List<Integer> out = new ArrayList<>();
        String call = "receiveFromNative(";
        for (String script : ScriptLog.scripts) {
            if (!script.contains(call)) {
                continue;
            }
            try {
                // The argument between "receiveFromNative(" and the last ')' is a JavaScript
                // string literal. Wrapping it as {"m": ...} lets JSONObject unquote it, and the
                // unquoted text is then parsed as the message itself.
                String quoted = script.substring(script.indexOf(call) + call.length(), script.lastIndexOf(')'));
                JSONObject m = new JSONObject(new JSONObject("{\"m\":" + quoted + "}").getString("m"));
                if ("audio".equals(m.optString("event")) && "updateAudioStatus".equals(m.optString("method"))) {
                    out.add(m.getJSONObject("data").getInt("status"));
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return out;
    }

    private void awaitStatus(int status) {
        idleUntil(() -> statuses().contains(status));
        // Clearing matters when a status repeats: after pause and play, the second wait for 3 must
        // not match the first 3 already in the log.
        ScriptLog.scripts.clear();
    }

    @Test
    public void pageAudioPlaysPausesAndEndsInTheNativePlayer() {
        String url = baseUrl + "/media/files/word_apple.wav";
        page("vkappbridge://audio/setMediaUrl?url=" + Uri.encode(url) + "&autoPlay=true#cb_1");
        H5MediaView mediaView = activity.findViewById(R.id.web_media_view);
        assertTrue(mediaView.mediaPresenter instanceof HdVideoPlayer);

        // The test expects status 3 once autoplay starts, 4 after pause, 3 again after play and 5
        // when the clip ends.
        awaitStatus(3);
        page("vkappbridge://audio/pause#cb_2");
        awaitStatus(4);
        page("vkappbridge://audio/play#cb_3");
        awaitStatus(3);
        // the half-second word plays to its end
        awaitStatus(5);
    }

    @Test
    public void mediaThatCannotPlayIsReportedAsAnError() {
        page("vkappbridge://audio/setMediaUrl?url=" + Uri.encode(baseUrl + "/media/files/broken.mp4")
                + "&autoPlay=true#cb_1");
        // A file the player cannot play is expected to yield status 6.
        awaitStatus(6);
    }

    @Test
    public void eachMediaTypeBuildsItsPlayerInPlaceOfTheLastAndAnUnknownOneNone() {
        H5MediaView mediaView = activity.findViewById(R.id.web_media_view);
        final AudioController[] handed = new AudioController[1];
        PlayerListenerAdapter listener = new PlayerListenerAdapter() {
            @Override
            public void canControl(AudioController audioController) {
                handed[0] = audioController;
            }
        };
        // Type 9 lies outside the six types below, so no presenter is built, canControl is never
        // called and no child view is added.
        mediaView.showMedia(9, listener, null);
        assertNull(mediaView.mediaPresenter);
        assertNull(handed[0]);
        assertEquals(0, mediaView.getChildCount());

        Class<?>[] players = {HdVideoPlayer.class, ReplayVideoControl.class, PlaceholderPlayer.class,
                MultiPlayerControl.class, VlogPlayerControl.class, VlogReviewControl.class};
        // The array index is the type number, 0 to 5. Each call replaces the previous player, and
        // canControl must receive exactly the new presenter.
        for (int type = 0; type < players.length; type++) {
            mediaView.showMedia(type, listener, null);
            assertEquals(players[type], mediaView.mediaPresenter.getClass());
            assertSame(mediaView.mediaPresenter, handed[0]);
        }
    }
}
