/*
 * Outcome of a token unbind: success, or failure with a code and message.
 */
package com.melderio.cyvonex.engine.push;

/**
 * Result of PushSDK.unbindToken(callback).
 */
public interface UnbindCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
