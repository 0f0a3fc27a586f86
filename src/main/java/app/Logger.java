package app;

import android.util.Log;

import logging.LogWriter;

/**
 * The short forms log locally only and carry no detail text. logError and logInfo let the caller
 * choose remote logging and supply detail.
 */
public class Logger {

    public static void error(String msg) {
        errorDetail(msg, null);
    }

    public static void errorDetail(String msg, String info) {
        logError(msg, info, false);
    }

    public static void logError(String msg, String info, boolean remote) {
        LogWriter.write(msg, info, remote, Log.ERROR);
    }

    public static void info(String msg) {
        infoDetail(msg, null);
    }

    public static void infoDetail(String msg, String info) {
        logInfo(msg, info, false);
    }

    public static void logInfo(String msg, String info, boolean remote) {
        LogWriter.write(msg, info, remote, Log.INFO);
    }
}
