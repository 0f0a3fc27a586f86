package com.velmeren.room;

/** Result of a server stream-record request: code 0 with the record path, else an error code. */
public interface StreamRecordCallBack {
    /**
     * path is meaningful only when code is 0.
     */
    void callback(int code, String path);
}
