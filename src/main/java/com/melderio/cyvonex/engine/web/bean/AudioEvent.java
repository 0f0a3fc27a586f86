package com.melderio.cyvonex.engine.web.bean;

/**
 * What the page's audio module asks the native player to do.
 */
public enum AudioEvent {
    /**
     * SET_MEDIA_URL carries url and autoPlay, SET_RATE carries rate, and the others carry nothing.
     */
    SET_MEDIA_URL,
    PLAY,
    PAUSE,
    CANCEL,
    SET_RATE
}
