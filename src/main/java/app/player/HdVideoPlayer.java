/*
 * Wraps two EmptyPlayer views behind the AudioControllerAdapter calls. The audio methods act only
 * on the audio player and keep the last audio url in a field, so a later audioPlay can start it
 * again. bindControl gives each player a PlayerStatusListener that turns library states into
 * numeric codes for the PlayerListener. For the video player it also runs a repeating task on the
 * shared timer, which posts the play position through a Handler bound to the constructing thread's
 * looper. onDestroy releases both players and cancels that timer.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.com.cyvonex.media.R;

import com.melderio.cyvonex.h5media.player.EmptyPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.Timer;
import java.util.TimerTask;

import player.events.AudioControllerAdapter;
import player.events.PlayerListener;

import listener.MediaEventListener;
import app.video.ProgressListener;
import listener.StateListener;

import logging.Logger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * Drives two EmptyPlayer views from one layout, one for video and one for audio, and forwards
 * their states to the bound PlayerListener; construction turns hardware decoding on and onDestroy
 * turns it off.
 */
public class HdVideoPlayer extends AudioControllerAdapter {
    private final Context context;

    private String url;
    private final EmptyPlayer videoPlayer;
    private final EmptyPlayer audioPlayer;

    private PlayerListener control;

    private final Handler handler;

    private Timer timer = new Timer();

    private TimerTask audioTimerTask;
    private TimerTask videoTimerTask;

    public HdVideoPlayer(Context context, ViewGroup attachView, PlayerListener control) {
        this.context = context;
        // GSYVideoType holds this as a library-wide setting, so it stays on for any other player
        // until onDestroy turns it off.
        GSYVideoType.enableMediaCodec();
        // With attachToRoot true the layout goes straight into attachView, so both players can be
        // looked up by id in attachView on the next lines.
        LayoutInflater.from(context).inflate(R.layout.fragment_hd_player, attachView, true);
        videoPlayer = attachView.findViewById(R.id.empty_player);
        audioPlayer = attachView.findViewById(R.id.empty_player_audio);

        audioPlayer.setIgnoreWifiDialog(true);
        videoPlayer.setTag("video");
        // The video player takes position 0 and the audio player position 1, the same 0 and 1 that
        // bindControl passes to PlayerStatusListener.
        videoPlayer.setPlayPosition(0);
        videoPlayer.setShowErrorDialog(false);
        audioPlayer.setTag("audio");
        audioPlayer.setPlayPosition(1);
        audioPlayer.isClearScreenOn(false);
        audioPlayer.setShowErrorDialog(false);
        // Looper.myLooper() is the constructing thread's looper, so the constructor must run on a
        // thread that has one; progress updates are posted back to it.
        handler = new Handler(Looper.myLooper());

        // bindControl uses both player fields, so it must run after they are assigned.
        bindControl(control);
    }

    private void notifyVideoInfo(int videoWidth, int videoHeight) {
        if (control != null) {
            control.videoInfo(videoWidth, videoHeight);
        }
    }

    /**
     * A volume of exactly 0 pauses the audio player instead of muting it. Any positive value goes
     * to setSpeedPlaying as a speed, so 0.5 plays at half speed. A negative value does nothing.
     */
    @Override
    public void setVolume(float volume) {
        Logger.info("EmptyPlayer", "执行操作：audioRate");
        if (null == audioPlayer) return;
        if (volume == 0) {
            audioPlayer.onVideoPause();
        } else if (volume > 0) {
            audioPlayer.setSpeedPlaying(volume, false);
        }

    }

    @Override
    public void audioCancel() {
        Logger.info("EmptyPlayer", "执行操作：audioCancel");
        if (null != audioPlayer) {
            audioPlayer.releaseVideos();
        }
    }

    @Override
    public void audioPlay() {
        Logger.info("EmptyPlayer", "执行操作：play");
        if (null == audioPlayer) {
            return;
        }
        // A pause with a position above 0 resumes through the start icon. A pause at position 0,
        // such as one left by a prepare without autoplay, starts the stored url from the
        // beginning. Completed, error and normal states restart the url with start-after-prepare
        // on; any other state, such as playing, is left alone.
        if (audioPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
            long currentPosition = audioPlayer.getGSYVideoManager().getCurrentPosition();
            Logger.debug("EmptyPlayer", "play : currentPosition：" + currentPosition);
            if (currentPosition > 0) {
                audioPlayer.clickStartIcon();
            } else {
                audioPlayer.startPlay(url);
            }
        } else if (audioPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE || audioPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_ERROR || audioPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL) {
            audioPlayer.setStartAfterPrepared(true);
            audioPlayer.startPlay(url);
        }

    }

    @Override
    public void audioSetUrl(String url, boolean autoPlay) {
        // The url is stored even when audioPlayer is null, so audioPlay and audioStop can rely on
        // it later.
        this.url = url;
        Logger.info("EmptyPlayer", "执行操作：audioSetUrl");
        if (autoPlay && null != audioPlayer) {
            audioPlayer.setStartAfterPrepared(true);
            audioPlayer.startPlay(url);
        } else if (null != audioPlayer) {
            // Without autoplay the player is only set up and prepared, with start-after-prepare
            // off, so it waits for audioPlay.
            audioPlayer.setUp(url, true, "");
            audioPlayer.setStartAfterPrepared(false);
            audioPlayer.startPrepare();
        }
    }

    @Override
    public void audioStop() {
        Logger.info("EmptyPlayer", "执行操作：audioPlay");
        // The audio player is paused only once a url has been set, and it is paused rather than
        // released, so audioPlay can resume it.
        if (!TextUtils.isEmpty(url)) {
            if (null != audioPlayer) {
                audioPlayer.onVideoPause();
            }
        }

    }

    private void cancelTask(TimerTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Both tasks are cancelled and then the shared timer. A cancelled java.util.Timer accepts no
     * new tasks, so this belongs to teardown.
     */
    public void cancelTimers() {
        cancelTask(videoTimerTask);
        cancelTask(audioTimerTask);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.releaseVideos();
        }
        if (audioPlayer != null) {
            audioPlayer.releaseVideos();
        }
        cancelTimers();
        GSYVideoType.disableMediaCodec();
    }

    /**
     * Forwards one player's states to control; type 0 marks the video player, which also starts
     * and stops the progress task.
     */
    private class PlayerStatusListener implements StateListener {
        // 0 for the video player, 1 for the audio player
        private final int type;

        public PlayerStatusListener(int type) {
            this.type = type;
        }

        @Override
        public void setState(int state) {
            Logger.verbose("EmptyPlayer", "state:" + state);
            // States map to codes as follows: preparing or buffering 2, playing 3, pause 4, auto
            // complete 5, error 6, and any unlisted state -1. Audio codes also carry the player's
            // current url.
            switch (state) {
                case GSYVideoView.CURRENT_STATE_PREPAREING:
                case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                    if (type == 0) {
                        control.updateVideoStatus(2);
                    } else {
                        control.updateAudioStatus(2, audioPlayer.getUrl());
                    }
                    break;
                // The normal state sends no status; for the video player it only stops the
                // progress task.
                case GSYVideoView.CURRENT_STATE_NORMAL:

                    if (type == 0) {
                        cancelTask(videoTimerTask);
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING: {
                    if (type == 0) {
                        control.updateVideoStatus(3);
                        // Any earlier task is cancelled first, so repeated PLAYING states never
                        // leave two tasks reporting at once.
                        cancelTask(videoTimerTask);
                        // Report the playing position every 250 ms on the handler's thread
                        videoTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the Timer's own background thread, so reading
                                // the player and calling control are moved to the handler's
                                // thread.
                                handler.post(() -> updateProgress());
                            }

                            private void updateProgress() {
                                // The state is checked again here because the player may have left
                                // PLAYING between the timer firing and the post running.
                                if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                                    control.updateTime(videoPlayer.getGSYVideoManager().getCurrentPosition());
                                }
                            }
                        };
                        // The task first runs after 250 ms and then every 250 ms.
                        timer.schedule(videoTimerTask, 250, 250);
                    } else {
                        control.updateAudioStatus(3, audioPlayer.getUrl());
                    }

                }
                break;
                case GSYVideoView.CURRENT_STATE_PAUSE:
                    if (type == 0) {
                        control.updateVideoStatus(4);
                    } else {
                        control.updateAudioStatus(4, audioPlayer.getUrl());
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_ERROR:
                    if (type == 0) {
                        control.updateVideoStatus(6);
                        cancelTask(videoTimerTask);
                    } else {
                        control.updateAudioStatus(6, audioPlayer.getUrl());
                    }
                    break;
                case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                    if (type == 0) {
                        control.updateVideoStatus(5);
                        cancelTask(videoTimerTask);
                    } else {
                        control.updateAudioStatus(5, audioPlayer.getUrl());
                    }
                    break;
                default:
                    if (type == 0) {

                        control.updateVideoStatus(-1);
                    } else {
                        control.updateAudioStatus(-1, audioPlayer.getUrl());
                    }

                    break;

            }
        }
    }

    public void bindControl(PlayerListener control) {
        this.control = control;
        // canControl is called on control directly, so control must not be null when bound.
        this.control.canControl(this);

        videoPlayer.setStatusListener(new PlayerStatusListener(0));
        audioPlayer.setStatusListener(new PlayerStatusListener(1));
        // Every callback event, whatever its action, reports video status 1.
        videoPlayer.addVideoAllCallBack(new MediaEventListener() {
            @Override
            public void onMediaEvent(String action, Object... objects) {
                if (HdVideoPlayer.this.control != null) {
                    HdVideoPlayer.this.control.updateVideoStatus(1);
                }
            }
        });

        // Size reports from the render view reach control as videoInfo(width, height).
        videoPlayer.setRenderViewListener(this::notifyVideoInfo);
        audioPlayer.addVideoAllCallBack(new MediaEventListener() {
            @Override
            public void onMediaEvent(String action, Object... objects) {
                if (HdVideoPlayer.this.control != null) {
                    HdVideoPlayer.this.control.updateAudioStatus(1, audioPlayer.getUrl());
                }
            }
        });
        videoPlayer.setWifiDialogListener(new ProgressListener() {
        });
        videoPlayer.setWifiDialogAllowPlay(false);
    }

}
