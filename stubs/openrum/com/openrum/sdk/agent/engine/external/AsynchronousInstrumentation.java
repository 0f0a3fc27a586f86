// Stand-in for OpenRUM's com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation
// (no Maven artifact). Pass-through: each method does the call the woven code replaced.
package com.openrum.sdk.agent.engine.external;

import android.os.Handler;
import android.os.Message;

public final class AsynchronousInstrumentation {
    private AsynchronousInstrumentation() {
    }

    /** handler.post(runnable). */
    public static boolean handlerPost(Handler handler, Runnable runnable) {
        return handler.post(runnable);
    }

    /** handler.sendEmptyMessage(what). */
    public static boolean sendEmptyMessage(Handler handler, int what) {
        return handler.sendEmptyMessage(what);
    }

    /** thread.start(). */
    public static void threadStart(Thread thread) {
        thread.start();
    }

    /** Marks the start of handleMessage; nothing to measure here. */
    public static void handlerMessageBegin(Handler handler, Message msg) { }

    /** Marks the end of handleMessage; nothing to measure here. */
    public static void handlerMessageEnd() { }
}
