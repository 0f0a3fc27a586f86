/*
 * Wraps a base video player, adding loading, start and pause-tip overlays and throttled seeking.
 * setStateAndUi resets the overlays on every state change and, when paused, lets
 * updateOverlayVisibility pick one from playEnabled and showPauseTips. Seeks enter through
 * seekWhenReady, which defers them to a one-shot PrepareListener or hands them to seekToPosition;
 * that method skips small jumps, and handleSeek queues any seek coming within a second of the last
 * one. pendingSeek, lastSeekTime and mainHandler hold the seek state these methods share.
 */
package com.melderio.cyvonex.h5media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import cn.com.cyvonex.media.R;

import com.melderio.cyvonex.engine.utils.VLog;

import listener.PrepareListener;

/**
 * Vlog回顾的播放器
 */
public class VlogReviewPlayer extends EmptyPlayer {


    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public View loadingView;
    public View startView;

    public View pauseTipsView;

    /**
     * Wall-clock millis of the last handled seek; because it starts at 0, the first seek always
     * goes out at once.
     */
    public long lastSeekTime;

    /**
     * The single queued delayed seek; seekToPosition and pauseAndCancelSeek remove it from
     * mainHandler before it can run.
     */
    public Runnable pendingSeek;

    public boolean showPauseTips;

    // 设置播放控件是否可点击
    public boolean playEnabled;


    public VlogReviewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VlogReviewPlayer(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        loadingView = findViewById(R.id.vlog_review_player_loading);
        startView = findViewById(R.id.vlog_review_player_start);
        pauseTipsView = findViewById(R.id.vlog_review_pause_tips);
    }


    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        VLog.e("VlogReviewPlayer", "state:" + state);

        // Each state starts from a blank overlay, and only pause or buffering start turns one back
        // on.
        loadingView.setVisibility(GONE);
        startView.setVisibility(GONE);
        pauseTipsView.setVisibility(GONE);
        if (state == CURRENT_STATE_PAUSE) {
            cancelProgressTimer();
            updateOverlayVisibility();
        } else if (state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            loadingView.setVisibility(VISIBLE);
        }
    }

    public final void updateOverlayVisibility() {
        // Outside the pause state this does nothing, so calling setPlayEnable while playing
        // changes no overlay.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            startView.setVisibility(GONE);
            pauseTipsView.setVisibility(GONE);

            // The start view wins when playback is enabled; the pause tips show only when playback
            // is disabled and showPauseTips is true.
            if (playEnabled) {
                startView.setVisibility(VISIBLE);
            } else {
                if (showPauseTips) {
                    pauseTipsView.setVisibility(VISIBLE);
                }
            }

        }
    }

    @Override
    public void cancelProgressTimer() {
        mPostProgress = false;
        removeCallbacks(progressRunnable);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        VLog.e("VlogReviewPlayer", "URL:" + url);
        return super.setUp(url, cacheWithPlay, title);
    }


    @Override
    public int getLayoutId() {
        return R.layout.vlog_review_player;
    }


    public void setPlayEnable(boolean playEnable) {

        this.playEnabled = playEnable;
        updateOverlayVisibility();
    }

    /**
     * 设置是否显示暂停的提示文字
     */
    public void setShowPauseTips(boolean showPauseTips) {
        // Unlike setPlayEnable this does not refresh the overlays, so the new value shows on the
        // next pause.
        this.showPauseTips = showPauseTips;
    }

    /**
     * 暂停播放并且不执行之前的seek操作
     */
    public void pauseAndCancelSeek() {
        if (pendingSeek != null) {
            // Without this, the queued performDelayedSeek would resume playback right after this
            // pause.
            mainHandler.removeCallbacks(pendingSeek);
        }
        onVideoPause();
    }

    /**
     * 切换播放与暂停
     */
    public void togglePlayPause() {
        // Ignored until playback is enabled, and states other than playing or paused are left
        // alone.
        if (!playEnabled) return;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            try {
                pauseAndCancelSeek();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                getGSYVideoManager().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }


    @Override
    public void onPrepared() {
        super.onPrepared();

        // Enables the controls once media is prepared, overriding an earlier setPlayEnable(false).
        this.playEnabled = true;
    }


    @Override
    public void startProgressTimer() {
        cancelProgressTimer();
        mPostProgress = true;
        postDelayed(progressRunnable, 10);
    }

    /**
     * Only reposts itself every 10 ms while mPostProgress is true; cancelProgressTimer ends the
     * chain by clearing the flag and removing the callback.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPostProgress) {
                postDelayed(this, 10);
            }
        }
    };

    public PrepareListener prepareListener;

    @Override
    public void seekTo(long time) {
        super.seekTo(time);
    }

    /**
     * Resumes after seeking, undoing the pause that handleSeek made when it queued this call.
     */
    private void performDelayedSeek(long time) {
        VLog.e("VlogReviewPlayer", "post执行seek" + " ========================  mDuration:" + duration);
        seekTo(time);
        onVideoResume(false);
    }

    /**
     * 如果播放过了，调用SEEK的时候立刻生效
     * 如果是刚准备播放。设置监听，等准备好了再进行SEEK
     */
    public void seekWhenReady(final long time) {
        // In state 6 playback restarts via startPlayLogic and the seek waits for the next prepare;
        // in state 1 it only waits; otherwise it runs now and the waiting listener is removed. A
        // new listener replaces any earlier one, so only the latest target waits.
        if (getCurrentState() == 6) {
            startPlayLogic();
            VLog.e("VlogReviewPlayer", "mCompletePrepareListener  CURRENT_STATE_AUTO_COMPLETE ");
            if (prepareListener != null) {
                removePrepareListener(prepareListener);
            }
            prepareListener = new PrepareListener() {
                @Override
                public void onPrepared() {
                    VLog.e("VlogReviewPlayer", "onPrepared mCompletePrepareListener  CURRENT_STATE_AUTO_COMPLETE ");
                    seekToPosition(time);
                    releasePrepareListener(this);
                }
            };
            addPrepareListener(prepareListener);
        } else if (getCurrentState() == 1) {
            if (prepareListener != null) {
                removePrepareListener(prepareListener);
            }
            prepareListener = new PrepareListener() {
                @Override
                public void onPrepared() {
                    VLog.e("VlogReviewPlayer", "onPrepared from prepare");
                    seekToPosition(time);
                    releasePrepareListener(this);
                }
            };
            addPrepareListener(prepareListener);
        } else {
            removePrepareListener(prepareListener);
            seekToPosition(time);
        }
    }

    /**
     * seek延迟机制，防止seek太频繁
     */
    public final void seekToPosition(long time) {
        if (time == 0) {
            time = 1;
        }
        long currentTime = System.currentTimeMillis();

        // Dropping the queued seek here means only the newest of several quick requests survives.
        if (pendingSeek != null) {
            VLog.e("VlogReviewPlayer", "移除之前的seek队列");
            mainHandler.removeCallbacks(pendingSeek);
        }

        if (getCurrentState() == CURRENT_STATE_PAUSE || getCurrentState() == CURRENT_STATE_PLAYING) {
            long currentPosition = getCurrentPositionWhenPlaying();
            // Jumps of 300 or less only resume: at position 5000 a target of 5200 just resumes,
            // while 5400 seeks.
            if (Math.abs(currentPosition - time) > 300) {
                handleSeek(time, currentTime);

            } else {
                VLog.e("VlogReviewPlayer", "直接执行onVideoResume ========================" + duration);
                onVideoResume(false);
            }
        } else {
            handleSeek(time, currentTime);
        }
    }

    // 执行seek
    private void handleSeek(long time, long currentTime) {
        VLog.e("VlogReviewPlayer", "real seek to:" + time);
        // For requests at 0, 400 and 700 ms, the first seeks at once, the second is queued for
        // 1400, and the third replaces it and runs at 1700.
        if (currentTime - lastSeekTime > 1000) {
            seekTo(time);
            onVideoResume(false);

            VLog.e("VlogReviewPlayer", "直接发送seek:" + time + "   mDuration:" + duration);
        } else {
            onVideoPause();
            final long finalTime = time;
            pendingSeek = () -> performDelayedSeek(finalTime);
            mainHandler.postDelayed(pendingSeek, 1000);
        }
        // Set on the queued path too, so a steady stream of requests keeps postponing the seek
        // until they stop for a second.
        lastSeekTime = currentTime;
    }

}
