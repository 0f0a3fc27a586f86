/*
 * Turns speech-evaluation calls from web pages into beans posted on the default EventBus: config,
 * reset, start, stop and a voice-activity variant of start and stop. Whatever subscribes to those
 * beans does the recording and scoring. None of these methods returns anything to the page. The
 * order of config, start and stop is left to the page and the subscribers.
 */
package com.melderio.cyvonex.engine.web.func;

import androidx.annotation.Keep;

import org.greenrobot.eventbus.EventBus;

import com.melderio.cyvonex.engine.web.bean.ConfigRecode;
import com.melderio.cyvonex.engine.web.bean.ResetAudio;
import com.melderio.cyvonex.engine.web.bean.StartRecode;
import com.melderio.cyvonex.engine.web.bean.StartVad;
import com.melderio.cyvonex.engine.web.bean.StopRecode;
import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
@Module(forWebView=true,forWeex=false,name="speecheva")
public class Speecheva extends HyperModule {

    @JSMethod
    public void config(@Param("cfgInfo") String cfgInfo, @Param("type") String type, @Param("evalMode") String evaMode) {
        EventBus.getDefault().post(new ConfigRecode(cfgInfo, type, evaMode));
    }
    @JSMethod
    public void reset() {
        EventBus.getDefault().post(new ResetAudio());
    }

    @JSMethod
    public void start(@Param("reftest") String reftext, @Param("type") String type, @Param("evalMode") String evaMode) {
        EventBus.getDefault().post(new StartRecode(reftext, type, evaMode));
    }

    @JSMethod
    public void stop() {
        // Stop sends an empty text and a zero. vad_stop posts the same bean with its VAD flag set,
        // and that flag is the only thing subscribers can use to tell the two apart.
        EventBus.getDefault().post(new StopRecode("", 0));
        JSONObject object = new JSONObject();
        try {
            object.put("result", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void vad_start(@Param("vadSensivity") String vadSensivity, @Param("vadDuration") String vadDuration, @Param("maxRecordDuration") String maxRecordDuration, @Param("audioFormat") String audioFormat) {
        try {
            // 秒转换为毫秒
            long vadSen = (long) (Double.parseDouble(vadSensivity) * 1000.0);
            long vadDura= (long) (Double.parseDouble(vadDuration) * 1000.0);
            long maxDura=(long) (Double.parseDouble(maxRecordDuration) * 1000.0);
            EventBus.getDefault().post(new StartVad(vadSen, vadDura, maxDura, audioFormat));
        }catch(Exception exception){
        }
    }

    @JSMethod
    public void vad_stop() {
        StopRecode stopRecode=new StopRecode("", 0);
        stopRecode.setVad(true);
        EventBus.getDefault().post(stopRecode);
    }


}
