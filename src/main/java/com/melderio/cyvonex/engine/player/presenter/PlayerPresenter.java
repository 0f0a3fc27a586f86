/*
 * Plays one video inside a host Activity. It builds an IjkVideoView in the video container, using
 * a locally cached file when the cache manager holds a finished task for the video's URL and the
 * network URL otherwise, and pairs it with a PlayerControlPresenter whose user actions come back
 * through mControlCallback. All starts go through checkAndStartPlay, which waits for preparation
 * and a running activity and asks once before streaming over mobile data. The host must call
 * initAndStartPlay first and forward onPause, onResume, onKeyDown and onDestroy; these only set
 * the shared flags that the player listeners and the connectivity receiver read. After completion
 * or an error, the next play request discards the player and builds a new one.
 */
package com.melderio.cyvonex.engine.player.presenter;

import network.MobileNetChecker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.player.R;
import com.melderio.cyvonex.engine.player.bean.VideoBean;

import dialog.AlertDialogHelper;

import video.cache.task.VideoCacheManager;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerPresenter {
    private static final String TAG = "VideoPresenter";

    private Activity mActivity;
    private Context mContext;
    private IjkVideoView mPlayer;
    /**
     * Cleared in onPause and set in onResume; checkAndStartPlay refuses to start while false, so a
     * prepare that finishes while the activity is paused does not begin playback.
     */
    private boolean mActivityRunning = true;
    /**
     * Set by the prepared listener and reset by clearPlayer; both the start and pause checks do
     * nothing until it is true.
     */
    private boolean mHasPrepared = false;
    /**
     * Set once by the completion listener; while true, the play button, a manual seek or accepting
     * the mobile-data dialog rebuild the player instead of resuming it.
     */
    private boolean mHasCompleted = false;
    /**
     * Chosen in onPause: true if the player was playing or still preparing, false if it was
     * prepared and already paused, so onResume does not start a video the user had paused.
     */
    private boolean mNeedRestart = false;
    private boolean mShowingLoadText = false;
    private BroadcastReceiver mNetStateChangeReceiver;
    /**
     * Set by release and onDestroy; afterwards dialogs, the error toast, receiver handling and
     * re-showing the controls are all skipped.
     */
    private boolean mHasRelease = false;
    private boolean mHasExit = false;
    /**
     * Becomes true when the user accepts the mobile-data dialog and is never reset here, so after
     * acceptance the question is not asked again for this presenter.
     */
    private boolean useMobileNetwork = false;
    /**
     * Set just before the mobile-data dialog is shown and cleared by either button or by
     * dismissal, so repeated start attempts cannot stack dialogs.
     */
    private boolean mShowingCheckDialog = false;
    /**
     * True while a cached local file plays; that case skips the mobile-data check and the
     * connectivity receiver, and on a playback error resets the cache task.
     */
    private boolean isPlayWithNative;
    private boolean mIsLandscape = false;

    private VideoBean mVideoBean;

    private boolean mIsVoiceSilence;
    private int mInitVolume;
    private RelativeLayout mVideoContainer;
    private RelativeLayout mControlContainer;
    private RelativeLayout mLoadingLayout;
    private RelativeLayout mBackLayout;
    private PlayerControlPresenter mControlPresenter;
    private String mClassName;
    //---------------Callback-----------------
    private Callback mCallback;

    /**
     * mContext is the application context, used for the player view, receiver registration and
     * resources; mActivity is kept for what needs an activity: dialogs, setting the result and
     * finishing. Playback does not begin here but in initAndStartPlay.
     */
    public PlayerPresenter(Activity activity, boolean isVoiceSilence, int initVolume, Callback callback,
                           RelativeLayout videoContainer,RelativeLayout controlContainer,RelativeLayout loadingLayout,RelativeLayout backLayout) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.mHasRelease = false;
        this.mIsVoiceSilence = isVoiceSilence;
        this.mInitVolume = initVolume;
        this.mCallback = callback;
        this.mVideoContainer = videoContainer;
        this.mControlContainer = controlContainer;
        this.mLoadingLayout = loadingLayout;
        this.mBackLayout = backLayout;
        initView();
    }

    private void initView() {
        // A tap on the back layout toggles the control overlay; it does not exit.
        mBackLayout.setOnClickListener(mOnBackClickListener);
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Creates a new IjkVideoView on every call, both for the first play and for every rebuild
     * after clearPlayer, so a rebuilt player starts from the beginning.
     */
    private void initPlayer() {
        showLoading();
        mPlayer = new IjkVideoView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String videoFilePath = null;
        String videoNetPath = mVideoBean.getUrl();

        if (VideoCacheManager.getInstance().hasTask(videoNetPath)) {
            int state = VideoCacheManager.getInstance().getTaskState(videoNetPath);
            // only a task in state 5 provides a local file to play
            if(state==5){
                videoFilePath = VideoCacheManager.getInstance().getTask(videoNetPath).getFilePath();
            }
        }

        if (TextUtils.isEmpty(videoNetPath)) {
            return;
        }

        if (videoFilePath != null) {
            isPlayWithNative = true;
            mPlayer.setVideoURI(Uri.parse(videoFilePath));//本地视频播放
        } else {
            isPlayWithNative = false;
            mPlayer.setVideoURI(Uri.parse(videoNetPath));//网络视频播放

        }
        // clearPlayer does not detach the old view, so clearing the container here keeps exactly
        // one player view in it.
        mVideoContainer.removeAllViews();
        mVideoContainer.addView(mPlayer, layoutParams);


        // The control presenter is created once, with its download setup, and kept across
        // rebuilds; the callback, player and title are bound again each time so the controls drive
        // the new view.
        if (mControlPresenter == null) {
            mControlPresenter = new PlayerControlPresenter(mActivity, mControlContainer, mIsVoiceSilence, mInitVolume);
            mControlPresenter.initDownload(mVideoBean);
        }
        mControlPresenter.setCallback(mControlCallback);
        mControlPresenter.setMediaPlayer(mPlayer);
        mControlPresenter.setTitle(mVideoBean.getTitle());

        // Once ready, checkAndStartPlay may start playback or may show the mobile-data dialog
        // instead.
        mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mHasPrepared = true;
                hideLoading();
                checkAndStartPlay();
            }
        });
        mPlayer.setOnErrorListener(mPlayerErrorListener);
        mPlayer.setOnCompletionListener(mPlayCompletionListener);
        // Both buffering end and info code 10100 hide the loading layout; any other code returns
        // false to report it as unhandled.
        mPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int i1) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        hideLoading();
                        return true;
                    case 10100:
                        hideLoading();
                        return true;
                }


                return false;
            }
        });
        mControlPresenter.show();
    }

    /**
     * Sets the video, builds the player and registers the connectivity receiver that onDestroy
     * unregisters.
     */
    public void initAndStartPlay(VideoBean videoBean) {
        mVideoBean = videoBean;
        initPlayer();
        registNetStateChangeReceiver();

    }

    /**
     * Example: paused while still preparing gives mNeedRestart true, so once resumed the prepared
     * listener's start is allowed to run; paused after the user paused gives false.
     */
    public void onPause() {
        mActivityRunning = false;
        if (mPlayer != null) {
            if (!mHasPrepared || mPlayer.isPlaying()) {
                mNeedRestart = true;
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
            } else {
                mNeedRestart = false;
            }
        }
    }

    /**
     * Detaches and destroys the player and the control presenter, nulling the latter so a later
     * initPlayer makes a fresh one; the connectivity receiver stays registered. The controls
     * container is cleared even when no player exists.
     */
    public void release() {
        mHasRelease = true;
        if (mControlContainer != null) {
            mControlContainer.removeAllViews();
        }

        if (mPlayer == null) {
            return;
        }

        mPlayer.stopPlayback();
        mPlayer.release(true);
        mPlayer.stopBackgroundPlay();
        mVideoContainer.removeView(mPlayer);

        if(mControlPresenter!=null){
            mControlPresenter.setCallback(null);
            mControlPresenter.destroy();
            mControlPresenter=null;
        }
    }

    public void onDestroy() {
        mHasRelease = true;
        // Unregistering comes before the null check so it happens even if no player was built.
        unRegistNetStateChangeReceiver();
        if (mPlayer == null) {
            return;
        }

        mPlayer.stopPlayback();
        mPlayer.release(true);
        mPlayer.stopBackgroundPlay();
        if (mControlPresenter != null) {
            mControlPresenter.destroy();
        }
    }

    public void onResume() {
        mActivityRunning = true;
        if (mPlayer != null && !mPlayer.isPlaying() && mNeedRestart) {
            checkAndStartPlay();
        }
    }


    /**
     * Back is consumed and routed to exit; volume keys only let the controls refresh their volume
     * display and return false so the system still changes the volume.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            if (mControlPresenter != null) {
                mControlPresenter.updateVoice();
            }
        }
        return false;

    }

    public void setClassName(String name) {
        mClassName = name;
        updateClassNameDisplay();
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            checkAndPausePlay();
        } else {
            checkAndStartPlay();
        }
    }

    /**
     * Does nothing before preparation, so pausing cannot reach an unprepared player.
     */
    private void checkAndPausePlay() {
        if (!mHasPrepared) {
            return;
        }

        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Example: prepared, streaming, on mobile data and not yet accepted, so the flag is set and
     * the dialog shown instead of starting; any further call returns at the mShowingCheckDialog
     * check until the dialog closes.
     */
    private void checkAndStartPlay() {

        if (!mHasPrepared || mHasExit || !mActivityRunning) {
            return;
        }

        if (mShowingCheckDialog) {
            return;
        }

        if (!isPlayWithNative && MobileNetChecker.isMobileNetwork(mContext) && !useMobileNetwork) {
            mShowingCheckDialog = true;
            showMobileNetDialog();
            return;
        }

        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    private Resources getResources() {
        return mContext.getResources();
    }


    private void showMobileNetDialog() {
        if (mHasRelease) {
            return;
        }

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                useMobileNetwork = true;
                mShowingCheckDialog = false;
                // If playback had already completed, accepting rebuilds the player just as the
                // play button does; otherwise it retries the start, now passing the mobile-data
                // check.
                if(mHasCompleted){
                    clearPlayer();
                    initPlayer();
                }else{
                    checkAndStartPlay();
                }
            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mShowingCheckDialog = false;
                dialog.dismiss();
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mShowingCheckDialog = false;
            }
        };


        String message = getResources().getString(R.string.config_wifi_sure_tips);
        String positiveText = getResources().getString(R.string.config_video_watch);
        String negativeText = getResources().getString(R.string.config_language_cancel);
        AlertDialogHelper.show(mActivity, message, positiveText, positiveListener, negativeText, negativeListener, dismissListener);
    }

    /**
     * clearPlayer nulls mPlayer, so the next play click goes through the rebuild branch of
     * onPlayBtnClick. Returning true marks the error as handled.
     */
    private IMediaPlayer.OnErrorListener mPlayerErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            hideLoading();
            if (mPlayer != null) {
                clearPlayer();
                if (mControlPresenter != null) {
                    mControlPresenter.showCenterPlayBtn(true);
                }
            }

            if (!mHasRelease) {
                Toast.makeText(mContext, "發生錯誤，請重新嘗試。", Toast.LENGTH_LONG).show();
            }
            // The cache task for this URL is reset, and the dialog's confirm button rebuilds
            // through onPlayBtnClick, whose initPlayer looks up the cache again.
            if (isPlayWithNative) {
                //本地文件播放,文件错误有可能是文件被损坏
                VideoCacheManager.getInstance().resetTask(mVideoBean.getUrl());
                showVideoFileBrokenDialog();
            }
            return true;
        }
    };

    /**
     * Guarded by mHasCompleted, so repeated completion callbacks are handled once until
     * clearPlayer resets the flag; the pause stops a player still reporting it is playing.
     */
    private IMediaPlayer.OnCompletionListener mPlayCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            if (mHasCompleted) {
                return;
            }
            hideLoading();
            mHasCompleted = true;
            if (mControlPresenter != null) {
                mControlPresenter.setHasCompleted(mHasCompleted);
            }

            if (mControlPresenter != null) {
                mControlPresenter.showCenterPlayBtn(true);
            }

            checkAndPausePlay();
            if (mHasRelease) {
                return;
            }

            if (mControlPresenter != null) {
                mControlPresenter.show();
            }
        }
    };


    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mControlPresenter != null) {
                if (mControlPresenter.isDisplayShow()) {
                    mControlPresenter.displayHide();
                } else {
                    mControlPresenter.displayShow();
                }
            }
        }
    };

    /**
     * In landscape, Back only returns to portrait. Otherwise the result carries the player's
     * duration and position (when a player exists) plus the launching intent's extras, then the
     * activity finishes.
     */
    private void exit() {
        if (mIsLandscape) {
            mCallback.onPortrait();
            mIsLandscape = false;
        } else {
            Intent intent = new Intent();
            if (mPlayer != null) {
                long duration = mPlayer.getDuration();
                long currentPosition = mPlayer.getCurrentPosition();
                intent.putExtra("duration", duration);
                intent.putExtra("currentPosition", currentPosition);
            }
            intent.putExtras(mActivity.getIntent());
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }

    /**
     * Seeking is disabled on every call, even when mShowingLoadText keeps the overlay hidden.
     */
    private void showLoading() {
        if (mControlPresenter != null) {
            mControlPresenter.setVideoSeekEnable(false);
        }
        if (mShowingLoadText) {
            return;
        }
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Re-enables seeking that showLoading disabled.
     */
    private void hideLoading() {
        if (mControlPresenter != null) {
            mControlPresenter.setVideoSeekEnable(true);
        }
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Resets the prepared and completed flags and tells the controls, then releases and drops the
     * player; the view stays attached until the next initPlayer clears the container.
     */
    private void clearPlayer() {
        if (mPlayer != null) {
            mHasPrepared = false;
            mHasCompleted = false;
            if (mControlPresenter != null) {
                mControlPresenter.setHasCompleted(mHasCompleted);
            }
            mPlayer.release(true);
            mPlayer = null;
        }
    }

    /**
     * initPlayer sets the video's title on every build, so a class name shown here is replaced
     * whenever the player is rebuilt.
     */
    private void updateClassNameDisplay() {
        if (mControlPresenter != null && !TextUtils.isEmpty(mClassName)) {
            mControlPresenter.setTitle(mClassName);
        }
    }


    /**
     * Orientation and sound changes are passed to the host's Callback and mirrored locally;
     * mIsLandscape decides what Back does in exit.
     */
    private PlayerControlPresenter.Callback mControlCallback = new PlayerControlPresenter.Callback() {
        @Override
        public void onLandscape() {
            mCallback.onLandscape();
            mIsLandscape = true;
        }

        @Override
        public void onPortrait() {
            mCallback.onPortrait();
            mIsLandscape = false;
        }

        @Override
        public void onVoiceSilence() {
            mCallback.onVoiceSilence();
            mIsVoiceSilence = true;
        }

        @Override
        public void onVoiceOpen() {
            mCallback.onVoiceOpen();
            mIsVoiceSilence = false;
        }

        // Rebuilds when playback completed or when an error left no player; otherwise toggles
        // pause and resume.
        @Override
        public void onPlayBtnClick() {
            if (mHasCompleted || mPlayer == null) {
                clearPlayer();
                initPlayer();
            } else {
                doPauseResume();
            }
        }

        // After completion a seek rebuilds from the start; on a paused player it re-enables the
        // pause/play button and starts; while playing it shows loading, which buffering end or
        // info code 10100 hides again.
        @Override
        public void onManualSeek() {
            if (mHasCompleted) {
                clearPlayer();
                initPlayer();
            } else {
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    if (mControlPresenter != null) {
                        mControlPresenter.setPausePlayEnable(true);
                    }
                    checkAndStartPlay();
                } else {
                    showLoading();
                }
            }
        }

        @Override
        public void onShow() {

        }

        @Override
        public void onHide() {

        }

        @Override
        public void onBackClick(View v) {
            exit();
        }
    };


    /**
     * On a connectivity change while streaming over mobile data without acceptance, playback is
     * paused and checkAndStartPlay is called, which then shows the mobile-data dialog if the
     * player is prepared and none is showing.
     */
    public class NetStateChangeReceiver extends BroadcastReceiver {
        private NetStateChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mHasRelease) {
                return;
            }

            if (isPlayWithNative) {
                //当前放本地文件,不需要检测网络状况
                return;
            }

            if (MobileNetChecker.isMobileNetwork(context) && !useMobileNetwork) {
                checkAndPausePlay();
                checkAndStartPlay();
            }
        }
    }

    public interface Callback {
        void onLandscape();

        void onPortrait();

        void onVoiceSilence();

        void onVoiceOpen();
    }

    /**
     * Registered on the application context for connectivity broadcasts; onDestroy unregisters it.
     */
    private void registNetStateChangeReceiver() {
        mNetStateChangeReceiver = new NetStateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");//注册监听网络连接的IntentFilter
        mContext.registerReceiver(mNetStateChangeReceiver, intentFilter);
    }

    private void unRegistNetStateChangeReceiver() {
        if (mNetStateChangeReceiver != null) {
            mContext.unregisterReceiver(mNetStateChangeReceiver);
        }
    }

    /**
     * Confirming rebuilds the player through onPlayBtnClick; declining finishes the activity
     * without setting the result that exit sets.
     */
    private void showVideoFileBrokenDialog() {
        if (mHasRelease) {
            return;
        }

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mControlCallback.onPlayBtnClick();
            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mActivity.finish();
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        };


        String message = "视频被损坏, 是否使用网络继续观看";
        String positiveText = "使用网络观看";
        String negativeText = LanguageUtil.getLanguage(mContext, R.string.config_VKITTEST_Content_Result_Error_Leftbutton);
        AlertDialogHelper.show(mActivity, message, positiveText, positiveListener, negativeText, negativeListener, dismissListener);
    }
}
