package com.melderio.cyvonex.engine.business.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.utils.VLog;

/**
 * Looks up the device's advertising identifiers (OAID, AAID, VAID) and hands them to the updater.
 * The identifiers come from the device-identifier SDK of the phone vendor; this build bundles
 * none, so every lookup reports null and the callers treat the identifier as unavailable
 * (HWAdEventHelper then sends no report). The Honor channel reads its OAID through Honor's own
 * client before falling back to this helper.
 */
public class IDsHelper {
    private static final String TAG = "IDsHelper";

    /**
     * Receives the identifiers; each may be null.
     */
    public interface AppIdsUpdater {
        void getAAID(@Nullable String aaid);

        void getOAID(@Nullable String oaid);

        void getVAID(@Nullable String vaid);
    }

    private final AppIdsUpdater mUpdater;

    public IDsHelper(AppIdsUpdater updater) {
        mUpdater = updater;
    }

    /**
     * Reports the identifiers once, on the calling thread. OAID is stored in OaidManager too.
     */
    public void getDeviceIds(Context context) {
        String oaid = null;
        String aaid = null;
        String vaid = null;
        VLog.w(TAG, "no device identifier provider in this build, ids are unavailable.");
        // Stored before the updater runs, so an updater reading OaidManager sees the same value.
        // AAID and VAID are not stored.
        OaidManager.setOaid(oaid);
        // A null updater only skips the callbacks. The stored OAID is overwritten on every call
        // either way.
        if (mUpdater != null) {
            mUpdater.getAAID(aaid);
            mUpdater.getVAID(vaid);
            mUpdater.getOAID(oaid);
        }
    }
}
