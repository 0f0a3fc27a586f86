/*
 * Runs one speech evaluation through the ISCPEngine singleton and reports it as an RxJava
 * Observable of EvEvent, subscribed on the io scheduler with buffered backpressure. evaluate
 * stores the param; on subscription the subscriber is kept in a field and the engine is started
 * with a callback that turns record start and stop, volume, errors and JSON results into events or
 * stream endings. buildEvResult turns each JSON result into an EvResult, using parseItem for each
 * detail entry. The stored param and subscriber are shared by every method, so reset and stop act
 * on whichever stream subscribed last.
 */
package app.evaluate;

import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cyvonex.iscp.engine.internal.ISCPEngine;
import com.cyvonex.iscp.engine.internal.ISCPService;
import com.cyvonex.libraryeva.chivox.model.ChivoxResult;
import com.cyvonex.libraryeva.exception.EvException;
import com.cyvonex.libraryeva.model.EvMessageType;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;

import java.io.File;
import java.util.ArrayList;

import app.upload.UploadCallback;
import rx.Observable;
import rx.Subscriber;

import logging.Logger;

import rx.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evaluator.Evaluator;
import event.EvEvent;

@Instrumented
public class VoiceEvaluator implements Evaluator {

    /**
     * Subscriber of the latest subscription; the notify, complete and fail helpers all check it
     * for null first, so calls made before any subscription do nothing.
     */
    public Subscriber<? super EvEvent> subscriber;
    /**
     * Param of the latest evaluate call; it is stamped onto each outgoing event and decides the
     * result type and when a stream completes.
     */
    public EvaluateParam evaluateParam;

    public static VoiceEvaluator getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        public static VoiceEvaluator instance = new VoiceEvaluator();

        public static VoiceEvaluator getInstance() {
            return instance;
        }
    }

    @Override
    public Observable<EvEvent> evaluate(final EvaluateParam param,
                                                   final UploadCallback uploadCallback) {
        // Stored before subscription, while the null check below runs only once something
        // subscribes.
        evaluateParam = param;
        return Observable.create(new Observable.OnSubscribe<EvEvent>() {
            @Override
            public void call(Subscriber<? super EvEvent> subscriber0) {
                subscriber = subscriber0;
                // A null param ends the stream with error -1008, and the engine is never started.
                if (evaluateParam == null) {
                    //判断参数是否为null
                    subscriber.onError(new EvException(-1008, "the EvaluateParam is null"));
                    return;
                }

                // Engine callbacks drive the stream from here on; uploadCallback is handed
                // straight to the engine.
                ISCPEngine.getInstance().start(param, new ISCPService.EvaluateCallback() {
                    @Override
                    public void onRecordStart() {
                        //通知开始录音回调
                        notifyMessage(new EvEvent(EvMessageType.started));
                    }

                    @Override
                    public void onVolume(float volume) {
                        Logger.verbose("com.cyvonex.iscp.engine.CyvonexEngine", "volume" + volume);
                        // Volume events skip notifyMessage but repeat its null check and param
                        // stamping.
                        if (subscriber == null) {
                            return;
                        }
                        EvEvent evEvent = new EvEvent(EvMessageType.volume,
                                volume);
                        evEvent.setParam(evaluateParam);
                        subscriber.onNext(evEvent);
                    }

                    @Override
                    public void onRecordStop() {
                        //停止录音回调
                        notifyMessage(new EvEvent(EvMessageType.stoped));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        //出现错误回调
                        failSubscription(code, msg);
                    }

                    @Override
                    public void onResult(String result, String recordFilePath, String wavFilePath) {

                        EvEvent evEvent = null;
                        EvResult evResult = null;
                        try {
                            // On a JSON parse error evEvent stays null and no result event is
                            // sent.
                            evResult = buildEvResult(new JSONObject(result), recordFilePath, wavFilePath);
                            evEvent = new EvEvent(EvMessageType.result, evResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Non-constant evaluations end on a parse error; constant ones stay
                            // open for later results.
                            if (!evaluateParam.isConstantType()) {
                                completeSubscription();
                            }
                            return;
                        }
                        evEvent.setParam(evaluateParam);
                        notifyMessage(evEvent);
                        // A non-constant evaluation completes after its first result; a constant
                        // one stays open until a result whose last flag is true, so results
                        // arriving with last false, false, true complete only after the third.
                        if (!evaluateParam.isConstantType() || evResult.isLast()) {
                            completeSubscription();
                        }
                    }
                }, uploadCallback);
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io());
    }
    /**
     * Builds one detail item from a JSON entry: every listed type reads word from "char" and score
     * from "score", a type missing from the cases gives an empty item, and a null argument gives
     * null.
     */
    public final EvResult.Item parseItem(JSONObject jo, RefTextType refTextType) {
        if (jo == null || refTextType == null) {
            return null;
        }

        EvResult.Item item = new EvResult.Item();

        try {
            //原文

            switch (refTextType) {
                case en_word:
                case en_sentence:
                case ai_talk:
                case cn_word:
                case cn_sentence:
                    item.setWord(jo.getString("char"));
                    item.setScore(jo.getInt("score"));
                    break;



                case en_chapter:
                case cn_chapter:

                    item.setWord(jo.getString("char"));
                    item.setScore(jo.getInt("score"));
                    break;

            }


        } catch (JSONException e) {
            // A missing or mistyped key stops the filling, but the partly filled item is still
            // returned.
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Fills the EvResult in two guarded passes: first the raw reply, type, last, scoreId and the
     * Gson model of view, then the flat view fields and detail items; a failure in one pass keeps
     * what the other set. Record and wav files are set between the passes.
     */
    public final EvResult buildEvResult(JSONObject result, String recordFilePath, String wavFilePath) {
        //判断评测类型
        RefTextType refTextType = evaluateParam.getRefTextType();
        if (refTextType == null) {
            // A null type falls back to en_word, which parseItem then uses for every detail.
            refTextType = RefTextType.en_word;
        }

        EvResult evResult = new EvResult();
        // 评测参数
        evResult.setParam(evaluateParam);

        // Stays this empty model if conversion below throws before Gson returns.
        ChivoxResult chivoxResult = new ChivoxResult();
        JSONObject child = null;
        //取出服务器返回的原始数据
        try {
            Object result2 = result;
            evResult.setServerResult(!(result2 instanceof JSONObject) ? result2.toString() : JSONObjectInstrumentation.toString(
                    (JSONObject) result2));
            String type = result.optString("type");
            boolean isLast = result.optBoolean("last");
            // getJSONObject throws when view is missing, so scoreId, last and type stay unset.
            child = result.getJSONObject("view");

            // A separate object parsed from view's string form, so putting it into view below does
            // not make view contain itself.
            JSONObject viewCopy = new JSONObject(!(child instanceof JSONObject) ?
                    child.toString() : JSONObjectInstrumentation.toString(child));
            JSONObject recscore = viewCopy.optJSONObject("recscore");
            if (recscore != null) {
                // Only the copy's recscore gains status_code, holding the statusCode text, or
                // empty text when that key is absent.
                recscore.put("status_code", recscore.optString("statusCode"));
            }
            //赋值view中的result字段
            child.put("result", viewCopy);
            //gson转换,直接转换成 ChivoxResult
            chivoxResult = GsonInstrumentation.fromJson(new Gson(), JSONObjectInstrumentation.toString(child) , ChivoxResult.class);
            // wavetime comes from recordDuration and is 0 when that key is absent.
            chivoxResult.result.wavetime = viewCopy.optInt("recordDuration");

            evResult.setScoreID(result.optString("scoreId"));
            evResult.setLast(isLast);
            evResult.setType(type);
        } catch (Exception e) {
            Logger.error("com.cyvonex.iscp.engine.CyvonexEngine","gson convert error:" + e.getMessage());
        }
        evResult.setChivoxResult(chivoxResult);

        //文件路径赋值
        evResult.setRecordFile(new File(recordFilePath));
        evResult.setWavFile(new File(wavFilePath));

        try {
            JSONObject jsonObject = result.optJSONObject("view");

            // A missing "view" object makes jsonObject null; the view fields are then left unset.
            if (jsonObject == null) {
                return evResult;
            }
            String audioUrl = jsonObject.optString("audioUrl");
            String longTermUrl = jsonObject.optString("longTermUrl");
            int vadStatus = jsonObject.optInt("vadStatus");
            long start = jsonObject.optLong("start");
            long end = jsonObject.optLong("end");
            long total = jsonObject.optLong("total");
            String riskLevel = jsonObject.optString("riskLevel");
            evResult.setAudioUrl(audioUrl);
            evResult.setLongTermUrl(longTermUrl);
            evResult.setVadStatus(vadStatus);
            evResult.setStart(start);
            evResult.setEnd(end);
            evResult.setTotal(total);
            evResult.setRiskLevel(riskLevel);

            String rec = jsonObject.optString("rec");
            evResult.setRecognitionStr(rec);

            JSONArray details = jsonObject.optJSONArray("details");
            // overall defaults to 0 and is narrowed to float.
            double d = jsonObject.optDouble("overall", 0);
            evResult.setScore((float) d);

            int tipId = jsonObject.optInt("tipId");
            // Tips get the id as text, so an absent tipId yields "0".
            evResult.setTips(String.valueOf(tipId));

            // Info is an inner class, so it needs the enclosing result instance; it is skipped if
            // result was not set by Gson.
            if (chivoxResult != null && chivoxResult.result != null) {
                chivoxResult.result.info = chivoxResult.result.new Info();
                chivoxResult.result.info.tipId = tipId;
            }

            ArrayList<EvResult.Item> items = new ArrayList<>();
            // A missing "details" array gives null and leaves the item list empty.
            for (int i = 0; details != null && i < details.length(); i++) {
                JSONObject item = details.getJSONObject(i);
                // A non-object entry makes getJSONObject throw, which skips setDetails, so details
                // stay unset rather than partly filled.
                items.add(parseItem(item, refTextType));
            }
            evResult.setDetails(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return evResult;
    }

    //通知完成
    public final void completeSubscription() {
        // Does nothing without a subscriber; the field is not cleared, so it still points at the
        // completed one.
        if (subscriber != null) {
            subscriber.onCompleted();
        }
    }

    //通知出现错误
    public final void failSubscription(int code, String message) {
        if (subscriber != null) {
            // A null message is sent as an empty string.
            if (message == null) {
                subscriber.onError(new EvException(code, ""));
            } else {
                subscriber.onError(new EvException(code, message));
            }
            subscriber.onCompleted();
        }
    }

    public final void notifyMessage(EvEvent evEvent) {
        if (subscriber != null) {
            // Only non-null events get the param; a null event is still passed to onNext.
            if (evEvent != null) {
                evEvent.setParam(evaluateParam);
            }
            subscriber.onNext(evEvent);
        }
    }

    @Override
    public void reset() {
        // Resets the engine first, then completes the current stream.
        ISCPEngine.getInstance().reset();
        Logger.debug("com.cyvonex.iscp.engine.CyvonexEngine","com.cyvonex.iscp.engine.CyvonexEngine.reset()");
        completeSubscription();
    }

    @Override
    public void stop() {
        // The stoped event is sent only when stopRecording returns true.
        if (ISCPEngine.getInstance().stopRecording(false)) {
            notifyMessage(new EvEvent(EvMessageType.stoped));
        }
    }



}
