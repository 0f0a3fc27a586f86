package com.melderio.cyvonex.engine.network.response;

import androidx.annotation.Keep;

/**
 * The error part of every reply envelope, read by the interceptors from the raw body.
 *
 * <p>{@code msg} carries the machine-readable error key (for example {@code NOT_LOGIN_IN} or
 * {@code MSG_CAPTCHA_FAILED}), {@code localMsg} the text to show to the user.</p>
 *
 * <p>code defaults to 200: a body that has no code field (or cannot be parsed at all, for which the
 * interceptors fall back to {@code new ErrorEntity()}) is not an error reply.</p>
 */
@Keep
public class ErrorEntity {

    public static final int CODE_OK = 200;

    private int code = CODE_OK;

    private String msg;

    private String localMsg;

    public ErrorEntity() {
    }

    public ErrorEntity(int code, String msg, String localMsg) {
        this.code = code;
        this.msg = msg;
        this.localMsg = localMsg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Any value other than CODE_OK makes this an error reply for its readers.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLocalMsg() {
        return localMsg;
    }

    public void setLocalMsg(String localMsg) {
        this.localMsg = localMsg;
    }

    @Override
    public String toString() {
        // A missing msg or localMsg prints as 'null'; localMsg is user-facing text and ends up in
        // logs through this.
        return "ErrorEntity{code=" + code + ", msg='" + msg + "', localMsg='" + localMsg + "'}";
    }
}
