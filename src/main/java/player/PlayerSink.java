package player;

/**
 * Where a receiver of a live stream hands its video frames and the stream's presence.
 */
public interface PlayerSink {
    /** One I420 frame: a w*h Y plane, then U and V planes of w*h/4 bytes. */
    void pushVideoData(byte[] data, int w, int h);

    /**
     * The stream's presence is reported apart from its frames.
     */
    void onLine();

    void offLine();
}
