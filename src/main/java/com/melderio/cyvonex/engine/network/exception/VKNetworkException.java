package com.melderio.cyvonex.engine.network.exception;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Thrown by the OkHttp interceptors when the reply envelope reports an error (code other than 200,
 * or an authorization failure). It is an IOException so that OkHttp hands it to
 * {@code Callback.onFailure} (and Rx to {@code onError}) without crashing the dispatcher.
 */
public class VKNetworkException extends IOException {

    /** The code of the reply envelope (or the HTTP status when the body had none). */
    private final int code;

    /** The machine-readable error key of the envelope, e.g. NOT_LOGIN_IN. */
    @Nullable
    private final String msg;

    /** The user-facing message of the envelope, already in the request language. */
    @Nullable
    private final String localMsg;

    public VKNetworkException(int code, @Nullable String msg, @Nullable String localMsg) {
        // All three parts go into the message for logs, e.g. "code=401, msg=NOT_LOGIN_IN,
        // localMsg=null".
        super("code=" + code + ", msg=" + msg + ", localMsg=" + localMsg);
        this.code = code;
        this.msg = msg;
        this.localMsg = localMsg;
    }

    public int getCode() {
        return code;
    }

    @Nullable
    public String getMsg() {
        return msg;
    }

    @Nullable
    public String getLocalMsg() {
        return localMsg;
    }

    /**
     * The text to show: the localized message when the server sent one, else the error key.
     */
    @Nullable
    public String getDisplayMsg() {
        // An empty localMsg also falls back to the key; null when the server sent neither.
        return localMsg != null && !localMsg.isEmpty() ? localMsg : msg;
    }
}
