/*
 * Runs the page's media calls on native players, one per media id, inside a container that also
 * holds the page view. The constructor replaces the host view's content with that container, moves
 * the page view into it and only then offers itself through canControl. Each page call parses a
 * JSON array of media objects and acts on the players found by id, skipping unknown ids. The
 * players map, the set of canPlay flags and the buffer threshold are shared by all calls. A single
 * main-thread task reports progress while any media plays.
 */
package com.melderio.cyvonex.engine.aiplayback.webmedia.protocol.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melderio.cyvonex.engine.aiplayback.gsymedia.callback.PBBufferingUpdateListener;
import com.melderio.cyvonex.engine.aiplayback.gsymedia.player.PBMultiVideoPlayer;
import com.melderio.cyvonex.engine.aiplayback.webmedia.protocol.PBIClassCallback;
import com.melderio.cyvonex.engine.aiplayback.webmedia.protocol.PBIClassControl;
import com.melderio.cyvonex.engine.aiplayback.widget.utils.PBLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The AI playback page's media layer: one PBMultiVideoPlayer per media id the page creates, laid
 * out in a container under the page (the page view is moved into the same container, above the
 * medias, as ReplayVideoControl does with its replay view). States, progress, seeks and buffers go
 * back to the page through the PBIClassCallback.
 */
public class PBVideoControl implements PBIClassControl {

    private static final String TAG = "ReplayVideoControl";
    /** How often the page is told the position of each playing media. */
    private static final long PROGRESS_INTERVAL = 250L;

    private final Context mContext;
    private final PBIClassCallback mCallback;
    private final RelativeLayout mContainer;
    /**
     * Insertion order keeps progress reports and destroy-all in creation order.
     */
    private final Map<String, PBMultiVideoPlayer> mPlayers = new LinkedHashMap<>();
    /** Medias whose canPlay was sent since their last prepare. */
    private final Set<String> mCanPlaySent = new HashSet<>();
    /** Milliseconds that must be buffered ahead of the position before canPlay is sent. */
    private long mCanPlayBufferLength;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = this::sendProgress;

    /**
     * A view can have only one parent, so the page view is detached before being added. canControl
     * comes last, so the activity never drives a half-built layer.
     */
    public PBVideoControl(Context context, ViewGroup view, PBIClassCallback callback, View pageView) {
        mContext = context;
        mCallback = callback;
        view.removeAllViews();
        mContainer = new RelativeLayout(context);
        view.addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (pageView != null && pageView.getParent() != null) {
            ((ViewGroup) pageView.getParent()).removeView(pageView);
            mContainer.addView(pageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        callback.canControl(this);
    }

    @Override
    public void rpCreateMedia(String medias) {
        for (JSONObject media : parse(medias)) {
            String id = media.optString("id");
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            // Recreating an existing id first releases the old player and removes its view, so two
            // players never share an id.
            destroy(id);
            PBMultiVideoPlayer player = new PBMultiVideoPlayer(mContext);
            player.setTag(id);
            player.setPlayTag(id);
            player.setPlayPosition(0);
            player.setStatusListener(state -> onState(id, player, state));
            player.setBufferingUpdateListener(new PBBufferingUpdateListener() {
                @Override
                public void onUpdate(int percent) {
                    checkCanPlay(id, player);
                }

                @Override
                public void onError() {
                    PBLog.e(TAG, "load error, media:" + id);
                }
            });
            // canPlay is checked both when the media is prepared and on each buffering update,
            // because enough data may already be buffered at prepare time.
            player.addPreparedListener(() -> checkCanPlay(id, player));
            player.setSeekOverListener(() -> mCallback.rpSeekOver(id, player.getCurrentPositionWhenPlaying()));
            // A missing "muted" means unmuted here, unlike rpConfig, which keeps the current
            // setting.
            player.setMute(media.optBoolean("muted"));
            // medias lie under the page, which is the container's last child
            mContainer.addView(player, 0, layoutParams(media));
            mPlayers.put(id, player);
            player.setUp(media.optString("url"), true, "");
            // prepare clears the start flag, so a new media only loads and waits for playMedia.
            prepare(id, player);
        }
    }

    @Override
    public void rpConfig(String medias) {
        for (JSONObject media : parse(medias)) {
            PBMultiVideoPlayer player = mPlayers.get(media.optString("id"));
            if (player != null) {
                player.setLayoutParams(layoutParams(media));
                // Falling back to the player's own mute state leaves it unchanged when the page
                // omits "muted".
                player.setMute(media.optBoolean("muted", player.isMute()));
            }
        }
    }

    @Override
    public void rpResume(String medias) {
        for (PBMultiVideoPlayer player : players(medias)) {
            player.onVideoResume(false);
        }
    }

    @Override
    public void rpPause(String medias) {
        for (PBMultiVideoPlayer player : players(medias)) {
            player.onVideoPause();
        }
    }

    @Override
    public void rpDestroyAllMedias() {
        // The keys are copied because destroy removes entries from the map while this loop runs.
        for (String id : new ArrayList<>(mPlayers.keySet())) {
            destroy(id);
        }
    }

    @Override
    public void rpDestroyMedia(String medias) {
        for (JSONObject media : parse(medias)) {
            // An object without an id gives "", which matches no player, so nothing happens.
            destroy(media.optString("id"));
        }
    }

    @Override
    public void rpPlayMedias(String medias) {
        // A paused media resumes and a prepared one starts now. Otherwise the flag makes it start
        // once preparing ends.
        for (PBMultiVideoPlayer player : players(medias)) {
            if (player.getCurrentState() == PBMultiVideoPlayer.CURRENT_STATE_PAUSE) {
                player.onVideoResume(false);
            } else if (player.isPrepared()) {
                player.startAfterPrepared();
            } else {
                player.setStartAfterPrepared(true);
            }
        }
    }

    @Override
    public void rpSeek(String medias) {
        for (JSONObject media : parse(medias)) {
            PBMultiVideoPlayer player = mPlayers.get(media.optString("id"));
            if (player != null) {
                // "time" is in milliseconds. A missing time seeks to 0.
                player.seekTo(media.optLong("time"));
            }
        }
    }

    @Override
    public void rpPrepareMedias(String medias) {
        for (JSONObject media : parse(medias)) {
            PBMultiVideoPlayer player = mPlayers.get(media.optString("id"));
            if (player != null) {
                prepare(media.optString("id"), player);
            }
        }
    }

    @Override
    public void rpSetCanPlayBufferLength(String canPlayBufferLength) {
        try {
            // Text that is null or not a number leaves the previous threshold in place. A
            // threshold of 0 lets canPlay go out as soon as a prepared media has buffered up to
            // its position.
            mCanPlayBufferLength = Long.parseLong(canPlayBufferLength.trim());
        } catch (RuntimeException e) {
            PBLog.e(TAG, "canPlayBufferLength:" + canPlayBufferLength);
        }
    }

    @Override
    public void rpGetCurrentBuffers(String medias) {
        // Unknown ids are left out, but the reply is always sent, even as an empty array, so the
        // page gets an answer to every request.
        JSONArray buffers = new JSONArray();
        for (JSONObject media : parse(medias)) {
            PBMultiVideoPlayer player = mPlayers.get(media.optString("id"));
            if (player != null) {
                JSONObject buffer = new JSONObject();
                try {
                    buffer.put("id", media.optString("id"));
                    buffer.put("buffer", player.getGSYVideoManager().getBufferedPercentage());
                } catch (JSONException e) {
                    continue;
                }
                buffers.put(buffer);
            }
        }
        mCallback.rpReturnCurrentBuffers(buffers);
    }

    @Override
    public void onDestroy() {
        // The progress task is cancelled before the players are released, so it cannot report on
        // players being torn down.
        mHandler.removeCallbacks(mProgressTask);
        rpDestroyAllMedias();
    }

    private void prepare(String id, PBMultiVideoPlayer player) {
        // Clearing the flag lets every new prepare send its own canPlay.
        mCanPlaySent.remove(id);
        player.setStartAfterPrepared(false);
        player.startPrepare();
    }

    private void destroy(String id) {
        // The map entry and canPlay flag are dropped even when no player exists, so the id can be
        // reused cleanly.
        PBMultiVideoPlayer player = mPlayers.remove(id);
        mCanPlaySent.remove(id);
        if (player != null) {
            player.releaseVideos();
            mContainer.removeView(player);
        }
    }

    /**
     * GSY states as the page's status codes, the same ones the app's other H5 players send.
     */
    private void onState(String id, PBMultiVideoPlayer player, int state) {
        // States not listed here send no status to the page.
        switch (state) {
            case PBMultiVideoPlayer.CURRENT_STATE_PREPAREING:
            case PBMultiVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START:
                mCallback.rpMediaStatus(id, 2);
                break;
            case PBMultiVideoPlayer.CURRENT_STATE_PLAYING:
                mCallback.rpMediaStatus(id, 3);
                // Removing before posting keeps just one progress loop running when several medias
                // start playing.
                mHandler.removeCallbacks(mProgressTask);
                mHandler.post(mProgressTask);
                break;
            case PBMultiVideoPlayer.CURRENT_STATE_PAUSE:
                mCallback.rpMediaStatus(id, 4);
                break;
            case PBMultiVideoPlayer.CURRENT_STATE_AUTO_COMPLETE:
                // The final progress at the full duration goes before status 5, so the page shows
                // the end reached before it hears the media ended.
                long duration = player.getDuration();
                mCallback.rpMediaProgress(id, duration, duration);
                mCallback.rpMediaStatus(id, 5);
                break;
            case PBMultiVideoPlayer.CURRENT_STATE_ERROR:
                mCallback.rpMediaStatus(id, 6);
                break;
            default:
                break;
        }
    }

    /**
     * Each run reports every playing media and schedules itself again only while at least one
     * plays. The next PLAYING state starts it again.
     */
    private void sendProgress() {
        boolean playing = false;
        for (Map.Entry<String, PBMultiVideoPlayer> entry : mPlayers.entrySet()) {
            PBMultiVideoPlayer player = entry.getValue();
            if (player.getCurrentState() == PBMultiVideoPlayer.CURRENT_STATE_PLAYING) {
                playing = true;
                mCallback.rpMediaProgress(entry.getKey(), player.getCurrentPositionWhenPlaying(), player.getDuration());
            }
        }
        if (playing) {
            mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL);
        }
    }

    private void checkCanPlay(String id, PBMultiVideoPlayer player) {
        // canPlay goes out at most once per prepare.
        if (!player.isPrepared() || mCanPlaySent.contains(id)) {
            return;
        }
        long duration = player.getDuration();
        // The multiplication comes before the division, so whole milliseconds are kept. For
        // example, 60000 ms at 25% gives 15000 ms buffered.
        long buffered = duration * player.getGSYVideoManager().getBufferedPercentage() / 100;
        // The buffered lead must reach the threshold. For example, 15000 buffered minus 5000
        // played is 10000, which meets a threshold of 8000. Capping the threshold at the duration
        // lets a short media qualify: a 4000 ms media, fully buffered from 0, passes a threshold
        // of 8000.
        if (buffered - player.getCurrentPositionWhenPlaying() >= Math.min(mCanPlayBufferLength, duration)) {
            mCanPlaySent.add(id);
            mCallback.rpCanPlay(id);
        }
    }

    /** left, top, width, height in pixels of the page's view; no size fills the container. */
    private static RelativeLayout.LayoutParams layoutParams(JSONObject media) {
        // A missing or zero width or height fills the container in that direction. Missing left
        // and top give margins of 0.
        int width = media.optInt("width");
        int height = media.optInt("height");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = media.optInt("left");
        params.topMargin = media.optInt("top");
        return params;
    }

    private List<PBMultiVideoPlayer> players(String medias) {
        List<PBMultiVideoPlayer> out = new ArrayList<>();
        for (JSONObject media : parse(medias)) {
            // Ids with no player are dropped, so the callers skip them without checks.
            PBMultiVideoPlayer player = mPlayers.get(media.optString("id"));
            if (player != null) {
                out.add(player);
            }
        }
        return out;
    }

    /** The page's medias argument: a JSON array of media objects. */
    private static List<JSONObject> parse(String medias) {
        List<JSONObject> out = new ArrayList<>();
        // Null or empty text gives no medias.
        if (TextUtils.isEmpty(medias)) {
            return out;
        }
        try {
            JSONArray array = new JSONArray(medias);
            for (int i = 0; i < array.length(); i++) {
                // Array elements that are not JSON objects are skipped.
                JSONObject media = array.optJSONObject(i);
                if (media != null) {
                    out.add(media);
                }
            }
        } catch (JSONException e) {
            // Malformed text fails in the JSONArray constructor, so the result is an empty list.
            PBLog.e(TAG, "medias:" + medias + " " + e);
        }
        return out;
    }
}
