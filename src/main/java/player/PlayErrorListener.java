package player;

/**
 * Told when a stream player fails (1: the audio output could not start).
 */
public interface PlayErrorListener {
    /**
     * Called with the failing player's error code, such as 1.
     */
    void onPlayError(int code);
}
