package listener;

/**
 * The prepared listener under the name EmptyPlayer's prepare-listener methods take.
 */
public interface PrepareListener extends PreparedListener {
}
