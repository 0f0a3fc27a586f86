/*
 * Runs one voice evaluation at a time through a lazily created singleton. start checks the state,
 * takes the engine and subscribes to its event stream, which is split into volume events and all
 * other events. Both groups are observed on the Android main thread and passed to dispatchResult,
 * which moves the state and calls the caller's EvaluateCallback. The state runs 0 idle, 1 started,
 * 2 recording and 3 stopped. feedAudio queues audio only in state 2, and pollAudio drains that
 * queue.
 */
package app.evaluate2;

import android.util.Log;

import app.evaluate.VoiceEvaluator;
import app.upload.UploadCallback;

import com.cyvonex.libraryeva.exception.EvException;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvMessageType;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;

import evalutil.EvTime;
import logging.Logger;

import rx.android.schedulers.AndroidSchedulers;

import rx.functions.Func1;
import rx.observables.GroupedObservable;

import evaluator.Evaluator;

import event.EvEvent;

/**
 * Description : 评测管理器
 */
public class EvaluateManager {
    public static EvaluateManager instance;
    public static EvaluateManager getInstance() {
        // Created on the first getInstance call; the second check inside the lock keeps two racing
        // threads from each creating one.
        if (instance == null) {
            synchronized (EvaluateManager.class) {
                if (instance == null) {
                    instance = new EvaluateManager();
                }
            }
        }
        return instance;
    }
    
    public Evaluator engine;
    public int state = 0;
    public EvaluateCallback callback;
    /**
     * Unbounded buffer queue between feedAudio and pollAudio; start clears it so buffers from an
     * earlier run are not read.
     */
    public LinkedBlockingQueue<short[]> audioQueue = new LinkedBlockingQueue();
    private static final String TAG = "com.cyvonex.libraryeva.core.EvaluateManager";
    /**
     * Wall-clock time of the last stoped event, used to measure how long a result took after
     * recording ended.
     */
    public long recordEndTime;
    
    public int getState() {
        return state;
    }
    
    public void start(final EvaluateParam evaluateParam, final EvaluateCallback evaluateCallback,
                      UploadCallback uploadCallback) {
        // Any non-idle state rejects the call with code -1002, including state 3 until the stream
        // finishes or reset runs.
        if (state != 0) {
            if (evaluateCallback != null) {
                EvError error = new EvError();
                error.setCode(-1002);
                error.setMessage("can not start when the engin is in running");
                Logger.warn(TAG, "can not start when the engin is in running：" + state);
                EvalLogger.logStatus("can not start when the engin is in running：" + state, "");
                evaluateCallback.onError(error);
            }
            return;
        }

        audioQueue.clear();
        engine = VoiceEvaluator.getInstance();
        // Without an engine the error is reported and start returns with the state left idle.
        if (engine == null) {
            if (evaluateCallback != null) {
                EvError error = new EvError();
                error.setCode(-1009);
                error.setMessage("can not start when the engin is in running");
                evaluateCallback.onError(error);
            }
            return;
        }
        EvalLogger.logStatus("start is called and local time is " + EvTime.now(), "");
        // Set before subscribing, so dispatchResult reads this run's callback for each event.
        state = 1;
        callback = evaluateCallback;
        // volume events go to group 0, everything else to group 1
        Observable<GroupedObservable<Integer, EvEvent>> res = engine.evaluate(evaluateParam, uploadCallback)
                .groupBy(new Func1<EvEvent, Integer>() {
                    @Override
                    public Integer call(EvEvent event) {
                        if (event.getType() == EvMessageType.volume) {
                            return 0;
                        }
                        return 1;
                    }
                });
        // The outer stream ends or fails once, and both paths call finishEvaluation. The error
        // path reports through handleError2 first, while engine is still set, so its iscp or
        // chivox tag matches the engine used.
        res.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GroupedObservable<Integer, EvEvent>>() {
                    @Override
                    public void onCompleted() {
                        finishEvaluation();
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError2(e);
                        finishEvaluation();
                    }

                    @Override
                    public void onNext(GroupedObservable<Integer, EvEvent> integerEvEventGroupedObservable) {
                        // Key 0 holds only volume events and takes the sampled path; key 1 carries
                        // started, stoped and result events unthrottled.
                        if (integerEvEventGroupedObservable.getKey() == 0) {
                            subscribeResultsDelayed(integerEvEventGroupedObservable);
                        } else {
                            subscribeResults(integerEvEventGroupedObservable);
                        }
                    }
                });
    }
    
    /**
     * Turns any throwable into an EvError for the current callback. An EvException keeps its own
     * code and message, and anything else gets -1010. Returns early, without logging, when no
     * callback is set.
     */
    public final void handleError2(Throwable throwable) {
        if (callback == null) return;

        EvError ie = new EvError();
        if (throwable instanceof EvException) {
            ie.setCode(((EvException) throwable).getCode());
            ie.setMessage(((EvException) throwable).getMessage());
        } else {
            ie.setCode(-1010);
            if (throwable.getMessage() != null) {
                ie.setMessage(throwable.getMessage());
            } else {
                // With no message, the stack trace text stands in, cut to its first 300
                // characters; a 1,200-character trace keeps characters 0 to 299.
                try {
                    String msg = Log.getStackTraceString(throwable);
                    if (msg != null && msg.length() > 300) {
                        msg = msg.substring(0, 300);
                    }
                    ie.setMessage(msg);
                    EvalLogger.logError(msg, "");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        callback.onError(ie);
        Logger.debug(TAG, "handleError()" + ie.getMessage());
        // The error code travels in the timeslot field of the voice engine log.
        EvalLogger.logVoiceEngine("error", ie.getCode(), engine instanceof VoiceEvaluator ? "iscp" : "chivox");
    }
    
    public final void subscribeResults(Observable<EvEvent> res) {
        if (res == null) {
            return;
        }
        res.observeOn(AndroidSchedulers.mainThread())
                .subscribe(createResultObserver());
    }
    public final void subscribeResultsDelayed(Observable<EvEvent> res) {
        if (res == null) {
            return;
        }
        // Volume updates are dropped under backpressure and sampled every 200 ms, so only the
        // latest reading in each window reaches onVolume; ten readings inside one window yield one
        // call.
        res
                .onBackpressureDrop()
                .sample(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createDelayedResultObserver());
    }
    /**
     * Errors and completion of the inner group streams are ignored here; the outer subscriber in
     * start handles them.
     */
    public final Observer<EvEvent> createResultObserver() {
        return new Observer<EvEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(EvEvent event) {
                dispatchResult(event, callback);
            }
        };
    }
    public final Observer<EvEvent> createDelayedResultObserver() {
        return new Observer<EvEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(EvEvent event) {
                dispatchResult(event, callback);
            }
        };
    }
    /**
     * For started and stoped, the state changes even when the callback is null; only the
     * notification is skipped.
     */
    public final void dispatchResult(EvEvent event, EvaluateCallback evaluateCallback) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case started:
                state = 2;
                if (evaluateCallback != null) {
                    evaluateCallback.onRecordStart();
                }
                break;
            case stoped:
                state = 3;
                if (evaluateCallback != null) {
                    evaluateCallback.onRecordStop();
                }
                recordEndTime = System.currentTimeMillis();
                break;
            case volume:
                if (evaluateCallback != null) {
                    evaluateCallback.onVolume((Float) event.getData());
                }
                break;
            case result:
                if (evaluateCallback != null) {
                    EvResult res = (EvResult) event.getData();
                    evaluateCallback.onResult(res);
                    // Elapsed ms since recording stopped; a stop at 10,000 and a result at 10,450
                    // give 450.
                    long time = System.currentTimeMillis()-recordEndTime;
                    // For constant-type params, success is logged only on the last result;
                    // otherwise it is logged on each result.
                    if (res.isLast() || !res.getParam().isConstantType()) {
                        EvalLogger.logVoiceEngine("success", time, engine instanceof VoiceEvaluator ? "iscp" : "chivox");
                    }
                }
                break;
        }
    }
    
    /**
     * Returns false without queueing when no engine is set or the state is not 2; otherwise the
     * unbounded queue accepts the buffer.
     */
    public boolean feedAudio(short[] audio) {
        if (engine == null) {
            return false;
        }

        if (this.getState() == 2) {
            return audioQueue.offer(audio);
        } else return false;
    }
    public short[] pollAudio() {
        try {
            // Waits up to 2 seconds and returns null if no buffer arrives. An interrupt yields an
            // empty array instead, so callers must handle both.
            return audioQueue.poll(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        return new short[0];
    }

    public void stop() {
        if (engine == null) {
            return;
        }
        // Only asks the engine to stop; the state is left for the stoped event to update.
        engine.stop();
    }
    public void reset() {
        if (engine == null) {
            return;
        }
        // Forces the state back to idle before resetting the engine, but keeps the engine
        // reference until finishEvaluation clears it.
        state = 0;
        engine.reset();
    }
    public final void finishEvaluation() {
        Logger.debug(TAG, "evaluateComplete()");
        state = 0;
        engine = null;
    }
}
