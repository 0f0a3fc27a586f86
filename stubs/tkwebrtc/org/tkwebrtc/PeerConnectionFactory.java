// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc;

import android.content.Context;

import org.tkwebrtc.audio.AudioDeviceModule;

import java.util.List;

public class PeerConnectionFactory {
    private static volatile String fieldTrials = "";
    private static volatile boolean initialized;

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    public static class InitializationOptions {
        final Context applicationContext;
        final String fieldTrials;
        final String nativeLibraryName;

        private InitializationOptions(Context context, String fieldTrials, String nativeLibraryName) {
            this.applicationContext = context;
            this.fieldTrials = fieldTrials;
            this.nativeLibraryName = nativeLibraryName;
        }

        public static Builder builder(Context context) {
            return new Builder(context);
        }

        public static class Builder {
            private final Context context;
            private String fieldTrials = "";
            private String nativeLibraryName = "jingle_peerconnection_so";

            Builder(Context context) {
                this.context = context;
            }

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public Builder setEnableInternalTracer(boolean enable) {
                return this;
            }

            public Builder setNativeLibraryName(String name) {
                this.nativeLibraryName = name;
                return this;
            }

            public Builder setInjectableLogger(Loggable loggable, Logging.Severity severity) {
                Logging.injectLoggable(loggable, severity);
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(context, fieldTrials, nativeLibraryName);
            }
        }
    }

    public static class Builder {
        private Options options;
        private AudioDeviceModule audioDeviceModule;
        private VideoEncoderFactory encoderFactory;
        private VideoDecoderFactory decoderFactory;

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule adm) {
            this.audioDeviceModule = adm;
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory f) {
            this.encoderFactory = f;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory f) {
            this.decoderFactory = f;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory(options);
        }
    }

    private Options options;
    private AudioTrack.AudioSink mixedAudioSink;
    private boolean mixerMute;
    private boolean disposed;

    private PeerConnectionFactory(Options options) {
        this.options = options;
    }

    public static void initialize(InitializationOptions options) {
        fieldTrials = options.fieldTrials == null ? "" : options.fieldTrials;
        initialized = true;
    }

    /** Fork-only: field trials can be replaced after initialisation. */
    public static void initializeFieldTrials(String trials) {
        fieldTrials = trials == null ? "" : trials;
    }

    public static String getFieldTrials() {
        return fieldTrials;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void reSetOptions(Options options) {
        this.options = options;
    }

    public Options getOptions() {
        return options;
    }

    /** Fork-only: sink for the mixed playout audio. */
    public void registerMixedAudioSink(AudioTrack.AudioSink sink) {
        this.mixedAudioSink = sink;
    }

    /** Fork-only: mutes the playout mixer; 0 when applied, -1 after dispose. */
    public int setMixerMuteEnable(boolean mute) {
        if (disposed) {
            return -1;
        }
        this.mixerMute = mute;
        return 0;
    }

    public boolean isMixerMute() {
        return mixerMute;
    }

    public PeerConnection createPeerConnection(List<Object> iceServers, MediaConstraints constraints, PeerConnection.Observer observer) {
        return disposed ? null : new PeerConnection(observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(constraints);
    }

    /** Fork-only overload: the track hands its PCM data to the sink. */
    public AudioTrack createAudioTrack(String id, AudioSource source, AudioTrack.AudioSink sink) {
        return new AudioTrack(id, source, sink);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id, source, null);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id, source);
    }

    public void dispose() {
        disposed = true;
        mixedAudioSink = null;
    }
}
