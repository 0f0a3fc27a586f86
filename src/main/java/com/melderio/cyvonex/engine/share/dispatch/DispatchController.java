package com.melderio.cyvonex.engine.share.dispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the result of a share request to the listeners registered when it was sent. Each result
 * is delivered once: listeners are removed as they are told.
 */
public final class DispatchController {

    /**
     * Guarded by the class lock: every access goes through a static synchronized method or the
     * block in dispatch.
     */
    private static final List<IDispatchListener> LISTENERS = new ArrayList<>();

    private DispatchController() {
    }

    /** Registers a listener for the next result; the same listener is kept only once. */
    public static synchronized void addListener(IDispatchListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void removeListener(IDispatchListener listener) {
        LISTENERS.remove(listener);
    }

    /** Delivers a result code to every waiting listener and forgets them. */
    public static void dispatch(int errCode) {
        List<IDispatchListener> waiting;
        synchronized (DispatchController.class) {
            // The list is copied and cleared under the lock and the listeners are called outside
            // it, so a listener may register again without deadlock and then gets only the next
            // result.
            waiting = new ArrayList<>(LISTENERS);
            LISTENERS.clear();
        }
        for (IDispatchListener listener : waiting) {
            listener.dispatchData(errCode);
        }
    }
}
