/*
 * Gets its video manager from PlaybackCustomManager through a per-view key built from play
 * position and play tag, so several players can each look up their own manager. Release and return
 * from fullscreen go through that key, audio focus changes are ignored, and the accurate-seek flag
 * is passed on every manager lookup.
 */
package com.melderio.cyvonex.engine.aiplayback.gsymedia.player;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.melderio.cyvonex.engine.aiplayback.gsymedia.manager.PlaybackCustomManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import com.shuyu.gsyvideoplayer.utils.Debuger;

public class PBMultiVideoPlayer extends PBBaseVkPlayer {

    private static final String TAG = "MultiVideo";

    private boolean mEnableAccurateSeek = true;

    public PBMultiVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PBMultiVideoPlayer(Context context) {
        super(context);
    }

    public PBMultiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // The no-op listener is installed after super.init, so it replaces the superclass's and
        // focus changes trigger nothing in this player.
        super.init(context);
        // 音频焦点变化时不做处理
        onAudioFocusChangeListener = focusChange -> {
        };
    }

    @Override
    public int getFullId() {
        return PlaybackCustomManager.FULLSCREEN_ID;
    }

    @Override
    public int getSmallId() {
        return PlaybackCustomManager.SMALL_ID;
    }

    /**
     * 每个View的key
     */
    public String getKey() {
        // A missing position or tag is only logged and the key is still built; position 3 with tag
        // "list" gives "MultiVideo3list", and players with equal position and tag produce the same
        // key.
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return TAG + mPlayPosition + mPlayTag;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        PBMultiVideoPlayer vkMediaPlayer = (PBMultiVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        // The small-window copy has its start button hidden and its reference dropped, so code
        // running on that copy must not assume mStartButton is non-null.
        vkMediaPlayer.mStartButton.setVisibility(GONE);
        vkMediaPlayer.mStartButton = null;
        return vkMediaPlayer;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Runs on every manager access, so the key and mEnableAccurateSeek are read fresh each
        // time; the first lookup passes the application context.
        PlaybackCustomManager.getCustomManager(getKey(), mEnableAccurateSeek).initContext(getContext().getApplicationContext());
        return PlaybackCustomManager.getCustomManager(getKey(), mEnableAccurateSeek);
    }

    @Override
    public void releaseVideos() {
        // Skips the base releaseVideos, releases only the manager under this view's key, and then
        // stops the stall check.
        PlaybackCustomManager.releaseAllVideos(getKey());
        destroyPlayer();
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return super.startWindowFullscreen(context, actionBar, statusBar);
    }

    @Override
    public boolean backFromFull(Context context) {
        return PlaybackCustomManager.backFromWindowFull(context, getKey());
    }


    /**
     * Takes effect on the next getGSYVideoManager lookup, which passes this flag.
     */
    public void enableAccurateSeek(boolean accurate){
        mEnableAccurateSeek = accurate;
    }

    public boolean isEnableAccurate(){
        return mEnableAccurateSeek;
    }
}
