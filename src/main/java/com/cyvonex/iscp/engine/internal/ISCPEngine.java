/*
 * Runs one speech-evaluation session at a time. start() moves from IDLE to INIT, builds a
 * SocketWorker, queues an init request built from EvaluateParam, starts the Recorder and then
 * connects the socket listener. Recorder buffers are enqueued to the session as voice chunks, and
 * server replies come back through handleResponse, which sends them on to either handleServerError
 * or handleSuccessResponse. Timeout messages and the VAD recording cap run on a private
 * HandlerThread, while upload outcomes are posted to the main looper. State moves IDLE → INIT →
 * RECORDING → WAITING and back to IDLE, and every error path ends in IDLE.
 */
package com.cyvonex.iscp.engine.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import callback.ResultCallback;
import cdn.CdnUploader;

import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cyvonex.iscp.mp3.Encoder;
import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;

import common.AppConfig;
import evalutil.EvTime;
import logging.Logger;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import app.evaluate2.EvalLogger;
import app.upload.UploadCallback;

@Instrumented
public class ISCPEngine {
    /**
     * Error codes handed to EvaluateCallback.onError; START_ERROR is used only when start is
     * called outside IDLE.
     */
    private static final int START_ERROR = -1002;
    private static final int START_ERROR_NO_STORAGE_PERMISSION = -1007;
    private static final int START_ERROR_NO_RECORD_PERMISSION = -1006;
    /**
     * What values workerHandler messages carry; each is removed again once its session no longer
     * needs it.
     */
    private static final int MESSAGE_INIT_TIMEOUT = 1001;
    private static final int MESSAGE_WAIT_TIMEOUT = 1002;
    private static final int MESSAGE_MAX_VAD_TIME_REACH = 1003;
    private static final String REASON_TIME_OUT = "record timeout";
    private static final String REASON_MISSING_MESSAGE = "MESSAGE_WAIT_TIMEOUT";
    private static final String REASON_INIT_TIMEOUT = "MESSAGE_INIT_TIMEOUT";
    private static final String TAG = "com.cyvonex.iscp.engine.internal.ISCPEngine";

    public enum ENGINE_STATE {
        IDLE,
        INIT,
        RECORDING,
        WAITING,
    }

    /**
     * Written both from the workerHandler thread (timeout and VAD messages) and from the threads
     * that call start, stopRecording or the listeners, with no locking.
     */
    public ENGINE_STATE state;

    /**
     * Replaced on every successful start; reset() and handleServerError dereference it without a
     * null check.
     */
    public SocketWorker session;
    public Recorder audioRecorder;
    public Handler workerHandler;
    public Handler mainHandler;

    public EvaluateParam evaluateParam;
    public ISCPService.EvaluateCallback callback;
    public UploadCallback uploadCallback;

    /**
     * Local recording path chosen in startRecording, later reported to the callback as the local
     * audio location.
     */
    public String currentAudioFile;
    /**
     * Per-session tag passed to SocketWorker and attached to every EvalLogger entry.
     */
    public String magicNumber;

    /**
     * EvaluateService.mAppContext must already be set before the first getInstance call, because
     * mainHandler is bound to its main looper here.
     */
    public ISCPEngine() {
        state = ENGINE_STATE.IDLE;

        HandlerThread thread = new HandlerThread("platform engine thread");
        thread.start();
        workerHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AsynchronousInstrumentation.handlerMessageBegin(this, msg);
                switch (msg.what) {
                    case MESSAGE_INIT_TIMEOUT:
                        Logger.warn(TAG, REASON_INIT_TIMEOUT);
                        // switchState true already returns to IDLE; reset then also stops the
                        // recorder and the session.
                        notifyErrorInternal(-1004, REASON_INIT_TIMEOUT, true);
                        reset();
                        break;
                    case MESSAGE_WAIT_TIMEOUT:
                        notifyErrorInternal(-1004, REASON_MISSING_MESSAGE, true);
                        reset();
                        Logger.warn(TAG, REASON_MISSING_MESSAGE);
                        break;

                    case MESSAGE_MAX_VAD_TIME_REACH:
                        // Passing false moves RECORDING to WAITING and stops the recorder but
                        // keeps the session, so the final server result can still arrive.
                        ISCPEngine.this.stopRecording(false);
                        EvalLogger.logStatus("max vad time is reaching, stop is called", magicNumber);
                        break;
                    default:
                        break;
                }
                AsynchronousInstrumentation.handlerMessageEnd();
            }
        };

        mainHandler = new Handler(EvaluateService.mAppContext.getMainLooper());
    }

    /**
     * The holder class is initialised on first access, so the engine and its thread are created
     * lazily, exactly once.
     */
    public static ISCPEngine getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean start(EvaluateParam evaluateParam, ISCPService.EvaluateCallback callback, UploadCallback uploadCallback) {
        if (state != ENGINE_STATE.IDLE) {
            // Reports to the callback that was passed in, not the stored one, so the running
            // session keeps its callback and its state.
            notifyErrorToCallback(START_ERROR, "could not start engine", false, callback);

            EvalLogger.logStatus("start called while state is:" + state, "");
            Logger.debug(TAG, "start called while state is:" + state);

            return false;
        }

        this.evaluateParam = evaluateParam;
        this.callback = callback;
        this.uploadCallback = uploadCallback;

        state = ENGINE_STATE.INIT;

        // Clears messages left by an earlier session so a stale VAD cap cannot stop this new
        // recording.
        workerHandler.removeMessages(MESSAGE_INIT_TIMEOUT);
        workerHandler.removeMessages(MESSAGE_WAIT_TIMEOUT);
        workerHandler.removeMessages(MESSAGE_MAX_VAD_TIME_REACH);

        // The delay is in milliseconds; for example a cap of 60000 calls stopRecording(false) 60 s
        // after start unless stopRecording or a result removes the message first.
        if (evaluateParam.isVadType() && evaluateParam.getVadMaxRecordDuration() > 0) {
            workerHandler.sendMessageDelayed(
                    workerHandler.obtainMessage(MESSAGE_MAX_VAD_TIME_REACH),
                    evaluateParam.getVadMaxRecordDuration()
            );
        }

        magicNumber = generateMagicNumber();

        session = new SocketWorker(workerHandler, magicNumber, AppConfig.appId, evaluateParam.getScoreCoeff());

        EvalLogger.logStatus("start called while state is:" + state, magicNumber);

        // The init request is enqueued before the recorder can enqueue any voice chunk, so it
        // leads the session queue.
        this.sendInitMessage();
        this.startRecording();
        this.registerSessionListener();

        return true;
    }

    /**
     * Assumes start has run, since audioRecorder and session are used without null checks.
     */
    public void reset() {
        workerHandler.removeMessages(MESSAGE_MAX_VAD_TIME_REACH);

        EvalLogger.logStatus("reset is called while state is " + state, magicNumber);

        audioRecorder.stop();
        state = ENGINE_STATE.IDLE;
        session.reset();

        Logger.debug(TAG, ISCPEngine.class.getName() + ".reset()");
    }

    public final void resetSession() {
        if (session != null)
            session.reset();
    }

    /**
     * Clears the stored callback after one onError, so later errors are dropped and a later result
     * only logs a warning.
     */
    public final void notifyErrorInternal(int errCode, String message, boolean switchState) {
        resetSession();

        if (callback != null) {
            callback.onError(errCode, message);
            callback = null;
            EvalLogger.logError("errCode = " + errCode + " message = " + message, magicNumber);
        }

        if (switchState)
            state = ENGINE_STATE.IDLE;
    }

    /**
     * Unlike notifyErrorInternal this neither resets the session nor clears the stored callback.
     */
    public final void notifyErrorToCallback(int errCode, String message, boolean switchState, ISCPService.EvaluateCallback callback) {
        if (callback != null) {
            callback.onError(errCode, message);
            EvalLogger.logError("errCode = " + errCode + " message = " + message, magicNumber);
        }

        if (switchState)
            state = ENGINE_STATE.IDLE;
    }

    /**
     * The callback is kept, so constant mode can deliver several partial results before the final
     * one.
     */
    public final void notifyResultInternal(String result, String scoreId, String remoteAudioUrl, boolean switchState) {
        if (callback != null) {
            callback.onResult(result, currentAudioFile, remoteAudioUrl);
        } else {
            Logger.warn(TAG, "send success while callback is null, state = " + state);
            EvalLogger.logError("success while callback is null", magicNumber);
        }

        if (switchState)
            state = ENGINE_STATE.IDLE;
    }

    /**
     * Posted to the main looper so upload listeners run on the UI thread; a null listener is
     * skipped.
     */
    public final void notifyUploadFailedInternal(final UploadCallback toNotify) {
        if (toNotify != null)
            AsynchronousInstrumentation.handlerPost(mainHandler, new Runnable() {
                @Override
                public void run() {
                    toNotify.onUploadFailed();
                }
            });
    }

    public final void notifyUploadCompletedInternal(final UploadCallback toNotify, final String remoteUrl) {
        if (toNotify != null)
            AsynchronousInstrumentation.handlerPost(mainHandler, new Runnable() {
                @Override
                public void run() {
                    toNotify.onUploadCompleted(remoteUrl);
                }
            });
    }

    /**
     * Delay is in milliseconds; both callers use 100.
     */
    public final void scheduleUploadCompletedInternal(final UploadCallback toNotify, final String remoteUrl, long timeout) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toNotify != null)
                    toNotify.onUploadCompleted(remoteUrl);
            }
        }, timeout);
    }

    /**
     * Zero-pads to at least nine digits: nextInt returning 42 gives prefix|000000042, while values
     * of 1000000000 or more give ten digits.
     */
    public final String generateMagicNumber() {
        final Random random = new Random();
        return AppConfig.magicPrefix + "|" + String.format("%09d", random.nextInt(Integer.MAX_VALUE));
    }

    public final void registerSessionListener() {
        session.connect(new SocketWorker.SocketListener() {

            @Override
            public void onMessage(int code, String data, String reason, int isLast) {
                // Any isLast value of 1 or more counts as final; the listener's data and reason
                // reach handleResponse as its code and data parameters.
                ISCPEngine.this.handleResponse(code, data, reason, isLast >= 1);
            }

            @Override
            public void onError(int code, String errMessage) {
                // Forces IDLE first, then reports the socket error code unchanged.
                stopRecording(true);
                notifyErrorInternal(code, errMessage, true);
            }
        });
    }

    public final void startRecording() {
        // The boolean passed to getAudioFilePath is the inverse of the mp3 flag.
        currentAudioFile = AppConfig.getAudioFilePath(!evaluateParam.isUseMp3());

        if (evaluateParam.isUseMp3()) {
            Encoder.init(16000, 1, (int) (16000 * 1), 24);
        }

        // The recorder is created anew each session and replaces the previous one.
        audioRecorder = new Recorder(currentAudioFile, evaluateParam.isUseMp3(), evaluateParam.isWillFeedAudio());

        long recordTimeout = AppConfig.defaultRecordTimeout;
        // A positive maxRecordTime overrides the default; for example 30000 replaces
        // AppConfig.defaultRecordTimeout.
        if (evaluateParam.getMaxRecordTime() > 0) {
            recordTimeout = evaluateParam.getMaxRecordTime();
            Logger.debug(TAG, "recordTimeout set to " + recordTimeout);
        }
        // If the recorder fails to start, state stays INIT and onRecordStart is not called.
        if (audioRecorder.start(recorderListener, recordTimeout, magicNumber)) {
            state = ENGINE_STATE.RECORDING;
            if (this.callback != null)
                this.callback.onRecordStart();
        }
    }

    /**
     * Only a RECORDING engine stops the recorder; failedOnStop forces IDLE from any state, and the
     * result is always true.
     */
    public boolean stopRecording(boolean failedOnStop) {
        Logger.debug(TAG, "stopRecording called the state is:" + state);
        EvalLogger.logStatus("stopRecording is called while state is " + state, magicNumber);
        workerHandler.removeMessages(MESSAGE_MAX_VAD_TIME_REACH);
        if (state == ENGINE_STATE.RECORDING) {
            state = ENGINE_STATE.WAITING;
            audioRecorder.stop();
        }
        if (failedOnStop) {
            state = ENGINE_STATE.IDLE;
        }
        return true;
    }

    public Recorder.RecorderListener recorderListener = new Recorder.RecorderListener() {

        @Override
        public void onStopped() {
            // A recorder stop reported through this hook is treated as missing record permission.
            stopRecording(true);
            notifyErrorInternal(START_ERROR_NO_RECORD_PERMISSION, "ERROR_NO_RECORD_PERMISSION", true);
        }

        @Override
        public void onComplete(boolean reachToMaxRecordTime) {
            // Only a stop caused by the time limit acts here: the client hears onRecordStop and
            // the engine waits for the final result.
            if (reachToMaxRecordTime) {
                EvalLogger.logStatus(REASON_TIME_OUT, magicNumber);
                if (callback != null)
                    callback.onRecordStop();
                stopRecording(false);
            }
        }

        @Override
        public void onFileError() {
            stopRecording(true);
            notifyErrorInternal(START_ERROR_NO_STORAGE_PERMISSION, "ERROR_NO_STORAGE_PERMISSION", true);
        }

        @Override
        public void onData(byte[] data) {
            if (data.length > 0) {
                // Non-empty buffers go out as voice chunks in recording order.
                session.enqueue(new StructData(StructData.DataStatus.voice, data, null));
            } else {
                // an empty buffer marks the end of the audio stream
                session.enqueue(new StructData(StructData.DataStatus.last, data, null));
            }
        }

        @Override
        public void onVolume(float level) {
            if (callback != null) callback.onVolume(level);
        }
    };

    public final void sendInitMessage() {
        // The init chunk carries no audio, only the request JSON.
        StructData initData = new StructData(StructData.DataStatus.init, null, buildRequestJson());
        session.enqueue(initData);
    }

    public final void cancelSession() {
        if (session != null)
            session.enqueueClear();
    }

    public final void handleResponse(int internalErrCode, String code, String data, boolean isLast) {
        // Any reply, success or error, cancels the init timeout.
        workerHandler.removeMessages(MESSAGE_INIT_TIMEOUT);

        // 10000 is the server's success code
        if (10000 != internalErrCode)
            handleServerError(internalErrCode, code, data);
        else {
            // A final reply is accepted while WAITING, or while still RECORDING in constant mode;
            // anything else is only logged.
            if (state == ENGINE_STATE.WAITING && isLast) {
                handleSuccessResponse(data);
            } else if (state == ENGINE_STATE.RECORDING && evaluateParam.isConstantType() && isLast) {
                handleSuccessResponse(data);
            } else {
                Logger.debug(TAG, "receive data from server while state is: " + state);
            }
        }
    }

    public final void handleServerError(int internalErrCode, String code, String data) {
        Logger.warn(TAG, "receive Error code from server:" + internalErrCode);
        EvalLogger.logError("receive Error code from server:" + internalErrCode, magicNumber);
        workerHandler.removeMessages(MESSAGE_WAIT_TIMEOUT);
        workerHandler.removeMessages(MESSAGE_MAX_VAD_TIME_REACH);
        stopRecording(true);
        // The client sees code and data concatenated as the message.
        this.notifyErrorInternal(internalErrCode, code + data, true);
        session.reset();
    }

    /**
     * Parses the reply and either forwards a partial result or finishes the session with the final
     * result and the audio upload.
     */
    public final void handleSuccessResponse(String data) {

        workerHandler.removeMessages(MESSAGE_WAIT_TIMEOUT);
        Logger.debug(TAG, "onServerSuccessResponse---------------magicNumber:" + magicNumber + " data=" + data);
        boolean isLast = false;
        int urlStatus = 0;
        JSONObject json = null;

        String scoreId = "";
        String longTermUrl = "";
        String audioUrl = "";
        boolean stopRecord = false;
        try {
            // If parsing fails, the defaults stay: not last, urlStatus 0 and empty urls; a missing
            // view also leaves audioUrl empty, which leads to the upload branch below.
            json = new JSONObject(data);
            scoreId = json.optString("scoreId");
            isLast = json.optBoolean("last");
            JSONObject view = json.getJSONObject("view");
            audioUrl = view.optString("audioUrl");
            urlStatus = view.optInt("urlStatus");
            longTermUrl = view.optString("longTermUrl");
            stopRecord = view.optBoolean("stopRecord");
        } catch (Exception e) {
            Logger.warn(TAG, e.getMessage());
        }

        if (null != session) {
            session.flushPackageLog(isLast);
        }

        // MP3 recordings are reported by their file path; other recordings go through
        // CdnUploader.resolvePath.
        String localAudioUrl = evaluateParam.isUseMp3() ? currentAudioFile : CdnUploader.resolvePath(currentAudioFile);

        // A partial constant-mode result leaves the state unchanged; a server stopRecord flag ends
        // the recording and signals its end.
        if (evaluateParam.isConstantType() && !isLast) {
            if (stopRecord) {
                audioRecorder.stop();
                audioRecorder.notifyEnd();
            }
            notifyResultInternal(data, scoreId, localAudioUrl, false);
        } else {
            if (isLast)
                workerHandler.removeMessages(MESSAGE_MAX_VAD_TIME_REACH);

            EvalLogger.logStatus("get last server result and local time is " + EvTime.now(), magicNumber);
            // Taking the upload callback and nulling the field ties upload notifications to this
            // one result.
            final UploadCallback uploadCb = uploadCallback;
            uploadCallback = null;
            cancelSession();

            // With an audioUrl the result is delivered at once and the session goes IDLE; the
            // upload runs only when the server has no long-term url yet.
            if (!TextUtils.isEmpty(audioUrl)) {
                notifyResultInternal(data, scoreId, localAudioUrl, true);
                // urlStatus 1: the server already holds a long-term url for the audio
                if (urlStatus != 1) {
                    CdnUploader.uploadAudio(EvaluateService.mAppContext, AppConfig.appId, scoreId, localAudioUrl, new ResultCallback<String>() {

                        @Override
                        public void onFailure() {
                            notifyUploadFailedInternal(uploadCb);
                        }

                        @Override
                        public void onSuccess(String result) {
                            notifyUploadCompletedInternal(uploadCb, result);
                        }
                    });
                } else {
                    // The long-term url from the reply is reported as the upload result 100 ms
                    // later.
                    scheduleUploadCompletedInternal(uploadCb, longTermUrl, 100);
                }
            } else {
                Logger.debug(TAG, "audioUrl empty data:" + data);
                final JSONObject jsonCopy = json;
                final String newScoreId = scoreId;
                // Without an audioUrl the result is held back until the upload ends: failure
                // reports -1000 and IDLE, success writes the uploaded url into view.audioUrl.
                CdnUploader.uploadAudio(EvaluateService.mAppContext, AppConfig.appId, scoreId, localAudioUrl, new ResultCallback<String>() {

                    @Override
                    public void onFailure() {
                        Logger.warn(TAG, "IscpReporter fail, report fail");
                        EvalLogger.logError("report fail", magicNumber);
                        ISCPEngine.this.notifyErrorInternal(-1000, "upload to cdn fail", true);
                    }

                    @Override
                    public void onSuccess(String result) {
                        String newData = data;
                        // If the reply never parsed, or has no view, the original data is
                        // delivered unchanged.
                        if (null != jsonCopy) {
                            try {
                                JSONObject view = jsonCopy.getJSONObject("view");
                                view.put("audioUrl", result);
                                if (!(jsonCopy instanceof JSONObject)) {
                                    newData = jsonCopy.toString();
                                } else {
                                    // For any non-null jsonCopy this branch is the one taken.
                                    newData = JSONObjectInstrumentation.toString(jsonCopy);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Logger.debug(TAG, "IscpReporter success,newData is " + newData);
                        ISCPEngine.this.notifyResultInternal(newData, newScoreId, localAudioUrl, true);

                        ISCPEngine.this.scheduleUploadCompletedInternal(uploadCb, result, 100);
                    }
                });
            }
        }
    }

    @NonNull
    public final JSONObject buildRequestJson() {
        JSONObject aiJson = new JSONObject();
        try {
            RefTextType refTextType = evaluateParam.getRefTextType();
            aiJson.put("appId", AppConfig.appId);
            aiJson.put("textMode", evaluateParam.getTextMode());
            // A missing reference text type is sent as evalMode 1.
            aiJson.put("evalMode", refTextType == null ? 1 : evaluateParam.getRefTextType().value());
            aiJson.put("refText", evaluateParam.getRefText());
            // text mode 0 sends an empty reference object
            aiJson.put("refTextObj", evaluateParam.getTextMode() == 0 ? new JSONObject() : new JSONObject(evaluateParam.getRefText()));
            if (evaluateParam.getRefTextType() == RefTextType.ai_talk) {
                // Key words are sent only for ai_talk evaluations.
                aiJson.put("keyWords", evaluateParam.getKeyWords());
            }
            aiJson.put("rank", 100);
            aiJson.put("useVAD", evaluateParam.isVadType());
            aiJson.put("vadSensivity", evaluateParam.getVadSensivity());
            aiJson.put("vadDuration", evaluateParam.getVadDuration());
            aiJson.put("vadMaxRecordDuration", evaluateParam.getVadMaxRecordDuration());
            aiJson.put("needSensitiveFilter", evaluateParam.isNeedSensitiveFilter());//需要敏感词过滤
            if (evaluateParam.isUseMp3())
                aiJson.put("audioFormat", "mp3");
            aiJson.put("scoreCoeff", evaluateParam.getScoreCoeff());
            Logger.info(TAG, JSONObjectInstrumentation.toString(aiJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aiJson;
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, which starts the engine's worker
         * thread.
         */
        public static final ISCPEngine instance = new ISCPEngine();
        public static ISCPEngine getInstance() {
            return instance;
        }
    }
}
