// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource extends MediaSource {
    private final boolean isScreencast;
    private final List<VideoTrack> tracks = new CopyOnWriteArrayList<VideoTrack>();
    private int width;
    private int height;
    private int fps;
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            for (VideoTrack track : tracks) {
                track.deliver(frame);
            }
        }
    };

    public VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    void addTrack(VideoTrack track) {
        tracks.add(track);
    }

    public boolean isScreencast() {
        return isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    /**
     * The values are only stored here. WebRTC's source adapts later frames to them, but in this
     * stub frames reach the tracks unchanged.
     */
    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }
}
