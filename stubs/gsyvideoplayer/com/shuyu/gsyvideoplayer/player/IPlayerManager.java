// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.player.IPlayerManager: the kernel wrapper a
// manager plays through.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {

    IMediaPlayer getMediaPlayer();

    void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping, float speed,
                         boolean accurateSeek);

    void setNeedMute(boolean needMute);

    void setSpeed(float speed, boolean soundTouch);

    void setSpeedPlaying(float speed, boolean soundTouch);

    void release();

    void start();

    void stop();

    void pause();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();
}
