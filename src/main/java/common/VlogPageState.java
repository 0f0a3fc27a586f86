package common;

/**
 * Whether the vlog feed screen is open.
 */
public final class VlogPageState {

    private static boolean inVlogPage;

    private VlogPageState() {
    }

    /**
     * Not counted: enter twice and exit once leaves it false.
     */
    public static void enter() {
        inVlogPage = true;
    }

    public static void exit() {
        inVlogPage = false;
    }
}
