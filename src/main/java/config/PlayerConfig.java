package config;

/**
 * The player settings shared by the players; a player clears them before it sets up a new URL.
 */
public class PlayerConfig {
    private static PlayerConfig current;

    /**
     * Replaces the one shared setting; null is accepted.
     */
    public static void set(PlayerConfig config) {
        current = config;
    }
}
