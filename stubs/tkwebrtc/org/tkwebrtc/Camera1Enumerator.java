// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class Camera1Enumerator implements CameraEnumerator {
    private final boolean captureToTexture;

    public Camera1Enumerator() {
        this(true);
    }

    /**
     * captureToTexture is stored but never read in this stub, unlike WebRTC, where it chooses
     * texture or byte-buffer capture.
     */
    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        List<String> names = new ArrayList<String>();
        int n = Camera.getNumberOfCameras();
        for (int i = 0; i < n; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(i, info);
            } catch (RuntimeException e) {
                continue;
            }
            String facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
            names.add("Camera " + i + ", Facing " + facing + ", Orientation " + info.orientation);
        }
        return names.toArray(new String[0]);
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName != null && deviceName.contains("Facing front");
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return deviceName != null && deviceName.contains("Facing back");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Camera1Capturer(this, deviceName, eventsHandler);
    }

    static class Camera1Capturer extends BlankCapturer implements CameraVideoCapturer {
        private final Camera1Enumerator enumerator;
        private final CameraEventsHandler events;
        private String cameraName;
        private float zoom = 1f;

        Camera1Capturer(Camera1Enumerator enumerator, String cameraName, CameraEventsHandler events) {
            this.enumerator = enumerator;
            this.cameraName = cameraName;
            this.events = events;
        }

        /**
         * No camera is opened here: both events fire at once on the calling thread around one
         * blank frame, unlike WebRTC, which opens the camera and reports from its camera thread.
         */
        @Override
        public void startCapture(int width, int height, int framerate) {
            if (events != null) {
                events.onCameraOpening(cameraName);
            }
            super.startCapture(width, height, framerate);
            if (events != null) {
                events.onFirstFrameAvailable();
            }
        }

        @Override
        public void stopCapture() {
            boolean was = isCapturing();
            super.stopCapture();
            if (was && events != null) {
                events.onCameraClosed();
            }
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            String[] names = enumerator.getDeviceNames();
            if (names.length < 2) {
                if (handler != null) {
                    handler.onCameraSwitchError("No camera to switch to.");
                }
                return;
            }
            int i = 0;
            for (; i < names.length; i++) {
                if (names[i].equals(cameraName)) {
                    break;
                }
            }
            switchCamera(handler, names[(i + 1) % names.length]);
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler, String name) {
            // Only the name changes in this stub, unlike WebRTC, which restarts capture on the new
            // camera before reporting.
            cameraName = name;
            if (handler != null) {
                handler.onCameraSwitchDone(enumerator.isFrontFacing(name));
            }
        }

        @Override
        public float getCameraMaxZoomFactor() {
            return 1f;
        }

        @Override
        public boolean isCameraZoomSupported() {
            return false;
        }

        @Override
        public boolean setCameraZoomFactor(float zoomFactor) {
            if (zoomFactor < 1f || zoomFactor > getCameraMaxZoomFactor()) {
                return false;
            }
            zoom = zoomFactor;
            return true;
        }

        @Override
        public boolean isScreencast() {
            return false;
        }
    }
}
