/*
 * Plays one replay. The caller passes the addresses to run and then calls initAndStartPlay, whose
 * media-info request leads to play. play builds the courseware player and at most one teacher
 * video player, and hands their views to the screen. The teacher video is the clock: every getter
 * reads it, and a main-thread runnable re-syncs the courseware and the chat box every
 * SYNC_INTERVAL ms while the video plays. Play-state changes go through playStatusChanged, which
 * restarts or stops that loop and tells the status listener.
 */
package com.cyvonex.middleware.playbackcontrol.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvonex.middleware.playbackcontrol.interfaces.IPlaybackView;
import com.cyvonex.middleware.playbackcontrol.module.ChatItem;
import com.cyvonex.middleware.playbackcontrol.module.Error;
import com.cyvonex.middleware.playbackcontrol.net.IReqCallback;
import com.cyvonex.middleware.playbacksdk.api.MediaInfoResp;
import com.cyvonex.middleware.playbacksdk.api.PlaybackRequestAPi;
import com.cyvonex.middleware.playbacksdk.cache.PlaybackCacheManager;
import com.cyvonex.middleware.playbacksdk.model.MediaInfo;
import com.cyvonex.middleware.playbacksdk.player.Role;
import com.cyvonex.middleware.playbacksdk.player.course.CoursePlayer;
import com.cyvonex.middleware.playbacksdk.player.course.ICourseListener;
import com.cyvonex.middleware.playbacksdk.player.media.VideoMediaPlayer;
import com.cyvonex.middleware.playbacksdk.utils.L;
import com.cyvonex.middleware.playbacksdk.weidget.VKCourseView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays one replay: reads its media info from the replay address, plays the teacher's video and
 * keeps the courseware page and the chat box at the video's position.
 */
public class VKPresenter extends AbstractPlaybackPlayer implements ICourseListener, VideoMediaPlayer.Listener {

    private static final String TAG = "VKPresenter";
    /** How often the courseware and the chat box follow the video (ms). */
    private static final int SYNC_INTERVAL = 500;

    private final Context context;
    /**
     * The handler is bound to the main looper, so the sync loop runs on the UI thread whichever
     * thread calls start or pause.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPlaybackView playbackView;
    private Map<String, String> urlMap;
    private MediaInfo mediaInfo;
    private CoursePlayer coursePlayer;
    private VideoMediaPlayer teacherPlayer;
    /**
     * Holds the size of the chat list last sent. It starts at -1 so the first sync always reports,
     * even an empty list, since 0 differs from -1.
     */
    private int shownChats = -1;

    /**
     * A self-rescheduling loop: each run syncs once and posts itself again only while isPlaying is
     * true. It therefore stops by itself after a pause, during buffering or at the end.
     */
    private final Runnable sync = new Runnable() {
        @Override
        public void run() {
            syncToVideo();
            if (isPlaying()) {
                handler.postDelayed(this, SYNC_INTERVAL);
            }
        }
    };

    public VKPresenter(Context context) {
        this.context = context;
    }

    public void setPlaybackViewListener(IPlaybackView playbackView) {
        this.playbackView = playbackView;
    }

    /** Takes the replay's addresses; "vpsUrl" is where its media info is read. */
    public void run(Map<String, String> urlMap) {
        this.urlMap = urlMap;
    }

    /**
     * run must be called first, because urlMap is read here without a null check. A transport
     * failure is reported as REQUEST_ERROR, not with the callback's own code and message.
     */
    public void initAndStartPlay() {
        PlaybackRequestAPi.getMediaInfo(urlMap.get("vpsUrl"), new IReqCallback<MediaInfoResp>() {
            @Override
            public void onError(int code, String msg) {
                if (onErrorListener != null) {
                    onErrorListener.onErrorRequest(Error.REQUEST_ERROR.errorCode, Error.REQUEST_ERROR.errorMsg);
                }
            }

            @Override
            public void onResponse(MediaInfoResp resp) {
                // A reply is usable only with code 0, a data object and a media list. Otherwise
                // the server's code and message are passed on, so a code 0 reply without data
                // reports code 0 as the error.
                if (resp.code != 0 || resp.data == null || resp.data.media == null) {
                    if (onErrorListener != null) {
                        onErrorListener.onErrorRequest(resp.code, resp.message);
                    }
                    return;
                }
                play(resp.data);
            }
        });
    }

    /**
     * The courseware view reaches the screen before the teacher view, and the courseware player
     * receives the whole media info, not just its page.
     */
    private void play(MediaInfo info) {
        mediaInfo = info;
        VKCourseView courseView = new VKCourseView(context);
        coursePlayer = new CoursePlayer(courseView, this);
        if (playbackView != null) {
            playbackView.addCourseView(courseView);
        }
        coursePlayer.setMediaInfo(info);
        for (MediaInfo.Media media : info.media) {
            // Only the first TEACHER entry gets a player; later teacher entries and other roles
            // are skipped. The role string must equal the enum name exactly, so "teacher" would
            // not match.
            if (Role.TEACHER.name().equals(media.role) && teacherPlayer == null) {
                teacherPlayer = new VideoMediaPlayer(context, Role.TEACHER, this);
                if (playbackView != null) {
                    playbackView.addMediaView(Role.TEACHER, teacherPlayer.getView());
                }
                // The video is played through the cache manager's proxy URL, not its raw address.
                teacherPlayer.setUrl(PlaybackCacheManager.getProxyUrl(media.url));
            }
        }
        // A media list with no teacher entry leaves nothing to play. This is reported as
        // DATANULL_INVOKER, whichever server the replay came from.
        if (teacherPlayer == null && onErrorListener != null) {
            onErrorListener.onErrorRequest(Error.DATANULL_INVOKER.errorCode, Error.DATANULL_INVOKER.errorMsg);
        }
    }

    /** The courseware and the chat box follow the video's position. */
    private void syncToVideo() {
        // The position comes from the teacher video and is 0 before it is prepared, so an early
        // sync shows the start of the courseware.
        int position = getCurrentPosition();
        if (coursePlayer != null) {
            coursePlayer.playCourse(position);
        }
        if (mediaInfo == null || mediaInfo.chat == null) {
            return;
        }
        // Keeps the chat lines at or before the position, in list order; a line exactly at the
        // position counts. For example, with times 0, 400 and 900 at position 500, two lines are
        // sent.
        List<ChatItem> shown = new ArrayList<>();
        for (ChatItem item : mediaInfo.chat) {
            if (item.time <= position) {
                shown.add(item);
            }
        }
        // Only a change in count calls the listener, so syncs at a steady count send nothing. A
        // backward seek that lowers the count resends the shorter list.
        if (shown.size() != shownChats) {
            shownChats = shown.size();
            if (onChatBoxUpdateListener != null) {
                onChatBoxUpdateListener.onChatBoxUpdate(shown);
            }
        }
    }

    private void playStatusChanged() {
        // Removing first keeps at most one pending sync however often this is called. Posting,
        // rather than posting with a delay, runs the first sync at once.
        handler.removeCallbacks(sync);
        if (isPlaying()) {
            handler.post(sync);
        }
        if (onPlayStatusListener != null) {
            onPlayStatusListener.onPlayStatus(isPlaying());
        }
    }

    /**
     * Each getter below falls back to false or 0 until a teacher player exists.
     */
    public boolean canPause() {
        return teacherPlayer != null && teacherPlayer.canPause();
    }

    public int getBufferPercentage() {
        return teacherPlayer == null ? 0 : teacherPlayer.getBufferPercentage();
    }

    public int getCurrentPosition() {
        return teacherPlayer == null ? 0 : teacherPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return teacherPlayer == null ? 0 : teacherPlayer.getDuration();
    }

    public boolean isPlaying() {
        return teacherPlayer != null && teacherPlayer.isPlaying();
    }

    public void start() {
        if (teacherPlayer != null) {
            teacherPlayer.start();
            // isPlaying is read right after start. If the video is not prepared yet, start has no
            // effect and the loop does not begin.
            playStatusChanged();
        }
    }

    public void pause() {
        if (teacherPlayer == null) {
            return;
        }
        teacherPlayer.pause();
        if (coursePlayer != null) {
            // The courseware is paused together with the video.
            coursePlayer.pause();
        }
        playStatusChanged();
    }

    public void seekTo(int msec) {
        if (teacherPlayer == null) {
            return;
        }
        // The sync below runs even while paused, so the courseware and the chat box follow a seek
        // made during a pause.
        teacherPlayer.seekTo(msec);
        // the courseware follows through playCourse, which seeks it when the position jumps
        syncToVideo();
    }

    public void retryMedia() {
        if (teacherPlayer != null) {
            // Only the video is retried here; onCourseWareRefreshClick retries the courseware.
            teacherPlayer.retry();
        }
    }

    public void onCourseWareRefreshClick() {
        if (coursePlayer != null) {
            coursePlayer.retry();
        }
    }

    public void release() {
        // The loop is removed first, so no queued sync reaches the players while they are being
        // released.
        handler.removeCallbacks(sync);
        if (teacherPlayer != null) {
            teacherPlayer.release();
        }
        if (coursePlayer != null) {
            coursePlayer.release();
        }
    }

    // ---- the teacher's video ----

    @Override
    public void onMediaPrepared(VideoMediaPlayer player) {
        if (onPreparedListener != null) {
            // This only reports the duration; playback still waits for a start call.
            onPreparedListener.onPrepared(player.getDuration());
        }
    }

    @Override
    public void onMediaCompletion(VideoMediaPlayer player) {
        // A final sync moves the courseware and the chat box to the end position before the status
        // and completion listeners run.
        syncToVideo();
        playStatusChanged();
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    @Override
    public void onMediaError(VideoMediaPlayer player, int code) {
        // The status listener hears of the error before the error listener. The code passed on
        // comes from VideoMediaPlayer, paired with the MEDIA_ERROR message.
        playStatusChanged();
        if (onErrorListener != null) {
            onErrorListener.onErrorPlayer(code, Error.MEDIA_ERROR.errorMsg);
        }
    }

    // ---- the courseware ----

    @Override
    public void onCourseShown() {
        L.d(TAG, "course page shown");
    }

    @Override
    public void onCourseLoading(CoursePlayer player) {
        L.d(TAG, "course loading");
    }

    @Override
    public void onCourseReady(CoursePlayer player) {
        // A courseware that finishes loading jumps to the video's current position, so the time
        // spent loading does not leave it behind.
        player.seekTo(getCurrentPosition());
    }

    @Override
    public void onCourseError(int code) {
        if (onErrorListener != null) {
            // The courseware's own code is passed on with a fixed message.
            onErrorListener.onErrorPlayer(code, "The courseware could not be shown");
        }
    }
}
