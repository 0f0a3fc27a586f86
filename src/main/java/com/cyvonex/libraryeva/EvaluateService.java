/*
 * Wraps the shared EvaluateManager in one lazily created service. init copies the debug flag into
 * AppConfig and keeps the application context in a static field. start hands a parameter set and
 * callbacks to the manager, and feedAudio pushes sample buffers to it. stop, reset and getStatus
 * forward to the same manager. feedAudio, start and stop catch any Exception and return false
 * instead of throwing.
 */
package com.cyvonex.libraryeva;

import android.content.Context;

import androidx.annotation.Keep;

import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.model.EvaluateParam;

import app.evaluate2.EvalLogger;
import app.evaluate2.EvaluateManager;
import app.evaluate2.EvaluationLogListener;
import app.upload.UploadCallback;
import logging.Logger;
import common.AppConfig;

@Keep
public class EvaluateService {

    private static EvaluateService mInstance;

    private boolean mDebug;

    public static Context mAppContext;

    /**
     * Creates the instance on first use. The second null check inside the class lock stops two
     * threads that both passed the first check from each building one.
     */
    public static EvaluateService getService() {
        if(mInstance == null ) {
            synchronized (EvaluateService.class) {
                if(mInstance == null) {
                    mInstance = new EvaluateService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stores the listener in a static EvalLogger field, so it applies process-wide and each call
     * replaces the previous listener rather than adding to it.
     */
    public static void setTrakListener(EvaluationLogListener trakListener) {
        EvalLogger.listener = trakListener;
    }

    /**
     * Returns whatever the manager reports for the buffer, or false if the manager throws.
     */
    public boolean feedAudio(short[] val) {
        try {
            return EvaluateManager.getInstance().feedAudio(val);
        } catch (Exception e) {
            return false;
        }
    }

    public int getStatus() {
        return EvaluateManager.getInstance().getState();
    }

    public void init (Context context, boolean isDebug) {
        mDebug = isDebug;

        AppConfig.debug = mDebug;

        // Keeps the application context rather than the given one, so an Activity passed in is not
        // held by this static field.
        mAppContext = context.getApplicationContext();
    }

    public void reset() {
        EvaluateManager.getInstance().reset();
    }

    public boolean start (EvaluateParam param, EvaluateCallback evalCallback) {
        return start(param, evalCallback, null);
    }

    public boolean stop() {
        try {
            EvaluateManager.getInstance().stop();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only means the manager accepted the call without throwing, and the log line is written
     * only on that path.
     */
    public boolean start (EvaluateParam param, EvaluateCallback evalCallback, UploadCallback uploadCallback) {
        try {
            EvaluateManager.getInstance().start(param, evalCallback, uploadCallback);

            Logger.log("EvaluateService", "start");

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private EvaluateService() {}
}
