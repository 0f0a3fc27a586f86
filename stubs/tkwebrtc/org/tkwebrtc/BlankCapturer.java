// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc;

import android.content.Context;

/** Shared capturer logic: start reports success and hands one blank frame of the asked size. */
abstract class BlankCapturer implements VideoCapturer {
    private CapturerObserver observer;
    private boolean capturing;
    private boolean disposed;
    int width;
    int height;
    int fps;

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.observer = capturerObserver;
    }

    @Override
    public void startCapture(final int width, final int height, int framerate) {
        if (disposed || observer == null) {
            return;
        }
        this.width = width;
        this.height = height;
        this.fps = framerate;
        capturing = true;
        // Sends one blank frame on the caller's thread; WebRTC capturers send frames steadily from
        // a camera thread.
        observer.onCapturerStarted(true);
        observer.onFrameCaptured(new VideoFrame(new VideoFrame.Buffer() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }
        }, 0, System.nanoTime()));
    }

    @Override
    public void stopCapture() {
        if (capturing && observer != null) {
            capturing = false;
            observer.onCapturerStopped();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.fps = framerate;
    }

    @Override
    public void dispose() {
        stopCapture();
        disposed = true;
    }

    public boolean isCapturing() {
        return capturing;
    }
}
