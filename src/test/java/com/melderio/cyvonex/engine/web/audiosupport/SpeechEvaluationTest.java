/*
 * Each test opens the bridge page, acknowledges the bridge handshake, then sends config and start
 * as vkappbridge URLs straight to the web view client, as the page's script would. Answers are
 * observed by polling the last message the app pushed into the page until a speecheva event with
 * the wanted method shows up. Microphone input comes from a ShadowAudioRecord source set in each
 * test. closePage clears that source and unregisters the activity from EventBus.
 */
package com.melderio.cyvonex.engine.web.audiosupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebViewClient;

import androidx.test.core.app.ApplicationProvider;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.melderio.cyvonex.engine.web.WebPages;
import com.melderio.cyvonex.engine.web.activity.CommWebActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The page's speech evaluation (JS speecheva) on the app's browser: config, start, stop, and the
 * evaluator's answers back to the page. The test plays the page (its bridge commands) and the
 * microphone (Robolectric's recorder source).
 */
public class SpeechEvaluationTest extends AppTestCase {

    private CommWebActivity activity;
    private HyperWebView webView;
    private WebViewClient client;

    /**
     * __bridge_ready__ goes first, as a loaded page sends it, then config (cb_1) and start (cb_2).
     * refText is concatenated into the JSON unescaped, so a value containing a double quote would
     * produce invalid JSON.
     */
    private void openPageAndStart(String refText) {
        activity = WebPages.openBrowser(baseUrl + "/web/page/bridge.html");
        webView = activity.getHyperView();
        client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "vkappbridge://__bridge_ready__"));
        send("speecheva/config?cfgInfo=" + Uri.encode("{\"appId\":\"tiger-eval\",\"userId\":\"10001\"}")
                + "&type=1&evalMode=1#cb_1");
        send("speecheva/start?reftest=" + Uri.encode("{\"refText\":\"" + refText + "\"}") + "&type=1&evalMode=1#cb_2");
    }

    private void send(String command) {
        // Each command must be intercepted, meaning shouldOverrideUrlLoading returns true;
        // otherwise the test fails at once.
        assertTrue(client.shouldOverrideUrlLoading(webView, "vkappbridge://" + command));
    }

    /** Waits for the app to send the page the speecheva event and returns its data. */
    private JSONObject awaitEvent(String method) {
        // A one-element array lets the lambda hand the matched data out, because captured locals
        // must be effectively final.
        JSONObject[] data = new JSONObject[1];
        idleUntil(() -> {
            try {
                // Only the most recent message is inspected on each poll, so the waits must follow
                // the order in which the app sends events.
                JSONObject m = WebPages.lastMessage(webView);
                if (m != null && "speecheva".equals(m.optString("event")) && method.equals(m.optString("method"))) {
                    data[0] = m.getJSONObject("data");
                    return true;
                }
                return false;
            } catch (Exception e) {
                // The predicate cannot throw checked exceptions, so a JSON parsing failure becomes
                // an assertion failure.
                throw new AssertionError(e);
            }
        });
        return data[0];
    }

    @After
    public void closePage() {
        ShadowAudioRecord.clearSource();
        EventBus.getDefault().unregister(activity);
    }

    @Test
    public void pageGetsTheScoreOfWhatWasRead() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions("android.permission.RECORD_AUDIO");
        // the child reads aloud: a loud square wave, at ten times the speed of a real microphone
        java.util.concurrent.atomic.AtomicInteger reads = new java.util.concurrent.atomic.AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                reads.incrementAndGet();
                for (int i = 0; i < sizeInShorts; i++) {
                    // The waveform switches sign every 8 samples: samples 0 to 7 of a block are
                    // 4000, 8 to 15 are -4000, 16 to 23 are 4000 again.
                    audioData[offsetInShorts + i] = (short) ((i / 8) % 2 == 0 ? 4000 : -4000);
                }
                try {
                    // The 2 ms pause per read paces the recorder thread. An interrupt returns 0
                    // samples instead of throwing.
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInShorts;
            }
        });
        openPageAndStart("good morning teacher");
        awaitEvent("did_start");
        // More than 20 reads guarantees some audio was captured before stop is sent.
        idleUntil(() -> reads.get() > 20);

        send("speecheva/stop#cb_3");
        // did_stop is awaited before result because only the latest message is visible to
        // awaitEvent.
        awaitEvent("did_stop");
        JSONObject result = awaitEvent("result").getJSONObject("result");

        assertEquals(100, result.getInt("score"));
        JSONArray words = result.getJSONArray("wordDetails");
        assertEquals(3, words.length());
        assertEquals("teacher", words.getJSONObject(2).getString("word"));
        // the recording went up to the backend as a WAV
        String wavUrl = result.getString("wavUrl");
        assertTrue(wavUrl, wavUrl.startsWith(baseUrl + "/iscp/audio/"));
        try (java.io.InputStream wav = new java.net.URL(wavUrl).openStream()) {
            // A WAV file begins with the four ASCII bytes "RIFF", so this confirms the uploaded
            // recording is served back as WAV.
            assertEquals("RIFF", new String(wav.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void aRecordingLeftRunningEndsAtItsMaximumTime() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions("android.permission.RECORD_AUDIO");
        java.util.concurrent.atomic.AtomicInteger samples = new java.util.concurrent.atomic.AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // This source never sleeps, so recording runs as fast as reads return. It counts
                // samples rather than reads so the recorded length can be checked.
                samples.addAndGet(sizeInShorts);
                return sizeInShorts;
            }
        });
        openPageAndStart("good morning teacher");
        // No stop command is sent, so the result arrives only after recording ends by itself.
        awaitEvent("result");

        // the page's speech evaluation records at most 179 s of 16 kHz audio
        assertTrue("samples read: " + samples.get(), samples.get() > 178 * 16000 && samples.get() <= 179 * 16000);
    }

    @Test
    public void aTextWithNoWordsGetsTheScoringServersError() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions("android.permission.RECORD_AUDIO");
        // An empty text is sent as {"refText":""}.
        openPageAndStart("");

        JSONObject error = awaitEvent("error");
        // the scoring stand-in's answer for bad parameters
        assertEquals(41001, error.getInt("errorcode"));
    }

    @Test
    public void withoutMicrophonePermissionThePageGetsAnError() throws Exception {
        // RECORD_AUDIO is never granted here, so the permission check fails before any recording
        // starts.
        openPageAndStart("good morning");

        JSONObject error = awaitEvent("error");
        assertEquals(-1006, error.getInt("errorcode"));
    }
}
