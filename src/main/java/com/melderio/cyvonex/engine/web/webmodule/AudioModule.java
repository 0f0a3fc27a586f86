/*
 * Turns each JS audio call into exactly one AudioEventParams on the default EventBus;
 * CommWebActivity's main-thread subscriber creates its AudioPresenter on the first such event and
 * hands it every one.
 */
package com.melderio.cyvonex.engine.web.webmodule;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.melderio.cyvonex.engine.utils.VLog;
import com.melderio.cyvonex.engine.web.bean.AudioEvent;
import com.melderio.cyvonex.engine.web.bean.AudioEventParams;
import com.taobao.weex.annotation.JSMethod;

import org.greenrobot.eventbus.EventBus;

/**
 * JS module "audio": each call is posted on EventBus as an AudioEventParams for the page's
 * AudioPresenter, which drives the native audio player and reports back through
 * audio.updateAudioStatus.
 */
@Keep
@Module(forWebView = true, forWeex = false, name = "audio")
public class AudioModule extends HyperModule {

    private static final String TAG = "AudioModule";

    @JSMethod
    public void setMediaUrl(@Param("url") String url, @Param("autoPlay") boolean autoPlay) {
        // Written only while VLog debug is on; the URL itself is not logged.
        VLog.d(TAG, "setMediaUrl autoPlay:" + autoPlay);
        AudioEventParams params = new AudioEventParams(AudioEvent.SET_MEDIA_URL);
        params.setMediaUrl(url);
        params.setAutoPlay(autoPlay);
        EventBus.getDefault().post(params);
    }

    @JSMethod
    public void play() {
        // Play, pause and cancel carry only their type; the other fields keep their defaults (no
        // URL, autoPlay false, rate 1f).
        EventBus.getDefault().post(new AudioEventParams(AudioEvent.PLAY));
    }

    @JSMethod
    public void pause() {
        EventBus.getDefault().post(new AudioEventParams(AudioEvent.PAUSE));
    }

    @JSMethod
    public void cancel() {
        EventBus.getDefault().post(new AudioEventParams(AudioEvent.CANCEL));
    }

    @JSMethod
    public void setRate(@Param("rate") float rate) {
        // The rate goes through unchecked.
        AudioEventParams params = new AudioEventParams(AudioEvent.SET_RATE);
        params.setRate(rate);
        EventBus.getDefault().post(params);
    }
}
