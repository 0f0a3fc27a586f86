/*
 * Wraps one BroadcastReceiver for the connectivity-change action around a fixed context and
 * listener. registerReceiver and unregisterReceiver flip mRegistered, so a repeated call of either
 * does nothing, and the listener is called once per broadcast that is not the initial sticky one.
 */
package com.melderio.cyvonex.engine.aiplayback.widget.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Tells its listener each time the device's connectivity changes, between registerReceiver and
 * unregisterReceiver.
 */
public class NetChangeUtils {

    public interface NetChangeListener {
        void onNetChange();
    }

    private final Context mContext;
    private final NetChangeListener mListener;
    /**
     * Guards both methods: Context.unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, and registering twice would deliver each change twice.
     */
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered at registration is the current state, not a change.
            if (!isInitialStickyBroadcast()) {
                // Runs on the main thread, as registerReceiver passes no handler.
                mListener.onNetChange();
            }
        }
    };

    public NetChangeUtils(Context context, NetChangeListener listener) {
        mContext = context;
        mListener = listener;
    }

    @SuppressWarnings("deprecation")
    public void registerReceiver() {
        if (!mRegistered) {
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        }
    }

    public void unregisterReceiver() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }
}
