/*
 * Carries a res string with isVad and isLast flags. Its only constructor requires all three, and
 * the private fields can be changed later through setters.
 */
package com.melderio.cyvonex.engine.web.bean;

import com.melderio.cyvonex.engine.web.base.BaseAudioRecodeType;

public class UpdateRes extends BaseAudioRecodeType {

    /**
     * Assigns the private fields declared below, and there is no no-arg constructor.
     */
    public UpdateRes(String res, boolean isVad, boolean isLast) {
        this.res = res;
        this.isVad = isVad;
        this.isLast = isLast;
    }

    private String res;
    private boolean isVad;
    private boolean isLast;

    public String getRes() {
        return res;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isVad() {
        return isVad;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setVad(boolean vad) {
        isVad = vad;
    }
}
