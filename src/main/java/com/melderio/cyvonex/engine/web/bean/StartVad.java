/*
 * Carries three long values and an audio format string, which can only be set through its single
 * constructor because it has no setters and no no-arg constructor.
 */
package com.melderio.cyvonex.engine.web.bean;

import com.melderio.cyvonex.engine.web.base.BaseAudioRecodeType;

public class StartVad extends BaseAudioRecodeType {

    public long vadSensivity;
    public long vadDuration;
    public long vadMaxRecordDuration;
    public String audioFormat;

    public StartVad(long vadSensivity, long vadDuration, long vadMaxRecordDuration, String audioFormat) {
        this.vadSensivity = vadSensivity;
        this.vadDuration = vadDuration;
        this.vadMaxRecordDuration = vadMaxRecordDuration;
        this.audioFormat = audioFormat;
    }

    /**
     * The match ignores case, so "MP3" gives true, and a null audioFormat gives false rather than
     * throwing.
     */
    public boolean isMp3(){
        return "mp3".equalsIgnoreCase(audioFormat);
    }
}
