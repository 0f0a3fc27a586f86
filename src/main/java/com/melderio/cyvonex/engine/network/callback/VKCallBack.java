package com.melderio.cyvonex.engine.network.callback;

import com.melderio.cyvonex.engine.network.exception.VKNetworkException;
import com.melderio.cyvonex.engine.utils.VLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that reports failures with a numeric code.
 *
 * <p>A 2xx reply goes to {@link #onSuccessful}. Everything else goes to {@link #errorMsg}: an error
 * envelope raised by the interceptors as {@link VKNetworkException} with the envelope's code, a
 * non-2xx reply with its HTTP status, and a transport failure with {@link #CODE_NETWORK_ERROR}.
 * A cancelled call gets no callback.</p>
 */
public abstract class VKCallBack<T> implements Callback<T> {

    private static final String TAG = "VKCallBack";

    /** Code passed to errorMsg when no reply was received at all. */
    public static final int CODE_NETWORK_ERROR = -1;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (call != null && call.isCanceled()) {
            return;
        }
        if (response != null && response.isSuccessful()) {
            onSuccessful(call, response);
        } else if (response != null) {
            VLog.e(TAG, "http error: " + response.code() + " " + response.message());
            errorMsg(response.message(), response.code());
        } else {
            // A missing response is treated like no reply at all.
            errorMsg(null, CODE_NETWORK_ERROR);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call != null && call.isCanceled()) {
            return;
        }
        if (t instanceof VKNetworkException) {
            VKNetworkException exception = (VKNetworkException) t;
            // The envelope's own code, not the HTTP status.
            errorMsg(exception.getDisplayMsg(), exception.getCode());
        } else {
            VLog.e(TAG, "request failed: " + t);
            // t may be null; msg is then null too.
            errorMsg(t == null ? null : t.getLocalizedMessage(), CODE_NETWORK_ERROR);
        }
    }

    public abstract void onSuccessful(Call<T> call, Response<T> response);

    /**
     * msg may be null; code is an envelope code, an HTTP status or CODE_NETWORK_ERROR.
     */
    public abstract void errorMsg(String msg, int code);
}
