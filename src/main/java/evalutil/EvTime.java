package evalutil;

/** The evaluation logs' clock. */
public final class EvTime {

    private EvTime() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
