package com.velmeren.tkwebview;

import android.webkit.JavascriptInterface;

/**
 * The JavaScript object "AndroidSDKInterface" of the IM page: the page reports each result or
 * event as JSON text through IMadapterAction, which hands it to the registered callback.
 */
public class TKIMAdapterInterface {

    public interface IWBCallback {
        void IMadapterAction(String data);
    }

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a
     * half-built instance.
     */
    private static volatile TKIMAdapterInterface instance;
    /**
     * volatile because the page calls IMadapterAction on a WebView bridge thread, not the thread
     * that sets or resets the callback.
     */
    private volatile IWBCallback callback;

    public static TKIMAdapterInterface getInstance() {
        if (instance == null) {
            synchronized (TKIMAdapterInterface.class) {
                if (instance == null) {
                    instance = new TKIMAdapterInterface();
                }
            }
        }
        return instance;
    }

    public void setWBCallBack(IWBCallback callback) {
        this.callback = callback;
    }

    /** Forgets the callback, so a page still running after the room is left reaches nobody. */
    public void resetInstance() {
        callback = null;
    }

    @JavascriptInterface
    public void IMadapterAction(String data) {
        // Read once into a local, so a resetInstance between the null test and the call cannot
        // null it out.
        IWBCallback c = callback;
        if (c != null) {
            c.IMadapterAction(data);
        }
    }
}
