// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc;

public class AudioTrack extends MediaStreamTrack {
    /** Fork-only: receives the track's PCM data and its volume. */
    public interface AudioSink {
        boolean onAudioData(byte[] audioData, int bytesPerSample, int sampleRate, int numberOfChannels, int numberOfFrames);

        void onAudioVolume(int volume);
    }

    private final AudioSource source;
    private AudioSink sink;

    public AudioTrack(String id, AudioSource source, AudioSink sink) {
        super(id);
        this.source = source;
        this.sink = sink;
    }

    /** Fork-only: stops handing PCM data to the sink. */
    public void removeSink() {
        sink = null;
    }

    public AudioSink getSink() {
        return sink;
    }

    public AudioSource getSource() {
        return source;
    }
}
