/*
 * Carries one audio command from the JS audio module to CommWebActivity.onAudioEvent, which passes
 * it to AudioPresenter; type picks the command, and only SET_MEDIA_URL fills mediaUrl and
 * autoPlay, only SET_RATE fills rate.
 */
package com.melderio.cyvonex.engine.web.bean;

/**
 * EventBus message from the JS "audio" module to the page's AudioPresenter.
 */
public class AudioEventParams {
    private AudioEvent type;
    private String mediaUrl;
    private boolean autoPlay;
    /**
     * Starts at 1f, so commands other than SET_RATE carry 1f, not 0.
     */
    private float rate = 1f;

    public AudioEventParams() {
    }

    public AudioEventParams(AudioEvent type) {
        this.type = type;
    }

    public AudioEvent getType() {
        return type;
    }

    public void setType(AudioEvent type) {
        this.type = type;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
