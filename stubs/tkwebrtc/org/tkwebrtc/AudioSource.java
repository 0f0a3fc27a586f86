// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc;

public class AudioSource extends MediaSource {
    private final MediaConstraints constraints;

    /**
     * Only keeps the constraints; WebRTC's AudioSource wraps a native source made by its factory.
     */
    public AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public MediaConstraints getConstraints() {
        return constraints;
    }
}
