package listener;

/**
 * Told each player state (GSYVideoView.CURRENT_STATE_*) the player enters.
 */
public interface StateListener {
    /**
     * Called once for each state entered, with its GSYVideoView constant.
     */
    void setState(int state);
}
