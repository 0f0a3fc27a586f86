/*
 * Adapts the IPlay callbacks to an AudioPlayer. PCM pushed in is queued for playback, while video
 * frames and online/offline events go to a PlayerSink. The player is created and started lazily on
 * the first push after any state change, and release tears it down. state tracks progress: -1 new,
 * 0 player started, 1 pushing, 3 stopped, 4 released.
 */
package app.audio;

import android.os.Handler;
import android.os.Looper;

import com.cyvonex.sdk.yuvplayer.interfaces.IPlay;

import player.PlayErrorListener;
import player.PlayerSink;

/**
 * @module Audio 接收者
 */
public class PcmPlayerReceiver implements IPlay {

    public String tag = "PlayerReceiver";
    public PlayerSink sink;
    public AudioPlayer audioPlayer;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public int state = -1;
    // setOnPlayErrorListener 不保存监听器，此处始终为 null
    private PlayErrorListener errorListener;

    public void setSink(PlayerSink sink) {
        this.sink = sink;
    }

    @Override
    public void offLine() {
        // Requires setSink to have been called first; unlike pushVideoData, this has no null
        // check.
        sink.offLine();
    }

    @Override
    public void onLine() {
        sink.onLine();
    }

    @Override
    public void start() {
    }

    @Override
    public void pushPcmData(int type, byte[] data) {
        // 知道在推数据就 required 状态
        if (state != 1) {
            ensurePlayerStarted();
            audioPlayer.resume();
            state = 1;
        }
        // 入队
        audioPlayer.enqueue(type, data);
    }

    @Override
    public void pushVideoData(byte[] data, int w, int h) {
        if (sink != null) sink.pushVideoData(data, w, h);
    }

    @Override
    public void stop() {
        state = 3;
    }

    @Override
    public void release() {
        state = 4;
        // 解除播放实例
        if (audioPlayer != null) {
            audioPlayer.pause();
            try {
                audioPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Drops any error callbacks still pending from postToMainThread.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setOnPlayErrorListener(PlayErrorListener listener) {
        // ignored
    }

    /**
     * 确保播放器已创建并启动
     */
    public final void ensurePlayerStarted() {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        boolean started;
        started = audioPlayer.start2();
        // A failed start posts code 1, but state still moves on; pushPcmData then sets it to 1, so
        // later pushes skip this step.
        if (!started) postToMainThread(1);
        state = 0;
    }

    public final void postToMainThread(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) errorListener.onPlayError(code);
            }
        });
    }
}
