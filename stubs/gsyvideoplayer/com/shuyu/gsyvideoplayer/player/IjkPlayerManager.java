// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.player.IjkPlayerManager: plays through the
// ijkplayer stand-in (IjkMediaPlayer), which reads the media and keeps state and position.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.net.Uri;

import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerManager implements IPlayerManager {

    private IjkMediaPlayer mediaPlayer;

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping,
                                float speed, boolean accurateSeek) {
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", accurateSeek ? 1 : 0);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url), headers);
        } catch (Exception e) {
            Debuger.printfError("setDataSource " + e);
        }
        mediaPlayer.setLooping(looping);
        if (speed != 1 && speed > 0) {
            mediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void setNeedMute(boolean needMute) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(needMute ? 0 : 1, needMute ? 0 : 1);
        }
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        if (mediaPlayer != null && speed > 0) {
            mediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        // soundTouch is ignored; the library's ijk manager also sets ijkplayer's soundtouch option
        // from it.
        setSpeed(speed, soundTouch);
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }
}
