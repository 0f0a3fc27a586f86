package com.cyvonex.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.course_detail.activity.PhoneCourseDetailActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import router.Router;

/**
 * /classroom/playback as the app reaches it: the phone course detail's "Class replay" row of a finished
 * class opens the replay, which asks the stand-in's gateway for the schedule code's replay, plays the
 * teacher's video and drives the courseware page (whose script this test plays, as a web engine would).
 */
@Config(shadows = PlaybackTest.ShadowPageWebView.class)
public class PlaybackTest extends AppTestCase {

    /** A web view that runs a "javascript:" url as script and stays on its page, as the platform's does. */
    @Implements(WebView.class)
    public static class ShadowPageWebView extends ShadowWebView {
        /**
         * Every javascript: url, in load order; lastMessage reads only the newest.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            // A javascript: url is kept as a script and never handed to super, so the last loaded
            // page url stays the courseware page.
            if (url.startsWith("javascript:")) {
                scripts.add(url);
            } else {
                super.loadUrl(url, headers);
            }
        }
    }

    private final Application app = ApplicationProvider.getApplicationContext();

    private void signIn() {
        // Stores the parent account, the user id and the default child in AccountManager before
        // any screen opens.
        AccountManager.getInstance(app).saveAccountPreference("10000000001", "", "stub-token-parent-10001");
        AccountManager.getInstance(app).saveUserIdPreference("10001");
        AccountManager.getInstance(app).saveDefaultChild("20001");
    }

    private static void layout(View view) {
        // Measures at 1080 px wide and up to 6000 px tall, then lays out, so the RecyclerView
        // binds the view holders that findViewHolderForAdapterPosition returns.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 6000);
    }

    private static void advance(long ms) {
        // Runs main looper tasks that fall due within ms, moving the looper clock forward so timed
        // playback updates fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** What the page's script sends through vkappbridge.js. */
    private static void page(WebView page, String command) {
        // Goes through the client the screen installed, the same path a navigation by the page
        // would take.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "vkappbridge://" + command);
    }

    /** The last message the app sent the page (VKAppBridge.receiveFromNative's argument). */
    private static JSONObject lastMessage(WebView page) throws Exception {
        List<String> scripts = ((ShadowPageWebView) Shadow.extract(page)).scripts;
        String script = scripts.get(scripts.size() - 1);
        // Takes the text between the first '(' and the last ')', a quoted JSON string. Wrapping it
        // as the value of key m lets JSONObject unquote it, and the unquoted text is then parsed
        // as the message.
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return new JSONObject(new JSONObject("{\"m\":" + quoted + "}").getString("m"));
    }

    @Test
    public void classReplayRowPlaysTheReplayWithTeacherChatAndCourseware() throws Exception {
        signIn();
        // Opens the detail of schedule SC-50000 marked completed, so its list carries the replay
        // row clicked below.
        Router.getInstance().build("/course/detail").withString("classId", "SC-50000")
                .withString("isCompleted", "true").navigation(app);
        PhoneCourseDetailActivity detail = Robolectric.buildActivity(PhoneCourseDetailActivity.class,
                nextStarted(PhoneCourseDetailActivity.class)).setup().get();
        RecyclerView list = detail.findViewById(com.melderio.cyvonex.engine.course_detail.R.id.recyclerView);
        // The list fills asynchronously. Four rows are expected, with the replay row at position
        // 2.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        layout(list);
        list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(com.melderio.cyvonex.engine.course_detail.R.id.replay_layer).performClick();
        PlaybackActivity replay = Robolectric.buildActivity(PlaybackActivity.class,
                nextStarted(PlaybackActivity.class)).setup().get();

        TextView teacher = replay.findViewById(R.id.tv_video_user_name);
        // The teacher's name appears only after the replay data has loaded, so it marks the end of
        // that load.
        idleUntil(() -> "Ms. Emma".equals(teacher.getText().toString()));
        ViewGroup course = replay.findViewById(R.id.playback_course_container);
        idleUntil(() -> course.getChildCount() == 1);
        WebView page = (WebView) course.getChildAt(0);
        // The courseware url carries the schedule code first, followed by further query
        // parameters.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(baseUrl + "/web/page/replay_course.html?code=SC-50000&"));

        // the courseware page loads, registers what the app may call and asks for the teacher's media
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // Follows vkappbridge.js: announce the bridge, register the three events the app will
        // push, then call sdkReady with callback id cb_1.
        page(page, "__bridge_ready__");
        for (String event : new String[]{"replay/update", "replay/seek", "replay/pause"}) {
            page(page, "__bridge_regist_event__?event=" + event);
        }
        page(page, "replay/sdkReady#cb_1");
        JSONObject ready = lastMessage(page);
        assertEquals("cb_1", ready.getString("responseId"));
        // The media's end time is 12000 ms, and the seek bar's max must match it below.
        assertEquals(12000, ready.getJSONObject("responseData").getJSONObject("data").getJSONObject("media").getLong("endTime"));
        page(page, "replay/pptLoading#cb_2");
        page(page, "replay/pptReady#cb_3");

        SeekBar seek = replay.findViewById(R.id.playback_seek);
        idleUntil(() -> seek.getMax() == 12000);
        // the video may have played on while the page loaded: the chat is checked from its start
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        // Calling the listener around setProgress makes the screen treat the change as a user
        // drag.
        drag.onStartTrackingTouch(seek);
        seek.setProgress(0);
        drag.onStopTrackingTouch(seek);
        // Three seconds of clock from 0 must carry progress past 2500 and send a replay/update.
        advance(3000);
        idleUntil(() -> seek.getProgress() >= 2500);
        assertEquals("replay/update", lastMessage(page).getString("method"));
        RecyclerView chat = replay.findViewById(R.id.recycler_chat);
        // By then two chat lines are shown.
        assertEquals(2, chat.getAdapter().getItemCount());
        layout(chat);
        TextView firstLine = chat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_msg_left);
        assertEquals("Hello Mia! Who is this in the picture?", firstLine.getText().toString());

        // pause holds the position and tells the page
        replay.findViewById(R.id.playback_play).performClick();
        assertEquals("replay/pause", lastMessage(page).getString("method"));
        int held = seek.getProgress();
        // Two seconds of clock while paused must leave the progress where it was held.
        advance(2000);
        idleUntil(() -> true);
        assertEquals(held, seek.getProgress());

        // dragging the bar moves the video and the page
        drag.onStartTrackingTouch(seek);
        seek.setProgress(8000);
        drag.onStopTrackingTouch(seek);
        JSONObject moved = lastMessage(page);
        assertEquals("replay/seek", moved.getString("method"));
        // The seek message carries the target in ms, the same unit as the bar.
        assertEquals(8000, moved.getJSONObject("data").getInt("time"));
        assertEquals(8000, seek.getProgress());

        // playing on to the end reports completion
        replay.findViewById(R.id.playback_play).performClick();
        // Playing on from 8000, 4500 ms passes the 12000 end, so the finished tip must show.
        advance(4500);
        TextView tips = replay.findViewById(R.id.playback_tips);
        idleUntil(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("The replay has finished", tips.getText().toString());
        // Five chat lines by the end: three more after the first two.
        assertEquals(5, chat.getAdapter().getItemCount());
    }

    @Test
    public void coursewarePageToastIsShownAndAnswered() throws Exception {
        signIn();
        // Opens the replay route directly with the schedule id, without going through the course
        // detail.
        Router.getInstance().build("/classroom/playback").withString("scheduleId", "SC-50000").navigation(app);
        PlaybackActivity replay = Robolectric.buildActivity(PlaybackActivity.class,
                nextStarted(PlaybackActivity.class)).setup().get();
        ViewGroup course = replay.findViewById(R.id.playback_course_container);
        idleUntil(() -> course.getChildCount() == 1);
        WebView page = (WebView) course.getChildAt(0);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        page(page, "__bridge_ready__");

        // A toast call with text, duration and callback id cb_7. The app must show the text and
        // answer with the same id.
        page(page, "toast/show?text=Well%20done&duration=2000#cb_7");
        assertEquals("Well done", ShadowToast.getTextOfLatestToast());
        assertEquals("cb_7", lastMessage(page).getString("responseId"));
    }

    @Test
    public void anUnknownScheduleCodeShowsTheGatewaysError() {
        signIn();
        // SC-99999 has no class for this child, so the gateway's message and status code must be
        // shown.
        Router.getInstance().build("/classroom/playback").withString("scheduleId", "SC-99999").navigation(app);
        PlaybackActivity replay = Robolectric.buildActivity(PlaybackActivity.class,
                nextStarted(PlaybackActivity.class)).setup().get();
        TextView tips = replay.findViewById(R.id.playback_tips);
        idleUntil(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("There is no class SC-99999 for this child. (404)", tips.getText().toString());
        // On error the loading layer is hidden, no courseware page is added, and the screen stays
        // open to show the message.
        assertEquals(View.GONE, replay.findViewById(R.id.playback_loading_layout).getVisibility());
        assertEquals(0, ((ViewGroup) replay.findViewById(R.id.playback_course_container)).getChildCount());
        assertFalse(replay.isFinishing());
    }
}
