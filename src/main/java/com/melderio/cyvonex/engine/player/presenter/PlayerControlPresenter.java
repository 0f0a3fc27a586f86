/*
 * Drives the playback controls drawn over a video. It inflates the control layout into the given
 * root view, wires the back, play, center, full-screen, volume and download views, and shows
 * player position, volume and cache state in them. The host supplies a
 * MediaController.MediaPlayerControl through setMediaPlayer and a Callback through setCallback;
 * clicks and seeks go to the player or out through Callback, while show() and hide() toggle the
 * head and bottom bars. While shown, a runnable on the root view refreshes progress, volume and
 * the play icon every 500 ms, and a second runnable hides the bars after a timeout. Cache state
 * comes from VideoCacheManager, whose listener initDownload registers and destroy removes.
 */
package com.melderio.cyvonex.engine.player.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melderio.cyvonex.engine.player.R;
import com.melderio.cyvonex.engine.player.bean.VideoBean;
import com.melderio.cyvonex.engine.player.iinterface.IDisplay;
import com.melderio.cyvonex.engine.sensor.SensorHelper;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.openrum.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import network.MobileNetChecker;

import dialog.AlertDialogHelper;
import util.DensityUtils;

import router.Router;

import video.cache.task.DownloadObserver;

import video.cache.task.DownloadTask;
import video.cache.task.VideoCacheManager;

import java.util.Formatter;
import java.util.Locale;

/**
 * Implements IDisplay so an outside owner can reset, show, hide and query the controls through
 * displayInit, displayShow, displayHide and isDisplayShow.
 */
@Instrumented
public class PlayerControlPresenter implements IDisplay {
    /**
     * Always the Activity passed to the constructor, which is why showDownloadWithoutWifiDialog
     * can cast it back to Activity.
     */
    private Context mContext;

    private AudioManager mAudioManager;

    private RelativeLayout mRootView;
    private View mBackHeadLayout;
    private View mBottomLayout;
    private View mBackButton;
    private ImageView mPlayButton;
    private TextView mCurrentTimeText;
    private TextView mEndTimeText;
    private TextView mTitleText;
    private ImageView mFullScreenImg;
    private RelativeLayout mCenterPlayControlBtn;

    /**
     * Set by initDownload before the download listener is registered, so the listener's URL check
     * always has a bean to read.
     */
    private VideoBean mVideoBean;
    private TextView mDownloadText;
    /**
     * Values of mDownloadState; setDownloadStatus maps each to a label on mDownloadText and hides
     * the text for any other value.
     */
    public static final int STATUS_DOWNLOAD_UNDOWNLOAD = 0;
    public static final int STATUS_DOWNLOAD_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOAD_COMPLETE = 2;
    /**
     * Starts at 0, which equals STATUS_DOWNLOAD_UNDOWNLOAD, until initDownload reads the cache
     * state.
     */
    private int mDownloadState;

    //音量调节控制
    private VerticalSeekBar mVoiceSeekBar;
    private ImageView mVoiceImage;
    private RelativeLayout mVoiceControlLayout;
    /**
     * Volume index restored to the music stream when the user leaves the muted state, either by
     * tapping the volume icon or through updateVoice.
     */
    private int mInitVolume;
    /**
     * True while the user drags the volume bar; updateVoiceSeekBar then skips its refresh so the
     * 500 ms polling does not move the thumb under the finger.
     */
    private boolean mVoiceDragging;

    /**
     * The formatter writes into mFormatBuilder; stringForTime clears the builder first because
     * Formatter appends to whatever it already holds.
     */
    private Formatter mFormatter;
    private StringBuilder mFormatBuilder;

    /**
     * Receives state changes for every cache task, not only this video's, so it filters by task id
     * before touching the label.
     */
    private DownloadObserver mVideoDownloadListener = new DownloadObserver() {
        @Override
        public void onStateChanged(DownloadTask task) {
            // A task id ending with this video's URL marks the task as this video's; any other
            // task is ignored.
            if (!task.getTaskId().endsWith(mVideoBean.getUrl())) {
                //对方的消息
                return;
            }
            // 5: download completed
            if (task.getState() == 5) {
                setDownloadStatus(STATUS_DOWNLOAD_COMPLETE);
            } else {
                // Every other reported state is shown as downloading.
                setDownloadStatus(STATUS_DOWNLOAD_DOWNLOADING);
            }
        }

        @Override
        public void onProgress(DownloadTask task) {

        }
    };

    /**
     * When true, setProgress pins the time text to the full duration instead of reading the
     * position; set through setHasCompleted.
     */
    private boolean mHasCompleted = false;

    /**
     * Null until setMediaPlayer; every method here that reads the player returns early or skips
     * its work while it is null.
     */
    private MediaController.MediaPlayerControl mPlayer;
    private Callback mCallback;
    /**
     * True between show() and hide(); it gates the repeating refresh and makes show() fire onShow
     * only on the change from hidden to shown.
     */
    private boolean mShowing;
    /**
     * True while the user drags the video bar, so setProgress leaves the thumb and time text to
     * the drag handler.
     */
    private boolean mVideoDragging;
    /**
     * Whether the music stream is treated as muted; comes from the constructor and is cleared by
     * the volume icon click and by updateVoice.
     */
    private boolean mIsVoiceSilence;

    /**
     * Refresh loop: each run updates progress, volume and the play icon, then reposts itself 500
     * ms later only while the controls are shown; hide() removes the pending run, which stops the
     * loop.
     */
    private final Runnable mShowProgressRunnable = new Runnable() {
        @Override
        public void run() {
            setProgress();
            updateVoiceSeekBar();
            updatePausePlay();
            if (mShowing) {
                mRootView.postDelayed(mShowProgressRunnable, 500);
            }
        }
    };
    /**
     * Its max is set to 1000 in initView, so its progress is thousandths of the duration rather
     * than milliseconds.
     */
    private SeekBar mVideoSeekBar;

    /**
     * Milliseconds before auto-hide: 5 seconds for a plain show(), and 600000 ms, ten minutes,
     * while either bar is dragged so the controls stay up during the drag.
     */
    private static final int DEFAULT_TIMEOUT = 5000;
    private static final int LONG_TIMEOUT = 600000;

    /**
     * Posted by show(timeout), which removes any pending copy before reposting, so only the latest
     * timeout counts.
     */
    private final Runnable mFadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Notifies the host, then calls show() so the controls stay up and the hide timer restarts.
     */
    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, PlayerControlPresenter.class);
            if (mCallback != null) {
                mCallback.onBackClick(v);
            }
            show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Lets the host toggle playback, hides the center button and restarts the hide timer; show()
     * then refreshes the play icon through updatePausePlay.
     */
    private View.OnClickListener mPlayClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, PlayerControlPresenter.class);
            if (mCallback != null) {
                mCallback.onPlayBtnClick();
            }
            mCenterPlayControlBtn.setVisibility(View.GONE);
            show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Toggles the volume panel. Opening it also unmutes: when muted it restores mInitVolume with
     * flags 0, so no system volume UI appears, then clears the muted flag and tells the host.
     */
    private View.OnClickListener mVoiceClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, PlayerControlPresenter.class);
            if (mVoiceControlLayout.isShown()) {
                mVoiceControlLayout.setVisibility(View.GONE);
            } else {
                if (mIsVoiceSilence) {
                    //静音状态
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mInitVolume, 0);
                }
                mIsVoiceSilence = false;
                if (mCallback != null) {
                    mCallback.onVoiceOpen();
                }

                mVoiceControlLayout.setVisibility(View.VISIBLE);
                // Syncs the thumb and icon with the stream's actual volume as the panel appears.
                updateVoiceSeekBar();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * The volume bar's progress is a STREAM_MUSIC volume index, since initView sets its max to the
     * stream's max volume.
     */
    private SeekBar.OnSeekBarChangeListener mVoiceSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            // FLAG_SHOW_UI also shows the system volume indicator while the user drags.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), AudioManager.FLAG_SHOW_UI);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The long timeout keeps the controls from hiding mid-drag; onStopTrackingTouch goes
            // back to the default one through show().
            show(LONG_TIMEOUT);
            mVoiceDragging = true;
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            mVoiceDragging = false;
            // Runs after the drag flag is cleared, otherwise updateVoiceSeekBar would return
            // without updating.
            updateVoiceSeekBar();
            show();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    /**
     * Same host call as the play button, but it only hides itself and does not restart the hide
     * timer.
     */
    private View.OnClickListener mCenterClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, PlayerControlPresenter.class);
            if (mCallback != null) {
                mCallback.onPlayBtnClick();
            }
            v.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Set by the host through setIsLandscape; the full-screen click only reads it to pick
     * onPortrait or onLandscape and never flips it.
     */
    private boolean mIsLandscape = false;
    private View.OnClickListener mFullScreenClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, PlayerControlPresenter.class);
            // Without a host, only the tracking calls run before returning.
            if (mCallback == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            if (mIsLandscape) {
                mCallback.onPortrait();
            } else {
                mCallback.onLandscape();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Converts thousandths of the bar into milliseconds: with a 200000 ms video, progress 250
     * gives 200000 * 250 / 1000 = 50000 ms, shown as 00:50.
     */
    private SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mPlayer != null && fromUser) {
                // The cast to long happens before multiplying, so duration times progress (up to
                // 1000) is computed in long and cannot overflow int.
                long newPosition = (long) mPlayer.getDuration() * progress / 1000L;
                mCurrentTimeText.setText(stringForTime((int) newPosition));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            show(LONG_TIMEOUT);
            mVideoDragging = true;
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The player seeks only on release; during the drag only the time text moves.
            if (mPlayer != null) {
                long progress = seekBar.getProgress();
                // progress is already a long here, so the product is computed in long as well.
                long newPosition = mPlayer.getDuration() * progress / 1000L;
                mPlayer.seekTo((int) newPosition);
                if (mCallback != null) {
                    mCallback.onManualSeek();
                }
            }
            // The drag flag is cleared before setProgress, which would otherwise return without
            // redrawing the bar and times.
            mVideoDragging = false;
            setProgress();
            updatePausePlay();
            show();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    /**
     * Events the presenter reports to its host; every call site in this class checks that a
     * Callback has been set, so the host may leave it unset.
     */
    public interface Callback {
        /**
         * 点击返回
         */
        void onBackClick(View v);

        /**
         * 控制栏隐藏
         */
        void onHide();

        /**
         * 控制栏显示
         */
        void onShow();

        /**
         * 横屏
         */
        void onLandscape();

        /**
         * 竖屏
         */
        void onPortrait();

        /**
         * 开启声音
         */
        void onVoiceOpen();

        /**
         * 禁用声音
         */
        void onVoiceSilence();

        /**
         * 播放按钮被点击
         */
        void onPlayBtnClick();

        /**
         * 手动进行了进度跳转
         */
        void onManualSeek();
    }

    /**
     * Builds the views at once, so rootView must be ready to receive the control layout; the
     * fields are assigned before initView because it reads mIsVoiceSilence and mAudioManager.
     */
    public PlayerControlPresenter(Activity context, RelativeLayout rootView, boolean isVoiceSilence, int initVolume) {
        mContext = context;
        mRootView = rootView;
        mIsVoiceSilence = isVoiceSilence;
        mInitVolume = initVolume;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        initView();

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    /**
     * Only disables: a player that cannot pause greys out the play button, and one that can seek
     * in neither direction greys out the video bar; nothing here enables them again, but
     * setPausePlayEnable and setVideoSeekEnable can.
     */
    private void disableUnsupportedButtons() {
        if (mPlayer == null) {
            return;
        }
        if (!mPlayer.canPause()) {
            mPlayButton.setEnabled(false);
        }
        if (!mPlayer.canSeekBackward() && !mPlayer.canSeekForward()) {
            mVideoSeekBar.setEnabled(false);
        }
    }

    private Resources getResources() {
        return mContext.getResources();
    }

    /**
     * Inflates the controls into mRootView, finds and wires each child view, builds padded thumb
     * bitmaps for both bars and sets the starting volume icon.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.m_video_player_layout_video_control, mRootView);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.m_video_player_layout_video_control, mRootView);
        }
        mBackHeadLayout = mRootView.findViewById(R.id.video_control_head_layout);
        mBottomLayout = mRootView.findViewById(R.id.video_control_bottom_layout);

        mBackButton = mRootView.findViewById(R.id.video_control_back_click_region);
        mBackButton.setOnClickListener(mBackClickListener);
        mPlayButton = mRootView.findViewById(R.id.video_control_play_button);
        mPlayButton.setOnClickListener(mPlayClickListener);
        mCurrentTimeText = mRootView.findViewById(R.id.video_control_current_time_text);
        mEndTimeText = mRootView.findViewById(R.id.video_control_total_time_text);
        mTitleText = mRootView.findViewById(R.id.video_control_title_text);
        mFullScreenImg = mRootView.findViewById(R.id.control_fullscreen_icon);
        mFullScreenImg.setOnClickListener(mFullScreenClickListener);
        mCenterPlayControlBtn = mRootView.findViewById(R.id.replay_control_play_button);
        mCenterPlayControlBtn.setOnClickListener(mCenterClickListener);

        mVoiceControlLayout = (RelativeLayout) mRootView.findViewById(R.id.voice_control_container);
        mVoiceImage = (ImageView) mRootView.findViewById(R.id.video_control_voice_icon);
        mVoiceImage.setOnClickListener(mVoiceClickListener);
        int voiceThumbLen = getResources().getDimensionPixelOffset(R.dimen.m_video_player_control_voice_seekbar_thumb_width);
        int voiceThumbRound = getResources().getDimensionPixelOffset(R.dimen.m_video_player_control_voice_seekbar_thumb_round);
        mVoiceSeekBar = (VerticalSeekBar) mRootView.findViewById(R.id.voice_control_seekbar);
        Bitmap voiceThumbBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.m_video_player_control_voice_seekbar_thumb);
        // Builds a transparent square whose side is the thumb width plus twice the round margin
        // and scales the thumb image into its centre; with width 20 and round 4 the bitmap is 28
        // by 28 and the image fills 4 to 24 on each axis.
        Bitmap b = Bitmap.createBitmap(voiceThumbLen + voiceThumbRound * 2, voiceThumbLen + voiceThumbRound * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(voiceThumbBitmap, new Rect(0, 0, voiceThumbBitmap.getWidth(), voiceThumbBitmap.getHeight())
                , new Rect(voiceThumbRound, voiceThumbRound, b.getWidth() - voiceThumbRound, b.getHeight() - voiceThumbRound), null);
        mVoiceSeekBar.setThumb(new BitmapDrawable(getResources(), b));
        mVoiceSeekBar.setOnSeekBarChangeListener(mVoiceSeekBarChangeListener);
        mVoiceSeekBar.setThumbOffset(voiceThumbRound - 2);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Using the stream's max as the bar's max lets the bar's progress be passed straight to
        // setStreamVolume.
        mVoiceSeekBar.setMax(maxVolume);
        int curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Starting muted, or already at zero, sets the system music volume to 0, so the mute
        // applies to the whole stream and not only to this player.
        if (mIsVoiceSilence || curVolume == 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            mVoiceImage.setImageResource(R.drawable.m_video_player_control_voice_silence);
        } else {
            mVoiceImage.setImageResource(R.drawable.m_video_player_control_voice);
        }

        int seekThumbLen = getResources().getDimensionPixelOffset(R.dimen.m_video_player_control_video_seekbar_thumb_width);
        int seekThumbRound = getResources().getDimensionPixelOffset(R.dimen.m_video_player_control_video_seekbar_thumb_round);
        mVideoSeekBar = (SeekBar) mRootView.findViewById(R.id.video_control_video_seekbar);
        Bitmap seekBitmap = Bitmap.createBitmap(seekThumbLen + seekThumbRound * 2, seekThumbLen + seekThumbRound * 2, Bitmap.Config.ARGB_8888);
        Canvas seekCanvas = new Canvas(seekBitmap);
        // The video thumb reuses the same source image as the volume thumb, padded with the video
        // bar's own margin.
        seekCanvas.drawBitmap(voiceThumbBitmap, new Rect(0, 0, voiceThumbBitmap.getWidth(), voiceThumbBitmap.getHeight())
                , new Rect(seekThumbRound, seekThumbRound, seekBitmap.getWidth() - seekThumbRound, seekBitmap.getHeight() - seekThumbRound), null);
        mVideoSeekBar.setThumb(new BitmapDrawable(getResources(), seekBitmap));
        mVideoSeekBar.setThumbOffset(seekThumbRound + 2);
        mVideoSeekBar.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);
        // 1000 steps give progress in thousandths of the duration, the scale used by both video
        // seek handlers and by setProgress.
        mVideoSeekBar.setMax(1000);

        mDownloadText = (TextView) mRootView.findViewById(R.id.video_control_download_txt);
    }

    /**
     * Binds the video and, when the bean forbids downloads, hides the label and returns before any
     * click handler or listener is added; otherwise it wires the click, reads the current cache
     * state and registers for updates.
     */
    public void initDownload(VideoBean videoBean) {
        mVideoBean = videoBean;
        if (!mVideoBean.isCanDownload()) {
            mDownloadText.setVisibility(View.GONE);
            return;
        } else {
            mDownloadText.setVisibility(View.VISIBLE);
        }
        mDownloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PlayerControlPresenter.class);
                // A finished download ignores taps, and so does one in progress: only the
                // not-downloaded state starts a task.
                if (mDownloadState == STATUS_DOWNLOAD_COMPLETE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                if (mDownloadState == STATUS_DOWNLOAD_UNDOWNLOAD) {
                    // On mobile data without permission to download there, a dialog explains the
                    // task is paused; otherwise a toast confirms. Either way the task is added
                    // right after.
                    if (MobileNetChecker.isMobileNetwork(mContext) && !VideoCacheManager.getInstance().isAllowMobileDownload()) {
                        //运营商网络下载
                        showDownloadWithoutWifiDialog();
                    } else {
                        Toast.makeText(mContext, "已加入缓存列表", Toast.LENGTH_SHORT).show();
                    }
                    VideoCacheManager.getInstance().addTask(new DownloadTask(mVideoBean.getUrl(), mVideoBean.getCoverUrl(), mVideoBean.getTitle()));
                    // The label switches at once rather than waiting for the first listener
                    // callback.
                    setDownloadStatus(STATUS_DOWNLOAD_DOWNLOADING);
                    //打点：视频缓存点击
                    SensorHelper.sensorTrigger("parent_app_video_player_download_click", "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // Reads any existing task so a video already queued or cached opens with the matching
        // label.
        if (!VideoCacheManager.getInstance().hasTask(mVideoBean.getUrl())) {
            setDownloadStatus(STATUS_DOWNLOAD_UNDOWNLOAD);
        } else {
            int state = VideoCacheManager.getInstance().getTaskState(mVideoBean.getUrl());
            // 5: completed, 10: treated as not downloaded
            if (state == 5) {
                setDownloadStatus(STATUS_DOWNLOAD_COMPLETE);
            } else if (state == 10) {
                setDownloadStatus(STATUS_DOWNLOAD_UNDOWNLOAD);
            } else {
                setDownloadStatus(STATUS_DOWNLOAD_DOWNLOADING);
            }
        }
        // Registered last, after the starting state is set; destroy removes it.
        VideoCacheManager.getInstance().addListener(mVideoDownloadListener);
    }

    /**
     * Unregisters the cache listener so the manager stops calling into this presenter.
     */
    public void destroy() {
        VideoCacheManager.getInstance().removeListener(mVideoDownloadListener);
    }

    /**
     * Stores the state even when it is unknown; then the label is hidden instead of relabelled,
     * and a later known state only sets text without making the label visible again.
     */
    public void setDownloadStatus(int downloadState) {
        mDownloadState = downloadState;
        if (downloadState == STATUS_DOWNLOAD_UNDOWNLOAD) {
            mDownloadText.setText("缓存");
        } else if (downloadState == STATUS_DOWNLOAD_DOWNLOADING) {
            mDownloadText.setText("正在缓存");
        } else if (downloadState == STATUS_DOWNLOAD_COMPLETE) {
            mDownloadText.setText("已缓存");
        } else {
            mDownloadText.setVisibility(View.GONE);
        }
    }

    /**
     * The caller adds the task right after this dialog is shown, whichever button is picked; the
     * first button opens the /app/setting route and the second only shows a toast.
     */
    private void showDownloadWithoutWifiDialog() {
        AlertDialogHelper.show((Activity) mContext,
                "成功添加缓存列表, 运营商网络下已为您自动暂停, 如仍需缓存可在[设置]中开启",
                "去设置", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        Router.getInstance().build("/app/setting").navigation(mContext);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, "只在WIFI时缓存", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(mContext, "已加入缓存列表, 将在WIFI下缓存", Toast.LENGTH_SHORT).show();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    /**
     * Mirrors the system music volume into the icon and thumb, with 0 showing the mute icon;
     * skipped while the volume bar is dragged.
     */
    private void updateVoiceSeekBar() {
        if (mVoiceDragging) {
            return;
        }
        int curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (curVolume == 0) {
            mVoiceImage.setImageResource(R.drawable.m_video_player_control_voice_silence);
        } else {
            mVoiceImage.setImageResource(R.drawable.m_video_player_control_voice);
        }
        mVoiceSeekBar.setProgress(curVolume);
    }

    /**
     * Only hides the center button while playing; making it visible again is left to
     * showCenterPlayBtn.
     */
    private void updatePausePlay() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mCenterPlayControlBtn.setVisibility(View.GONE);
            mPlayButton.setImageResource(R.drawable.m_video_player_control_pause);
        } else {
            mPlayButton.setImageResource(R.drawable.m_video_player_control_play);
        }
    }

    /**
     * Writes the time texts and seek thumb from the player and returns the position in ms, or 0
     * when skipped or completed.
     */
    private int setProgress() {
        if (mPlayer == null || mVideoDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();

        if (mHasCompleted) {
            mCurrentTimeText.setText(stringForTime(duration));
            // The bar's max is 1000 and SeekBar clamps progress to its max, so any duration of at
            // least 1000 ms leaves the thumb at the end.
            mVideoSeekBar.setProgress(duration);
            return 0;
        } else {
            // A position past the duration is treated as 0.
            position = position > duration ? 0 : position;
        }

        if (duration > 0) {
            // use long to avoid overflow
            long pos = 1000L * position / duration;
            mVideoSeekBar.setProgress((int) pos);
        }
        if (position >= 0) {
            mCurrentTimeText.setText(stringForTime(position));
        } else {
            mCurrentTimeText.setText("--:--");
        }
        if (duration >= 0) {
            mEndTimeText.setText(stringForTime(duration));
        } else {
            mEndTimeText.setText("--:--");
        }
        return position;
    }

    /**
     * Formats milliseconds as mm:ss without wrapping minutes into hours: 3725000 ms is 3725 s,
     * printed as 62:05; negative input prints 00:00.
     */
    private String stringForTime(int timeMs) {
        if (timeMs < 0) {
            timeMs = 0;
        }
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60);

        // Clears the shared buffer; Formatter appends, so without this each result would also
        // contain every earlier one.
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public void setAnchorView(View view) {

    }

    public boolean isShowing() {
        return mShowing;
    }

    public void setIsLandscape(boolean isLandScape) {
        mIsLandscape = isLandScape;
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    @Override
    public boolean isDisplayShow() {
        return isShowing();
    }

    @Override
    public void displayInit() {
        // Resets the three state flags and hides the whole root view.
        mVideoDragging = false;
        mShowing = false;
        mVoiceDragging = false;
        mRootView.setVisibility(View.GONE);
    }

    /**
     * 显示前都需要将位置设置正确
     */
    @Override
    public void displayShow() {
        show();
    }

    @Override
    public void displayHide() {
        hide();
    }

    public void setPausePlayEnable(boolean enable) {
        mPlayButton.setEnabled(enable);
    }

    public void setVideoSeekEnable(boolean enable) {
        mVideoSeekBar.setEnabled(enable);
    }

    /**
     * Does nothing when already hidden, so onHide fires once per shown period; stopping the
     * refresh loop here ends the 500 ms polling.
     */
    public void hide() {
        if (mShowing) {
            mRootView.removeCallbacks(mShowProgressRunnable);
            mBackHeadLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mVoiceControlLayout.setVisibility(View.GONE);
            mShowing = false;
            if (mCallback != null) {
                mCallback.onHide();
            }
        }
    }

    /**
     * Expects the first child of the center container to be an ImageView; hasPlayed picks the
     * replay icon over the play icon.
     */
    public void showCenterPlayBtn(boolean hasPlayed) {
        mCenterPlayControlBtn.setVisibility(View.VISIBLE);
        if (hasPlayed) {
            ((ImageView) mCenterPlayControlBtn.getChildAt(0)).setImageResource(R.drawable.m_video_player_control_replay);
        } else {
            ((ImageView) mCenterPlayControlBtn.getChildAt(0)).setImageResource(R.drawable.m_video_player_control_play);
        }
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * @param timeout 超时多久后进行隐藏，如果是 0 则会一直显示不会隐藏
     */
    public void show(int timeout) {
        // Only the change from hidden to shown disables unsupported buttons, reveals the bars,
        // closes the volume panel and calls onShow; the rest runs on every call.
        if (!mShowing) {
            disableUnsupportedButtons();
            mBackHeadLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mVoiceControlLayout.setVisibility(View.GONE);
            mShowing = true;
            if (mCallback != null) {
                mCallback.onShow();
            }
        }
        // Every show hides the full-screen icon and resets the end margins of the volume icon and
        // volume panel to 10 and 8 dp.
        mFullScreenImg.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams mvlp = (RelativeLayout.LayoutParams) mVoiceImage.getLayoutParams();
        mvlp.setMarginEnd(DensityUtils.dipToPx(mContext, 10.0F));
        mVoiceImage.setLayoutParams(mvlp);
        mvlp = (RelativeLayout.LayoutParams) mVoiceControlLayout.getLayoutParams();
        mvlp.setMarginEnd(DensityUtils.dipToPx(mContext, 8.0F));
        mVoiceControlLayout.setLayoutParams(mvlp);
        setProgress();
        updatePausePlay();
        // Starts the refresh loop, which keeps reposting itself while mShowing is true.
        mRootView.post(mShowProgressRunnable);

        // A timeout of 0 schedules no fade-out; otherwise the pending one is replaced so the bars
        // hide timeout ms after this call.
        if (timeout != 0) {
            mRootView.removeCallbacks(mFadeOutRunnable);
            mRootView.postDelayed(mFadeOutRunnable, timeout);
        }
    }

    /**
     * Refreshes the play icon at once; progress waits for the next show or refresh.
     */
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Unmutes to mInitVolume if muted, telling the host, then syncs the volume bar and icon with
     * the stream.
     */
    public void updateVoice() {
        if (mIsVoiceSilence) {
            //静音状态
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mInitVolume, 0);
            if (mCallback != null) {
                mCallback.onVoiceOpen();
            }
            mIsVoiceSilence = false;
        }
        updateVoiceSeekBar();
    }

    /**
     * While true, setProgress shows the full duration rather than the player position.
     */
    public void setHasCompleted(boolean hasCompleted) {
        mHasCompleted = hasCompleted;
    }
}
