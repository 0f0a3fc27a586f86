// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc;

public class MediaSource {
    private boolean disposed;

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
