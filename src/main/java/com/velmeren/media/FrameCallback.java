/*
 * Carries local PCM blocks with their format, the local volume, captured video frames, capturer
 * start and stop, and camera errors, losses and warnings.
 */
package com.velmeren.media;

import org.tkwebrtc.VideoFrame;

/** Local capture events the media resources report to the engine. */
public interface FrameCallback {
    boolean onLocalAudioData(byte[] audioData, int bytesPerSample, int sampleRate, int numberOfChannels, int numberOfFrames);

    void onLocalAudioVolume(int volume);

    boolean onCaptureVideoFrame(VideoFrame frame);

    void onCapturerStarted();

    void onCapturerStopped();

    void cameraError(int errorCode, int extra);

    void cameraLost(String name);

    void cameraWarning(int warningCode, int extra);
}
