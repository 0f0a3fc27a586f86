/*
 * Wraps the EvaluateService speech-evaluation engine in a process-wide singleton that turns engine
 * callbacks into EventBus events and analytics records. init sets up the engine and a logging
 * listener; a start overload builds an EvaluateParam and reallyStart launches recording with
 * lifecycle and upload callbacks. handTestResult turns each EvResult into a SpeechResultOut held
 * in spOut, and the upload callback later adds the uploaded URL to it and posts the final result.
 * pcmFile keeps the last recording for play(). init must run before start, and each start first
 * resets the engine when its status is not zero.
 */
package com.melderio.cyvonex.engine.web.audiosupport;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import org.greenrobot.eventbus.EventBus;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.network.utils.NetWorkUtil;
import com.melderio.cyvonex.engine.sensor.SensorHelper;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.VLog;
import com.melderio.cyvonex.engine.web.bean.ErrorRecode;
import com.melderio.cyvonex.engine.web.bean.EvaluatiBean;
import com.melderio.cyvonex.engine.web.bean.OriginSpeechResult;
import com.melderio.cyvonex.engine.web.bean.SpeechResult;
import com.melderio.cyvonex.engine.web.bean.SpeechResultOut;
import com.melderio.cyvonex.engine.web.bean.StopRecode;
import com.melderio.cyvonex.engine.web.bean.UpdateRes;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.FastJsonInstrumentation;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.AppConfig;
import speechconfig.SpeechInitParams;

import app.evaluate2.EvaluationLogListener;
import app.upload.UploadCallback;

import org.json.JSONException;
import org.json.JSONObject;

import speechinit.SpeechInitializer;

@Instrumented
public class SpeechServices {

    /**
     * Created lazily; mc is set only when the instance is first created, so a context passed to
     * later getInstance calls is ignored.
     */
    private static SpeechServices instance = null;
    public static Context mc;
    /**
     * Used only by the first start overload; the second overload takes its own keyWords parameter,
     * which shadows this field.
     */
    public String keyWords = "";
    private SpeechResultOut spOut = null;
    String text = "";
    /**
     * Analytics event id for every sensorData call here; init(true) switches it to the AI-course
     * id and nothing switches it back.
     */
    private String SensorTag = "study_center_webview_audiorecode";

    public static SpeechServices getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechServices.class) {
                if (instance == null) {
                    instance = new SpeechServices();
                    mc = context;
                }
            }
        }
        return instance;
    }

    public File pcmFile;
    public AudioTrack audioTrack;
    public RefTextType refTextType;
    public int textMode;
    public static final String TAG = "SpeechServices";


    /**
     * Steps run in a fixed order: log the ids, initialize SpeechInitializer with them, initialize
     * the engine with the context captured in getInstance, then register the log listener.
     */
    public void init(boolean isAiCourse, String appid, String userId) {
        if (isAiCourse) {
            SensorTag = "study_center_webview_aicourse_audiorecode";
        }

        HashMap<String, String> properties = new HashMap<>();
        properties.put("state_msg", "speech_init appId:" + appid + "   userId:" + userId);
        properties.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
        sensorData(SensorTag, "双优课录音初始化及状态记录", properties);
        VLog.e(TAG, "录音测评init appId:" + appid + "   userId:" + userId);
        SpeechInitializer.initialize(new SpeechInitParams(appid, userId));
        EvaluateService.getService().init(mc, AppHelper.isDebug());
        VLog.e(TAG, "录音测评debug:" + AppConfig.debug);
        // Engine-creation and evaluation errors both post ErrorRecode("EvaluateParamError",
        // -1001); the success and log callbacks only record analytics.
        EvaluateService.setTrakListener(new EvaluationLogListener() {

            public void doOnEnginCreateError(String error) {
                HashMap<String, String> properties = new HashMap<>();
                EventBus.getDefault().post(new ErrorRecode("EvaluateParamError", -1001));
                properties.put("state_msg", "doOnEnginCreateError： 其他信息：" + error);
                properties.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                sensorData(SensorTag, "录音初始化及状态记录", properties);
            }

            public void doOnEvaluateError(EvaluateParam evaluateParam, String error) {
                EventBus.getDefault().post(new ErrorRecode("EvaluateParamError", -1001));
                HashMap<String, String> properties = new HashMap<>();
                properties.put("state_msg", "doOnEvaluateError： 错误码：" + evaluateParam + " 其他信息：" + error);
                properties.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                sensorData(SensorTag, "录音初始化及状态记录", properties);
            }

            public void doOnEvaluateSuccess(EvaluateParam evaluateParam, String s) {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("state_msg", "doOnEvaluateSuccess：" + s);
                properties.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                sensorData(SensorTag, "录音初始化及状态记录", properties);
            }

            @Override
            public void doOnEvaluationLog(EvaluateParam evaluateParam, JSONObject jsonObject) {
                boolean boo = NetWorkUtil.isNetworkConnected(AppHelper.getAppContext());
                HashMap<String, String> properties = new HashMap<>();
                // A null log object becomes {"msg":"null"}, so the data property always holds JSON
                // text.
                if (jsonObject == null) {
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("msg", "null");
                    } catch (JSONException e) {
                        properties.put("msg", "parse error");
                    }
                }
                properties.put("state_msg", "doOnEvaluationLog");
                properties.put("net_state", boo + "");
                properties.put("data", JSONObjectInstrumentation.toString(jsonObject));
                sensorData(SensorTag, "录音初始化及状态记录", properties);
                VLog.e(TAG,"录音测评日志"+JSONObjectInstrumentation.toString(jsonObject));
            }
        });
    }

    public void init(boolean isAiCourse) {
        // The student id comes from the account manager's most recent student.
        init(isAiCourse, "YOUR_APP_ID", AccountManager.getInstance().getLatestStudentId());
    }


    /**
     * isLiye, refTextType and isTalkingMode are ignored: this path always uses text mode 3, a null
     * reference type, MP3 output and the keyWords field. The limit is given in seconds, so 15
     * becomes 15000 ms.
     */
    public void start(String sentence, int time, boolean isLiye, RefTextType refTextType, boolean isTalkingMode, String scoreCoeff) {
        if (EvaluateService.getService().getStatus() != 0) {
            EvaluateService.getService().reset();
            sensorData(SensorTag, "调用reset，重置测评", null);
        }
        textMode = 3;
        this.refTextType = null;
        EvaluateParam evaluateParam = new EvaluateParam(sentence);
        evaluateParam.setTextMode(textMode);
        evaluateParam.setKeyWords(keyWords);
        evaluateParam.setUseMp3(true);
        evaluateParam.setMaxRecordTime(time * 1000);
        evaluateParam.setRefTextType(this.refTextType);
        evaluateParam.setScoreCoeff(scoreCoeff);
        reallyStart(evaluateParam);
    }

    public void start(String sentence, int time, boolean isLiye, RefTextType refTextType, boolean isTalkingMode, boolean useMp3, String keyWords, boolean useVAD, long vadFront, long vadBack, long vadTimeout, String scoreCoeff) {
        if (EvaluateService.getService().getStatus() != 0) {
            EvaluateService.getService().reset();
            sensorData(SensorTag, "调用reset，重置测评", null);
        }
        int textMode = 3;
        // Text mode is 0 when talking mode is on or the type is ai_talk, vad, cn_word, cn_sentence
        // or cn_chapter, and 3 otherwise; for example cn_word with isTalkingMode false gives 0.
        this.textMode = isTalkingMode || refTextType == RefTextType.ai_talk || refTextType == RefTextType.vad || refTextType == RefTextType.cn_word || refTextType == RefTextType.cn_sentence || refTextType == RefTextType.cn_chapter ? 0 : textMode;

        if (refTextType != null) {
            this.refTextType = refTextType;
        } else {
            this.refTextType = null;
        }
        // In text mode 0 the sentence is a JSON payload carrying the reference text
        if (this.textMode == 0) {
            EvaluatiBean evaluatiBean = null;
            // Nothing here catches a parse failure, so malformed JSON in sentence throws out of
            // start before the engine is started.
            evaluatiBean = GsonInstrumentation.fromJson(new Gson(), sentence, EvaluatiBean.class);
            sentence = evaluatiBean.getRefText();
        }
        EvaluateParam evaluateParam = new EvaluateParam(sentence);
        evaluateParam.setTextMode(this.textMode);
        evaluateParam.setKeyWords(keyWords);
        // isLiye is passed as the will-feed-audio flag; feedAudio forwards samples to the same
        // engine.
        evaluateParam.setWillFeedAudio(isLiye);
        evaluateParam.setUseMp3(useMp3);
        evaluateParam.setMaxRecordTime(time * 1000);
        evaluateParam.setRefTextType(this.refTextType);
        evaluateParam.setUseVAD(useVAD);
        evaluateParam.setVadParams(vadFront, vadBack, vadTimeout);
        evaluateParam.setScoreCoeff(scoreCoeff);
        reallyStart(evaluateParam);
    }

    /**
     * 停止录音实时评测
     */
    public void stop() {
        EvaluateService.getService().stop();
    }

    /**
     * 重置
     */
    public void reset() {
        EvaluateService.getService().reset();
    }

    /**
     * Builds {"event_id", "content", "str1"}, where str1 is the properties map as a JSON string
     * and is left out when the map is null or empty. Any exception is only printed, so analytics
     * never interrupts the caller.
     */
    public void sensorData(String id, String content, HashMap<String, String> properties) {
        try {
            JSONObject json = new JSONObject();
            json.put("event_id", id);
            json.put("content", content);
            if (properties != null && properties.size() > 0) {
                JSONObject data = new JSONObject(properties);
                json.put("str1", JSONObjectInstrumentation.toString(data));
            }
            SensorHelper.sensorTrigger(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The EvResult is serialized with Gson and reparsed with FastJson into OriginSpeechResult to
     * reach its nested score fields. A missing nested field throws into the outer catch, which
     * only logs; by then spOut has already been replaced with a partly filled object.
     */
    public void handTestResult(EvResult result, EvaluateParam evaluateParam) {
        VLog.e(TAG, "SpeechServices录音OnResult: " + result.getServerResult());
        try {
            String json = GsonInstrumentation.toJson(new Gson(), result);
            pcmFile = result.getRecordFile();
            OriginSpeechResult jsonBean = FastJsonInstrumentation.parseObject(json, OriginSpeechResult.class);
            SpeechResult speechResult = new SpeechResult();
            spOut = new SpeechResultOut();
            String serverResult = result.getServerResult();
            spOut.setServerResult(serverResult);
            speechResult.setLongTermUrl(result.getLongTermUrl());
            // The audio id is the URL after its first "/": "a/b/c.mp3" gives "b/c.mp3", and a URL
            // with no slash gives the whole string, since indexOf returns -1.
            speechResult.setAid(jsonBean.getAudioUrl().substring(jsonBean.getAudioUrl().indexOf("/") + 1));
            speechResult.setUrl(jsonBean.getAudioUrl());
            speechResult.setTips(jsonBean.getTips());
            speechResult.setRid(jsonBean.getScoreID());
            speechResult.setTipId(jsonBean.getChivoxResult().getResult().getInfo().getTipId());

            SpeechResult.ExtraInfoBean extra = new SpeechResult.ExtraInfoBean();
            SpeechResult.ExtraInfoBean.FluencyBean args = new SpeechResult.ExtraInfoBean.FluencyBean();
            args.setOverall(jsonBean.getChivoxResult().getResult().getOverall());
            extra.setIntegrity(jsonBean.getChivoxResult().getResult().getIntegrity());
            extra.setAccuracy(jsonBean.getChivoxResult().getResult().getAccuracy());

            List<SpeechResult.WordDetailsBean> wordBean = new ArrayList<>();
            for (int i = 0; i < jsonBean.getDetails().size(); i++) {
                SpeechResult.WordDetailsBean wordBeans = new SpeechResult.WordDetailsBean();
                wordBeans.setScore(jsonBean.getDetails().get(i).getScore());
                wordBeans.setWord(jsonBean.getDetails().get(i).getWord());
                wordBean.add(wordBeans);
            }
            speechResult.setWavPath(result.getWavFile().getPath());
            extra.setFluency(args);
            speechResult.setExtraInfo(extra);
            speechResult.setWordDetails(wordBean);
            speechResult.setScore(jsonBean.getScore());
            spOut.setResult(speechResult);
            // resultData is the raw server result parsed as a JSON object; if it is not valid
            // JSON, the inner catch skips the interim post.
            try {
                String successMsg = FastJsonInstrumentation.toJSONString(spOut.getResult());
                JSONObject object = new JSONObject(successMsg);
                object.put("resultData", new JSONObject(spOut.getServerResult()));
                // Vad-type runs post every result as an interim update flagged vad. Other runs
                // post interim updates only for non-last results when VAD is enabled; their final
                // result is posted from the upload callback instead.
                if (RefTextType.vad == evaluateParam.getRefTextType()) {
                    EventBus.getDefault().post(new UpdateRes(JSONObjectInstrumentation.toString(object), true, false));
                } else if (evaluateParam.isUseVAD() && !result.isLast()) {
                    EventBus.getDefault().post(new UpdateRes(JSONObjectInstrumentation.toString(object), false, false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            VLog.e(TAG, "SpeechServices录音OnHandle result success: " + speechResult.toString());
            try {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("state_msg", "评测器speechResult输出结果：" + FastJsonInstrumentation.toJSONString(speechResult));
                properties.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                sensorData(SensorTag, "录音初始化及状态记录", properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            VLog.d(TAG, "handTestResult json exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public void reallyStart(EvaluateParam evaluateParam) {
        VLog.d(TAG,"测评苛刻系数:"+evaluateParam.getScoreCoeff());
        // evaluateParam is captured by both callbacks so each event can tell whether this run used
        // the vad reference type.
        EvaluateService.getService().start(evaluateParam, new EvaluateCallback() {
            @Override
            public void onVolume(float database) {

            }

            @Override
            public void onError(EvError error) {
                VLog.e(TAG, "SpeechServices录音onError: " + error.getCode() + " errorMsg:" + error.getMessage());
                // If serializing the error throws, a generic ErrorRecode("error", -1) is posted
                // instead, keeping the same vad flag.
                boolean isVad = RefTextType.vad == evaluateParam.getRefTextType();
                try {
                    GsonInstrumentation.toJson(new Gson(), error);
                    EventBus.getDefault().post(new ErrorRecode(error.getMessage(), error.getCode(), isVad));
                } catch (Exception e) {
                    EventBus.getDefault().post(new ErrorRecode("error", -1, isVad));
                }
                HashMap<String, String> properties = new HashMap<>();
                properties.put("state_msg", "onError ：msg->" + error.getMessage() + " code->" + error.getCode());
                properties.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                sensorData(SensorTag, "录音初始化及状态记录", properties);
            }

            @Override
            public void onRecordStart() {
                VLog.e(TAG, "录音onRecordStart: ");
                // StopRecode code 2 is posted at record start except for vad runs; onRecordStop
                // always posts code 1, carrying the vad flag.
                if (RefTextType.vad != evaluateParam.getRefTextType()) {
                    EventBus.getDefault().post(new StopRecode("", 2));
                }
                HashMap<String, String> properties = new HashMap<>();
                properties.put("state_msg", "评测器的回调speechStart开始评测：");
                properties.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                sensorData(SensorTag, "录音初始化及状态记录", properties);
            }

            @Override
            public void onRecordStop() {
                VLog.e(TAG, "录音onRecordStop: ");
                StopRecode recode = new StopRecode("", 1);
                recode.setVad(RefTextType.vad == evaluateParam.getRefTextType());
                EventBus.getDefault().post(recode);
                HashMap<String, String> properties = new HashMap<>();
                properties.put("state_msg", "评测器的回调speechStop结束评测：");
                properties.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                sensorData(SensorTag, "录音初始化及状态记录", properties);
            }

            @Override
            public void onResult(EvResult result) {
                VLog.d(TAG, "录音结果 thread:" + Thread.currentThread().getName() + " result:" + result);
                handTestResult(result, evaluateParam);
            }
        }, new UploadCallback() {
            @Override
            public void onUploadCompleted(String url) {
                VLog.e(TAG, "SpeechServices 录音OnUploadComplete: " + url);
                // Nothing is posted unless spOut holds a result. The final UpdateRes carries true
                // as its third flag, which separates it from the interim posts in handTestResult;
                // the SpeechResult itself is posted after it. Any exception is dropped without
                // logging.
                if (spOut != null && spOut.getResult() != null) {
                    try {
                        spOut.getResult().setWavUrl(url);
                        String successMsg = FastJsonInstrumentation.toJSONString(spOut.getResult());
                        JSONObject object = new JSONObject(successMsg);
                        object.put("resultData", new JSONObject(spOut.getServerResult()));
                        VLog.e(TAG, "录音评测result" + JSONObjectInstrumentation.toString(object));
                        EventBus.getDefault().post(new UpdateRes(JSONObjectInstrumentation.toString(object), (RefTextType.vad == evaluateParam.getRefTextType()), true));
                        EventBus.getDefault().post(spOut.getResult());
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("last_speechResult_msg", JSONObjectInstrumentation.toString(object));
                        properties.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                        sensorData(SensorTag, "录音初始化及状态记录", properties);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onUploadFailed() {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("state_msg", "onUploadFailed");
                properties.put("net_state", NetWorkUtil.isNetworkConnected(AppHelper.getAppContext()) + "");
                sensorData(SensorTag, "录音初始化及状态记录", properties);
            }
        });
    }

    public void play() {
        // The whole file is read into a buffer sized by its length cast to int, then played once
        // in static mode as 16 kHz mono 16-bit PCM, so 32000 bytes is one second of sound.
        if (pcmFile == null) {
            return;
        }
        int i = (int) pcmFile.length();//得到录音文件的长度
        byte[] b = new byte[i];//新建byte数组用于存放录音文件码流
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(pcmFile));//获得录音文件输入流
            in.read(b, 0, b.length);//读取录音文件码流数据
            in.close();//关闭录音文件输入流
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, i, AudioTrack.MODE_STATIC);//声明一个播放器对象AudioTrack并初始化
            audioTrack.write(b, 0, b.length);//写入播放数据
            audioTrack.play();//开始播放


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void feedAudio(short[] audio) {
        EvaluateService.getService().feedAudio(audio);
    }

}
