package app;

/**
 * The short forms carry no detail text. logError and logInfo let the caller supply detail; all log
 * locally through logging.Logger (message as tag, detail as line), and the app has no remote log.
 */
public class Logger {

    public static void error(String msg) {
        errorDetail(msg, null);
    }

    public static void errorDetail(String msg, String info) {
        logError(msg, info, false);
    }

    public static void logError(String msg, String info, boolean remote) {
        logging.Logger.error(msg, info);
    }

    public static void info(String msg) {
        infoDetail(msg, null);
    }

    public static void infoDetail(String msg, String info) {
        logInfo(msg, info, false);
    }

    public static void logInfo(String msg, String info, boolean remote) {
        logging.Logger.info(msg, info);
    }
}
