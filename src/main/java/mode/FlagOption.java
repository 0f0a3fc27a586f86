/*
 * Immutable options, each a numeric code with enabled and silent flags, plus five shared
 * constants.
 */
package mode;

public class FlagOption {
    public final int code;
    public final boolean enabled;
    public final boolean silent;

    public FlagOption(int code, boolean enabled, boolean silent) {
        this.code = code;
        this.enabled = enabled;
        this.silent = silent;
    }

    public static final FlagOption DEFAULT = new FlagOption(0, true, false);
    @Deprecated
    public static final FlagOption LEGACY = new FlagOption(1, true, true);
    public static final FlagOption NONE = new FlagOption(2, false, false);
    public static final FlagOption STRICT = new FlagOption(3, true, false);
    public static final FlagOption RELAXED = new FlagOption(4, true, false);
    /**
     * Each index equals its constant's code, so VALUES[2] is NONE. STRICT and RELAXED differ only
     * in code.
     */
    public static final FlagOption[] VALUES = {DEFAULT, LEGACY, NONE, STRICT, RELAXED};
}
