package com.cyvonex.libraryeva.exception;

/** An engine failure with its error code (EvaluateManager.handleError2 reads both). */
public class EvException extends Exception {

    private final int code;

    /**
     * The code is kept apart from the message, so getMessage returns only the text.
     */
    public EvException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
