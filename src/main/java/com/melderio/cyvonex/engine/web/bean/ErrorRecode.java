/*
 * Carries an error message, a numeric code and an isVad flag as a Serializable BaseAudioRecodeType
 * subtype, with public fields that are also reachable through getters and setters.
 */
package com.melderio.cyvonex.engine.web.bean;

import com.melderio.cyvonex.engine.web.base.BaseAudioRecodeType;

/**
 * 录音错误
 */
public class ErrorRecode extends BaseAudioRecodeType {

    /**
     * errormsg : 错误信息
     * errorcode : 错误码
     */

    public String errormsg;
    public int errorcode;
    public boolean isVad;

    /**
     * With this constructor isVad keeps its default value of false.
     */
    public ErrorRecode(String errormsg, int errorcode) {
        this.errormsg = errormsg;
        this.errorcode = errorcode;
    }

    public ErrorRecode(String errormsg, int errorcode, boolean isVad) {
        this.errormsg = errormsg;
        this.errorcode = errorcode;
        this.isVad = isVad;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public boolean isVad() {
        return isVad;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setVad(boolean vad) {
        isVad = vad;
    }

    /**
     * Only errormsg and errorcode are printed, so isVad does not appear in the output.
     */
    @Override
    public String toString() {
        return "ErrorRecode{" +
                "errormsg='" + errormsg + '\'' +
                ", errorcode=" + errorcode +
                '}';
    }

}
