/*
 * Wraps one IjkMediaPlayer behind MediaController.MediaPlayerControl. setUrl creates the player
 * and prepares it asynchronously, and the surface callbacks attach or detach the display as the
 * SurfaceView comes and goes. A prepared flag gates the control calls, so before the prepared
 * event they are ignored or return 0. Player events go to the Listener, and retry tears the player
 * down and builds a new one for the stored url.
 */
package com.cyvonex.middleware.playbacksdk.player.media;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cyvonex.middleware.playbacksdk.player.Role;
import com.cyvonex.middleware.playbacksdk.utils.L;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one recorded media of a replay (the teacher's video) with ijkplayer onto its own surface.
 */
public class VideoMediaPlayer extends BaseMediaPlayer {

    private static final String TAG = "VideoMediaPlayer";

    public interface Listener {
        void onMediaPrepared(VideoMediaPlayer player);

        void onMediaCompletion(VideoMediaPlayer player);

        void onMediaError(VideoMediaPlayer player, int code);
    }

    private final SurfaceView view;
    private final Listener listener;
    private IjkMediaPlayer player;
    private String url;
    private boolean prepared;
    private boolean buffering;
    private int bufferPercentage;

    public VideoMediaPlayer(Context context, Role role, Listener listener) {
        this.role = role;
        this.listener = listener;
        view = new SurfaceView(context);
        // The surface may appear before or after the player exists. This callback covers the case
        // where the player comes first, and checkPlayer covers the case where the surface comes
        // first.
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The display is detached when the surface is destroyed and attached again by
                // surfaceCreated.
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
        // A new url set while a player exists changes nothing, because checkPlayer returns early;
        // only a retry would then pick it up.
        checkPlayer();
    }

    /** Creates the player for the url and prepares it. */
    @Override
    public void checkPlayer() {
        // Returns early when a player already exists or there is no url, so repeated calls never
        // create a second player.
        if (player != null || url == null) {
            return;
        }
        prepared = false;
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            listener.onMediaPrepared(this);
        });
        player.setOnCompletionListener(mp -> listener.onMediaCompletion(this));
        player.setOnErrorListener((mp, what, extra) -> {
            L.e(TAG, "media error " + what + "/" + extra);
            // The listener receives extra, not what. Returning true tells ijkplayer the error was
            // handled.
            listener.onMediaError(this, extra);
            return true;
        });
        // Keeps the last reported percentage. release does not reset it, so a retried player
        // reports the old value until the first update arrives.
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        // The buffering start and end events toggle the flag that makes isPlaying false during a
        // stall. Only the end event is reported as handled.
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                bufferStart(mp);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                return bufferEnd(mp);
            }
            return false;
        });
        // The display is attached now only if the surface is already valid; otherwise
        // surfaceCreated attaches it later.
        if (view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid()) {
            player.setDisplay(view.getHolder());
        }
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            listener.onMediaError(this, IMediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void retry() {
        // release sets player to null, so the checkPlayer that follows builds a fresh player from
        // the stored url.
        release();
        checkPlayer();
    }

    @Override
    public boolean bufferEnd(IMediaPlayer iMediaPlayer) {
        buffering = false;
        return true;
    }

    @Override
    public void bufferStart(IMediaPlayer imp) {
        buffering = true;
    }

    @Override
    public void start() {
        // Calls made before the prepared event are dropped, not queued, so a start issued too
        // early has no effect.
        if (prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (prepared) {
            player.pause();
        }
    }

    @Override
    public int getDuration() {
        return prepared ? (int) player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? (int) player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (prepared) {
            player.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        // isPlaying is also false while buffering, even if ijkplayer reports playing, so the
        // presenter's sync loop stops during a stall.
        return prepared && !buffering && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * canPause, canSeekBackward and canSeekForward each return the prepared flag.
     */
    @Override
    public boolean canPause() {
        return prepared;
    }

    @Override
    public boolean canSeekBackward() {
        return prepared;
    }

    @Override
    public boolean canSeekForward() {
        return prepared;
    }

    @Override
    public int getAudioSessionId() {
        // This checks player rather than prepared, so it can answer before preparation and returns
        // 0 only when no player exists.
        return player == null ? 0 : player.getAudioSessionId();
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // prepared is cleared even when there was no player, so every gated call is ignored until
        // the next prepare.
        prepared = false;
    }
}
