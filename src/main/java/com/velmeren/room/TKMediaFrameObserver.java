package com.velmeren.room;

import com.velmeren.media.entity.TKAudioFrame;

import org.tkwebrtc.VideoFrame;

/** Raw audio/video frames of the room, for callers that process media themselves; each returns true when it consumed the frame. */
public interface TKMediaFrameObserver {
    boolean onCaptureAudioFrame(TKAudioFrame frame, String peerId, int type);

    boolean onRenderAudioFrame(TKAudioFrame frame, String peerId, int type);

    boolean onRenderVideoFrame(VideoFrame frame, String peerId, int type);

    /**
     * By default deviceId is dropped and the three-argument form is called, so implementers need
     * override only that one.
     */
    default boolean onRenderVideoFrame(VideoFrame frame, String peerId, int type, String deviceId) {
        return onRenderVideoFrame(frame, peerId, type);
    }

    /** A captured local frame; true when the observer consumed it. */
    default boolean onCaptureVideoFrame(VideoFrame frame, String peerId) {
        return false;
    }
}
