/*
 * Holds the strings str, type, evalMode and audioFormat as public fields with getters and setters,
 * and inherits Serializable from BaseAudioRecodeType.
 */
package com.melderio.cyvonex.engine.web.bean;

import com.melderio.cyvonex.engine.web.base.BaseAudioRecodeType;

public class StartRecode extends BaseAudioRecodeType {

    public String str;
    public String type;
    public String evalMode;
    public String audioFormat;

    /**
     * audioFormat is not set here and stays null until setAudioFormat is called.
     */
    public StartRecode(String str, String type, String evalMode) {
        this.str = str;
        this.type = type;
        this.evalMode = evalMode;
    }

    /**
     * All four fields start null, and toString prints them as the text null.
     */
    public StartRecode() {}

    public String getAudioFormat() {
        return audioFormat;
    }

    public String getEvalMode() {
        return evalMode;
    }

    public String getStr() {
        return str;
    }

    public String getType() {
        return type;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setEvalMode(String evalMode) {
        this.evalMode = evalMode;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists all four fields, including audioFormat, with each string value in single quotes.
     */
    @Override
    public String toString() {
        return "StartRecode{" +
                "str='" + str + '\'' +
                ", type='" + type + '\'' +
                ", evalMode='" + evalMode + '\'' +
                ", audioFormat='" + audioFormat + '\'' +
                '}';
    }


}
