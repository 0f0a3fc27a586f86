/*
 * Exposes playback commands to JavaScript in both WebView and Weex pages under the module name
 * playback, and turns each call into an event on the default EventBus. Every media command wraps
 * its string arguments into a PlayBackData whose type tag names the command.
 * AiPlaybackPresenter.receiveJsData later switches on that tag to pick the matching
 * PBIClassControl call. Heartbeats take a separate path as a Heartbeat event. Because delivery
 * goes through EventBus, a command reaches the player only if a subscriber is registered when it
 * is posted.
 */
package com.melderio.cyvonex.engine.aiplayback.ui.bean;

import androidx.annotation.Keep;

import org.greenrobot.eventbus.EventBus;

import com.melderio.cyvonex.engine.aiplayback.widget.utils.PBLog;
import com.melderio.cyvonex.engine.aiplayback.ui.bean.Heartbeat;
import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

@Module(name = "playback", forWebView = true, forWeex = true)
@Keep
public class PlayBack extends HyperModule {
    private static final String LOG = "PlayBack";

    /**
     * Shared exit for every command except the heartbeat. The log line appears only when PBLog
     * debug output is on, but the post always happens.
     */
    private void post(PlayBackData data) {
        PBLog.d(LOG, "收到消息:" + data.toString());
        EventBus.getDefault().post(data);
    }

    @JSMethod
    public void createMedias(@Param("medias") String medias) {
        PlayBackData data = PlayBackData.Builder.obtain().withMedia(medias).withType(PlayBackJsType.createMedia).build();
        post(data);
    }


    @JSMethod
    public void config(@Param("medias") String medias, @Param("background") String background) {
        // The only command that carries a background value alongside the media string.
        PlayBackData data = PlayBackData.Builder.obtain().withMedia(medias).withBackground(background).withType(PlayBackJsType.config).build();
        post(data);
    }

    @JSMethod
    public void resume(@Param("medias") String medias) {
        PlayBackData data = PlayBackData.Builder.obtain().withMedia(medias).withType(PlayBackJsType.resume).build();
        post(data);
    }

    @JSMethod
    public void pause(@Param("medias") String medias) {
        PlayBackData data = PlayBackData.Builder.obtain().withMedia(medias).withType(PlayBackJsType.pause).build();
        post(data);
    }

    /**
     * Sets only the type on the builder, because this command carries no media payload.
     */
    @JSMethod
    public void destroyAllMedias() {
        PlayBackData data = PlayBackData.Builder.obtain().withType(PlayBackJsType.destroyAllMedias).build();
        post(data);
    }

    @JSMethod
    public void destroyMedias(@Param("medias") String medias) {
        PlayBackData data = PlayBackData.Builder.obtain().withMedia(medias).withType(PlayBackJsType.destroyMedias).build();
        post(data);
    }

    @JSMethod
    public void playMedia(@Param("medias") String medias) {
        PlayBackData data = PlayBackData.Builder.obtain().withMedia(medias).withType(PlayBackJsType.playMedia).build();
        post(data);
    }

    @JSMethod
    public void seek(@Param("medias") String medias) {
        PlayBackData data = PlayBackData.Builder.obtain().withMedia(medias).withType(PlayBackJsType.seek).build();
        post(data);
    }

    /**
     * Also sets only the type. receiveJsData has no case for pageBack, so that dispatcher takes no
     * action on it.
     */
    @JSMethod
    public void pageBack() {
        PlayBackData data = PlayBackData.Builder.obtain().withType(PlayBackJsType.pageBack).build();
        post(data);
    }

    @JSMethod
    public void prepareMedia(@Param("medias") String medias) {
        PlayBackData data = PlayBackData.Builder.obtain().withMedia(medias).withType(PlayBackJsType.prepareMedia).build();
        post(data);
    }

    /**
     * Uses its own parameter name and builder field instead of medias, so the value reaches the
     * control as canPlayBufferLength.
     */
    @JSMethod
    public void setCanplayBufferLength(@Param("canplayBufferLength") String canplayBufferLength) {
        PlayBackData data = PlayBackData.Builder.obtain().withCanPlayBufferLength(canplayBufferLength).withType(PlayBackJsType.setCanPlayBufferLength).build();
        post(data);
    }

    @JSMethod
    public void getCurrentBuffer(@Param("medias") String medias) {
        PlayBackData data = PlayBackData.Builder.obtain().withMedia(medias).withType(PlayBackJsType.getCurrentBuffer).build();
        post(data);
    }

    /**
     * Posts a Heartbeat rather than PlayBackData, so receivers of command data never see it. For
     * example, reftest abc becomes the text from h5:abc.
     */
    @JSMethod
    public void postHeartbeat(@Param("reftest") String reftest) {
        PBLog.d(LOG, "postHeartbeat reftest:" + reftest);
        Heartbeat heartbeat = new Heartbeat("from h5:" + reftest);
        EventBus.getDefault().post(heartbeat);
    }

}
