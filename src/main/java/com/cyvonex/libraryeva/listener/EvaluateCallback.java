package com.cyvonex.libraryeva.listener;

import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;

/** What an evaluation reports back, on the main thread (EvaluateManager.dispatchResult). */
public interface EvaluateCallback {

    void onVolume(float volume);

    void onError(EvError error);

    void onRecordStart();

    void onRecordStop();

    /**
     * Failures arrive through onError rather than as a result.
     */
    void onResult(EvResult result);
}
