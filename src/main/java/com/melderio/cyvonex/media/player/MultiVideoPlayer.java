/*
 * Video player view that gives each list cell its own playback manager, looked up through a key
 * built from its play position and tag together with the cacheWithPlay flag. Manager lookup,
 * release and leaving full screen all go through that same key, so mPlayPosition and mPlayTag must
 * be set before playback starts. Audio focus changes are ignored, and the floating small-window
 * copy hides its start button.
 */
package com.melderio.cyvonex.media.player;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import com.shuyu.gsyvideoplayer.utils.Debuger;

import manager.VideoManager;

public class MultiVideoPlayer extends WifiChangePlayer {

    public boolean cacheWithPlay = true;

    public MultiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Both calls pass the same key and cache flag: the first hands the manager the application
        // context, the second returns it.
        VideoManager.obtainManager(getKey(), cacheWithPlay).initContext(getContext().getApplicationContext());
        return VideoManager.obtainManager(getKey(), cacheWithPlay);
    }

    @Override
    public int getSmallId() {
        return VideoManager.SMALL_ID;
    }

    @Override
    public int getFullId() {
        return VideoManager.FULL_ID;
    }

    /**
     * Logs an error but still builds the key when the position is still -22 or the tag is empty;
     * for example, position 3 with tag "feed" gives "MultiVideo3feed".
     */
    public String getKey() {
        if (mPlayPosition == -22) {
            String simpleName = getClass().getSimpleName();
            Debuger.printfError(simpleName + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            String simpleName = getClass().getSimpleName();
            Debuger.printfError(simpleName + " used getKey() ******* PlayTag never set. ********");
        }
        return "MultiVideo" + mPlayPosition + mPlayTag;
    }

    @Override
    public void releaseVideos() {
        // Releases the managers under this player's key before the player itself is torn down.
        VideoManager.releaseAllVideos(getKey());
        destroyPlayer();
    }

    @Override
    public boolean backFromFull(Context context) {
        return VideoManager.backFromWindowFull(context, getKey());
    }

    @Override
    public void init(Context context) {
        // super.init runs first, so the no-op listener set below replaces whatever listener it
        // installs.
        super.init(context);
        // 关掉音频焦点
        onAudioFocusChangeListener = focusChange -> {

        };

    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // Hides the start button on the returned small-window player and drops that player's
        // reference to it.
        MultiVideoPlayer sampleVideo = (MultiVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        sampleVideo.mStartButton.setVisibility(GONE);
        sampleVideo.mStartButton = null;
        return sampleVideo;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {

        return super.startWindowFullscreen(context, actionBar, statusBar);
    }
}
