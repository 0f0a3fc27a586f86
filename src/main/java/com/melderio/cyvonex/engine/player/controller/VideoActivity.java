/*
 * Video player screen opened through a route path, with URL, title, cover, download and decode
 * flags in fields marked for injection from the route's extras. onCreate sets the layout before
 * initData, which needs its views. initData records the starting music volume, decodes the URL
 * when asked, builds a VideoBean with empty strings for missing text and hands it to a
 * PlayerPresenter. Lifecycle calls and key presses are forwarded to the presenter, and orientation
 * and mute changes come back through its callback.
 */
package com.melderio.cyvonex.engine.player.controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.player.R;
import com.melderio.cyvonex.engine.player.bean.VideoBean;
import com.melderio.cyvonex.engine.player.presenter.PlayerPresenter;
import com.melderio.cyvonex.engine.utils.secret.DecodeUtils;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.melderio.cyvonex.engine.account.AccountManager;

import video.cache.task.VideoCacheManager;

/**
 * 视频播放页面
 */
@Route(path = "/media/playvideo")
public class VideoActivity extends BaseActivity {
    public static final String KEY_URL = "videoUrl";
    public static final String KEY_TITLE = "videoTitle";
    public static final String KEY_COVER_URL = "cover_url";
    public static final String KEY_ISCANDOWNLOAD = "is_can_download";
    public static final String KEY_IS_NEED_DECODE = "is_need_decode";

    @Autowired(name = KEY_URL)
    String url;
    @Autowired(name = KEY_TITLE)
    String title;
    @Autowired(name = KEY_COVER_URL)
    String coverUrl;
    @Autowired(name = KEY_ISCANDOWNLOAD)
    boolean isCanDownload;
    @Autowired(name = KEY_IS_NEED_DECODE)
    boolean decode = true;

    private PlayerPresenter mVideoPresenter;
    private AudioManager mAudioManager;
    /**
     * Passed to the presenter once at creation; later changes from the callback update only this
     * field.
     */
    private boolean mIsVoiceSilence = false;
    private int mInitVolume;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Read before playback starts, so the presenter gets the volume as it was when the screen
        // opened.
        mInitVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // A null or empty URL is not decoded; it becomes "" in the bean.
        if (!TextUtils.isEmpty(url) && decode) {
            url = DecodeUtils.decode(url);
        }
        // The download cache is joined here: started for the signed-in parent before the presenter
        // looks up a cached file of this video.
        VideoCacheManager.getInstance().ensureStarted(this, AccountManager.getInstance(this).getUserIdPreference());
        VideoBean videoBean = new VideoBean();
        videoBean.setUrl(TextUtils.isEmpty(url) ? "" : url);
        videoBean.setTitle(TextUtils.isEmpty(title) ? "" : title);
        // Only null is replaced here, while url and title use isEmpty; an empty cover gives the
        // same "" either way.
        videoBean.setCoverUrl(coverUrl != null ? coverUrl : "");
        videoBean.setCanDownload(isCanDownload);
        // These IDs come from the layout set in initView, which must run first or findViewById
        // returns null.
        RelativeLayout videoContainer = findViewById(R.id.mVideoContainer);
        RelativeLayout controllerContainer = findViewById(R.id.mControlContainer);
        RelativeLayout loadingContainer = findViewById(R.id.video_loading_layout);
        RelativeLayout backContainer = findViewById(R.id.video_back_container);
        mVideoPresenter = new PlayerPresenter(this, mIsVoiceSilence, mInitVolume, new PlayerPresenter.Callback() {
            @Override
            public void onLandscape() {
                // Sensor landscape lets the screen follow the device into either landscape
                // direction.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }

            @Override
            public void onPortrait() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onVoiceSilence() {
                mIsVoiceSilence = true;
            }

            @Override
            public void onVoiceOpen() {
                mIsVoiceSilence = false;
            }
        }, videoContainer, controllerContainer, loadingContainer, backContainer);
        //设置数据源
        mVideoPresenter.initAndStartPlay(videoBean);
    }

    private void initView() {
        setContentView(R.layout.m_video_player_activity_video);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released once and the field cleared, so later lifecycle or key calls
        // skip it.
        if (mVideoPresenter == null) {
            return;
        }
        mVideoPresenter.onDestroy();
        mVideoPresenter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a presenter, Back just closes the screen; any other key returns false, reporting
        // it as not handled.
        if (mVideoPresenter == null && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return mVideoPresenter != null && mVideoPresenter.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPresenter == null) {
            return;
        }
        mVideoPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoPresenter == null) {
            return;
        }
        mVideoPresenter.onResume();
    }
}
