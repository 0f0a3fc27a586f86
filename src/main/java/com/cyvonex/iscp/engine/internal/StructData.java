package com.cyvonex.iscp.engine.internal;

import org.json.JSONObject;

/**
 * One entry of SocketWorker's send queue: the init request, a piece of the recording, the
 * recording's last piece, or the order to close the session.
 */
public class StructData {

    public enum DataStatus {
        init,
        voice,
        last,
        clear,
    }

    /**
     * Which field is used depends on status: audio for voice and last, initJson for init.
     */
    public final DataStatus status;
    public final byte[] audio;
    public final JSONObject initJson;

    public StructData(DataStatus status, byte[] audio, JSONObject initJson) {
        this.status = status;
        this.audio = audio;
        this.initJson = initJson;
    }
}
