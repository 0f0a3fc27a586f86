package com.melderio.cyvonex.engine.network.exception;

import java.io.IOException;

/**
 * Thrown by the captcha interceptor when the user closes the captcha, or it fails, so the request
 * that asked for it ends as a failure instead of returning the "captcha failed" reply.
 */
public class CaptchaCancelException extends IOException {

    public CaptchaCancelException(String message) {
        // Being an IOException, it reaches VKCallBack as CODE_NETWORK_ERROR and NetCallBack with a
        // null key.
        super(message);
    }
}
