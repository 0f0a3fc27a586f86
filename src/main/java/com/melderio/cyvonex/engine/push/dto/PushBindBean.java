package com.melderio.cyvonex.engine.push.dto;

import androidx.annotation.Keep;

/**
 * Answer of the push bind and unbind requests: {code, msg, data}, data true when the binding was
 * stored or removed.
 */
@Keep
public class PushBindBean {
    /**
     * No setters: JSON parsing fills the fields directly, which is why the class is kept.
     */
    private int code;
    private String msg;
    /**
     * Boxed, so a missing data field stays null instead of reading as false.
     */
    private Boolean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Boolean getData() {
        return data;
    }
}
