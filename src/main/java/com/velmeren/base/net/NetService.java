package com.velmeren.base.net;

/** Callback types of the room's HTTP calls. */
public class NetService {

    /**
     * Result of one call. onSuccess gets the HTTP code, the HTTP message, the raw body and the
     * body parsed to T (the body itself when T is String).
     */
    public abstract static class Respose<T> {
        public abstract void onSuccess(int httpCode, String message, String body, T data);

        public void onError(int code, String message) {
        }
    }
}
