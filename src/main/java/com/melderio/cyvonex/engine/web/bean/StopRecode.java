/*
 * Holds a string, an int code and an isVad flag as public fields with getters and setters, and has
 * no toString override.
 */
package com.melderio.cyvonex.engine.web.bean;

import com.melderio.cyvonex.engine.web.base.BaseAudioRecodeType;

/**
 * 停止录音
 */
public class StopRecode extends BaseAudioRecodeType {

    public String str;
    public int code;
    public boolean isVad;

    /**
     * The errorcode argument is stored in the code field, and isVad stays false unless setVad is
     * called.
     */
    public StopRecode(String str, int errorcode) {
        this.str = str;
        this.code = errorcode;
    }

    public StopRecode(){

    }

    public int getCode() {
        return code;
    }

    public String getStr() {
        return str;
    }

    public boolean isVad() {
        return isVad;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setVad(boolean vad) {
        isVad = vad;
    }

}
