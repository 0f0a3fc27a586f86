package com.cyvonex.middleware.playbackcontrol.module;

/**
 * Errors the replay reports itself; a server's own error code and message are passed on as they come.
 */
public enum Error {
    REQUEST_ERROR(-1001, "The replay could not be requested"),
    ISDB_INVOKER(-1002, "This class has no replay to play"),
    /**
     * DATANULL_INVOKER and DATANULL_ALTER share a message; only errorCode tells which server gave
     * no address.
     */
    DATANULL_INVOKER(-1003, "The replay has no address"),
    DATANULL_ALTER(-1004, "The replay has no address"),
    MEDIA_ERROR(-1005, "The replay could not be played");

    public final int errorCode;
    public final String errorMsg;

    Error(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
