package listener;

/**
 * Told the size of the player's render view once it is laid out.
 */
public interface VideoInfoListener {
    /**
     * Sizes are the laid-out render view's, not the video stream's.
     */
    void onGetSize(int width, int height);
}
