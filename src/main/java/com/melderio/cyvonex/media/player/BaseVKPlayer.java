/*
 * Extends the standard GSY player view with listener fan-out, fullscreen wiring and a periodic
 * check while playing. Callbacks added through addVideoAllCallBack are collected in a list and
 * served through one dynamic proxy, installed as the base player's single callback, so the list
 * created in init must exist before any are added. Every state change goes through setStateAndUi,
 * which notifies the state listener, handles the one-shot resume on pause, records the duration
 * and starts or resets the playing check. The check timer and orientation helper stay alive until
 * releaseVideos or onAutoCompletion stops them.
 */
package com.melderio.cyvonex.media.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import cn.com.cyvonex.media.R;

import com.melderio.cyvonex.media.constant.ScaleType;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import config.PlayerConfig;

import app.player2.VideoPlayerHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import listener.BufferingUpdateListener;
import listener.PreparedListener;
import listener.StateListener;
import listener.VideoInfoListener;

import logging.Logger;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import utils.ErrorDialogs;

public class BaseVKPlayer extends StandardGSYVideoPlayer {
    // 定时器检测间隔
    private static final int CHECK_INTERVAL = 5000;
    // 为true时，下一次进入暂停状态会自动恢复播放
    public boolean nextStatusResume;

    /**
     * handler uses the looper of the thread that builds the view and receives the checkError
     * ticks; mainHandler always targets the main thread.
     */
    public Handler handler = new Handler(),
            mainHandler = new Handler(Looper.getMainLooper());

    public boolean showErrorDialog = false;
    public StateListener statusListener;
    public OrientationUtils orientationUtils;
    /**
     * Created on the first addVideoAllCallBack and reused after that.
     */
    public VideoAllCallBack callbackProxy;

    public long duration;

    public List<VideoAllCallBack> videoCallBacks;

    /**
     * True between info code 701 and info code 702, and reset on any error.
     */
    public boolean buffering;

    public boolean keepScreenOn = true;

    /**
     * Notified in order of addition from onPrepared. Removing from this ArrayList inside that loop
     * makes the iterator throw ConcurrentModificationException, which
     * removePreparedListenerAtFront avoids by deferring the removal.
     */
    public final List<PreparedListener> preparedListeners = new ArrayList<>();

    //检查播放异常(仅当进入playing时检查)
    public boolean playingStatusCheck;
    public Timer checkTimer;
    public TimerTask checkTask;

    /**
     * Wall-clock milliseconds; playingStatusTime is -1 whenever the state is not playing, and both
     * values are only logged by checkError.
     */
    public long playingStatusTime = -1, mSurfaceUpdateTime = -1;

    /**
     * Keeps startCheck from scheduling a second task; reset by destroyPlayingCheck.
     */
    public boolean checkStarted;

    public VideoInfoListener renderViewListener;

    /**
     * When true, auto-completion leaves the render view in its container instead of removing it.
     */
    public boolean keepLastFrame;

    public BaseVKPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVKPlayer(Context context) {
        super(context);
    }

    /**
     * Runs after every state change: entering playing starts the timer if needed and stamps the
     * time, while any other state resets the stamp to -1 and the timer keeps ticking.
     */
    public final void exePlayingCheck() {
        if (!playingStatusCheck) {
            return;
        }
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            startCheck();
            playingStatusTime = System.currentTimeMillis();
        } else {
            playingStatusTime = -1;
        }
    }

    public final void checkError() {
        // Acts only while playing; each tick logs when playing began, the last surface update and
        // the current time.
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            long currentStatusTime = System.currentTimeMillis();
            if (playingStatusTime > 0 && (currentStatusTime - playingStatusTime) >= CHECK_INTERVAL) {
            }
            Logger.debug("ReplayVideoControl",
                    "检测异常状态逻辑：" + "mPlayingStatusTime:" + playingStatusTime
                            + "  mSurfaceUpdateTime: "
                            + mSurfaceUpdateTime + "  current:" + currentStatusTime + "  " + getTag());
        }
    }

    private void doRemovePreparedListener(PreparedListener listener) {
        preparedListeners.remove(listener);
    }

    @Override
    public void addTextureView() {
        super.addTextureView();

        // Reports the size of the render view once, on its first layout, then unregisters itself
        // so later layouts do not report again.
        if (renderViewListener != null) {
            if (mTextureView.getShowView() != null) {
                View targetView = mTextureView.getShowView();
                targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        renderViewListener.onGetSize(targetView.getWidth(), targetView.getHeight());
                        targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        // The dialog comes on top of the base error UI and appears only when enabled through
        // setShowErrorDialog.
        if (showErrorDialog) {
            ErrorDialogs.show(mContext);

        }
    }

    @NonNull
    public final String checkUrl(String url) {
        // Maps null to an empty string and returns any other URL unchanged.
        return url == null ? "" : url;
    }

    public void destroyPlayer() {
        destroyPlayingCheck();
    }

    public final void destroyPlayingCheck() {
        // The cancelled timer is dropped because a java.util.Timer cannot schedule again after
        // cancel; startCheck then builds a new one.
        if (checkTask != null) {
            checkTask.cancel();
        }

        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }

        checkStarted = false;

        Logger.debug("ReplayVideoControl", "检测异常状态结束 " + "tag:" + getTag());
    }

    @Override
    public int getLayoutId() {
        return R.layout.media_common_player_layout;
    }

    public View getRenderView() {
        return mTextureView.getShowView();
    }

    public StateListener getStatusListenr() {
        return statusListener;
    }

    public String getUrl() {
        return mOriginUrl;
    }

    public void addPreparedListener(PreparedListener listener) {
        preparedListeners.add(listener);
    }


    public void addVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        if (videoAllCallBack == null) {
            return;
        }
        // Null is ignored; the same callback added twice is stored twice and called twice per
        // event.
        videoCallBacks.add(videoAllCallBack);
        if (callbackProxy == null) {
            // 代理把每个回调分发给所有已注册的回调
            callbackProxy = (VideoAllCallBack) Proxy
                    .newProxyInstance(VideoAllCallBack.class.getClassLoader(), new Class[]{
                            VideoAllCallBack.class
                    }, new InvocationHandler() {
                        private final GSYSampleCallBack mediaEventListener = new GSYSampleCallBack();

                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws Throwable {
                            // Each call is forwarded to every registered callback in order of
                            // registration, then to a plain sample callback whose result is
                            // returned; an exception in one callback stops the rest and reaches
                            // the caller wrapped by reflection.
                            for (VideoAllCallBack videoAllCallBack : videoCallBacks) {
                                method.invoke(videoAllCallBack, args);
                            }
                            return method.invoke(mediaEventListener, args);
                        }
                    });

            // Installed through super so it stays the base player's callback; calling
            // setVideoAllCallBack directly later replaces the proxy and cuts off every registered
            // callback.
            super.setVideoAllCallBack(callbackProxy);

        }

    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Created here so that addVideoAllCallBack has a list to add to.
        videoCallBacks = new ArrayList<>();
    }

    @Deprecated
    public void isClearScreenOn(boolean keepInBackground) {
        this.keepScreenOn = keepInBackground;
    }

    public void removePreparedListenerAtFront(PreparedListener listener) {
        // Posted at the front of the main queue so the removal runs after the current message, for
        // example after an onPrepared loop that is iterating the list.
        mainHandler.postAtFrontOfQueue(() -> doRemovePreparedListener(listener));
    }

    public void removePreparedListener(PreparedListener listener) {
        preparedListeners.remove(listener);
    }

    public void setUpWithFullscreen(String url, String title) {
        // The URL is normalised and set up with caching on; without a fullscreen button in the
        // layout the method stops after setting the scale type.
        setUp(checkUrl(url), true, title);
        setType(ScaleType.TYPE_DEFAULT);
        View fullScreenButton = getFullscreenButton();
        if (fullScreenButton == null) {
            return;
        }
        if (orientationUtils == null) {
            // Created once per view and disabled, so it only acts when the button click asks it
            // to; getActivityContext must be an Activity or the cast throws.
            orientationUtils = new OrientationUtils((Activity) getActivityContext(), this);
            orientationUtils.setEnable(false);
        }
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BaseVKPlayer.class);
                if (orientationUtils != null) {
                    orientationUtils.resolveByClick();
                }
                startWindowFullscreen(getActivityContext(), true, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // Registered on each call, so repeated calls on one view add another pair and each enter
        // and quit event then runs more than once. The static holder points at this player only
        // while it is fullscreen.
        addVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                VideoPlayerHolder.player = BaseVKPlayer.this;
            }

            @Override
            public void onQuitFullscreen(String s, Object... objects) {
                super.onQuitFullscreen(s, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
                VideoPlayerHolder.player = null;
            }
        });

        setLockLand(false);
        setAutoFullWithSize(true);
    }

    public void setUpWithFull(String url) {
        setUpWithFullscreen(url, "");
    }

    @Override
    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        super.setVideoAllCallBack(videoAllCallBack);
    }

    public void startPlay(String url) {
        setStartAfterPrepared(true);
        startPlayWithType(checkUrl(url), ScaleType.TYPE_DEFAULT);
    }

    public void startPlayWithType(String url, ScaleType type) {
        PlayerConfig.set(null);
        setUp(checkUrl(url), true, "");
        startPlayLogic();
        // Runs after startPlayLogic; GSYVideoType.setShowType is static, so the chosen type is
        // shared by every player in the process.
        setType(type);
    }

    public void playFullscreenUrl(String url) {
        setUpWithFullscreen(url, "");
        startPlayLogic();
    }

    /**
     * Replaces the base completion handling: resets the saved positions to 0, clears the render
     * view unless keepLastFrame is set, gives up audio focus and keep-screen-on, then notifies
     * callbacks and stops the playing check.
     */
    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;

        if (!keepLastFrame&&mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }

        if (!mIfCurrentIsFullscreen) {
            // Outside fullscreen the manager forgets this view as its last listener.
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mContext instanceof Activity) {
            try {
                ((Activity) mContext).getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        releaseNetWorkState();
        // Only the manager's current listener reports completion, and with addVideoAllCallBack in
        // use this reaches every registered callback through the proxy.
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        mHadPlay = false;
        if (playingStatusCheck) {
            Logger.info("ReplayVideoControl", "onAutoCompletion " + " destroyPlayingCheck " + "tag:" + getTag());
            destroyPlayingCheck();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        Logger.debug("EmptyPlayer", "onBufferingUpdate percent:" + percent + " mBufferListener: " + null);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);

        Logger.debug("EmptyPlayer", "onError:" + what + "  " + extra + " tag:" + getTag() + "  playTag:" + getPlayTag());

        // An error ends any buffering period, so the flag is cleared here as well as on info 702.
        buffering = false;

        if (what == -192) {
            return;
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        Logger.debug("EmptyPlayer", "onInfo what:" + what + " extra:" + extra);
        if (what == 701) {
            buffering = true;
        } else if (what == 702) {
            buffering = false;
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        for (PreparedListener listener : preparedListeners) {
            listener.onPrepared();
        }
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        mSurfaceUpdateTime = System.currentTimeMillis();
    }

    public void playWithTitle(String url, String title) {
        setUpWithFullscreen(url, title);
        startPlayLogic();
    }

    public void playWhenPrepared(String url) {
        setStartAfterPrepared(true);
        setUp(checkUrl(url), true, "");
        startPlayLogic();
    }

    /**
     * 结束前需要调这个方法
     */
    @Override
    public void releaseVideos() {
        super.releaseVideos();
        // Stops the check timer after the base release, then disables and drops the orientation
        // helper so a later setUpWithFullscreen creates a fresh one.
        destroyPlayer();
        if (orientationUtils != null) {
            orientationUtils.setEnable(false);
            orientationUtils.releaseListener();
            orientationUtils = null;
        }
    }

    public void setBufferingUpdateListener(BufferingUpdateListener listener) {
    }

    @Deprecated
    public void setKeepLastFrame(boolean z) {
        keepLastFrame = z;
    }

    public void setMute(boolean isMute) {
        GSYVideoViewBridge manager = getGSYVideoManager();
        // Muting only applies when the manager is a GSYVideoBaseManager; otherwise the call does
        // nothing.
        if (manager instanceof com.shuyu.gsyvideoplayer.GSYVideoBaseManager) {
            ((com.shuyu.gsyvideoplayer.GSYVideoBaseManager) manager).setNeedMute(isMute);
        }
    }

    public void setNextStatusResume(boolean nextStatusResume) {
        this.nextStatusResume = nextStatusResume;
    }

    public void setPlayingErrorListener(PlayingErrorListener networkListener) {
    }

    public void setPlayingStatusCheck(boolean check) {
        playingStatusCheck = check;
    }

    public void setRenderViewListener(VideoInfoListener listener) {
        renderViewListener = listener;
    }

    public void setScreenStatusListener(ScreenStatusListener listener) {
    }

    public void setSeekOverListener(SeekOverListener listener) {
    }

    public void setShowErrorDialog(boolean showErrorDialog) {
        this.showErrorDialog = showErrorDialog;
    }

    @Override
    public void setStartAfterPrepared(boolean changeState) {
        super.setStartAfterPrepared(changeState);
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (statusListener != null) {
            statusListener.setState(state);
        }

        // Example: after setNextStatusResume(true), the next pause resumes playback at once and
        // clears the flag; if the next state is playing instead, the duration is refreshed and the
        // flag is cleared unused.
        if (getCurrentState() == CURRENT_STATE_PAUSE && nextStatusResume) {
            Logger.info("EmptyPlayer", " mIsResumeOnPause 生效===================" + "tag:" + getTag());
            onVideoResume();
        } else if (getCurrentState() == CURRENT_STATE_PLAYING) {
            duration = getDuration();
        }
        nextStatusResume = false;
        exePlayingCheck();

    }


    public void setStatusListener(StateListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setType(ScaleType type) {
        switch (type) {
            case TYPE_MATCH:
                GSYVideoType.setShowType(-4);
                break;
            case TYPE_DEFAULT:
                GSYVideoType.setShowType(0);
                break;
            case TYPE_FULL:
                GSYVideoType.setShowType(4);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean setUp(String url, boolean changeState, String title) {
        // Every three-argument setUp, including those in this class, adds a Referer header and
        // passes a null cache path to the five-argument base method.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Referer", "http://www.videoapp.example");
        return setUp(checkUrl(url), changeState, null, headerMap, title);
    }

    public final void startCheck() {
        if (playingStatusCheck && !checkStarted) {
            // A timer left from an earlier start is reused; destroyPlayingCheck nulls it after
            // cancelling.
            if (checkTimer == null) {
                checkTimer = new Timer();
            }

            checkTask = new TimerTask() {
                @Override
                public void run() {
                    Handler handler = BaseVKPlayer.this.handler;
                    Runnable target = () -> checkError();
                    if (!(handler instanceof Handler)) {
                        handler.post(target);
                    } else {
                        AsynchronousInstrumentation.handlerPost(handler, target);
                    }
                }
            };
            // The first tick runs at once, then every CHECK_INTERVAL ms on the timer's own thread;
            // each tick posts checkError to handler through the instrumentation helper, so it runs
            // on that handler's thread.
            checkTimer.schedule(checkTask, 0, CHECK_INTERVAL);
            Logger.debug("ReplayVideoControl", "检测异常状态开始 " + "tag:" + getTag());

            checkStarted = true;
        }

    }

    @Override
    public void startPrepare() {
        super.startPrepare();
    }

    public interface SeekOverListener {
    }

    public interface ScreenStatusListener {
    }

    public interface PlayingErrorListener {

    }
}
