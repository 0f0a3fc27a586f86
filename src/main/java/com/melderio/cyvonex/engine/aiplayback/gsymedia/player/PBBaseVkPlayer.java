/*
 * Extends the GSY standard video player with listener hooks for state, buffering, render size and
 * preparation, a one-shot resume on pause, and an optional stall check. Every state change passes
 * through setStateAndUi, which forwards the state, consumes the resume flag and, when checking is
 * enabled, starts a 5-second Timer and stamps when PLAYING began. onSurfaceUpdated stamps each new
 * frame, and checkError, posted through mHandler, compares both stamps with the current time. The
 * check stops on auto completion, destroyPlayer or releaseVideos. Both completion paths release
 * audio focus and, unless told otherwise, the keep-screen-on flag and the render view.
 */
package com.melderio.cyvonex.engine.aiplayback.gsymedia.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.melderio.cyvonex.engine.aiplayback.R;
import com.melderio.cyvonex.engine.aiplayback.gsymedia.callback.PBBufferingUpdateListener;
import com.melderio.cyvonex.engine.aiplayback.gsymedia.callback.PBOnStateListener;
import com.melderio.cyvonex.engine.aiplayback.gsymedia.callback.PBPreparedListener;
import com.melderio.cyvonex.engine.aiplayback.gsymedia.callback.PBRenderViewListener;
import com.melderio.cyvonex.engine.aiplayback.gsymedia.constant.PBScaleType;
import com.melderio.cyvonex.engine.aiplayback.gsymedia.utils.MediaSensorCustomUtils;
import com.melderio.cyvonex.engine.aiplayback.widget.utils.PBLog;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

public class PBBaseVkPlayer extends StandardGSYVideoPlayer {


    /**
     * Marks mPlayingStatusTime as outside the playing state; checkError treats any value not above
     * zero as having no playing stamp.
     */
    public static final int DEFAULT_PLAYER_STATUS = -1;

    private PBOnStateListener mOnStateListener;
    private PBBufferingUpdateListener mBufferListener;
    private PBRenderViewListener mRenderViewListener;
    /**
     * onPrepared notifies these in insertion order; additions take effect at once, while
     * removePreparedListener defers removals.
     */
    private List<PBPreparedListener> mPreparedListeners;

    private boolean mIsKeepLastFrame;
    /**
     * One-shot flag set by setNextStatusResume and cleared by the next setStateAndUi call,
     * whatever that state is.
     */
    private boolean mIsResumeOnPause;
    private boolean mShowErrorDialog = true;

    /**
     * When true, both completion paths clear FLAG_KEEP_SCREEN_ON on the hosting Activity window.
     */
    private boolean mIsClearScreenOn = true;
    private PlayingListener mPlayingListener;

    /**
     * Bound to the Looper of the thread that built the view; timer ticks are posted here so
     * checkError runs on that thread rather than on the Timer thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Wall-clock time of the last surface update; it is -1 until the first frame, so an early
     * check sees the image as stale.
     */
    private long mSurfaceUpdateTime = -1;
    /**
     * Wall-clock time when PLAYING was last entered, or DEFAULT_PLAYER_STATUS in any other state.
     */
    private long mPlayingStatusTime = DEFAULT_PLAYER_STATUS;

    private Timer mTimer;
    private TimerTask mTimerTask;

    // 动态检测状态异常
    private boolean mIsStartCheck;
    /**
     * Enables the stall check and is set by setPlayingStatusCheck; mIsStartCheck instead records
     * whether a timer task is currently scheduled.
     */
    private boolean mIsCheckPlayingStatus;


    private long mCurrentPositionWhenPlaying;
    private SeekOverListener mSeekOverListener;
    public PBBaseVkPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        mPreparedListeners = new ArrayList<>();
    }

    /**
     * The position is read before super.setStateAndUi so it reflects playback at the moment of the
     * error. The resume test runs after super, on the state actually applied, and the flag is then
     * cleared in every case, so it fires at most once. exePlayingCheck runs last so the playing
     * stamp matches the new state.
     */
    @Override
    public void setStateAndUi(int state) {
        if (state == CURRENT_STATE_ERROR) {
            this.mCurrentPositionWhenPlaying = this.getCurrentPositionWhenPlaying();
        }
        super.setStateAndUi(state);
        if (this.mOnStateListener != null) {
            this.mOnStateListener.setState(state);
        }
        // 确保 mIsResumeOnPause 只生效一次
        if (getCurrentState() == CURRENT_STATE_PAUSE && mIsResumeOnPause) {
            PBLog.e("EmptyPlayer", " mIsResumeOnPause 生效===================tag:" + getTag());
            onVideoResume();
        }
        mIsResumeOnPause = false;
        // 动态检测状态异常
        exePlayingCheck();
    }

    public PBBaseVkPlayer(Context context) {
        super(context);
        mPreparedListeners = new ArrayList<>();
    }

    public PBBaseVkPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreparedListeners = new ArrayList<>();
    }

    public interface PlayingListener {
        void onError();
    }

    public static interface SeekOverListener{
        void seekOver();
    }


    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.aiplayback_player;
    }

    /**
     * Sets whether completion clears the keep-screen-on flag; true, the default, clears it.
     */
    public void isClearScreenOn(boolean needHold) {
        mIsClearScreenOn = needHold;
    }

    public boolean isPrepared() {
        return mHadPrepared;
    }

    @Override
    public void addTextureView() {
        super.addTextureView();
        // The layout listener is attached only if mRenderViewListener is already set when the
        // texture view is added; a later setRenderViewListener gets no size for the current view.
        if (mRenderViewListener != null && mTextureView.getShowView() != null) {
            View showView = mTextureView.getShowView();
            showView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mRenderViewListener.onGetSize(showView.getWidth(),
                                    showView.getHeight());
                            // Removing itself after the first layout pass makes the size report
                            // one-shot for this view.
                            showView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    /**
     * Manual completion returns to NORMAL, drops the saved position and, outside fullscreen,
     * detaches both manager listeners. Unlike onAutoCompletion it also zeroes the stored video
     * size, and it does not stop the stall check.
     */
    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (!mIsKeepLastFrame) {
            // Removing the render view drops the last frame; this is skipped after
            // setKeepLastFrame(true).
            if (mTextureViewContainer.getChildCount() > 0) {
                mTextureViewContainer.removeAllViews();
            }
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        getGSYVideoManager().setCurrentVideoHeight(0);
        getGSYVideoManager().setCurrentVideoWidth(0);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        // getActivityContext must be an Activity here, or the cast throws ClassCastException.
        if (mIsClearScreenOn) {
            ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        releaseNetWorkState();
    }

    /**
     * Natural end of playback: outside fullscreen only the last listener is cleared and the
     * current one is kept, and onAutoComplete is reported only while isCurrentMediaListener holds.
     */
    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;

        if (!mIsKeepLastFrame) {
            if (mTextureViewContainer.getChildCount() > 0) {
                mTextureViewContainer.removeAllViews();
            }
        }

        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }

        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mIsClearScreenOn) {
            ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        releaseNetWorkState();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, PBBaseVkPlayer.this);
        }

        // Playback has ended, so the periodic check is stopped rather than left ticking in a
        // non-playing state.
        if (mIsCheckPlayingStatus) {
            PBLog.e("ReplayVideoControl", "onAutoCompletion  destroyPlayingCheck tag:" + getTag());
            destroyPlayingCheck();
        }

    }


    public void addPreparedListener(PBPreparedListener listener) {
        mPreparedListeners.add(listener);
    }

    public void removePreparedListener(PBPreparedListener listener) {
        // Removal is posted, so a listener that removes itself inside the onPrepared loop does not
        // change the list during iteration; it is still called in that round.
        post(new Runnable() {

            @Override
            public void run() {
                mPreparedListeners.remove(listener);
            }
        });
    }

    public void setBufferingUpdateListener(PBBufferingUpdateListener bufferListener) {
        mBufferListener = bufferListener;
    }

    public void setKeepLastFrame(boolean keepLastFrame) {
        mIsKeepLastFrame = keepLastFrame;
    }

    /**
     * Only stops the stall check; it does not release the media.
     */
    public void destroyPlayer() {
        destroyPlayingCheck();
    }

    public void setMute(boolean isMute) {
        GSYVideoViewBridge gsyVideoManager = getGSYVideoManager();
        // Mute is only supported when the manager is a GSYVideoBaseManager; for other managers the setting
        // is ignored and isMute reports false.
        if (gsyVideoManager instanceof GSYVideoBaseManager) {
            ((GSYVideoBaseManager) gsyVideoManager).setNeedMute(isMute);
        }
    }

    public boolean isMute() {
        GSYVideoViewBridge gsyVideoManager = getGSYVideoManager();
        if (gsyVideoManager instanceof GSYVideoBaseManager) {
            return ((GSYVideoBaseManager) gsyVideoManager).isNeedMute();
        }
        return false;
    }

    /**
     * 当GsyPlayer收到onPause调用时，是否可以自动resume
     * @param nextStatusResume 默认false，如果有需求，需要某次可以自动resume，可以主动调用setNextStatusResume(true)
     */
    public void setNextStatusResume(boolean nextStatusResume) {
        // Consumed by the next setStateAndUi: if that state is PAUSE, onVideoResume is called, and
        // any other state just clears the flag.
        mIsResumeOnPause = nextStatusResume;
    }

    @Override
    public void releaseVideos() {
        // Releases the media through the superclass, then stops the stall timer.
        super.releaseVideos();
        destroyPlayer();
    }

    public void setStatusListener(PBOnStateListener listener) {
        mOnStateListener = listener;
    }

    public void setRenderViewListener(PBRenderViewListener listener) {
        mRenderViewListener = listener;
    }

    public View getRenderView() {
        return mTextureView.getShowView();
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Each surface update refreshes this stamp; checkError treats more than 5000 ms without
        // one as a frozen image.
        mSurfaceUpdateTime = System.currentTimeMillis();
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // 【监控】监控埋点
        MediaSensorCustomUtils.onPlayMedia("setUp", url, null);
        // Monitoring records the raw url, possibly null, before checkUrl turns null into an empty
        // string; a fixed Referer header is passed with every request set up through this
        // overload.
        Map<String, String> map = new HashMap<>();
        map.put("Referer","http://www.media-player.example");
        return setUp(checkUrl(url), cacheWithPlay, null, map, title);
    }

    public PBOnStateListener getStatusListenr() {
        return mOnStateListener;
    }

    public void startPlay(String url) {
        startPlay(checkUrl(url), PBScaleType.TYPE_DEFAULT);
    }

    public void startPlay(String url, PBScaleType type) {
        // Setup and start run before the scale type is applied, so the scale setting takes effect
        // through GSYVideoType.setShowType for the render that follows.
        setUp(checkUrl(url), true, "");
        startPlayLogic();
        setType(type);
    }

    @Override
    public void startPrepare() {
        super.startPrepare();
    }

    /**
     * GSYVideoType.setShowType is a static setting, so the chosen scale applies to every player in
     * the process, not only this one. A value outside these three cases leaves the current show
     * type unchanged, and a null type throws NullPointerException at the switch.
     */
    public void setType(PBScaleType type) {
        switch (type) {
            case TYPE_FULL:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                break;
            case TYPE_MATCH:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
                break;
            case TYPE_DEFAULT:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                break;
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        if (mBufferListener != null) {
            mBufferListener.onUpdate(percent);
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // The description carries both codes and both tags, and it is logged and sent to
        // monitoring under the error category.
        String des = "onError:" + what + "  " + extra + " tag:" + getTag() + "  playTag:" + getPlayTag();
        PBLog.d("EmptyPlayer", des);
        // 【监控】监控埋点
        MediaSensorCustomUtils.onPlayMedia(des, getUrl(), "error");
        // Only the what code -192 triggers the buffering listener's onError, and only when a
        // listener is set.
        if (what == -192 && mBufferListener != null) {
            mBufferListener.onError();
        }
    }

    public String getUrl() {
        return mOriginUrl;
    }


    /**
     * 防止空的url
     */
    @NonNull
    private String checkUrl(String url) {
        // Null is the only input replaced; an empty or malformed url passes through unchanged.
        if (url == null) {
            return "";
        }
        return url;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Runs after the superclass has handled preparation; a listener added twice is called
        // twice.
        for (PBPreparedListener listener : mPreparedListeners) {
            listener.onPrepared();
        }
    }

    @Override
    public void setStartAfterPrepared(boolean startAfterPrepared) {
        super.setStartAfterPrepared(startAfterPrepared);
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        // With setShowErrorDialog(false) the error UI still changes, but no message is shown and
        // no monitoring record is sent.
        if (mShowErrorDialog) {
            // The message depends on NetworkUtils.isAvailable(mContext): one text when it returns true, a
            // network-connection text when it returns false.
            String errroMsg = NetworkUtils.isAvailable(mContext) ? "数据异常，请稍后重试" : "网络异常，检查一下网络连接吧";
            MediaSensorCustomUtils.onPlayMedia(errroMsg, getUrl(), "error");
            showErrorDialog(errroMsg);
        }
    }

    public void setShowErrorDialog(boolean showErrorDialog) {
        mShowErrorDialog = showErrorDialog;
    }

    private void showErrorDialog(String errroMsg) {
        // The message appears as a long Toast rather than a dialog.
        Toast.makeText(mContext, errroMsg, Toast.LENGTH_LONG).show();
    }

    public void setSeekOverListener(SeekOverListener seekOverListener) {
        this.mSeekOverListener = seekOverListener;
    }

    @Override
    public void onSeekComplete() {

        super.onSeekComplete();
        // Called after each completed seek while a listener is set.
        if(mSeekOverListener != null){
            mSeekOverListener.seekOver();
        }
    }



    // ==================== 播放状态监控 ===============================================================

    private void destroyPlayingCheck() {
        // The task is cancelled but its reference kept; startCheck builds a new task each time, so
        // the old one is never rescheduled.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            // A cancelled java.util.Timer cannot schedule again, so it is nulled and startCheck
            // creates a fresh one.
            mTimer.cancel();
            mTimer = null;
        }
        // Clearing this lets the next PLAYING state restart the check.
        mIsStartCheck = false;
        PBLog.d("ReplayVideoControl", "检测异常状态结束 tag:" + getTag());
    }

    /**
     * 需要检测状态时，外部要调用；不需要的时候，调用销毁即可
     */
    public void setPlayingStatusCheck(boolean checkPlayingStatus) {
        // This only gates future starts: a timer already running keeps ticking until
        // destroyPlayer, releaseVideos or auto completion stops it, and checkError does not read
        // this flag.
        mIsCheckPlayingStatus = checkPlayingStatus;
    }

    private void exePlayingCheck() {
        if (!mIsCheckPlayingStatus) {
            return;
        }
        // Each entry into PLAYING restarts the stamp, so after a pause and resume a stall can be
        // reported only once more than 5 s have passed; every other state sets -1, which blocks
        // the stall verdict.
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            startCheck();
            mPlayingStatusTime = System.currentTimeMillis();
        } else {
            mPlayingStatusTime = DEFAULT_PLAYER_STATUS;
        }
    }

    /**
     * 轮询状态，根据一定时间内，没有更换图像，来判断卡屏
     */
    private void startCheck() {
        if (!mIsCheckPlayingStatus) {
            return;
        }
        // mIsStartCheck keeps repeated PLAYING states from scheduling extra tasks on the same
        // timer.
        if (!mIsStartCheck) {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(() -> {
                        checkError();
                    });
                }
            };
            // The first tick runs immediately and then every 5000 ms; the Timer thread only posts,
            // so view state is read on the handler thread.
            mTimer.schedule(mTimerTask, 0, 5000);
            PBLog.d("ReplayVideoControl", "检测异常状态开始 tag:" + getTag());
            mIsStartCheck = true;
        }
    }

    // 检查当前播放状态是否异常
    private void checkError() {
        // A stall is reported only when the state is PLAYING, the view has a size and is VISIBLE,
        // no frame arrived for over 5000 ms, and PLAYING began over 5000 ms ago. Example: PLAYING
        // at t=10000, last frame at t=12000 and a tick at t=17500 give gaps of 5500 and 7500, both
        // over 5000, so onError fires; with PLAYING at t=14000 the second gap is 3500 and nothing
        // fires.
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            // view不可见时不检测
            if (getHeight() > 0
                    && getWidth() > 0
                    && getVisibility() == View.VISIBLE) {
                // 1、图像已经5s未更新
                long current = System.currentTimeMillis();
                boolean isImageErr = current - mSurfaceUpdateTime > 5000;
                // 2、由于检测有延迟时间，对检测时间进行二次验证，(检测判定的时间)
                boolean isStatusOk = mPlayingStatusTime > 0 && current - mPlayingStatusTime > 5000;

                PBLog.d("ReplayVideoControl", "检测异常状态逻辑：mPlayingStatusTime:" + mPlayingStatusTime + "  mSurfaceUpdateTime: " + mSurfaceUpdateTime
                        + "  current:" + current + "  " + getTag());

                // 上述都符合时，就有问题
                if (isImageErr && isStatusOk && mPlayingListener != null) {
                    String message = "发现异常播放状态==================需要处理：mPlayingStatusTime:" + mPlayingStatusTime + "  mSurfaceUpdateTime: " + mSurfaceUpdateTime
                            + "  current:" + current + "  " + getTag();
                    PBLog.e("ReplayVideoControl", message, true);
                    // This repeats on every later tick while the conditions hold, since nothing
                    // here resets the stamps.
                    mPlayingListener.onError();
                }
            } else {
                PBLog.d("ReplayVideoControl", "view不可见，取消检测");
            }
        }
    }

    public void setPlayingErrorListener(PlayingListener listener) {
        mPlayingListener = listener;
    }
}
