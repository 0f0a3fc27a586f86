package com.melderio.cyvonex.engine.network.callback;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.network.exception.VKNetworkException;
import com.melderio.cyvonex.engine.utils.VLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback used by the presenters.
 *
 * <p>A 2xx reply goes to {@link #onSuccessful}. A failed call, or a reply with another status, goes
 * to {@link #onFail}, whose base version turns it into {@link #errorMsg(String, String)}: the text to
 * show and, for an error envelope raised by the interceptors as {@link VKNetworkException}, its
 * error key (e.g. {@code IMAGE_CODE_INVALID}); the key is null for transport and HTTP errors, which
 * callers treat as a server outage. {@link #errorMsg(String, String)} then falls back to
 * {@link #errorMsg(String)}, which only logs.</p>
 *
 * <p>A call that was cancelled (the page went away) gets no callback at all.</p>
 */
public abstract class NetCallBack<T> implements Callback<T> {

    private static final String TAG = "NetCallBack";

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit may still deliver a reply to a cancelled call; the page that asked for it is
        // gone.
        if (call != null && call.isCanceled()) {
            VLog.d(TAG, "response of a canceled call dropped");
            return;
        }
        if (response != null && response.isSuccessful()) {
            onSuccessful(call, response);
        } else {
            // A non-2xx status, or a missing response, with no exception.
            onFail(call, null, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Cancelling a call also ends here, with an IOException.
        if (call != null && call.isCanceled()) {
            VLog.d(TAG, "canceled: " + (t == null ? "" : t.getLocalizedMessage()));
            return;
        }
        onFail(call, t, null);
    }

    /**
     * A reply with a 2xx status; the envelope code was already checked by the interceptors.
     */
    public abstract void onSuccessful(Call<T> call, Response<T> response);

    /**
     * The call failed (e != null) or the server replied with a non-2xx status (response != null).
     */
    public void onFail(Call<T> call, @Nullable Throwable e, @Nullable Response<T> response) {
        if (e instanceof VKNetworkException) {
            VKNetworkException exception = (VKNetworkException) e;
            // Display text plus the envelope's error key, which callers act on.
            errorMsg(exception.getDisplayMsg(), exception.getMsg());
        } else if (e != null) {
            VLog.e(TAG, "request failed: " + e);
            // Transport failure: the null key tells callers it was a server outage and not a
            // business error.
            errorMsg(e.getLocalizedMessage(), null);
        } else if (response != null) {
            VLog.e(TAG, "http error: " + response.code() + " " + response.message());
            // The HTTP reason phrase, which is empty under HTTP/2.
            errorMsg(response.message(), null);
        } else {
            errorMsg(null, null);
        }
    }

    /**
     * @param msg         text to show to the user, may be null
     * @param vkErrorCode error key of the reply envelope; null or empty when the failure was not a
     *                    business error
     */
    public void errorMsg(String msg, String vkErrorCode) {
        // The base version drops the key; override this overload to act on it.
        errorMsg(msg);
    }

    public void errorMsg(String msg) {
        // Only logs; nothing is shown unless a subclass overrides this.
        VLog.e(TAG, "errorMsg: " + msg);
    }
}
