package listener;

/**
 * Told when the player's media is prepared.
 */
public interface PreparedListener {
    /**
     * Carries no detail about the media, only that preparation finished.
     */
    void onPrepared();
}
