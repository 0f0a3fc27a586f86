// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc;

public class CameraEnumerationAndroid {
    private static volatile int cameraOrientation = -1;

    /** Fork-only: forces the capture orientation (-1 = the device's own). */
    public static void setCameraOrientation(int orientation) {
        cameraOrientation = orientation;
    }

    public static int getCameraOrientation() {
        return cameraOrientation;
    }
}
