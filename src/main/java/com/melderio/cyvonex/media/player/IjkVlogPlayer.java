/*
 * Extends the title player into a short-video player for vertical list pages and a landscape
 * fullscreen copy. It adds a custom seek bar with a drag overlay, speed and subtitle cycling, a
 * thumbnail that covers the surface until playback is under way, and a 30-second preview limit for
 * locked items that pauses playback and shows a lock sheet. A StudyVideoItem is bound per page
 * through bindStudyItem, which sets up cover, speeds, subtitles, lock state and the delayed
 * view-count report. The static normalMode flag is shared by every instance and decides layout,
 * scale type and which views receive clicks, so it is flipped before the fullscreen copy is built
 * and restored when returning. Timers run on handler2, and list-tag players may skip release
 * entirely while allowReleaseInList is false.
 */
package com.melderio.cyvonex.media.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

import cn.com.cyvonex.media.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.melderio.cyvonex.engine.business.bean.StudyVideoItem;
import com.melderio.cyvonex.engine.commonui.dialog.CommonDialogData;
import com.melderio.cyvonex.engine.commonui.dialog.CommonDialogUtils;
import com.melderio.cyvonex.engine.commonui.utils.CommonAnimatorUtils;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.language.Language;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.QuickClickUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.melderio.cyvonex.h5media.view.VKSubTitleView;
import com.melderio.cyvonex.media.constant.ScaleType;
import com.melderio.cyvonex.media.view.VlogSeekBar;
import com.melderio.cyvonex.vlogmedia.bean.VlogViewRequest;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import events.LockEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import manager.VideoManager;

import vlog.media.VlogMediaPresenter;

import speed.SpeedOption;

import subtitle.SubtitleItem;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import app.player2.SensorEvents;
import app.player2.TextShadowHelper;

@Instrumented
public class IjkVlogPlayer extends IjkTitlePlayer {
    /**
     * Chooses between the two vertical layouts in getLayoutId while normalMode is set: 0 picks the
     * plain vertical layout, 1 the 16:9 one, and any other value falls back to the landscape
     * layout. It is static, so it applies to every player created after it is set.
     */
    public static int layoutVariant = 0;
    public String vlogTag;
    public RelativeLayout vlogParent;
    public TextView srtText, speedText;
    @Nullable
    public View changeSrtParent;
    public View progressParent;
    public View bottomParent;
    public View topProgressView;
    public TextView currentTimeText, totalTimeText;
    public ImageView fullscreenButton;
    public VKSubTitleView subTitleView;
    public VlogSeekBar vlogSeekBar;
    public StudyVideoItem studyItem;
    public OnBackPressedCallback listBackCallback;
    @SuppressLint("InflateParams")
    public View lockView;
    public View unlockCourseParent;
    public TextView unlockBeanText;
    /**
     * Mirrors StudyVideoItem.isLock() via setLockData; checkSeekLimit only enforces the 30-second
     * preview cap while this is true.
     */
    public boolean locked;
    public VlogMediaPresenter presenter;
    public List<SubtitleItem> subtitles = new ArrayList<>();
    /**
     * Carries the bad-network toast, the delayed view-success mark and the hide-controls timer;
     * created without a Looper argument, so it posts to the thread that constructed the view.
     */
    public final Handler handler2 = new Handler();
    /**
     * While true, the preparing, buffering and pause UI states keep the cover image visible and
     * taps on the surface are ignored when the bottom bar is shown; muteAndHideThumb sets it true
     * and unmuteAndShowThumb sets it false.
     */
    public boolean needShowThumb = true;
    public String thumbUrl;
    public boolean verticalVideo = true;
    public ArrayList<SpeedOption> speedList = new ArrayList<>();
    /**
     * Holds the current first-frame extraction so a new cover load or release can dispose the
     * previous one before it replaces the image.
     */
    public Disposable loadDisposable;
    /**
     * Marks the bound item as viewed 10 seconds after binding; kept in a field so rebinding or
     * release can cancel the pending post.
     */
    public Runnable delayedPlayRunnable;

    /**
     * Posted 10 seconds after buffering starts and removed on any other state, so the toast
     * appears only when buffering lasts that long.
     */
    public final Runnable showBadNetworkRunnable = this::showBadNetworkToast;
    public OnBackPressedCallback fullscreenBackCallback;
    /**
     * Hides both control bars two seconds after they are shown in fullscreen, except while paused,
     * so a paused video keeps its controls on screen.
     */
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (getCurrentState(IjkVlogPlayer.this) == GSYVideoPlayer.CURRENT_STATE_PAUSE) {
                return;
            }

            getTopContainer(IjkVlogPlayer.this).setVisibility(View.GONE);
            getBottomContainer(IjkVlogPlayer.this).setVisibility(View.GONE);
        }
    };


    /**
     * Discards its arguments, so the debug traces routed through it produce no output.
     */
    public void logDebug(String tag, String message) {
    }

    /**
     * 非全屏模式
     */
    public static boolean normalMode = true;
    // 列表模式下是否允许释放当前播放器
    public static boolean allowReleaseInList = true;

    public IjkVlogPlayer(Context context) {
        this(context, null);
    }

    public IjkVlogPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void touchDoubleUp(MotionEvent e) {
        // A double tap is handled like a single tap, toggling controls or play state through
        // onClickUiToggle.
        onClickUiToggle(null);
    }


    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Runs the base gesture classification first, then overrides its decisions: only
        // horizontal drags become seeks, and volume and brightness gestures are always turned off.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);

        // Horizontal movement must exceed 50 pixels before seeking; below that the gesture is
        // treated as no change.
        if (absDeltaX > 50) {

            if (mProgressBar == null) {
                mChangePosition = false;
            } else {
                // Seeking by gesture follows the seek bar's touch flag, which onPrepared enables
                // and onAutoCompletion disables, so a finished or unprepared video cannot be
                // dragged.
                mChangePosition = ((VlogSeekBar) mProgressBar).isTouchEnabled();
            }
        } else {
            mChangePosition = false;
        }

        if (mChangePosition) {
            // Keeps the parent container from taking over the touch stream once a horizontal seek
            // has begun.
            requestDisallowInterceptTouchEvent(true);
        }

        // Captures the position at the start of the gesture so the base class computes the seek
        // target as an offset from it.
        mDownPosition = getCurrentPositionWhenPlaying();
        mChangeVolume = false;
        mBrightness = false;
    }

    @Override
    public void dismissProgressDialog() {
        VLog.i("IjkVlogPlayer", "dismissProgressDialog:" + (progressParent.getVisibility() == View.VISIBLE));
        // A visible progress overlay means a gesture seek is under way, so finishing it goes
        // through the same path as lifting a finger off the seek bar.
        if (progressParent.getVisibility() == View.VISIBLE) {//手势快进或者快退
            onStopTrackingTouch(mProgressBar);
        }
    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
        // Stores the gesture target so later resume and seek code works from it. Example: seeking
        // to 45000 ms of a 180000 ms video gives progress 45000 / 180000 * 100 = 25.
        this.mCurrentPosition = seekTimePosition;
        int progress = (int) (seekTimePosition * 1.0f / totalTimeDuration * 100.0f);
        setProgressView(progress);
        mProgressBar.setProgress(progress);
        // The overlay is opened only on the first progress update of a gesture; later updates only
        // move the bar and time text.
        if (progressParent.getVisibility() != View.VISIBLE) {
            onStartTrackingTouch(mProgressBar);
        }
        // In fullscreen the bottom bar is forced visible while seeking so the bar being moved can
        // be seen.
        if (!normalMode && mBottomContainer.getVisibility() != View.VISIBLE) {
            mBottomContainer.setVisibility(View.VISIBLE);
            cancelDismissControlViewTimer();
        }
    }

    /***
     * 触摸停止的时候显示view
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        VLog.i("IjkVlogPlayer", "onStopTrackingTouch");
        if (progressParent == null) {
            return;
        }

        QuickClickUtil.isFastClick();

        // Returns the seek bar to its resting look, passing whether playback is still running so
        // the bar can match the play state.
        vlogSeekBar.applyState(2, this.mCurrentState != CURRENT_STATE_PAUSE);
        // The fades mirror onStartTrackingTouch: the time overlay fades out over 200 ms while the
        // start button, top progress view and bottom parent fade back in.
        CommonAnimatorUtils.startAlphaAnimatorAndGone(progressParent, 200, 0, 1, 0);
        CommonAnimatorUtils.startAlphaAnimator(mStartButton, 200, 0, 0, 1);
        CommonAnimatorUtils.startAlphaAnimator(topProgressView, 200, 0, 0, 1);
        if (bottomParent != null) {
            CommonAnimatorUtils.startAlphaAnimator(bottomParent, 200, 0, 0, 1);
        }

        // A seek can move the position past 10 seconds, so view reporting is rechecked before the
        // seek is applied.
        reportViewIfEligible();

        // The target comes from the bar's percentage, e.g. 40% of 120000 ms is 48000 ms. Past the
        // lock limit the base seek is skipped, mHadSeekTouch is cleared and checkSeekLimit has
        // already moved playback to 30 seconds and shown the lock sheet.
        if (checkSeekLimit(true,
                (long) (getDuration() * mProgressBar.getProgress() / 100f))) {
            mHadSeekTouch = false;
            return;
        }
        super.onStopTrackingTouch(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (progressParent == null) {
            return;
        }
        if (fromUser) {
            // Only drags update the time labels; progress set by playback ticks leaves the overlay
            // text alone.
            setProgressView(progress);
        }
    }

    @SensorsDataInstrumented
    private void onStartIconClicked(View v) {
        // Used as the retry action of the error dialog, so confirming restarts playback through
        // the normal start path.
        clickStartIcon();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The base class records that a seek touch began before this class unmutes and clears
        // needShowThumb, so dragging counts as the user engaging with the video.
        super.onStartTrackingTouch(seekBar);
        unmuteAndShowThumb();
        if (progressParent == null) {
            return;
        }

        // A touch too soon after the previous one still reaches the base class but does not open
        // the overlay.
        if (QuickClickUtil.isFastClick()) {//快速点击无效
            VLog.i("IjkVlogPlayer", "QuickClickUtil.isFastClick()");
            return;
        }

        // Switches the seek bar into its dragging look; requestLayout lets the size change take
        // effect before the overlay fades in.
        vlogSeekBar.setProgressUI(1);
        mProgressBar.requestLayout();
        progressParent.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 before the fade so the overlay does not flash at full opacity when
        // made visible.
        progressParent.setAlpha(0);
        CommonAnimatorUtils.startAlphaAnimator(progressParent, 200, 0, 0, 1);
        CommonAnimatorUtils.startAlphaAnimator(mStartButton, 200, 0, 1, 0);
        CommonAnimatorUtils.startAlphaAnimator(topProgressView, 200, 0, 1, 0);
        if (bottomParent != null) {
            CommonAnimatorUtils.startAlphaAnimator(bottomParent, 200, 0, 1, 0);
        }
    }

    // 列表播放时，锁定的视频超过30秒后跳回30秒并显示锁定页
    public final boolean checkSeekLimit(boolean showTip, long seekPosition) {
        // Applies only to players tagged TAG_VLOG_LIST; other tags never hit the limit and always
        // get false.
        if (!isVlogListTag()) {
            return false;
        }

        //拖动时，根据progress重新计算seekPosition
        if (seekPosition < 0) {
            // A negative position means "use the seek bar", as clickStartIcon and onVideoResume do
            // with -1. Example: 25% of a 200000 ms video gives 50000 ms.
            seekPosition = (long) (getDuration() * mProgressBar.getProgress() / 100f);
        }

        // Unlocked items, unknown durations (zero or less) and positions at or below 30000 ms pass
        // without action.
        if (!locked
                || getDuration() <= 0
                || seekPosition <= 30 * 1000) {
            return false;
        }

        // Only the drag path moves playback back to 30 seconds and redraws the bar; the periodic
        // and resume checks just show the lock sheet. Example: for a 120000 ms video the bar is
        // set to 30000 * 100 / 120000 = 25.
        if (showTip) {
            seekTo(30 * 1000);
            float newProgress = 30 * 1000 * 100f / getDuration();
            mProgressBar.setProgress((int) newProgress);
            logDebug("IjkVlogPlayer", "seek to 30000  progress:" + newProgress);
        }

        // Pauses playback and opens the lock sheet; showLockView returns early if the sheet is
        // already attached, so repeated checks from progress ticks add no second sheet.
        showLockView();
        return true;
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // After the base error handling the underlying media player is reset and the failure is
        // tracked.
        resetPlayerOnError();
    }

    @Override
    public void cancelDismissControlViewTimer() {
        // Only logs, so base-class calls that would start or cancel the auto-hide timer do nothing
        // here; fullscreen hiding uses hideControlsRunnable instead.
        VLog.i("IjkVlogPlayer", "cancelDismissControlViewTimer");
    }

    @Override
    public void startDismissControlViewTimer() {
        VLog.i("IjkVlogPlayer", "startDismissControlViewTimer");
    }


    @Override
    public void setStateAndUi(int state) {
        logDebug("IjkVlogPlayer", "setStateAndUi pre  " + getPlayPosition() + "  state:" + state);
        super.setStateAndUi(state);
        logDebug("IjkVlogPlayer", "setStateAndUi after  " + getPlayPosition() + "  state:" + state);
        // Errors are reported differently depending on whether an item is bound: with an item a
        // toast appears only if getNeedPlay() is true; without one a dialog offers a retry that
        // runs onStartIconClicked.
        if (state == CURRENT_STATE_ERROR) {//播放出错的时候显示提示
            // studyItem为空时，弹框提示用户
            if (studyItem != null) {
                if (studyItem.getNeedPlay()) {
                    ShowUtils.showToast(mContext, "视频加载失败，请重试～");
                }
            } else {
                CommonDialogUtils dialogUtils = new CommonDialogUtils();
                CommonDialogData dialogData = new CommonDialogData();
                dialogData.title = "提示";
                dialogData.content = "视频加载失败，请重试～";
                dialogData.left = "取消";
                dialogData.right = "确认";
                dialogData.rightClick = v -> onStartIconClicked(v);
                dialogUtils.showCommonDialog(getActivityContext(), dialogData);
            }
        } else if (state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            // Repeated buffering starts can post the runnable again, but showBadNetworkToast
            // checks and sets the hasShowBadToast flag, so one item shows the toast at most once
            // per bind.
            if (studyItem != null
                    && !studyItem.getHasShowBadToast()
                    && studyItem.getNeedPlay()) {
                //缓冲开始10秒后仍未结束就弹网络差提示
                handler2.postDelayed(showBadNetworkRunnable, 10000);
            }
        }

        // Any state other than buffering start cancels the pending toast, so buffering that
        // finishes within 10 seconds shows nothing.
        if (state != CURRENT_STATE_PLAYING_BUFFERING_START) {
            handler2.removeCallbacks(showBadNetworkRunnable);
        }
    }

    private void showBadNetworkToast() {
        // A rebind can clear the item between post and run, so a null item is ignored.
        if (studyItem == null) {
            return;
        }

        if (!studyItem.getHasShowBadToast()
                && studyItem.getNeedPlay()) {
            ShowUtils.showToast(mContext, "网络状况较差");
            studyItem.setHasShowBadToast(true);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Subtitle labels are refreshed once the media is ready, then seek-bar dragging is enabled
        // and given the duration it needs to map positions.
        refreshSubtitles();
        vlogSeekBar.setTouch(true);
        vlogSeekBar.setDuration(getDuration());
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        VLog.i("IjkVlogPlayer", "onAutoCompletion mProgressBar");
        ((VlogSeekBar) mProgressBar).setTouch(false);
        postProgressReset();
    }

    private void resetProgressBar() {
        // Setting 99 first makes the second call a real change, so the bar redraws at 100 even
        // when it already held 100.
        mProgressBar.setProgress(99);
        mProgressBar.setProgress(100);
    }

    @Override
    public void resolveUIState(int state) {
        VLog.i("IjkVlogPlayer", "resolveUIState = " + state);
        // Maps each player state to its UI method; states not listed, such as buffering end, leave
        // the UI unchanged.
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
        }
    }

    @Override
    public void changeUiToClear() {
        super.changeUiToClear();
        VLog.i("IjkVlogPlayer", "changeUiToClear");
    }

    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        // Whenever widgets are hidden in normal mode, listeners are told through LockEvent state
        // 0.
        postLockEvent(false);
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        postLockEvent(false);
        VLog.i("IjkVlogPlayer", "changeUiToPlayingClear");
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        postLockEvent(false);
        cancelDismissControlViewTimer();
        VLog.i("IjkVlogPlayer", "changeUiToPauseClear");
    }

    @Override
    public void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        // On completion the cover is removed and the start button kept invisible in the cleared
        // UI.
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mStartButton, INVISIBLE);
        postLockEvent(false);
    }

    @Override
    public void changeUiToPlayingShow() {
        VLog.i("IjkVlogPlayer", "changeUiToPlayingShow needShowThumb after " + needShowThumb
                + "  getCurrentPositionWhenPlaying():" + getCurrentPositionWhenPlaying());
        super.changeUiToPlayingShow();
        // Hides all widgets right after the base shows them, so normal playback starts without a
        // control overlay.
        hideWidgetsIfPlaying();
        // 播放开始10ms后，关闭缩略图
        if (getCurrentPositionWhenPlaying() > 10) {
            unmuteAndShowThumb();
        } else if (needShowThumb) {
            // At the very start of playback the cover stays up while needShowThumb is set,
            // avoiding a blank surface before the first frames arrive.
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }

        if (normalMode) {
            // In normal mode the custom seek bar resets its own look; in fullscreen the bars
            // appear and hide after two seconds.
            vlogSeekBar.postReset();
        } else {
            // 全屏时直接显示顶部和底部栏，2秒后隐藏
            mTopContainer.setVisibility(VISIBLE);
            mBottomContainer.setVisibility(VISIBLE);
            scheduleHideControls();
        }

        VLog.i("IjkVlogPlayer", "changeUiToPlayingShow needShowThumb" + needShowThumb);
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        if (needShowThumb) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            // Single-video pages show the start button instead of a spinner over the cover while
            // buffering.
            if (isVlogSingleTag()) {
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                setViewShowState(mStartButton, VISIBLE);
            }
        }
    }

    @Override
    public void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        // With the cover up, the spinner is hidden and the start button shown, so the clear state
        // looks like a paused cover.
        if (needShowThumb) {
            setViewShowState(mLoadingProgressBar, INVISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(mStartButton, VISIBLE);
        }

        VLog.i("IjkVlogPlayer", "changeUiToPlayingBufferingClear:" + needShowThumb);
    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        if (needShowThumb) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            // As in buffering, the single-video tag swaps the spinner for the start button while
            // preparing under the cover.
            if (isVlogSingleTag()) {
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                setViewShowState(mStartButton, VISIBLE);
            }

        }

        VLog.i("IjkVlogPlayer", "changeUiToPreparingShow");
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // Pausing in normal mode posts LockEvent state 1, and the seek bar drops back to its
        // resting look with playing false.
        postLockEvent(true);
        cancelDismissControlViewTimer();
        if (needShowThumb) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }

        vlogSeekBar.applyState(2, false);
        VLog.i("IjkVlogPlayer", "changeUiToPauseShow");
    }

    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        postLockEvent(true);

        // On completion the cover is hidden and the start button stays visible for replay.
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mStartButton, VISIBLE);
    }

    //控制更新播放/暂停按钮图片
    @Override
    public void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // Playing shows the pause icon, error shows the error selector, and every other state
            // shows the play icon.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.vlog_player_pause_icon);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.drawable.vlog_player_play_icon);
            }
        }
    }

    //是否需要显示流量提示
    @Override
    public boolean isShowNetConfirm() {
        // Returning false skips the base class's mobile data confirmation before playback.
        return false;
    }

    @Override
    public boolean isShowFullAnimation() {
        return false;
    }

    public void updateScaleType() {
        // Vertical videos fill the view in the vertical layout and use the default fit in
        // fullscreen; landscape videos do the opposite, filling only in fullscreen.
        if (verticalVideo) {
            if (normalMode) {
                setType(ScaleType.TYPE_FULL);
            } else {
                setType(ScaleType.TYPE_DEFAULT);
            }
        } else {
            if (normalMode) {
                setType(ScaleType.TYPE_DEFAULT);
            } else {
                setType(ScaleType.TYPE_FULL);
            }
        }
    }

    /**
     * Cycles the selected speed; when no following option is found, it wraps to the first entry,
     * and with no selected option nothing changes.
     */
    public final void selectNextSpeed() {
        SpeedOption curSpeed = null;
        SpeedOption nextSpeed = null;
        for (int i = 0; i < speedList.size(); i++) {
            SpeedOption speed = speedList.get(i);
            if (speed.selected) {
                if (i + i < speedList.size()) {
                    nextSpeed = speedList.get(i + 1);
                }
                curSpeed = speed;
            }
        }

        if (curSpeed == null) {
            return;
        }

        if (nextSpeed == null) {
            selectSpeed(speedList.get(0));
        } else {
            selectSpeed(nextSpeed);
        }
        // Applies the newly selected speed to the player and label; selectSpeed alone only changes
        // the flags.
        updateSpeedSelection();
    }

    /**
     * Cycles subtitles; nothing selected picks the first item, and a null next item deselects them
     * all.
     */
    public final void selectNextSubtitle() {
        SubtitleItem curItem = null;
        SubtitleItem nextItem = null;
        //找到选中的字幕。如果是最后一个，下个字幕是两个都隐藏
        for (int i = 0; i < subtitles.size(); i++) {
            SubtitleItem subtitle = subtitles.get(i);
            if (subtitle.selected) {
                //有下个字幕
                if (i + i < subtitles.size()) {
                    nextItem = (i + 1 >= subtitles.size()) ? null : subtitles.get(i + 1);
                }

                curItem = subtitle;
            }
        }

        if (curItem == null) {
            if (subtitles.size() > 0) {
                selectSubtitle(subtitles.get(0));
            }
        } else {
            selectSubtitle(nextItem);
        }

        // Pushes the new selection to the subtitle mode and label, since selectSubtitle only
        // changes flags and tracks the choice.
        applySubtitleSelection();
    }

    @Override
    public int getLayoutId() {
        // Fullscreen players always get the landscape layout because normalMode is false when they
        // are created.
        int id = R.layout.media_video_layout_subtitle_land;
        if (normalMode) {
            if (layoutVariant == 0) {
                id = R.layout.media_video_layout_subtitle_vertical;
            } else if (layoutVariant == 1) {
                id = R.layout.media_video_layout_subtitle_vertical_16_9;
            }
        }

        return id;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Runs after the base has inflated the layout from getLayoutId and found its standard
        // views, including mProgressBar, which initViews casts.
        initViews();
    }

    @Override
    public TextView getENSubtitleView() {
        // The first line of the subtitle view carries English text and the second carries Chinese,
        // as the base class expects from these getters.
        return subTitleView.getFirstTitle();
    }

    @Override
    public TextView getCNSubtitleView() {
        return subTitleView.getSecondTitle();
    }

    @Override
    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.vlog_change_orientation;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Each call ensures a manager exists for this player's key, initialised with the
        // application context to avoid holding an Activity, then returns it.
        VideoManager.obtain(getKey(), false, true)
                .initContext(getContext().getApplicationContext());
        return VideoManager.get(getKey(), false);
    }


    /**
     * 是否竖屏视频
     */
    @Override
    public boolean isVerticalVideo() {
        return verticalVideo;
    }

    @Override
    public String getKey() {
        // -22 and an empty tag only trigger error logs; the key is still built. Example: vlogTag
        // "a" with play tag TAG_VLOG_LIST gives "aTAG_VLOG_LISTvlog_list".
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }

        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }

        return vlogTag + mPlayTag + "vlog_list";
    }

    @Override
    public void release() {
        // List-tagged players skip release entirely while allowReleaseInList is false, including
        // cancelling the delayed view mark and disposing the frame load.
        if (allowReleaseInList || !"TAG_VLOG_LIST".equals(getPlayTag())) {
            super.release();
            handler2.removeCallbacks(delayedPlayRunnable);
            if (loadDisposable != null) {
                loadDisposable.dispose();
            }
        }
    }

    @Override
    public void releaseVideos() {
        if (allowReleaseInList || !"TAG_VLOG_LIST".equals(getPlayTag())) {
            super.releaseVideos();
        }
    }

    @Override
    public void clickStartIcon() {
        // A locked list item past 30 seconds shows the lock sheet instead of toggling playback;
        // the position comes from the seek bar.
        if (checkSeekLimit(false, -1)) {
            return;
        }

        logDebug("IjkVlogPlayer", "clickStartIcon state " + mCurrentState);
        super.clickStartIcon();

        // If the base click leaves the player preparing, it is resumed at once so playback starts
        // as soon as preparation allows.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            onVideoResume();
        }
    }

    @Override
    public void onVideoPause() {
        VLog.i("IjkVlogPlayer", "onVideoPause " + getPlayPosition() + "  onVideoPause:inbuffer:" + buffering);
        // While buffering, the base pause path is bypassed: the position is saved, the manager is
        // paused directly and the state to restore after buffering becomes pause.
        if (buffering) {
            if (mCurrentState == CURRENT_STATE_PREPAREING) {
                // Pausing before preparation finishes is recorded so the base class does not
                // auto-start when prepared.
                mPauseBeforePrepared = true;
            }
            try {
                if (getGSYVideoManager() != null) {
                    VLog.i("IjkVlogPlayer", "adapterpos" + getPlayPosition() + "getGSYVideoManager().pause();");
                    mCurrentPosition = getGSYVideoManager().getCurrentPosition();
                    if (getGSYVideoManager() != null)
                        getGSYVideoManager().pause();
                    mBackUpPlayingBufferState = CURRENT_STATE_PAUSE;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(false);
    }

    @Override
    public void onVideoResume(boolean seek) {
        // List items whose lock sheet is up, or that are past the 30-second limit, stay paused.
        if (isVlogListTag()
                && (isLockViewShowing() || checkSeekLimit(false, -1))) {
            return;
        }

        if (buffering) {
            mPauseBeforePrepared = false;
            try {
                // Resuming during buffering restarts the manager directly, seeking back to the
                // saved position only when asked, and requests transient audio focus unless the
                // player is set to release on focus loss.
                if (mCurrentPosition >= 0 && getGSYVideoManager() != null) {
                    if (seek) {
                        getGSYVideoManager().seekTo(mCurrentPosition);
                    }
                    VLog.i("VlogPlayerActivity", "onVideoResume  " + getPlayPosition() + "  getGSYVideoManager().start();");
                    getGSYVideoManager().start();
                    mBackUpPlayingBufferState = CURRENT_STATE_PLAYING;
                    if (mAudioManager != null && !mReleaseWhenLossAudio) {
                        mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    // The saved position is cleared once used so a later resume does not seek back
                    // to it.
                    mCurrentPosition = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onVideoResume(seek);
        }
    }

    @SuppressLint("InflateParams")
    public final void showLockView() {
        VLog.i("IjkVlogPlayer", "showLockView");
        // Normal mode asks the presenter to show its view; fullscreen reveals the top bar instead.
        if (normalMode) {
            presenter.setViewVisible(true);
        } else {
            mTopContainer.setVisibility(VISIBLE);
        }
        // Playback is paused on every call, even when the sheet is already attached and the method
        // returns next.
        onVideoPause();
        if (lockView != null && lockView.getParent() != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (!(inflater instanceof LayoutInflater)) {
            lockView = inflater.inflate(R.layout.media_vlog_list_lock_dialog, vlogParent, false);
        } else {
            lockView = XMLParseInstrumentation.inflate(inflater, R.layout.media_vlog_list_lock_dialog, vlogParent, false);
        }
        // The listener only tracks the click; having a listener makes the sheet clickable, so taps
        // on it do not reach the player beneath.
        lockView.findViewById(R.id.media_vlog_list_lock_parent).setOnClickListener(IjkVlogPlayer::onViewClicked);
        vlogParent.addView(lockView);
        TextView tips = lockView.findViewById(R.id.tv_media_lock_tips);
        // Needs a bound item; the sheet text comes from the item's lock text.
        tips.setText(studyItem.getLockText());
        if (mContext instanceof ComponentActivity) {
            // Back closes the sheet instead of leaving the page; dismissLockView removes this
            // callback. Each new sheet registers a fresh callback.
            listBackCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    dismissLockView();
                }
            };
            ((ComponentActivity) mContext).getOnBackPressedDispatcher().addCallback(listBackCallback);
        }
    }

    public void dismissLockView() {
        logDebug("IjkVlogPlayer", "dismissLockView：" + (lockView == null ? "null" : String.valueOf(lockView.getParent())));
        // presenter.setViewVisible is passed true here as well.
        if (!normalMode) {
            presenter.setViewVisible(true);
        }
        // Removing the back callback before the view keeps the back button from reaching a sheet
        // that is gone.
        if (listBackCallback != null) {
            listBackCallback.remove();
        }
        if (lockView != null && lockView.getParent() != null) {
            vlogParent.removeView(lockView);
        }
    }

    public final void postLockEvent(boolean visible) {
        // Lock events are posted only in normal mode; fullscreen players stay silent.
        if (!normalMode) {
            return;
        }
        LockEvent event = new LockEvent();
        event.lockState = visible ? 1 : 0;
        EventBus.getDefault().post(event);
    }

    public void muteAndHideThumb() {
        // Keeps the cover flag and mute state paired: this sets the flag true and mutes,
        // unmuteAndShowThumb sets it false and unmutes.
        needShowThumb = true;
        setMute(true);
    }

    public void unmuteAndShowThumb() {
        needShowThumb = false;
        setMute(false);
    }

    public void setSubTitle(List<SubtitleItem> list) {
        // Replaces the list reference rather than copying it, then refreshes the label and
        // subtitle mode from its selection.
        subtitles = list;
        refreshSubtitles();
    }

    public void setSpeedList(ArrayList<SpeedOption> list) {
        // Takes the list reference as given and applies whichever option is marked selected.
        speedList = list;
        updateSpeedSelection();
    }

    public void selectSubtitle(SubtitleItem item) {
        //选中空字幕时埋点
        if (item == null) {
            // Choosing no subtitle is tracked as value 2; a bilingual item (type 2) is tracked as
            // 1 and an English item (type 1) as 0.
            SensorEvents.trackSubtitleToggle(String.valueOf(2));
        }

        for (SubtitleItem all : subtitles) {
            // Matching is by identity, so only the exact instance passed is selected; null
            // deselects every item.
            boolean current = item == all;

            if (current) {
                //选中字幕时埋点
                if (2 == all.type) {
                    SensorEvents.trackSubtitleToggle(String.valueOf(1));
                } else if (1 == all.type) {
                    SensorEvents.trackSubtitleToggle(String.valueOf(0));
                }
            }
            all.selected = current;
        }
    }

    public void setPresenter(VlogMediaPresenter presenter) {
        this.presenter = presenter;
    }

    public void setVlogTag(String vlogTag) {
        this.vlogTag = vlogTag;
    }

    public void bindStudyItem(StudyVideoItem item) {
        // The item is stored first because setSubtitleSource and setLockData read studyItem. A pic
        // direction of 0 means vertical, which also hides the fullscreen button.
        studyItem = item;
        verticalVideo = item.getPicUrlDirection() == 0;
        fullscreenButton.setVisibility(verticalVideo ? GONE : VISIBLE);
        setCoverImage(item.getPicUrl(), item.getVideoUrl(), verticalVideo);
        setDefaultSpeeds();
        setSubtitleSource(item.getCurrentSubTitleStr(), !item.getDefCnSrt());
        updateScaleType();
        setLockData(item.isLock());
        // Any lock sheet left from the previous item is closed on rebind.
        dismissLockView();

        // The bad-network toast is rearmed per item: a pending post is cancelled and the shown
        // flag cleared.
        handler2.removeCallbacks(showBadNetworkRunnable);
        studyItem.setHasShowBadToast(false);

        // Items that should play and were not yet reported get a 10-second timer that marks them
        // viewed; otherwise any pending timer is cancelled.
        if (item.getNeedPlay() && !item.isPostView()) {
            handler2.removeCallbacks(delayedPlayRunnable);
            studyItem.setViewSuccess(false);
            delayedPlayRunnable = () -> {
                markViewSuccess(item);
            };
            handler2.postDelayed(delayedPlayRunnable, 10 * 1000);
        } else {
            handler2.removeCallbacks(delayedPlayRunnable);
        }

        // 设置默认字幕开关
        setStartSubtitle(studyItem.getNeedPlay());
    }

    /**
     * Sets the viewed flag and tries to report at once, in case playback already passed 10
     * seconds.
     */
    private void markViewSuccess(StudyVideoItem item) {
        item.setViewSuccess(true);
        reportViewIfEligible();
    }

    public void setLockData(boolean lock) {
        locked = lock;
        // The lock state goes to the seek bar's point display, and the unlock section with its
        // text appears only for unlocked items.
        vlogSeekBar.setShowPoint(lock);
        if (lock) {
            unlockCourseParent.setVisibility(View.GONE);
        } else {
            unlockCourseParent.setVisibility(View.VISIBLE);
            // Requires a bound studyItem for the unlock text.
            unlockBeanText.setText(studyItem.getUnLockText());
        }
    }

    public void setTopProgress(View topProgressView) {
        this.topProgressView = topProgressView;
    }


    public final boolean isLockViewShowing() {
        // Being attached to a parent, not just inflated, is what counts as showing.
        return lockView != null && lockView.getParent() != null;
    }

    public boolean isVlogListTag() {
        return "TAG_VLOG_LIST".equals(getPlayTag());
    }

    public boolean isVlogSingleTag() {
        return "TAG_VLOG_SINGLE".equals(getPlayTag());
    }

    @SensorsDataInstrumented
    public static void onViewClicked(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void hideWidgetsIfPlaying() {
        // Widgets are hidden only in active states; idle, error and completed players keep them.
        if (mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_ERROR
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            hideAllWidget();
            setViewShowState(mLockScreen, GONE);
            // The navigation keys are hidden only in fullscreen with both hide and show-key
            // options set.
            if (mHideKey && mIfCurrentIsFullscreen && mShowVKey) {
                CommonUtil.hideNavKey(mContext);
            }
        }
    }

    public final void loadThumbnail(ImageView imageView, String videoUrl, String imageUrl) {
        // The cover image is loaded at 480x720 in RGB_565 to halve memory per pixel compared with
        // ARGB_8888.
        Glide.with(mContext)
                .load(imageUrl)
                .format(DecodeFormat.PREFER_RGB_565)
                .override(480, 720)
                .into(imageView);

        // First-frame extraction runs only for list-tagged players and on API 27 or later, where
        // getScaledFrameAtTime exists.
        if (!isVlogListTag() || Build.VERSION.SDK_INT < 27) {
            return;
        }

        if (loadDisposable != null) {
            loadDisposable.dispose();
        }

        // Extraction runs on the io scheduler and is delivered on the main thread; loads taking
        // longer than 20 seconds end in a timeout error that onFirstFrameError only logs.
        loadDisposable = Observable.create((ObservableEmitter<Bitmap> emitter) -> loadFirstFrame(videoUrl, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(20, TimeUnit.SECONDS)
                .subscribe(bitmap -> showFirstFrame(imageView, bitmap), this::onFirstFrameError);
    }

    private void loadFirstFrame(String videoUrl, ObservableEmitter<Bitmap> emitter) throws Exception {
        VLog.e("THUMB_TAG", "开始加载第一帧:" + getPlayPosition());
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        metadataRetriever.setDataSource(videoUrl);
        Bitmap bitmap = null;
        // API 30 and later accept BitmapParams to request RGB_565 output; older levels use the
        // default config.
        if (Build.VERSION.SDK_INT >= 30) {
            MediaMetadataRetriever.BitmapParams bitmapParams = new MediaMetadataRetriever.BitmapParams();
            bitmapParams.setPreferredConfig(Bitmap.Config.RGB_565);
            bitmap = metadataRetriever.getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST, 480, 720, bitmapParams);
        } else {
            bitmap = metadataRetriever.getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST, 480, 720);
        }
        metadataRetriever.release();
        // A null frame is turned into an error so the subscriber's error path runs; the following
        // onComplete has no effect after that.
        if (bitmap == null) {
            Throwable error = new RuntimeException("null error");
            emitter.tryOnError(error);
        } else {
            emitter.onNext(bitmap);
        }

        emitter.onComplete();
    }

    private void showFirstFrame(ImageView imageView, Bitmap bitmap) throws Exception {
        // The frame is applied only when this player is not the pager's current page, so the
        // visible page keeps its cover while others get the frame.
        if (Math.abs(presenter.getPager().getCurrentItem() - getPlayPosition()) >= 1) {
            VLog.e("THUMB_TAG", "设置第一帧:" + getPlayPosition());
            imageView.setImageBitmap(bitmap);
        }
    }

    private void onFirstFrameError(Throwable throwable) throws Exception {
        // Errors are only logged; the Glide cover stays in place.
        if (throwable != null) {
            String msg = throwable.getMessage();
            VLog.e("THUMB_TAG", "加载第一帧Error:" + getPlayPosition() + "  msg:" + msg);
        }
    }

    private void setProgressView(int progress) {
        // Maps a percentage to milliseconds. Example: 50 of 120000 ms gives 60000, shown through
        // stringForTime.
        long seekTimePosition = progress * getDuration() / 100;
        String currentTimeStr = CommonUtil.stringForTime(seekTimePosition);
        String totalTimeStr = CommonUtil.stringForTime(getDuration());
        currentTimeText.setText(currentTimeStr);
        totalTimeText.setText(totalTimeStr);
    }

    public final void scheduleHideControls() {
        // Removing before posting keeps only one pending hide, so each tap restarts the full two
        // seconds.
        handler2.removeCallbacks(hideControlsRunnable);
        handler2.postDelayed(hideControlsRunnable, 2000);
    }

    public final void initViews() {
        vlogParent = findViewById(R.id.media_vlog_parent);
        srtText = findViewById(R.id.change_srt);
        speedText = findViewById(R.id.change_speed);
        progressParent = findViewById(R.id.vlog_progress_parent);
        bottomParent = findViewById(R.id.vlog_bottom_parent);
        currentTimeText = findViewById(R.id.vlog_progress_current_time);
        totalTimeText = findViewById(R.id.vlog_progress_total_time);
        changeSrtParent = findViewById(R.id.change_srt_parent);
        fullscreenButton = findViewById(R.id.fullscreen);
        fullscreenButton.setVisibility(View.VISIBLE);
        View changeSpeedParent = findViewById(R.id.change_speed_parent);
        subTitleView = findViewById(R.id.sub_title_view);
        // mProgressBar must come from a layout that uses VlogSeekBar, since it is cast directly.
        vlogSeekBar = (VlogSeekBar) mProgressBar;
        unlockCourseParent = findViewById(R.id.vlog_unlock_course_parent);
        unlockBeanText = findViewById(R.id.vlog_unlock_course_bean_tv);

        TextShadowHelper.applyTextShadow(totalTimeText);

        // Normal layouts take clicks on the parent containers; fullscreen layouts take them on the
        // text views. onClick accepts both ids.
        if (normalMode) {
            changeSrtParent.setOnClickListener(this);
            changeSrtParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int srtHeight = getChangeSrtParent(IjkVlogPlayer.this).getHeight();
                    // Places the seek bar so its centre sits 3 dp below the top of the subtitle
                    // button row. Example: height 120 px, bar 40 px and 3 dp at density 3 gives
                    // 120 - 20 - 9 = 91 px.
                    int margin = (int) (srtHeight - getProgressBarForHeight(IjkVlogPlayer.this).getHeight() / 2f - DisplayUtil.dip2px(getPlayerContext(IjkVlogPlayer.this), 3f));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getProgressBarForMargin(IjkVlogPlayer.this).getLayoutParams();
                    layoutParams.bottomMargin = margin;
                    getProgressBarForLayout(IjkVlogPlayer.this).requestLayout();
                    // The listener removes itself after one pass, so the margin is computed once.
                    getChangeSrtParent(IjkVlogPlayer.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            changeSpeedParent.setOnClickListener(this);
        } else {
            srtText.setOnClickListener(this);
            speedText.setOnClickListener(this);
        }

        ((VlogSeekBar) mProgressBar).setTouch(mHadPrepared);

        //设置顶部和底部隐藏时间
        setDismissControlTime(1500);

        // 解除点击事件
        if (mBottomContainer != null) {
            // Clearing these listeners stops the bottom bar and cover from consuming taps that
            // should reach the surface.
            mBottomContainer.setOnClickListener(null);
            mBottomContainer.setClickable(false);
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(null);
            mThumbImageViewLayout.setClickable(false);
        }
        if (mThumbImageView != null) {
            mThumbImageView.setOnClickListener(null);
            mThumbImageView.setClickable(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.start) {
            // A tap on start unmutes and clears the cover flag before the base class starts or
            // pauses.
            unmuteAndShowThumb();
        }

        super.onClick(v);

        if (i == R.id.change_speed_parent || i == R.id.change_speed) {
            // In fullscreen each tap on a control restarts the two-second hide timer.
            if (!normalMode) {
                scheduleHideControls();
            }
            // FLAG_IGNORE_GLOBAL_SETTING makes the haptic click happen even when system touch
            // feedback is off.
            v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            selectNextSpeed();
        } else if (i == R.id.change_srt_parent || i == R.id.change_srt) {
            if (!normalMode) {
                scheduleHideControls();
            }
            v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            selectNextSubtitle();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void updateSpeedSelection() {
        SpeedOption currentSpeed = null;
        // Without a break the last selected option wins; with none selected, nothing is applied.
        for (SpeedOption speed : speedList) {
            if (speed.selected) {
                currentSpeed = speed;
            }
        }

        if (currentSpeed == null) {
            return;
        }

        // The player speed and label change together, so the label always matches the applied
        // rate.
        setSpeed(currentSpeed.value, true);
        speedText.setText(String.valueOf(currentSpeed.label));
    }

    public void selectSpeed(SpeedOption option) {
        for (SpeedOption speedOption : speedList) {
            // Compares by identity; passing an option not in the list leaves every option
            // deselected.
            speedOption.selected = option == speedOption;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A cancelled touch on the surface is finished like a lifted finger, so a seek gesture cut
        // off by a parent still ends properly.
        if (v.getId() == R.id.surface_container && event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchSurfaceUp();
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onClickUiToggle(MotionEvent e) {
        // With the cover up and the bottom bar shown, surface taps are ignored.
        if (needShowThumb && mBottomContainer.getVisibility() == View.VISIBLE) {
            //显示缩略图时，禁用屏幕点击事件
            return;
        }

        // In fullscreen with bars hidden, a tap shows them and schedules hiding in two seconds;
        // otherwise a tap toggles playback once something has played.
        if (!normalMode && mBottomContainer.getVisibility() != View.VISIBLE) {
            mTopContainer.setVisibility(VISIBLE);
            mBottomContainer.setVisibility(VISIBLE);
            handler2.postDelayed(hideControlsRunnable, 2000);
        } else {
            if (!mHadPlay) {
                return;
            }
            clickStartIcon();
        }
    }

    @Override
    public void setCurrentTime(long currentTime) {
        super.setCurrentTime(currentTime);
        // The limit is checked on every playback tick, so a locked item pauses at the first tick
        // past 30000 ms.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            checkSeekLimit(false, currentTime);

            // List players unmute and drop the cover once past 10 ms, the point when real frames
            // are showing.
            if (currentTime > 10 && "TAG_VLOG_LIST".equals(getPlayTag())) {
                unmuteAndShowThumb();
                setViewShowState(mThumbImageViewLayout, GONE);
            }
        }
    }

    @Override
    public void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        // Rechecks reporting on each progress update, which is how the 10-second mark is noticed
        // during normal playback.
        reportViewIfEligible();
    }

    public final void reportViewIfEligible() {
        if (studyItem == null) {
            return;
        }

        // Reporting requires an unreported item, the 10-second bind timer to have run, and
        // playback past 10000 ms.
        boolean shouldReport = !studyItem.isPostView()
                && studyItem.isViewSuccess()
                && getCurrentPositionWhenPlaying() > 10 * 1000;

        if (shouldReport) {
            long kid = presenter.getStudentId();
            long lessonId = studyItem.getSectionId();
            // Zero ids skip the upload and leave the item unreported, so a later tick may try
            // again.
            if (kid != 0 && lessonId != 0) {
                VlogViewRequest request = new VlogViewRequest(kid, lessonId);
                presenter.uploadViewCount(request);
                // Marked as posted after the upload is sent, so each bound item is reported at
                // most once.
                studyItem.setPostView(true);
            }
        }
    }

    public void setSubtitleSource(String url, boolean setEn) {
        // The URL is passed to the base class even when empty; the menu list is then rebuilt from
        // scratch.
        setSrtUrl(url);
        ArrayList<SubtitleItem> items = new ArrayList<>();

        // 没有链接，字幕列表为空
        if (TextUtils.isEmpty(url)) {
            setSubTitle(items);
            return;
        }

        // 中文才显示双显字幕
        if (LanguageUtil.sLastLanguageType == Language.zh_CN.type) {
            // 有双语字幕时才显示双显
            if (studyItem != null && !TextUtils.isEmpty(studyItem.getBilingualSubtitle())) {
                // The bilingual item is selected when English is not, so exactly one of the two
                // starts selected. Example: setEn false in Chinese gives [bilingual selected,
                // English not].
                SubtitleItem item = new SubtitleItem(
                        2,
                        LanguageUtil.getLanguage(AppHelper.getAppContext(), R.string.vkg_vlog_bilingual_subtitles),
                        !setEn
                );

                items.add(item);
            }
        }

        // 英文所有语言都显示
        items.add(new SubtitleItem(1, LanguageUtil.getLanguage(AppHelper.getAppContext(), R.string.vkg_vlog_english_subtitle), setEn));
        setSubTitle(items);
    }

    public void updateSubtitleText(SubtitleItem item, boolean needUpdateMode) {
        boolean hasSelectedItem = item != null;
        if (hasSelectedItem) {
            if (needUpdateMode) {
                // Subtitle mode follows the item's type (2 bilingual, 1 English), and 0 when none
                // is selected.
                setSubtitleMode(item.type);
            }
            srtText.setText(item.title);
        } else {
            setSubtitleMode(0);
            // 之前有字幕的，显示无，透明度为1；之前没有的，显示无，半透明
            if (subtitles != null && subtitles.size() > 0) {
                srtText.setText(R.string.vkg_vlog_no_subtitle);
                if (changeSrtParent != null) {
                    changeSrtParent.setAlpha(1.0f);
                }
            } else {
                if (changeSrtParent != null) {
                    changeSrtParent.setAlpha(0.4f);
                }
                srtText.setText(R.string.vkg_vlog_no_subtitle);
            }
        }
    }

    public void setDefaultSpeeds() {
        ArrayList<SpeedOption> speedList = new ArrayList<>();
        // Order sets the cycle 1.5X, 0.75X, 1.0X, with 1.0X selected by default.
        speedList.add(new SpeedOption("1.5X", 1.5f, false));
        speedList.add(new SpeedOption("0.75X", 0.75f, false));
        speedList.add(new SpeedOption("1.0X", 1.0f, true));
        setSpeedList(speedList);
    }

    @Override
    public void setSecondaryProgress(long secProgress) {

    }

    public void setCoverImage(String imageUrl, String videoUrl, boolean centerCrop) {
        // The same URL skips reloading, which also avoids restarting first-frame extraction.
        if (thumbUrl != null && thumbUrl.equals(imageUrl)) {
            return;
        }
        thumbUrl = imageUrl;

        ImageView imageView;
        // An attached thumb ImageView is reused and cleared first so the old cover does not show
        // while the new one loads; otherwise a new one is installed.
        if (mThumbImageView != null && mThumbImageView.getParent() != null && mThumbImageView instanceof ImageView) {
            imageView = (ImageView) mThumbImageView;
            imageView.setImageResource(0);
        } else {
            imageView = new ImageView(mContext);
            setThumbImageView(imageView);
        }

        // Vertical videos crop to fill; landscape videos fit inside the view.
        if (centerCrop) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        loadThumbnail(imageView, videoUrl, imageUrl);
    }

    @Override
    public void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // normalMode is static and must be true again before the scale type is chosen and the base
        // moves the video back.
        normalMode = true;
        updateScaleType();
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        restoreFromFullscreen(gsyVideoPlayer);
    }

    public final void restoreFromFullscreen(GSYBaseVideoPlayer gsyVideoPlayer) {
        // State is copied back only when the fullscreen player is the same class.
        if (!(gsyVideoPlayer instanceof IjkVlogPlayer)) {
            return;
        }
        if (fullscreenBackCallback != null) {
            fullscreenBackCallback.remove();
        }
        IjkVlogPlayer currentPlayer = (IjkVlogPlayer) gsyVideoPlayer;
        // The speed label and subtitle list are taken back from the fullscreen player, so choices
        // made there survive returning.
        speedText.setText(((TextView) gsyVideoPlayer.findViewById(R.id.change_speed)).getText());
        setSubTitle(currentPlayer.subtitles);
        if (verticalVideo) {
            // Vertical videos are pinned to the top of the texture container in the list layout.
            View textureView = mTextureView.getShowView();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            textureView.requestLayout();
        }
        // Bar and start button visibility are copied back from the fullscreen player; its top
        // bar's visibility drives this player's top progress view.
        setViewShowState(mBottomContainer, currentPlayer.mBottomContainer.getVisibility());
        setViewShowState(topProgressView, currentPlayer.mTopContainer.getVisibility());
        setViewShowState(mStartButton, currentPlayer.mStartButton.getVisibility());

        currentPlayer.vlogSeekBar.setTouch(vlogSeekBar.isTouchEnabled());
        postProgressReset();
    }

    //全屏播放，传入底部栏和导航栏
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // normalMode is static, so it must be false before the base builds the fullscreen player,
        // whose getLayoutId and initViews read it.
        normalMode = false;
        updateScaleType();
        GSYBaseVideoPlayer dialog = super.startWindowFullscreen(context, actionBar, statusBar);
        copyStateToFullscreen(dialog);
        return dialog;
    }

    public final void copyStateToFullscreen(GSYBaseVideoPlayer dialog) {
        if (!(dialog instanceof IjkVlogPlayer)) {
            return;
        }
        if (mContext instanceof ComponentActivity) {
            // Back in fullscreen leaves fullscreen instead of the page; restoreFromFullscreen
            // removes this callback.
            fullscreenBackCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    hideFullscreenLayout(IjkVlogPlayer.this);
                }
            };
            ((ComponentActivity) mContext).getOnBackPressedDispatcher().addCallback(fullscreenBackCallback);
        }
        IjkVlogPlayer gsyVideoPlayer = (IjkVlogPlayer) dialog;
        gsyVideoPlayer.setPresenter(presenter);
        gsyVideoPlayer.setVlogTag(vlogTag);
        // The fullscreen player is always tagged as a list player, so the lock limit and release
        // rule apply there too.
        gsyVideoPlayer.setPlayTag("TAG_VLOG_LIST");
        TextView currentSpeedText = dialog.findViewById(R.id.change_speed);
        currentSpeedText.setText(speedText.getText());
        // The same speed and subtitle list objects are passed, so both players share selection
        // flags.
        gsyVideoPlayer.setSpeedList(speedList);
        gsyVideoPlayer.setSubTitle(subtitles);
        VKSubTitleView subTitleView = dialog.findViewById(R.id.sub_title_view);
        // The current subtitle lines are copied so the fullscreen view shows text at once; with no
        // current model the lines are cleared.
        if (getCurModel() == null) {
            subTitleView.getFirstTitle().setText("");
            subTitleView.getSecondTitle().setText("");
        } else {
            subTitleView.getFirstTitle().setText(getCurModel().firstLine);
            subTitleView.getSecondTitle().setText(getCurModel().secondLine);
        }
        gsyVideoPlayer.setSubTitleList(getSubTitleList());
        // 全屏切换后手动开启更新进度
        gsyVideoPlayer.startProgressTimer();
        // Set after setSubTitle, so the fullscreen player's isVerticalVideo reflects the source
        // video.
        gsyVideoPlayer.verticalVideo = verticalVideo;
        ImageView imageView = new ImageView(mContext);
        if (verticalVideo) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Requires a bound studyItem for the video and cover URLs.
        loadThumbnail(imageView, studyItem.getVideoUrl(), studyItem.getPicUrl());
        setViewShowState(gsyVideoPlayer.mBottomContainer, mBottomContainer.getVisibility());
        setViewShowState(gsyVideoPlayer.mTopContainer, mTopContainer.getVisibility());
        setViewShowState(gsyVideoPlayer.mStartButton, mStartButton.getVisibility());

        // Fullscreen dragging matches the list player, and the fullscreen button is hidden since
        // it is already fullscreen.
        gsyVideoPlayer.vlogSeekBar.setTouch(vlogSeekBar.isTouchEnabled());
        dialog.getFullscreenButton().setVisibility(View.GONE);
    }

    public final void refreshSubtitles() {
        applySubtitleSelection();
    }

    public final void applySubtitleSelection() {
        SubtitleItem currentItem = null;
        if (subtitles != null) {
            // The first selected item wins; a null or empty list gives no selection and the label
            // shows no subtitle.
            for (SubtitleItem item : subtitles) {
                if (item.selected) {
                    currentItem = item;
                    break;
                }
            }
        }
        updateSubtitleText(currentItem, true);
    }

    public final void postProgressReset() {
        // The reset runs on the base class's inner handler so it happens after the current UI
        // pass.
        Runnable resetRunnable = this::resetProgressBar;
        if (!(mInnerHandler instanceof Handler)) {
            mInnerHandler.post(resetRunnable);
        } else {
            AsynchronousInstrumentation.handlerPost(mInnerHandler, resetRunnable);
        }
    }

    /**
     * These static accessors give the anonymous listeners and runnables above access to the
     * player's fields.
     */
    public static View getChangeSrtParent(IjkVlogPlayer player) {
        return player.changeSrtParent;
    }

    public static SeekBar getProgressBarForMargin(IjkVlogPlayer player) {
        return player.mProgressBar;
    }

    public static SeekBar getProgressBarForHeight(IjkVlogPlayer player) {
        return player.mProgressBar;
    }

    public static Context getPlayerContext(IjkVlogPlayer player) {
        return player.mContext;
    }

    public static SeekBar getProgressBarForLayout(IjkVlogPlayer player) {
        return player.mProgressBar;
    }

    public static void hideFullscreenLayout(IjkVlogPlayer player) {
        player.clearFullscreenLayout();
    }

    public static int getCurrentState(IjkVlogPlayer player) {
        return player.mCurrentState;
    }

    public static ViewGroup getTopContainer(IjkVlogPlayer player) {
        return player.mTopContainer;
    }

    public static ViewGroup getBottomContainer(IjkVlogPlayer player) {
        return player.mBottomContainer;
    }


    public void resetPlayerOnError() {
        // getPlayer can be null when no player exists for this key, in which case nothing is reset
        // or tracked.
        IPlayerManager player = getGSYVideoManager().getPlayer();
        if (player != null) {
            IMediaPlayer mediaPlayer = player.getMediaPlayer();
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            // 上报视频出错信息
            if (studyItem != null) {
                // Duration is sent in seconds, e.g. 95000 ms becomes 95.0, along with the section
                // id and English name.
                SensorEvents.trackVideoPlay(getDuration() / 1000f, studyItem.getSectionId(), studyItem.getEnglishName());
            }
        }
    }
}
