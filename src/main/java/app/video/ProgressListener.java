package app.video;

/**
 * The listener a player's mobile-data prompt is given.
 */
public interface ProgressListener {
}
