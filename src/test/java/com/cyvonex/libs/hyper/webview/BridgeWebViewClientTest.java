/*
 * Robolectric tests of the app's WebView bridge, driven from the page's side. Each test opens the
 * bridge page in CommWebActivity, completes the ready handshake, and then feeds module/method
 * command URLs to the client's shouldOverrideUrlLoading. It reads the answer the app evaluates
 * back into the page. An answer carries the callback id from after the URL's #, with a body of
 * code, message and data. Some commands act on the app instead (title, screens, header, cookie,
 * album, finishing), and those effects are checked directly.
 */
package com.cyvonex.libs.hyper.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebViewClient;

import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.web.WebPages;
import com.melderio.cyvonex.engine.web.activity.CommWebActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The page's side of the bridge is played by the test (Robolectric has no JS engine): it sends the
 * command URLs the served page's vkappbridge.js builds, through the web view's client, and reads
 * the answers the app gives the page.
 */
public class BridgeWebViewClientTest extends AppTestCase {

    private CommWebActivity activity;
    private HyperWebView webView;
    private WebViewClient client;

    @Before
    public void openBridgePage() {
        // An account is saved before the page opens, so user/getRequestInfo has a token to hand
        // back.
        AccountManager.getInstance(ApplicationProvider.getApplicationContext())
                .saveAccountPreference("10000000001", "", "stub-token-parent-10001");
        activity = WebPages.openBrowser(baseUrl + "/web/page/bridge.html");
        webView = activity.getHyperView();
        client = shadowOf(webView).getWebViewClient();
        // The client must consume the ready URL (return true) rather than load it, and every test
        // relies on this handshake having happened.
        assertTrue(client.shouldOverrideUrlLoading(webView, "vkappbridge://__bridge_ready__"));
    }

    /** Sends a page command and returns the answer the page got: {code, message, data}. */
    private JSONObject call(String command) throws Exception {
        // A command counts as answered only if a new script was evaluated after it; an answer
        // identical to the previous script reads as no answer.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(client.shouldOverrideUrlLoading(webView, command));
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        JSONObject message = WebPages.lastAnswer(webView);
        // null means the app gave no answer.
        if (script == null || script.equals(before) || message == null) {
            return null;
        }
        assertEquals(command.substring(command.indexOf('#') + 1), message.getString("responseId"));
        return message.getJSONObject("responseData");
    }

    @Test
    public void modulesAnswerThePage() throws Exception {
        assertTrue(webView.isJsBridgeLoaded());

        JSONObject info = call("vkappbridge://user/getRequestInfo#cb_1");
        assertEquals(200, info.getInt("code"));
        assertEquals("stub-token-parent-10001", info.getJSONObject("data").getString("token"));

        // a module reached through the page's queue, with a text argument
        assertTrue(client.shouldOverrideUrlLoading(webView, "vkappbridge://__bridge_message__"));
        // The message URL makes the app evaluate a script to fetch the page's queue, and the test
        // answers its callback as the page would: a JSON string holding an array of command URLs,
        // where %20 in the title decodes to a space.
        shadowOf(webView).getLastEvaluatedJavascriptCallback()
                .onReceiveValue(JSONObject.quote("[\"vkappbridge://common/setActionBarTitle?title=Set%20by%20page#cb_2\"]"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Set by page", activity.getTitleText());

        // app.available lists every registered module with its methods
        JSONObject available = call("vkappbridge://app/available#cb_3").getJSONObject("data");
        // All 15 modules must appear as keys of the answer's data, with the module name as the
        // failure message.
        for (String module : new String[]{"apply", "classroom", "common", "course", "media", "photo", "setting",
                "user", "audio", "ipadcommon", "speecheva", "history", "loading", "gallery", "share"}) {
            assertTrue(module, available.has(module));
        }
    }

    @Test
    public void modulesOpenScreensChangeSettingsAndLeaveThePage() throws Exception {
        String next = baseUrl + "/web/page/courseware.html";
        // The target address is URL-encoded so its own ? and # stay inside jumpUrl instead of
        // splitting the command.
        call("vkappbridge://apply/openWeb?jumpUrl=" + android.net.Uri.encode(next) + "&needBack=true#cb_1");
        // The new screen is looked for among activities started from the application context.
        android.content.Intent opened = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .getNextStartedActivity();
        assertEquals(CommWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(next, opened.getStringExtra("url"));

        // a device's WebView allows CookieSyncManager when it is built; Robolectric's shadow does not
        android.webkit.CookieSyncManager.createInstance(ApplicationProvider.getApplicationContext());
        // A successful language change sends back no answer script, so call returns null.
        assertEquals("no error answer", null, call("vkappbridge://setting/updateLanguage?lang=en-us&appLangCode=1#cb_2"));
        // The chosen language becomes the Accept-Language header of later network calls.
        assertEquals("en-us", com.melderio.cyvonex.engine.network.NetworkConfig.getCommonHeaders().get("Accept-Language"));

        // photo.savePoster saves the page's picture to the album and says so
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // The picture is fetched from the test server and sent as a base64 data URL. NO_WRAP keeps
        // it on one line, and Uri.encode protects its + and / characters inside the command.
        java.io.InputStream png = new java.net.URL(baseUrl + "/web/img/poster.png").openStream();
        String image = android.util.Base64.encodeToString(png.readAllBytes(), android.util.Base64.NO_WRAP);
        png.close();
        client.shouldOverrideUrlLoading(webView, "vkappbridge://photo/savePoster?imageStr="
                + android.net.Uri.encode("data:image/png;base64," + image) + "#cb_poster");
        // Polls until the last answer has callback id cb_poster, instead of relying on the single
        // idle that call performs.
        idleUntil(() -> {
            try {
                JSONObject a = WebPages.lastAnswer(webView);
                return a != null && "cb_poster".equals(a.getString("responseId"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject saved = WebPages.lastAnswer(webView).getJSONObject("responseData").getJSONObject("data");
        // A result of 0 is the success answer expected here, and the failure message shows the
        // whole data object.
        assertEquals(saved.toString(), 0, saved.getInt("result"));

        // history.back on the first page leaves the screen
        call("vkappbridge://history/back#cb_3");
        // With no earlier page to go back to, history/back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLanguageThePageSetsIsSentToItsSite() throws Exception {
        // Created for the same reason as in the previous test, so the cookie manager can store the
        // language cookie.
        android.webkit.CookieSyncManager.createInstance(ApplicationProvider.getApplicationContext());
        call("vkappbridge://setting/updateLanguage?lang=en-us&appLangCode=1#cb_1");
        // The language is stored as the lang cookie of the page's site.
        assertEquals("lang=en-us", android.webkit.CookieManager.getInstance().getCookie(baseUrl + "/"));
    }

    @Test
    public void unknownCallsAndBadArgumentsAreAnsweredWithErrors() throws Exception {
        // An unknown module and an unknown method both give 404, and a non-numeric appLangCode
        // gives 400.
        assertEquals(404, call("vkappbridge://nosuch/thing#cb_1").getInt("code"));
        assertEquals(404, call("vkappbridge://user/nosuch#cb_2").getInt("code"));
        assertEquals(400, call("vkappbridge://setting/updateLanguage?lang=en&appLangCode=abc#cb_3").getInt("code"));
    }

    @Test
    public void onlyPagesOnTheAppsWebHostsMayCall() throws Exception {
        assertNotEquals(null, call("vkappbridge://user/getRequestInfo#cb_1"));

        // the same page under a host name that is not on the app's WebView whitelist
        activity = WebPages.openBrowser(baseUrl.replace("127.0.0.1", "localhost") + "/web/page/bridge.html");
        webView = activity.getHyperView();
        client = shadowOf(webView).getWebViewClient();
        // The handshake is still consumed under the other host, but commands then get no answer
        // and the screen stays open.
        assertTrue(client.shouldOverrideUrlLoading(webView, "vkappbridge://__bridge_ready__"));
        assertEquals(null, call("vkappbridge://user/getRequestInfo#cb_2"));
        assertFalse(activity.isFinishing());
    }
}
