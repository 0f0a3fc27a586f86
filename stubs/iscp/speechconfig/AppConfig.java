package speechconfig;

/**
 * Stand-in for the ISCP scoring SDK's settings (the SDK cannot be had): the debug flag
 * EvaluateService sets, and the app and user the scoring runs for (SpeechInitializer).
 */
public final class AppConfig {

    public static boolean debug;
    public static String appId;
    public static String userId;

    private AppConfig() {
    }
}
