/*
 * Drives one audio player and a group of child video players inside an inflated layout, and turns
 * the players' numeric state changes into status, time and size reports on a PlayerListener. The
 * constructor inflates the layout, configures the audio player and then binds the listener, which
 * builds the video listeners and wires the audio ones. One inner PlayerStateListener class serves
 * both players, told apart by type 0 for video and 1 for audio. While video plays, a Timer task
 * posts position updates to the handler's thread at an interval scaled by playSpeed. onDestroy
 * releases every player, stops the timer and clears the VideoManager cache.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.cyvonex.media.R;

import com.melderio.cyvonex.h5media.player.EmptyPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import listener.MediaEventListener;
import app.video.ProgressListener;
import listener.StateListener;
import listener.VideoInfoListener;

import manager.VideoManager;

import player.events.AudioControllerAdapter;
import player.events.PlayerListener;

import logging.Logger;

/**
 * 多合一播放器
 * 音频播放实现的协议支持
 */
public class MultiPlayerControl extends AudioControllerAdapter {

    public final Context context;
    public PlayerListener callback;
    public MediaEventListener mediaStatusListener;
    public PlayerStateListener mediaStateListener;

    public VideoInfoListener videoInfoListener;
    public Timer timer;
    public TimerTask progressTask;
    public Map<String, Long> durations = new HashMap<>();
    public ProgressListener progressListener;

    public String audioUrl;
    /**
     * Applied to the video player each time it enters state 2, and used to scale the progress
     * interval, where values of zero or below count as 1.
     */
    public float playSpeed = 1f;
    public boolean enabled = true;
    public final RelativeLayout playerParent;
    public final EmptyPlayer audioPlayer;
    public EmptyPlayer videoPlayer;
    public final View blackView;
    public final Handler handler;
    public List<String> playlist = new ArrayList<>();

    /**
     * 构造实例
     *
     * @param context   播放上下文
     * @param container 播放容器
     * @param callback  回调监听
     */
    public MultiPlayerControl(Context context, ViewGroup container, PlayerListener callback) {
        // Earlier views are dropped and the layout is inflated with attach set to true, so the
        // lookups below search the container itself.
        container.removeAllViews();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fragment_multi_player, container, true);
        blackView = container.findViewById(R.id.multi_black_view);
        audioPlayer = container.findViewById(R.id.empty_player_audio);
        playerParent = container.findViewById(R.id.multi_player_parent);
        audioPlayer.setTag("audio");
        audioPlayer.setPlayPosition(1);
        audioPlayer.isClearScreenOn(false);
        audioPlayer.setShowErrorDialog(false);
        audioPlayer.setIgnoreWifiDialog(true);
        // Bound to the constructing thread's looper; timer ticks are posted here so player queries
        // and callbacks run on this thread, not on the Timer's thread.
        handler = new Handler(Looper.myLooper());
        bindCallback(callback);
    }

    /**
     * Registers this controller with the listener through canControl, then builds the video
     * listeners and wires the audio player; calling it again replaces the callback and calls
     * addVideoAllCallBack on the audio player once more.
     */
    public final void bindCallback(PlayerListener callback) {
        this.callback = callback;
        callback.canControl(this);
        initVideo();
        initAudio();
    }

    @Override
    public void audioCancel() {
        Logger.info("EmptyPlayer", "执行 audioCancel 协议");
        if (audioPlayer != null) {
            audioPlayer.releaseVideos();
        }
    }

    @Override
    public void audioPlay() {
        Logger.info("EmptyPlayer", "执行 audioPlay 协议");
        // TextUtils.isEmpty treats null as empty, so nothing plays until audioSetUrl has stored a
        // URL on its prepare path.
        if (!TextUtils.isEmpty(audioUrl)) {
            if (audioPlayer != null) {
                audioPlayer.setStartAfterPrepared(true);
                audioPlayer.startPlay(audioUrl);
            }
        }
    }

    @Override
    public void audioSetUrl(String url, boolean playNow) {
        Logger.info("EmptyPlayer", "执行 audioSetUrl 协议 tag:" + url);
        // With playNow the URL starts at once and the method returns before audioUrl is assigned,
        // so a later audioPlay still uses the last URL prepared without playNow.
        if (playNow) {
            if (audioPlayer != null) {
                audioPlayer.setStartAfterPrepared(true);
                audioPlayer.startPlay(url);
                return;
            }
        }
        if (audioPlayer != null) {
            // Otherwise the URL is set up and prepared without auto-start, then remembered so
            // audioPlay can start it later.
            audioPlayer.setUp(url, true, "");
            audioPlayer.setStartAfterPrepared(false);
            audioPlayer.startPrepare();
            audioUrl = url;
        }
    }

    //音频状态监听
    public final void initAudio() {
        StateListener stateListener = new PlayerStateListener(1);
        final MediaEventListener mediaEventListener = new MediaEventListener() {
            @Override
            public void onMediaEvent(String eventType, Object... params) {
                // Every event, whatever its type or parameters, is reported as audio status 1 with
                // the player's current URL.
                if (callback != null) {
                    callback.updateAudioStatus(1, audioPlayer.getUrl());
                }
            }
        };
        audioPlayer.addVideoAllCallBack(mediaEventListener);
        audioPlayer.setStatusListener(stateListener);
        audioPlayer.setPlayTag("single_audio");
        audioPlayer.setPlayPosition(1);
        configurePlayer(audioPlayer);
    }

    public final void configurePlayer(EmptyPlayer player) {
        player.setShowErrorDialog(false);
        player.setIgnoreWifiDialog(true);
        player.setWifiDialogAllowPlay(false);
    }

    /**
     * Maps raw player states to callback status codes: 1 to 2, 2 to 3, 3 to 2, 5 to 4, 6 to 5, 7
     * to 6 and anything else to -1, while state 0 only cancels the video progress task. Type 0
     * reports through updateMediaStatus; other types use updateAudioStatus, except that state 1
     * needs type exactly 1.
     */
    public class PlayerStateListener implements StateListener {

        public final int type;

        public PlayerStateListener(int type) {
            this.type = type;
        }

        @Override
        public void setState(int status) {
            Logger.verbose("EmptyPlayer", "state:" + status + " type:" + type + "  tag:" + (type == 0 ? getPlayer() : audioPlayer).getTag());
            switch (status) {
                case 0:
                    if (type == 0) {
                        cancelTask(progressTask);
                    }
                    break;
                case 1:
                    if (type == 0) {
                        callback.updateMediaStatus(2, videoPlayer.getUrl());
                    } else if (type == 1) {
                        callback.updateAudioStatus(2, audioPlayer.getUrl());
                    }
                    break;
                case 2:
                    if (type == 0) {
                        // The stored speed is reapplied on every entry into state 2, before the
                        // playing status is sent and progress reporting restarts at an interval
                        // matching that speed.
                        getPlayer().setSpeedPlaying(playSpeed, false);
                        callback.updateMediaStatus(3, videoPlayer.getUrl());
                        // 播放重新启动进度更新任务
                        startProgress();
                    } else {
                        callback.updateAudioStatus(3, audioPlayer.getUrl());
                    }
                    break;
                case 3:
                    if (type == 0) {
                        // The delay-loading flag marks buffering caused by a seek; it is consumed
                        // once here and that buffering is not reported, otherwise status 2 is
                        // sent.
                        if (getPlayer().isDelayLoadingStatus()) {
                            getPlayer().setPostLoadingDelayOnce(false);
                            Logger.debug("EmptyPlayer", "setPostLoadingDelayOnce 忽略本次发送的seek缓存事件");
                        } else {
                            callback.updateMediaStatus(2, videoPlayer.getUrl());
                        }
                    } else {
                        callback.updateAudioStatus(2, audioPlayer.getUrl());
                    }
                    break;
                case 5:
                    if (type == 0) {
                        callback.updateMediaStatus(4, videoPlayer.getUrl());
                    } else {
                        callback.updateAudioStatus(4, audioPlayer.getUrl());
                    }
                    break;
                case 6:
                    if (type == 0) {
                        long duration = getPlayer().getGSYVideoManager().getDuration();
                        Logger.debug("EmptyPlayer", "CURRENT_STATE_AUTO_COMPLETE  duration:" + duration);
                        // Position is sent equal to the duration so listeners see the end reached,
                        // for example 90000 of 90000 ms, before status 5 is sent and the task
                        // stops.
                        callback.updateMediaTime(duration, duration, getPlayer().getUrl());
                        callback.updateMediaStatus(5, videoPlayer.getUrl());
                        cancelTask(progressTask);
                    } else {
                        callback.updateAudioStatus(5, audioPlayer.getUrl());
                    }
                    break;
                case 7:
                    if (type == 0) {
                        callback.updateMediaStatus(6, videoPlayer.getUrl());
                        cancelTask(progressTask);
                    } else {
                        callback.updateAudioStatus(6, audioPlayer.getUrl());
                    }
                    break;
                default:
                    if (type == 0) {
                        callback.updateMediaStatus(-1, videoPlayer.getUrl());
                    } else {
                        callback.updateAudioStatus(-1, audioPlayer.getUrl());
                    }
                    break;
            }
        }
    }

    /**
     * TimerTask.cancel only stops future runs; a tick already posted to the handler can still
     * deliver one more update.
     */
    public final void cancelTask(TimerTask task) {
        if (task != null) {
            task.cancel();
        }
    }


    //释放播放器
    @Override
    public void onDestroy() {
        if (audioPlayer != null) {
            audioPlayer.releaseVideos();
        }
        releaseChildren();
        cancelProgress();
        // The cache is reached through the VideoManager class, not through this instance, so
        // clearing it here affects every user of that field.
        VideoManager.cache.clear();
    }

    /**
     * The Timer is cancelled and nulled together because a cancelled Timer rejects new schedules;
     * getTimer then creates a fresh one on the next startProgress.
     */
    public final void cancelProgress() {
        cancelTask(progressTask);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    public final EmptyPlayer getPlayer() {
        return videoPlayer;
    }

    //视频监听
    public final void initVideo() {
        // These video listeners are only stored in fields here; no player is given them in this
        // method.
        mediaStateListener = new PlayerStateListener(0);

        mediaStatusListener = new MediaEventListener() {
            @Override
            public void onMediaEvent(String eventType, Object... params) {
                if (callback != null) {
                    callback.updateMediaStatus(1, videoPlayer.getUrl());
                }
            }
        };
        // Overrides nothing, so it keeps whatever behavior ProgressListener itself defines.
        progressListener = new ProgressListener() {
        };
        videoInfoListener = this::notifyVideoInfo;
    }

    private void notifyVideoInfo(int width, int height) {
        if (callback != null) {
            callback.videoInfo(width, height);
        }
    }

    //进度信息
    public final void startProgress() {
        // Cancelling the previous task first keeps a single task feeding updates when playback
        // restarts.
        cancelTask(progressTask);
        progressTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only posts; the state check and the reads run on the handler's
                // thread, and time is reported only while the player is in state 2.
                handler.post(()->{
                    if (getPlayer().getCurrentState() == 2) {
                        GSYVideoViewBridge manager = getPlayer().getGSYVideoManager();
                        callback.updateMediaTime(manager.getCurrentPosition(), manager.getDuration(), videoPlayer.getUrl());
                        Logger.debug("EmptyPlayer", "gsyVideoManager.getCurrentPosition():" + manager.getCurrentPosition() + "  getUrl:" + videoPlayer.getUrl());
                    }
                });

            }
        };
        float speed = playSpeed;
        // The interval in ms shrinks as speed grows: 250 at 1x, 125 at 2x, 500 at 0.5x, and the
        // int cast truncates, so 1.5x gives 166.
        int time = (int) (250 / (speed > 0 ? speed : 1));
        // Delay 0 makes the first update post immediately.
        getTimer().schedule(progressTask, 0, time);
    }

    public final void releaseChildren() {
        if (playerParent != null) {
            // Each child is cast to EmptyPlayer, so the parent must hold only those; players are
            // released in place and removed afterwards so the loop indexes stay valid.
            for (int i = 0; i < playerParent.getChildCount(); i++) {
                EmptyPlayer videoPlayer = (EmptyPlayer) playerParent.getChildAt(i);
                videoPlayer.releaseVideos();
            }
            playerParent.removeAllViews();
        }
    }
}
