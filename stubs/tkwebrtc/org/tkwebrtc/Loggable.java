// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
