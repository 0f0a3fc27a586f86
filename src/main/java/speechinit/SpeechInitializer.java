package speechinit;

import common.AppConfig;
import speechconfig.SpeechInitParams;

/** The scoring SDK's initialiser: keeps the app and user the scoring runs for. */
public final class SpeechInitializer {

    private SpeechInitializer() {
    }

    /**
     * Writes shared static fields of AppConfig, so the last call applies to every later scoring.
     */
    public static void initialize(SpeechInitParams params) {
        AppConfig.appId = params.appId;
        AppConfig.userId = params.userId;
    }
}
