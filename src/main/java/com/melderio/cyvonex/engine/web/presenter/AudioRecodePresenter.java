/*
 * Turns recording events from the web page into calls on the speech evaluation service, and sends
 * the service's results back to the page's JavaScript. One entry method checks the event's runtime
 * type. Config events set up the service and record the type and evalMode. Start events turn a
 * JSON reference text into evaluation settings and begin recording. VAD, reset and stop events
 * drive the service directly. Result and error events go to the page under the "speecheva" name.
 * The type, evalMode and scoreCoeff fields persist between calls, so a start uses whatever an
 * earlier config set. Each branch also sends a tracking record through sensorData.
 */
package com.melderio.cyvonex.engine.web.presenter;

import android.text.TextUtils;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.web.audiosupport.SpeechServices;
import com.melderio.cyvonex.engine.web.base.BaseAudioRecodeType;
import com.melderio.cyvonex.engine.web.bean.ConfigRecode;
import com.melderio.cyvonex.engine.web.bean.ErrorRecode;
import com.melderio.cyvonex.engine.web.bean.ResetAudio;
import com.melderio.cyvonex.engine.web.bean.StartRecode;
import com.melderio.cyvonex.engine.web.bean.StartVad;
import com.melderio.cyvonex.engine.web.bean.StopRecode;
import com.melderio.cyvonex.engine.web.bean.UpdateRes;
import com.melderio.cyvonex.engine.web.view.ComWebActivityView;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;
import com.melderio.cyvonex.engine.sensor.SensorHelper;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.VLog;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.libs.hyper.webview.JsCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class AudioRecodePresenter {

    private static final String TAG = "AudioRecodePresenter";
    /**
     * Both start at -1 as "unset"; evalMode is mapped to an evaluation type only when one of them
     * has been set and evalMode is positive.
     */
    int type = -1;
    int evalMode = -1;

    /**
     * These four values are reset at the top of each start event, so an earlier start's ASR flag,
     * keywords, text or mp3 choice is never reused.
     */
    boolean isAsr = false;
    boolean isUseMp3 = false;
    String keyWords = null;
    String textJson = null;

    /**
     * The VAD values are reassigned only when the start text parses as JSON; otherwise the values
     * from the previous start remain.
     */
    boolean vadEnable = false;
    long vadSensivity;
    long vadDuration;
    long vadMaxRecordDuration;
    /**
     * Holds the last scoreCoeff a config supplied, and is passed to both normal and VAD starts.
     */
    private String scoreCoeff;


    /**
     * Supplies the hyper web view through which all JavaScript callbacks are invoked.
     */
    ComWebActivityView view;

    public AudioRecodePresenter(ComWebActivityView view) {
        this.view = view;
    }


    /**
     * Handles one event per call by testing its class against each branch in turn; a null event
     * does nothing. Each branch has its own try blocks, so a bad field leaves the earlier state as
     * it was rather than throwing.
     */
    public void handleLogin(BaseAudioRecodeType baseAudioRecodeType) {
        if (baseAudioRecodeType == null) return;
        if (baseAudioRecodeType instanceof ConfigRecode) {
            try {
                String CfgInfo = ((ConfigRecode) baseAudioRecodeType).getCfgInfo();
                if (CfgInfo != null) {
                    JSONObject jsonObject = new JSONObject(CfgInfo);
                    // getString throws when appId is absent, which skips the init and the tracking
                    // below; the type and evalMode parsing further down still runs.
                    String appId = jsonObject.getString("appId");
                    String userId = "";
                    try {
                        // userId is optional; when it is absent it stays empty and the latest
                        // student id is used instead.
                        userId = jsonObject.getString("userId");
                    } catch (Exception e) {
                    }
                    try {
                        // When scoreCoeff is missing the lookup is skipped and any earlier
                        // scoreCoeff stays in place.
                        Object scoreCoeff = jsonObject.get("scoreCoeff");
                        this.scoreCoeff = scoreCoeff.toString();
                    } catch (Exception e) {
                    }
                    
                    // The local scoreCoeff is out of scope here, so this logs the field.
                    VLog.e(TAG, "录音单独解析 userid：" + userId+" scoreCoeff:"+scoreCoeff);
                    if (appId != null && appId.length() > 0) {
                        if (TextUtils.isEmpty(userId)) {
                            userId = AccountManager.getInstance().getLatestStudentId();
                        }
                        SpeechServices.getInstance(AppHelper.getAppContext()).init(false, appId, userId);
                        VLog.e(TAG, "录音Config设置解析 appid：" + appId + " userId:" + userId);
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("state_msg", "测评参数配置CfgInfo" + CfgInfo);
                    sensorData("study_center_webview_audiorecode", "录音状态记录", map);
                }
            } catch (Exception e) {

            }

            try {
                // A null or non-numeric type makes parseInt throw, so the previous type is kept
                // and no tracking record is sent; evalMode below behaves the same way.
                type = Integer.parseInt(((ConfigRecode) baseAudioRecodeType).getType());
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "测评参数配置type" + type);
                sensorData("study_center_webview_audiorecode", "录音状态记录", map);
            } catch (Exception e) {

            }

            try {
                evalMode = Integer.parseInt(((ConfigRecode) baseAudioRecodeType).getEvalMode());
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "测评参数配置evalMode" + evalMode);
                sensorData("study_center_webview_audiorecode", "录音状态记录", map);

            } catch (Exception e) {

            }
        }

        if (baseAudioRecodeType instanceof StartRecode) {
            StartRecode startRecode = (StartRecode) baseAudioRecodeType;
            // Without a reference string, no recording starts; only a tracking record of bad data
            // is sent.
            if (startRecode.getStr() != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", " 收到h5的start事件，原始数据");
                map.put("state_content", "调用录音: type " + startRecode.getType() + "调用录音: evalMode " + startRecode.getEvalMode() + "content" + startRecode.getStr());
                map.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", map);

                try {
                    // An empty or missing type on the start event keeps the value from the last
                    // config. For example, a config with evalMode "16" followed by a start with no
                    // evalMode still evaluates as ai_talk.
                    if (startRecode.getType() != null && startRecode.getType().length() > 0) {
                        type = Integer.parseInt(startRecode.getType());
                    }
                } catch (Exception e) {

                }
                try {
                    if (startRecode.getEvalMode() != null && startRecode.getEvalMode().length() > 0) {
                        evalMode = Integer.parseInt(startRecode.getEvalMode());
                    }
                } catch (Exception e) {

                }

                VLog.e(TAG, "原生告知h5->开始录音数据解析: type " + type + "  :evalMode:" + evalMode + "  reftest:" + startRecode.getStr());

                // This is the default when evalMode is unset or not matched, e.g. evalMode 3 stays
                // en_sentence.
                RefTextType refTextType = RefTextType.en_sentence;
                isAsr = false;
                keyWords = null;
                textJson = null;
                isUseMp3 = false;
                JSONObject jsonObject = null;

                // Text that is not valid JSON leaves jsonObject null, so textJson stays null and
                // no audio format or VAD values are read.
                try {
                    jsonObject = new JSONObject(startRecode.getStr());
                } catch (JSONException e) {

                }

                // 中英文模式
                if (type != -1 || evalMode != -1) {
                    // evalMode picks the evaluation type. Only 100, 101, 110 and 111 set isAsr.
                    if (evalMode > 0) {
                        switch (evalMode) {
                            case 1:
                                //句子英文评测
                                refTextType = RefTextType.en_sentence;
                                break;
                            case 16:
                                //AI对话评测，关键词从参数中单独取出
                                refTextType = RefTextType.ai_talk;
                                if (jsonObject != null) {
                                    try {
                                        // keyWords is removed from the JSON so that it is passed
                                        // separately and is not part of textJson.
                                        keyWords = jsonObject.getString("keyWords");
                                        jsonObject.remove("keyWords");
                                    } catch (JSONException e) {

                                    }
                                }
                                break;
                            case 2:
                                //章节英文评测
                                refTextType = RefTextType.en_chapter;
                                break;
                            case 10:
                                //词语中文评测
                                refTextType = RefTextType.cn_word;
                                break;
                            case 11:
                                //句子中文评测
                                refTextType = RefTextType.cn_sentence;
                                break;
                            case 12:
                                //章节中文评测
                                refTextType = RefTextType.cn_chapter;
                                break;
                            case 100:
                                //任意英文评测,一般用于asr
                                refTextType = RefTextType.en_recognition;
                                isAsr = true;
                                break;
                            case 101:
                                //任意中文评测,一般用于asr
                                refTextType = RefTextType.en_word;
                                isAsr = true;
                                refTextType = RefTextType.cn_recognition;
                                isAsr = true;
                                break;
                            case 110:
                                //短语中文评测,一般用于asr
                                refTextType = RefTextType.cn_recognition;
                                isAsr = true;
                                break;
                            case 111:
                                //短语中文实时评测
                                refTextType = RefTextType.cn_rt_recognition;
                                isAsr = true;
                                break;
                        }
                    }
                }

                if (jsonObject != null) {
                    try {
                        // audioFormat is moved onto the start event and removed from the JSON
                        // before textJson is serialized. If it is missing, the event keeps its own
                        // format.
                        startRecode.setAudioFormat(jsonObject.getString("audioFormat"));
                        jsonObject.remove("audioFormat");
                    } catch (JSONException e) {

                    }
                }

                if (jsonObject != null) {

                    // It must run after the removals above, so that textJson excludes keyWords and
                    // audioFormat.
                    textJson = jsonObject.toString();
                    // optLong yields 0 when a key is missing. Values are scaled by 1000, e.g.
                    // vadDuration 3 becomes 3000.
                    vadDuration = jsonObject.optLong("vadDuration") * 1000;
                    vadSensivity = jsonObject.optLong("vadSensivity") * 1000;
                    vadMaxRecordDuration = jsonObject.optLong("maxRecordDuration") * 1000;

                    // Only the exact value 1 enables VAD; a missing key or any other number leaves
                    // it off.
                    vadEnable = 1 == jsonObject.optInt("vadEnable");
                }


                // Only "0" (wav) and "1" (mp3) are recognized; any other value keeps the false set
                // by the reset.
                if (startRecode.getAudioFormat() != null) {
                    if (startRecode.getAudioFormat().equals("0")) {
                        //wav
                        isUseMp3 = false;
                    }
                    if (startRecode.getAudioFormat().equals("1")) {
                        //mp3
                        isUseMp3 = true;
                    }
                }

                // For AI talk, only the "text" field is sent as the reference; if it is missing,
                // the whole remaining JSON string is kept.
                if (refTextType == RefTextType.ai_talk && jsonObject != null) {
                    try {
                        textJson = jsonObject.getString("text");
                    } catch (JSONException e) {

                    }
                }

                VLog.e(TAG, "调用录音: type " + type + "调用录音: evalMode " + evalMode + "  :测评类型:" + refTextType + "  :isUseMp3:" + isUseMp3 + "  keyword:" + keyWords + "  textJson:" + textJson);
                SpeechServices.getInstance(AppHelper.getAppContext()).start(textJson, 179, false, refTextType, isAsr, isUseMp3, keyWords, vadEnable, vadSensivity, vadDuration, vadMaxRecordDuration, scoreCoeff);

                HashMap<String, String> map2 = new HashMap<>();
                map2.put("state_msg", " 收到h5的start事件，开启评测器");
                map2.put("state_content", "调用录音: type " + type + "  :测评类型:" + refTextType + "调用录音: evalMode " + evalMode + "  :isUseMp3:" + isUseMp3 + "  keyword:" + keyWords + "  textJson:" + textJson);
                map2.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", map2);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", " 收到h5的start事件，开启评测器--数据异常，无法正常开启录音");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", map);
            }
        }

        // A VAD start uses the event's own VAD values rather than the fields. It passes "VAD" as
        // the text, no keywords and a false vadEnable, and reuses the configured scoreCoeff.
        if (baseAudioRecodeType instanceof StartVad) {
            StartVad startRecode = (StartVad) baseAudioRecodeType;

            HashMap<String, String> map = new HashMap<>();
            map.put("state_msg", " 收到h5的vad start事件，原始数据");
            map.put("state_content", "vadSensivity: " + startRecode.vadSensivity + "vadDuration: " + startRecode.vadDuration + "vadMaxRecordDuration" + startRecode.vadMaxRecordDuration);
            map.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
            sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", map);

            SpeechServices.getInstance(AppHelper.getAppContext()).start("VAD", 179, false, RefTextType.vad, false, startRecode.isMp3(), "", false, startRecode.vadSensivity, startRecode.vadDuration, startRecode.vadMaxRecordDuration, scoreCoeff);
            VLog.e(TAG, "vad start, vadSensivity:" + startRecode.vadSensivity + "vadDuration: " + startRecode.vadDuration + "vadMaxRecordDuration:" + startRecode.vadMaxRecordDuration);
        }


        if (baseAudioRecodeType instanceof ResetAudio) {
            SpeechServices.getInstance(AppHelper.getAppContext()).reset();
            HashMap<String, String> map = new HashMap<>();
            map.put("state_msg", " h5重置原生评测器");
            map.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
            sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", map);
        }

        if (baseAudioRecodeType instanceof StopRecode) {
            StopRecode stopRecode = (StopRecode) baseAudioRecodeType;
            // Code 0 is the page asking to stop, 1 tells the page that recording stopped, and 2
            // tells it that the service started recording. Any other code is ignored.
            if (stopRecode.getCode() == 0) {
                SpeechServices.getInstance(AppHelper.getAppContext()).stop();
                VLog.e(TAG, "h5->停止录音（收到h5停止事件触发的）");

                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", " 收到h5的stop事件，关闭评测器" + ", vad" + stopRecode.isVad);
                map.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", map);
            } else if (stopRecode.getCode() == 1) {
                VLog.e(TAG, "h5->停止录音（告知h5停止回调） isVad:" + stopRecode.isVad);
                // VAD stops are reported under vad_did_stop, so the page can tell them apart from
                // normal stops.
                view.getHyperView().invokeJsMethod("speecheva", stopRecode.isVad ? "vad_did_stop" : "did_stop", null, null);
            } else if (stopRecode.getCode() == 2) {
                VLog.e(TAG, "原生告知h5->开始录音（收到sdk的回调）");
                view.getHyperView().invokeJsMethod("speecheva", "did_start", null, null);
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", " 通知h5测评器正在开始录音");
                // This branch reports under its own event id and content, not the shared
                // audio-recording ones.
                sensorData("study_center_webview_aicourse_audiorecode", "双优上课录音状态记录", map);
            }
        }

        // Forwards an evaluation result to the page. If the assembled string is not a JSON object,
        // the constructor throws, the catch swallows it, and nothing is sent.
        if (baseAudioRecodeType instanceof UpdateRes) {
            try {
                String js = "speecheva";
                String jsName = "result";
                UpdateRes res = (UpdateRes) baseAudioRecodeType;
                String json = res.getRes();
                if (res.isVad()) {
                    // For VAD, the final result goes out as vad_result and interim states as
                    // vad_state, with the raw string passed unchanged.
                    if (res.isLast()) {
                        // 结果回调
                        jsName = "vad_result";
                    } else {
                        jsName = "vad_state";
                    }
                    json = res.getRes();
                } else {
                    // Non-VAD results are wrapped, so a result of {"score":80} is sent as
                    // {"result":{"score":80}}; the raw value can therefore also be an array or a
                    // number.
                    json = "{\"result\":" + res.getRes() + "}";
                }
                JSONObject jobjcet = new JSONObject(json);
                view.getHyperView().invokeJsMethod(js, jsName, jobjcet, null);
                HashMap<String, String> map = new HashMap<>();
                VLog.e(TAG, "录音结果" + res.getRes());
                map.put("state_msg", " 通知h5评测结果:");
                map.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", map);
                VLog.e(TAG, "jsName: " + jsName + "  speeach result" + ((UpdateRes) baseAudioRecodeType).getRes());
            } catch (Exception e) {

            }
        }

        // Serializes the whole error event with Gson and sends it to the page. VAD errors are sent
        // under vad_did_stop instead of error, so the page handles them as a stop.
        if (baseAudioRecodeType instanceof ErrorRecode) {
            try {
                String js = "speecheva";
                String jsName = "error";
                if (((ErrorRecode) baseAudioRecodeType).isVad) {
                    jsName = "vad_did_stop";
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", " 通知h5error:" + js + " error" + ((ErrorRecode) baseAudioRecodeType).getErrorcode()+((ErrorRecode) baseAudioRecodeType).getErrormsg());
                map.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                sensorData("study_center_webview_audiorecode", "上课录音状态记录", map);
                Gson gson = new Gson();
                VLog.e(TAG, "录音error" + gson.toJson(baseAudioRecodeType));
                //评测来的error全是错误信息。error code
                try {
                    // The inner try logs a failed conversion or invocation, while the outer try
                    // also covers the tracking step above.
                    view.getHyperView().invokeJsMethod(js, jsName, new JSONObject(gson.toJson(baseAudioRecodeType)), new JsCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {

                        }
                    });
                } catch (Exception e) {
                    VLog.e(TAG, "录音 error-exception 437");
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Builds a record with event_id and content. The map is stored as a JSON string under str1
     * only when it is non-null and non-empty. Failures are printed and never reach the caller.
     */
    private void sensorData(String eventId, String content, HashMap<String, String> stringHashMap) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_id", eventId);
            jsonObject.put("content", content);
            if (stringHashMap != null && stringHashMap.size() > 0) {
                JSONObject jsonObject2 = new JSONObject(stringHashMap);
                jsonObject.put("str1", jsonObject2.toString());
            }
            SensorHelper.sensorTrigger(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
