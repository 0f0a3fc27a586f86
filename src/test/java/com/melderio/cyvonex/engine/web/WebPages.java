package com.melderio.cyvonex.engine.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.web.activity.CommWebActivity;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import router.Router;

/** Opens the app's browser on a page the stand-in serves, as a screen of the app would. */
public final class WebPages {

    private WebPages() {
    }

    public static CommWebActivity openBrowser(String url) {
        Application app = ApplicationProvider.getApplicationContext();
        // needBack is passed as the app's own screens pass it. The router starts the browser from
        // the application context, so the intent is read from the application's shadow.
        Router.getInstance().build("/app/browser").withString("url", url).withBoolean("needBack", true).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A null intent means the route started nothing, and this message is clearer than a
        // failure inside buildActivity.
        if (intent == null) {
            throw new AssertionError("/app/browser started nothing");
        }
        return Robolectric.buildActivity(CommWebActivity.class, intent).setup().get();
    }

    /** The page as served (a web view would read its title from it). */
    public static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole body is read and decoded as UTF-8, whatever charset the response declares.
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /**
     * The last answer the app gave the page ({responseId, responseData}), read from the script it
     * evaluated in the page; null when the last script was no answer.
     */
    public static org.json.JSONObject lastAnswer(android.webkit.WebView webView) throws Exception {
        org.json.JSONObject message = lastMessage(webView);
        // Answers carry responseId and events do not, so a message without it counts as no answer.
        return message != null && message.has("responseId") ? message : null;
    }

    /** The last message the app sent the page ({event, method, data} for an event), or null. */
    public static org.json.JSONObject lastMessage(android.webkit.WebView webView) throws Exception {
        String script = org.robolectric.Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        String call = "VKAppBridge.receiveFromNative(";
        if (script == null || !script.contains(call)) {
            return null;
        }
        // Everything between the call's opening parenthesis and the script's last ')' is taken as
        // the argument, a quoted JSON string.
        String quoted = script.substring(script.indexOf(call) + call.length(), script.lastIndexOf(')'));
        // Wrapping the quoted string as the value of "m" lets JSONObject unquote it, and the
        // unquoted text is then parsed as the message itself.
        return new org.json.JSONObject(new org.json.JSONObject("{\"m\":" + quoted + "}").getString("m"));
    }

    public static String titleOf(String html) {
        // The match is non-greedy and the dot does not match newlines, so this returns the first
        // title on one line, or null if the title spans lines.
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(html);
        return m.find() ? m.group(1) : null;
    }
}
