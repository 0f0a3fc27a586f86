package com.melderio.cyvonex.engine.commonui.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, for posting UI work from any thread.
 */
public final class MainHandler extends Handler {

    /**
     * volatile so a thread that sees the instance also sees it fully constructed in the
     * double-checked lock below.
     */
    private static volatile MainHandler sInstance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainHandler.class) {
                if (sInstance == null) {
                    sInstance = new MainHandler();
                }
            }
        }
        return sInstance;
    }
}
