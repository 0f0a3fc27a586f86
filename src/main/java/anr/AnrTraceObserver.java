/*
 * Watches for files closed after writing and reports ANR trace files: a name containing "trace"
 * becomes an a_2 record with type byte 1 and the full path, which is passed to AnrEngine.a and
 * then to notifyService.
 */
package anr;

import android.os.FileObserver;

import com.openrum.sdk.agent.engine.crash.anr.AnrEngine;

/**
 * File Observer to monitor anr happened file
 */

public final class AnrTraceObserver extends FileObserver {
    public AnrEngine engine;

    public AnrTraceObserver(AnrEngine engine, String path, int mask) {
        super(path, FileObserver.CLOSE_WRITE);
        this.engine = engine;
    }

    @Override
    public final void onEvent(int event, String path) {
        com.openrum.sdk.bc.a_2.a().c("happen anr type is FileObserver path is %s ", path);
        if (path == null) {
            return;
        }
        // The event path is relative, so it is resolved under /data/anr/; null names are dropped
        // after logging.
        path = "/data/anr/" + path;
        if (path.contains("trace")) {
            com.openrum.sdk.af.a_2 anr = new com.openrum.sdk.af.a_2();
            anr.a((byte) 1);
            anr.b(path);
            AnrEngine.a(engine, anr);
            engine.notifyService(anr);
        }
    }
}
