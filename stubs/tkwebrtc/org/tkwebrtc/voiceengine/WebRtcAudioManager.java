// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc.voiceengine;

public class WebRtcAudioManager {
    private static volatile boolean useStereoInput;

    public static synchronized void setStereoInput(boolean enable) {
        useStereoInput = enable;
    }

    public static synchronized boolean getStereoInput() {
        return useStereoInput;
    }
}
