// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc.audio;

public interface AudioDeviceModule {
    void release();

    void setSpeakerMute(boolean mute);

    void setMicrophoneMute(boolean mute);

    /** Fork-only: turns the software gain control on or off. */
    void setUseAGC(boolean useAGC);
}
