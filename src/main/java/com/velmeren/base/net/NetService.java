package com.velmeren.base.net;

/** Callback types of the room's HTTP calls. */
public class NetService {

    /**
     * Result of one call. onSuccess gets the status code (0: the call succeeded, as its callers
     * check), the HTTP message, the raw body and the body parsed to T (the body itself when T is
     * String).
     */
    public abstract static class Respose<T> {
        /**
         * Net always passes 0 as code here; HTTP and network failures go to onError instead.
         */
        public abstract void onSuccess(int code, String message, String body, T data);

        /**
         * Does nothing by default, so a callback that doesn't override it ignores failures.
         */
        public void onError(int code, String message) {
        }
    }
}
