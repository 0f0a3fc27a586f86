/*
 * Keeps a web-based course view in step with media playback by talking to its page through a JS
 * bridge. setMediaInfo builds the course URL and loads it, and the page-load callbacks report the
 * page as shown, failed or timed out, with timing tracks. JS handlers registered in the
 * constructor move the state from preparing to prepared or error. Once prepared, playCourse and
 * seekTo push the playback time to the page. Seeks that arrive earlier are held in seekPos and
 * replayed when the page reports ready, and release unregisters the handlers.
 */
package com.cyvonex.middleware.playbacksdk.player.course;

import android.content.Context;
import android.content.pm.PackageManager;

import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.cyvonex.middleware.playbacksdk.model.MediaInfo;
import com.cyvonex.middleware.playbacksdk.player.Role;
import com.cyvonex.middleware.playbacksdk.player.media.BaseMediaPlayer;
import com.cyvonex.middleware.playbacksdk.track.TrackInfo;
import com.cyvonex.middleware.playbacksdk.track.TrackManager;
import com.cyvonex.middleware.playbacksdk.utils.L;
import com.cyvonex.middleware.playbacksdk.utils.TimeUtil;
import com.cyvonex.middleware.playbacksdk.weidget.VKCourseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.AppBridge;
import bridge.JsApiHandler;
import bridge.JsCallback;
import bridge.JsResponse;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CoursePlayer extends BaseMediaPlayer {
    private static final String tag = "CoursePlayer";

    /**
     * Method names this class calls in the page, each sent with a {"time": position} payload.
     */
    private static final String C_JS_UPDATE = "replay/update";
    private static final String C_JS_SEEK = "replay/seek";
    private static final String C_JS_PAUSE = "replay/pause";

    /**
     * Names the page calls back on; the constructor registers one handler per name.
     */
    private static final String CB_SDK_READY = "replay/sdkReady";
    private static final String CB_SDK_ERROR = "replay/sdkError";

    private static final String CB_PPT_LOADING = "replay/pptLoading";
    private static final String CB_PPT_READY = "replay/pptReady";

    private static final String CB_AUDIO_PLAY = "replay/audioPlay";
    private static final String CB_AUDIO_STOP= "replay/audioStop";


    private ICourseListener courseListener;


    private VKCourseView courseView;

    private MediaInfo mediaInfo;

    private String courseUrl;
    /**
     * Set in onPageStarted; both the container-load and sdkReady durations are measured from it.
     */
    private long courseUrlLoadStartTime;

    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    /**
     * Goes to PREPARING in setMediaInfo and on pptLoading, to PREPARED on pptReady and to ERROR on
     * sdkError. Only PREPARED lets seeks and updates through.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * Pending seek target, held while the page is not ready. A value of 0 means none, so a pending
     * seek to 0 is treated the same as no seek.
     */
    private int seekPos;
    /**
     * Last time pushed to the page by seekTo or playCourse; pause sends it back to the page.
     */
    private int currentPosition;

    /**
     * Keeps the registered handlers so release can unregister them from the shared bridge.
     */
    private List<JsApiHandler> JkCbMethod = new ArrayList<>();

    public CoursePlayer(VKCourseView courseView, ICourseListener listener) {
        role = Role.COURSE;
        this.courseView = courseView;
        this.courseListener = listener;
        // The load callback is installed before any loadUrl, so onPageStarted can stamp the start
        // time.
        this.courseView.setLoadCallback(getLoadUrlCallback());
        String[] JkCbMethodName = {CB_SDK_READY, CB_SDK_ERROR, CB_PPT_LOADING, CB_PPT_READY, CB_AUDIO_PLAY, CB_AUDIO_STOP};
        for (int i = 0; i < JkCbMethodName.length; i++) {
            JsApiHandler jsApiHandler = createJsCbMethod(JkCbMethodName[i]);
            JkCbMethod.add(jsApiHandler);
            AppBridge.getInstance().registerApi(jsApiHandler);
        }

    }

    /**
     * Builds one handler bound to courseView, and the switch picks its behaviour from the name it
     * captured.
     */
    private JsApiHandler createJsCbMethod(final String name) {
        return new JsApiHandler(name, courseView) {
            @Override
            public void onCalledFromJs(JSONObject params, JsResponse response) {
                L.i(tag, name);
                switch (name) {
                    case CB_SDK_READY:
                        long duration = System.currentTimeMillis() - courseUrlLoadStartTime;
                        TrackInfo pptReadyTrack = TrackInfo.create(105);
                        pptReadyTrack.put("event_id", "load_course");
                        pptReadyTrack.put("msg", "succ");
                        pptReadyTrack.put("url", courseUrl);
                        pptReadyTrack.put("duration", duration);                                
                        TrackManager.track(pptReadyTrack);
                        // Replies with {"media": {startTime, endTime}} taken from the TEACHER
                        // media entry. If several entries match, the last one overwrites the
                        // earlier ones, and with no match the inner object stays empty.
                        JSONObject media = new JSONObject();
                        if (mediaInfo != null && mediaInfo.media != null) {
                            for (int i = 0; i < mediaInfo.media.size(); i++) {
                                if ("TEACHER".equals(mediaInfo.media.get(i).role)) {
                                    try {
                                        media.put("startTime", mediaInfo.media.get(i).startTime);
                                        media.put("endTime", mediaInfo.media.get(i).endTime);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // With no media list, the load is still tracked but the page gets no
                            // reply.
                            return;
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("media", media);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        response.respond(jsonObject);
                        break;
                    case CB_SDK_ERROR:
                        // This ERROR state blocks seeks and updates until setMediaInfo or retry
                        // sets PREPARING again.
                        mCurrentState = STATE_ERROR;
                        if (courseListener != null) {
                            courseListener.onCourseError(-3);
                        }
                        break;
                    case CB_PPT_LOADING:
                        mCurrentState = STATE_PREPARING;
                        if (courseListener != null) {
                            courseListener.onCourseLoading(CoursePlayer.this);
                        }
                        break;
                    case CB_PPT_READY:
                        // A pending seek is replayed here. It now passes isInPlaybackState and
                        // clears seekPos, but in that branch onCourseReady is not called.
                        mCurrentState = STATE_PREPARED;
                        if (seekPos > 0) {
                            seekTo(seekPos);
                        } else {
                            if (courseListener != null) {
                                courseListener.onCourseReady(CoursePlayer.this);
                            }
                        }
                        break;
                    // Audio start and stop are registered so the page can call them, but they take
                    // no action.
                    case CB_AUDIO_PLAY:

                        break;
                    case CB_AUDIO_STOP:

                        break;
                }
            }
        };
    }

    /**
     * Page lifecycle handler. Each event after the start is tracked as type 105 with event_id
     * load_container, and errors report -3 for a load error and -4 for a timeout.
     */
    private VKCourseView.WebLoadCallback getLoadUrlCallback() {
        return new VKCourseView.WebLoadCallback() {
            @Override
            public void onPageStarted() {
                courseUrlLoadStartTime = System.currentTimeMillis();
            }

            @Override
            public void onPageFinished() {
                // The listener is notified before the load duration is computed and tracked.
                courseListener.onCourseShown();
                long duration = System.currentTimeMillis() - courseUrlLoadStartTime;
                TrackInfo pptReadyTrack = TrackInfo.create(105);
                pptReadyTrack.put("event_id", "load_container");
                pptReadyTrack.put("msg", "succ");
                pptReadyTrack.put("url", courseUrl);
                pptReadyTrack.put("duration", duration);                                
                TrackManager.track(pptReadyTrack);
            }

            @Override
            public void onReceivedError() {
                courseListener.onCourseError(-3);
                long duration = System.currentTimeMillis() - courseUrlLoadStartTime;
                TrackInfo pptErrorTrack = TrackInfo.create(105);
                pptErrorTrack.put("event_id", "load_container");
                pptErrorTrack.put("msg", "-3" + "课件播放出错");
                pptErrorTrack.put("url", courseUrl);
                pptErrorTrack.put("duration", duration);                                
                TrackManager.track(pptErrorTrack);
            }

            @Override
            public void onPageTimeOut() {
                courseListener.onCourseError(-4);
                long duration = System.currentTimeMillis() - courseUrlLoadStartTime;
                TrackInfo pptErrorTrack = TrackInfo.create(105);
                pptErrorTrack.put("event_id", "load_container");
                pptErrorTrack.put("msg", "-4" + "课件获取超时" );
                pptErrorTrack.put("url", courseUrl);
                pptErrorTrack.put("duration", duration);                                
                TrackManager.track(pptErrorTrack);
            }
        };
    }

    /**
     * No-op: the course advances only through playCourse and seekTo.
     */
    @Override
    public void start() {

    }

    @Override
    public void pause() throws IllegalStateException {
        Map<String, Object> map = new HashMap<>();
        map.put("time", currentPosition);
        JSONObject jsonObject = new JSONObject(map);
        AppBridge.getInstance().callJsMethod(courseView, C_JS_PAUSE, jsonObject, new JsCallback() {
            @Override
            public void onCallBackFormJs(JSONObject result) {
                L.e("onCallBackFormJs---" + (!(result instanceof JSONObject) ? result.toString()
                        : JSONObjectInstrumentation.toString(result)));
            }
        });
    }

    /**
     * Reloads from the stored mediaInfo, so it needs an earlier setMediaInfo because that method
     * dereferences its argument.
     */
    @Override
    public void retry() {
        setMediaInfo(mediaInfo);
    }

    @Override
    public void setUrl(String url) {

    }

    /**
     * The capability queries and getDuration report false or 0, so callers cannot pause, seek or
     * time the course through them.
     */
    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public void checkPlayer() {

    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean bufferEnd(IMediaPlayer iMediaPlayer) {
        return false;
    }

    @Override
    public void bufferStart(IMediaPlayer imp) {

    }

    /**
     * When prepared, this records the position, sends the seek and clears any pending seek.
     * Otherwise it only stores the target: seekTo(30000) while preparing sets seekPos to 30000,
     * and pptReady then calls seekTo(30000) again, which sends it and resets seekPos to 0.
     */
    @Override
    public void seekTo(int i) {
        if (isInPlaybackState()) {
            L.e(tag, "CoursePlayer--seek" + i);
            currentPosition = i;
            Map<String, Object> map = new HashMap<>();
            map.put("time", i);
            JSONObject jsonObject = new JSONObject(map);
            AppBridge.getInstance().callJsMethod(courseView, C_JS_SEEK, jsonObject, new JsCallback() {
                @Override
                public void onCallBackFormJs(JSONObject result) {
                    L.e("onCallBackFormJs---" + (!(result instanceof JSONObject) ? result.toString()
                            : JSONObjectInstrumentation.toString(result)));
                }
            });
            // Cleared only after the send, so a seek replayed from pptReady is not queued a second
            // time.
            seekPos = 0;
        } else {
            L.e(tag, "seekTo---going--->" + TimeUtil.stringForTime(i));
            seekPos = i;
        }
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void release() {
        // Each handler is removed from the bridge singleton so it no longer holds this view. The
        // list is then emptied, so a second release unregisters nothing but still releases the
        // view.
        for (JsApiHandler jsApiHandler : JkCbMethod) {
            if (jsApiHandler != null) {
                AppBridge.getInstance().unregisterApi(jsApiHandler);
            }
        }
        JkCbMethod.clear();
        courseView.release();
    }

    /**
     * Ignored unless prepared. A jump of more than 2000 from currentPosition becomes a seek, and a
     * smaller step becomes an update. For example, from 10000, 10500 sends an update and 15000
     * sends a seek; both set currentPosition.
     */
    public void playCourse(int i) {
        if (isInPlaybackState()) {
            if (Math.abs(i - currentPosition) > 2000) {
                seekTo(i);
            } else {
                this.currentPosition = i;
                Map<String, Object> map = new HashMap<>();
                map.put("time", i);
                JSONObject jsonObject = new JSONObject(map);
                L.d("CoursePlayer--update:", i);
                AppBridge.getInstance().callJsMethod(courseView, C_JS_UPDATE, jsonObject, new JsCallback() {
                    @Override
                    public void onCallBackFormJs(JSONObject result) {
                        L.e("onCallBackFormJs---" + (!(result instanceof JSONObject) ? result.toString()
                                : JSONObjectInstrumentation.toString(result)));
                    }
                });
            }
        }
    }

    /**
     * Stores the info and enters PREPARING, so seeks are queued until pptReady. The URL appends
     * from, role and appversion to mediaInfo.courseUrl with "&", which assumes the URL already has
     * a query.
     */
    public void setMediaInfo(MediaInfo mediaInfo) {
        Context context = courseView.getContext();
        this.mediaInfo = mediaInfo;
        mCurrentState = STATE_PREPARING;
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, appversion is sent empty rather than the load being
            // aborted.
            version = "";
        }
        courseUrl = mediaInfo.courseUrl + "&from=" + "pandroid" + "&role=6&appversion="+version;
        // The analytics JS hook receives the same view and URL just before the view loads it.
        JSHookAop.loadUrl(courseView, courseUrl);
        courseView.loadUrl(courseUrl);
        courseView.waitForCallback();
    }

    /**
     * The states are only ever -1 to 2, so this is true exactly when mediaInfo is set and the
     * state is PREPARED.
     */
    private boolean isInPlaybackState() {
        return (mediaInfo != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }
}
