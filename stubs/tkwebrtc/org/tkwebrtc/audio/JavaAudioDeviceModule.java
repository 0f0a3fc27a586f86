// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only. The microphone is read through android.media.AudioRecord (as
// WebRTC's WebRtcAudioRecord does) while a connection sends audio; nothing is encoded or played out.
package org.tkwebrtc.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    public enum AudioRecordStartErrorCode { AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH }

    public enum AudioTrackStartErrorCode { AUDIO_TRACK_START_EXCEPTION, AUDIO_TRACK_START_STATE_MISMATCH }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    public interface AudioRecordStateCallback {
        void onWebRtcAudioRecordStart();

        void onWebRtcAudioRecordStop();
    }

    public interface AudioTrackStateCallback {
        void onWebRtcAudioTrackStart();

        void onWebRtcAudioTrackStop();
    }

    /** Fork-only: reports a playout volume that is too low. */
    public interface AudioVolumeCallback {
        void onPlayOutVolume(int playOutVolume, int extra);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int audioSource = 7;
        private int streamType;
        private boolean hwAec;
        private boolean hwNs;
        private AudioRecordErrorCallback recordErrorCallback;
        private AudioTrackErrorCallback trackErrorCallback;
        private AudioRecordStateCallback recordStateCallback;
        private AudioTrackStateCallback trackStateCallback;
        private AudioVolumeCallback volumeCallback;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * The hardware echo-canceller and noise-suppressor flags are stored but never applied in
         * this stub. WebRTC's module attaches those effects to the recording session when the
         * device supports them.
         */
        public Builder setUseHardwareAcousticEchoCanceler(boolean b) {
            hwAec = b;
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean b) {
            hwNs = b;
            return this;
        }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback c) {
            recordErrorCallback = c;
            return this;
        }

        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback c) {
            trackErrorCallback = c;
            return this;
        }

        public Builder setAudioRecordStateCallback(AudioRecordStateCallback c) {
            recordStateCallback = c;
            return this;
        }

        public Builder setAudioTrackStateCallback(AudioTrackStateCallback c) {
            trackStateCallback = c;
            return this;
        }

        public Builder setAudioVolumeCallback(AudioVolumeCallback c) {
            volumeCallback = c;
            return this;
        }

        public Builder setAudioSource(int source) {
            audioSource = source;
            return this;
        }

        public Builder setStreamType(int type) {
            streamType = type;
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(this);
        }
    }

    /** Stand-in plumbing: receives each recorded 10 ms frame; level is set (0..32767) every 10th frame, else -1. */
    public interface RecordedFrameSink {
        void onRecordedFrame(byte[] pcm, int sampleRate, int level);
    }

    /**
     * The rate is fixed at 48 kHz here, so each 10 ms frame is 480 samples. WebRTC's module takes
     * the device's native rate unless the builder sets one.
     */
    private static final int SAMPLE_RATE = 48000;
    private static final int FRAME_SAMPLES = SAMPLE_RATE / 100;
    /** Frames per audio-level report, as WebRTC's voice engine (about every 100 ms). */
    private static final int LEVEL_FRAMES = 10;

    private final Builder config;
    private boolean speakerMute;
    private volatile boolean microphoneMute;
    private boolean useAGC = true;
    private boolean released;
    private volatile boolean recording;

    private JavaAudioDeviceModule(Builder builder) {
        this.config = builder;
    }

    /** Drops the app's reference; the factory built with this module keeps recording through it (as in WebRTC). */
    @Override
    public void release() {
        released = true;
    }

    /**
     * Opens the microphone (16-bit mono, 48 kHz) and hands every 10 ms frame to the sink on a
     * recording thread until stopRecording; failures go to the record error callback.
     */
    public synchronized void startRecording(RecordedFrameSink sink) {
        if (recording) {
            return;
        }
        if (config.context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (config.recordErrorCallback != null) {
                config.recordErrorCallback.onWebRtcAudioRecordInitError("RECORD_AUDIO permission is missing");
            }
            return;
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(config.audioSource, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, FRAME_SAMPLES * 4));
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            if (config.recordErrorCallback != null) {
                config.recordErrorCallback.onWebRtcAudioRecordInitError("AudioRecord is not initialized");
            }
            return;
        }
        try {
            record.startRecording();
        } catch (IllegalStateException e) {
            record.release();
            if (config.recordErrorCallback != null) {
                config.recordErrorCallback.onWebRtcAudioRecordStartError(AudioRecordStartErrorCode.AUDIO_RECORD_START_EXCEPTION, e.getMessage());
            }
            return;
        }
        recording = true;
        if (config.recordStateCallback != null) {
            config.recordStateCallback.onWebRtcAudioRecordStart();
        }
        Thread thread = new Thread(() -> record(record, sink), "AudioRecordThread");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * This returns at once: the recording thread sees the cleared flag after its current read,
     * then stops and releases the AudioRecord. WebRTC's recorder joins its thread before
     * returning.
     */
    public void stopRecording() {
        recording = false;
    }

    private void record(AudioRecord record, RecordedFrameSink sink) {
        short[] samples = new short[FRAME_SAMPLES];
        int peak = 0;
        int frames = 0;
        long next = System.nanoTime();
        while (recording) {
            int read = record.read(samples, 0, FRAME_SAMPLES);
            if (read < 0) {
                if (config.recordErrorCallback != null) {
                    config.recordErrorCallback.onWebRtcAudioRecordError("AudioRecord.read failed: " + read);
                }
                break;
            }
            byte[] pcm = new byte[read * 2];
            for (int i = 0; i < read; i++) {
                int sample = microphoneMute ? 0 : samples[i];
                peak = Math.max(peak, Math.min(Math.abs(sample), 32767));
                pcm[2 * i] = (byte) sample;
                pcm[2 * i + 1] = (byte) (sample >> 8);
            }
            int level = -1;
            if (++frames == LEVEL_FRAMES) {
                level = peak;
                peak = 0;
                frames = 0;
            }
            sink.onRecordedFrame(pcm, SAMPLE_RATE, level);
            // AudioRecord.read blocks for a frame's time on a device; keep that pace when it returns at once.
            next += 10_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        recording = false;
        record.stop();
        record.release();
        if (config.recordStateCallback != null) {
            config.recordStateCallback.onWebRtcAudioRecordStop();
        }
    }

    @Override
    public void setSpeakerMute(boolean mute) {
        // The value is only stored. With no playout in this stub, muting the speaker has no
        // effect.
        speakerMute = mute;
    }

    @Override
    public void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }

    @Override
    public void setUseAGC(boolean useAGC) {
        this.useAGC = useAGC;
    }

    public boolean isUseAGC() {
        return useAGC;
    }
}
