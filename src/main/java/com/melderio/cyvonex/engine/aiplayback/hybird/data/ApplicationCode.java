package com.melderio.cyvonex.engine.aiplayback.hybird.data;

/**
 * The app's state posted on the event bus for the playback page: 1 foreground, 2 background.
 */
public class ApplicationCode {
    /**
     * 1 foreground, 2 background; no other value is defined here.
     */
    public int code;

    public ApplicationCode(int code) {
        this.code = code;
    }
}
