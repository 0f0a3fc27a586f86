/*
 * Runs posted tasks in order on one HandlerThread, which requestStart creates and requestStop
 * quits. The lock guards the thread and handler fields, so execute sees either a live handler or
 * null. Tasks passed before start or after stop are dropped without notice. Repeated start or stop
 * calls do nothing.
 */
package com.velmeren.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/** Runs tasks one after another on its own looper thread, between requestStart and requestStop. */
public class LooperExecutor implements Executor {
    private final Object lock = new Object();
    private HandlerThread thread;
    private Handler handler;

    public void requestStart() {
        synchronized (lock) {
            if (thread != null) {
                return;
            }
            thread = new HandlerThread("LooperExecutor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public void requestStop() {
        synchronized (lock) {
            if (thread == null) {
                return;
            }
            // quitSafely lets messages already due finish before the looper ends. Clearing handler
            // makes later execute calls drop their task.
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    @Override
    public void execute(Runnable command) {
        Handler h;
        synchronized (lock) {
            h = handler;
        }
        if (h != null) {
            h.post(command);
        }
    }
}
