package common;

import com.cyvonex.libraryeva.EvaluateService;

import java.io.File;

/**
 * The speech-scoring SDK's settings: the debug flag (EvaluateService), the app and user scored
 * (SpeechInitializer), the scoring server's address (the app's "iscp" host, set when the app
 * starts), the session ids' prefix, the engine's timeouts (ms) and where recordings are kept.
 */
public final class AppConfig {

    public static boolean debug;
    public static String appId;
    public static String userId;
    public static String serverUrl;
    public static String magicPrefix = "android";
    /**
     * All three timeouts are in milliseconds: 5 s to connect, 15 s in the queue, 60 s of
     * recording.
     */
    public static int connectTimeout = 5000;
    public static long queueTimeout = 15000;
    public static long defaultRecordTimeout = 60000;

    private AppConfig() {
    }

    /** A new file for one recording: 16-bit PCM (.pcm) or the MP3 encoder's output (.mp3). */
    public static String getAudioFilePath(boolean pcm) {
        // EvaluateService.mAppContext must be set before this is called; the folder is files/iscp
        // in app storage.
        File dir = new File(EvaluateService.mAppContext.getFilesDir(), "iscp");
        // The result is ignored; an existing folder is fine.
        dir.mkdirs();
        // Named after the current milliseconds, e.g. "<ms>.pcm"; two calls within the same
        // millisecond get the same path.
        return new File(dir, System.currentTimeMillis() + (pcm ? ".pcm" : ".mp3")).getPath();
    }
}
