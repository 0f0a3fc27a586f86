/*
 * Plays 16-bit PCM audio through a streaming AudioTrack that a background thread feeds. Callers
 * first set up the track with initTrack or start2, then pass buffers to enqueue. PlaybackThread
 * takes each buffer off the shared queue and hands it to write, which also starts playback if the
 * track isn't playing. pause and release stop and flush the track and clear the thread's running
 * flag; resume only sets that flag again. The started flag, guarded by the synchronized methods,
 * marks whether a usable track exists.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * @module Audio 播放器
 */
public class AudioPlayer {

    public AudioTrack track;
    public int minBufferSize = 0;
    /**
     * True only while a track built by initTrack is usable; it goes back to false when
     * construction fails or on release.
     */
    public boolean started = false;

    /**
     * Unbounded, so put in enqueue never waits; the playback thread drains it and drops the whole
     * contents once more than 20 buffers are waiting.
     */
    public LinkedBlockingDeque<byte[]> queue;
    public PlaybackThread playbackThread;

    public AudioPlayer() {
        queue = new LinkedBlockingDeque<>();
    }

    public synchronized boolean start2() {
        // Voice-call stream at 16 kHz, mono, 16-bit: that is 16000 × 2 = 32000 bytes of audio per
        // second, so a 640-byte buffer holds 20 ms.
        return this.initTrack(AudioManager.STREAM_VOICE_CALL, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }
    /**
     * 初始化 AudioTrack 参数
     */
    public final synchronized boolean initTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat) {
        // A repeat call while started keeps the existing track and thread and still reports
        // success.
        if (this.started) return true;
        // 必查值
        minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // The track buffer is sized to exactly this minimum; a bad parameter combination leaves
        // started false and creates no track.
        if (minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
            return false;
        }else {
            started = true;
        }
        // AudioTrack
        this.track = new AudioTrack(
                streamType,
                sampleRateInHz,
                channelConfig,
                audioFormat,
                minBufferSize,
                AudioTrack.MODE_STREAM
        );
        // state
        if (this.track.getState() == AudioTrack.STATE_UNINITIALIZED) {
            // Frees the failed track and undoes started so a later call can try again.
            this.track.release();
            started = false;
            return false;
        }
        // 线程
        if (this.playbackThread == null || this.playbackThread.started) {
            if (this.playbackThread != null)
                this.playbackThread.running = false;
            this.playbackThread = new PlaybackThread();
            this.playbackThread.start();
        }
        return true;
    }

    /**
     * 写入数据到音频播放实例
     */
    public synchronized int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        // Returns 2 for empty data, a failed write or a play error. Otherwise it returns
        // AudioTrack.STATE_INITIALIZED, including when no usable track exists, so the playback
        // loop just moves on.
        if (audioData == null || audioData.length == 0) return 2;
        if (!started) return AudioTrack.STATE_INITIALIZED;
        // 必检值
        if (this.track == null) return AudioTrack.STATE_INITIALIZED;
        if (this.track.getState() == AudioTrack.STATE_UNINITIALIZED) return AudioTrack.STATE_INITIALIZED;
        // 方法调用没有异常，也必须要写入完整
        try {
            // 写入数据到 AudioTrack
            int result = this.track.write(audioData, offsetInBytes, sizeInBytes);
            // A short write fails the call unless the result is ERROR_BAD_VALUE, which falls
            // through to the play step.
            boolean writeBad = result != AudioTrack.ERROR_BAD_VALUE;
            if (result != sizeInBytes && writeBad) return 2;
        } catch (Exception e) {
            return 2;
        }
        // 开启播放
        if (this.track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            try {
                this.track.play();
            } catch (IllegalStateException e) {
                return AudioTrack.STATE_INITIALIZED;
            } catch (Exception e) {
                return 2;
            }
        }
        return AudioTrack.STATE_INITIALIZED;
    }

    /**
     * 将 type 为 0 的数据加入播放队列
     */
    public void enqueue(int type, byte[] data) {
        // Buffers of any other type are dropped without notice.
        if (type == 0) {
            try {
                queue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 释放实例
     */
    public synchronized void release() {
        // Clearing running ends the thread's loop only after its current take returns.
        if (!started) return;
        started = false;
        this.playbackThread.running = false;
        // 状态
        if (this.track == null) return;
        // The track is paused before it is flushed, and flush is tried only once the track is no
        // longer playing; exceptions from either step are ignored so release still runs.
        if (this.track.getState() != AudioTrack.STATE_UNINITIALIZED) {
            // 播放/暂停/停止（成功）
            if (this.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    this.track.pause();
                } catch (Exception e) {
                }
            }
            if (this.track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    this.track.flush();
                } catch (Exception e) {
                }
            }
        }
        // 释放
        try {
            // The field still points at the released track; started being false is what keeps
            // write from touching it.
            this.track.release();
        } catch (Throwable e) {
        }
    }

    /**
     * 继续播放
     */
    public void resume() {
        // Only flips the flag; it neither starts a thread nor restarts the track.
        if (this.playbackThread != null)
            this.playbackThread.running = true;
    }

    /**
     * 暂停，并不释放实例
     */
    public synchronized void pause() {
        // Runs the same stop-and-flush steps as release, but keeps the track and started as they
        // are.
        if (!started) return;
        // 状态
        if (this.track == null) return;
        if (this.track.getState() == AudioTrack.STATE_UNINITIALIZED) return;
        // 播放/暂停/停止（成功）
        if (this.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            try {
                this.track.pause();
            } catch (Exception e) {
            }
        }
        if (this.track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            try {
                this.track.flush();
            } catch (Exception e) {
            }
        }
        // pause
        this.playbackThread.running = false;
    }

    /**
     * 后台线程
     */
    public class PlaybackThread extends Thread {
        /**
         * Checked by run before each take; false ends the loop.
         */
        public boolean running = false;
        /**
         * Set once by start; initTrack reads it to decide whether a new thread is needed.
         */
        public boolean started = false;

        @Override
        public synchronized void start() {
            this.started = true;
            this.running = true;
            super.start();
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // Blocks until a buffer arrives.
                    byte[] audio = queue.take();
                    // 播放调用
                    write(audio, 0, audio.length);
                    // 积压过多时丢弃队列中的数据
                    if (queue.size() > 20) queue.clear();
                } catch (InterruptedException e) {
                    // An interrupt is logged, and the loop carries on while running is true.
                    e.printStackTrace();
                }
            }
        }
    }
}
