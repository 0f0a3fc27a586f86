/*
 * Video player screen opened through the "/media/videoPlayer" route, taking a title, video URL,
 * cover URL and type string as route arguments. initView parses the type, configures the
 * CommonPlayer, adds a cover image when a cover URL is given, starts playback with the title and
 * registers a completion callback. onPause, onResume and onDestroy forward to the player, so they
 * expect initView to have assigned it.
 */
package com.melderio.cyvonex.media;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.cyvonex.media.R;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.melderio.cyvonex.media.player.CommonPlayer;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

@Route(path = "/media/videoPlayer")
public class CommonPlayerActivity extends BaseActivity {
    // 由 videoType 解析出的视频类型
    public int type = 0;

    @Autowired
    public String title;

    @Autowired(name = "video_url")
    public String videoUrl;

    @Autowired(name = "cover_url")
    public String coverUrl;

    @Autowired(name = "videoType")
    public String videoType;

    public CommonPlayer player;

    public static int getType(CommonPlayerActivity activity) {
        return activity.type;
    }

    /**
     * Static accessors let the anonymous completion callback read and set progressReported; the
     * setter returns the value it was given.
     */
    public static boolean isProgressReported(CommonPlayerActivity activity) {
        return activity.progressReported;
    }

    public static boolean setProgressReported(CommonPlayerActivity activity, boolean reported) {
        activity.progressReported = reported;
        return reported;
    }

    public boolean progressReported = false;
    public boolean typeReported = false;

    @Override
    public int getLayoutContentId() {
        return R.layout.media_common_player_act;
    }

    @Override
    public void initView() {

        try {
            // parseInt throws on null or on text such as "abc", and the empty catch leaves type at
            // 0; "3" gives 3.
            type = Integer.parseInt(videoType);

        } catch (Exception e) {

        }

        player = findViewById(R.id.video_player);
        player.setShowFullAnimation(false);
        player.setWifiDialogAllowPlay(false);

        if (player.getBackButton() != null) {
            player.getBackButton().setOnClickListener(view -> {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        // The cover is attached only for a non-empty URL; FIT_CENTER scales it so the whole image
        // shows inside the player.
        if (!TextUtils.isEmpty(coverUrl)) {
            //增加封面
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            player.setThumbImageView(imageView);
            Glide.with(mContext).load(coverUrl).into(imageView);
        }

        // Sets up the fullscreen button and orientation handling, then starts playback.
        player.playWithTitle(videoUrl, title);

        player.addVideoAllCallBack(new GSYSampleCallBack() {

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Marks progress as reported once, on the first natural end of a video whose type
                // is above 0.
                if (getType(CommonPlayerActivity.this) > 0
                        && !isProgressReported(CommonPlayerActivity.this)) {
                    setProgressReported(CommonPlayerActivity.this, true);
                }
            }

        });

        if (type > 0 && !typeReported) {
            typeReported = true;
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.releaseVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.onVideoResume();
    }
}
