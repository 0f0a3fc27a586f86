package com.cyvonex.middleware.playbackcontrol.net;

/**
 * Answer of a replay request, delivered on the main thread.
 */
public interface IReqCallback<T> {
    /**
     * Called instead of onResponse when the request fails.
     */
    void onError(int code, String msg);

    void onResponse(T resp);
}
