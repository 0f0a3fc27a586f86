// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only; remote tracks carry no media, local audio tracks get the microphone
// frames the audio device module records while a connection sends audio.
package org.tkwebrtc;

import android.content.Context;

import org.tkwebrtc.audio.AudioDeviceModule;
import org.tkwebrtc.audio.JavaAudioDeviceModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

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

            /**
             * The flag is dropped in this stub; WebRTC keeps it and starts its internal tracer
             * during initialize.
             */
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

        /**
         * WebRTC's factory throws IllegalStateException when initialize has not run first, but
         * this stub builds without that check. The encoder and decoder factories set above are not
         * passed on.
         */
        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory(options, audioDeviceModule);
        }
    }

    private Options options;
    private AudioTrack.AudioSink mixedAudioSink;
    private boolean mixerMute;
    private boolean disposed;
    private final AudioDeviceModule audioDeviceModule;
    /** Connections that send audio: the microphone is recorded while there is one. */
    private final CopyOnWriteArrayList<PeerConnection> sendingAudio = new CopyOnWriteArrayList<PeerConnection>();

    private PeerConnectionFactory(Options options, AudioDeviceModule audioDeviceModule) {
        this.options = options;
        this.audioDeviceModule = audioDeviceModule;
    }

    void audioSendStarted(PeerConnection pc) {
        if (sendingAudio.addIfAbsent(pc) && sendingAudio.size() == 1 && audioDeviceModule instanceof JavaAudioDeviceModule) {
            ((JavaAudioDeviceModule) audioDeviceModule).startRecording(this::onRecordedFrame);
        }
    }

    void audioSendStopped(PeerConnection pc) {
        if (sendingAudio.remove(pc) && sendingAudio.isEmpty() && audioDeviceModule instanceof JavaAudioDeviceModule) {
            ((JavaAudioDeviceModule) audioDeviceModule).stopRecording();
        }
    }

    /** Hands a recorded frame, and its level when there is one, to the sink of every audio track being sent. */
    private void onRecordedFrame(byte[] pcm, int sampleRate, int level) {
        Set<AudioTrack> done = Collections.newSetFromMap(new IdentityHashMap<AudioTrack, Boolean>());
        for (PeerConnection pc : sendingAudio) {
            for (MediaStream stream : pc.getLocalStreams()) {
                for (AudioTrack track : new ArrayList<AudioTrack>(stream.audioTracks)) {
                    AudioTrack.AudioSink sink = track.getSink();
                    if (sink == null || track.isDisposed() || !done.add(track)) {
                        continue;
                    }
                    sink.onAudioData(pcm, 2, sampleRate, 1, pcm.length / 2);
                    if (level >= 0) {
                        sink.onAudioVolume(level);
                    }
                }
            }
        }
    }

    /**
     * WebRTC loads the named native library and keeps the application context here. This stub does
     * neither and only stores the field trials.
     */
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

    /**
     * WebRTC throws IllegalStateException once the factory is disposed; this stub returns null
     * instead. It also ignores the ICE servers and the constraints.
     */
    public PeerConnection createPeerConnection(List<Object> iceServers, MediaConstraints constraints, PeerConnection.Observer observer) {
        return disposed ? null : new PeerConnection(observer, this);
    }

    /**
     * Unlike WebRTC, whose create methods throw after dispose, this one and the create methods
     * below keep working on a disposed factory.
     */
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
        sendingAudio.clear();
        if (audioDeviceModule instanceof JavaAudioDeviceModule) {
            ((JavaAudioDeviceModule) audioDeviceModule).stopRecording();
        }
    }
}
