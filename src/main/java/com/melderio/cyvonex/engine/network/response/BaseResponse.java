/*
 * Generic response body with status flags, a numeric code, several message fields and an optional
 * typed payload. Each getter and setter reads or writes one field, and nothing here checks
 * success, failed and code against each other.
 */
package com.melderio.cyvonex.engine.network.response;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * 基本网络请求实体类
 */
@Keep
public class BaseResponse<T> {

    /**
     * success and failed are stored independently; nothing here keeps them opposite, so both may
     * be false if the body carries neither.
     */
    private boolean success;

    private boolean failed;

    private int code;

    private String localMsg;

    private String message;

    private String desc;

    /**
     * May be null, as the annotation marks; callers check it before use.
     */
    @Nullable
    private T data;

    private String msg;

    public int getCode() {
        return code;
    }

    @Nullable
    public T getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getLocalMsg() {
        return localMsg;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(@Nullable T data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setLocalMsg(String localMsg) {
        this.localMsg = localMsg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
