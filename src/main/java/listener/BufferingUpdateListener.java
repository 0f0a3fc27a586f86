package listener;

/**
 * A buffering listener a player may be given.
 */
public interface BufferingUpdateListener {
}
