// Stand-in for org.webrtc (renamed org.tkwebrtc, the vendor fork of WebRTC Android): not served;
// plain Java, called members only, tracks carry no real media.
package org.tkwebrtc;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static volatile Loggable loggable;
    private static volatile Severity minSeverity = Severity.LS_NONE;

    static void injectLoggable(Loggable l, Severity severity) {
        loggable = l;
        minSeverity = severity;
    }

    /**
     * Dropped without an injected logger; WebRTC still logs it.
     */
    public static void log(Severity severity, String tag, String message) {
        Loggable l = loggable;
        if (l != null && severity.ordinal() >= minSeverity.ordinal()) {
            l.onLogMessage(message, severity, tag);
        }
    }
}
