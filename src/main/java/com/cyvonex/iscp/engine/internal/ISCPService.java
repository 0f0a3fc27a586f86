package com.cyvonex.iscp.engine.internal;

/** The scoring engine's callback contract, as VoiceEvaluator implements it. */
public interface ISCPService {

    /**
     * This is separate from libraryeva's EvaluateCallback, which takes EvError/EvResult and is
     * called on the main thread.
     */
    interface EvaluateCallback {

        void onRecordStart();

        void onVolume(float volume);

        void onRecordStop();

        void onError(int code, String msg);

        /** The server's result JSON, the local recording and the recording's address. */
        void onResult(String result, String recordFilePath, String wavFilePath);
    }
}
