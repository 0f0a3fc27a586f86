// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc.audio;

import android.content.Context;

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

    private final Builder config;
    private boolean speakerMute;
    private boolean microphoneMute;
    private boolean useAGC = true;
    private boolean released;

    private JavaAudioDeviceModule(Builder builder) {
        this.config = builder;
    }

    @Override
    public void release() {
        released = true;
    }

    @Override
    public void setSpeakerMute(boolean mute) {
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
