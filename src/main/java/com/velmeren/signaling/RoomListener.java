package com.velmeren.signaling;

/**
 * Events of a signalling connection. The last argument names the connection type
 * ("signalConnection_velmeRen" or "signalConnection_im").
 */
public interface RoomListener {
    void onRoomConnected(String connectionType);

    void onRoomIMConnected();

    void onRoomConnectionError(Object[] args, String connectionType);

    /**
     * The socket implementation reports every drop here, including drops it will try to reconnect
     * from.
     */
    void onRoomConnectionLost(String connectionType);

    /**
     * The socket implementation passes "io client disconnect" when disconnect() is called locally.
     */
    void onRoomDisconnected(String reason, String connectionType);

    void onRoomReconnectAttempt(Object[] args, String connectionType);

    void onRoomLeave(String connectionType);

    /** A server-pushed event (or a socket event such as connect_error). */
    void onRoomNotification(String notify, Object[] args, String connectionType, boolean reconnect);

    /** The server's reply to a request: args = [errorCode, data...]; arg2 is what the sender passed along. */
    void onRoomResponse(String method, Object[] args, Object arg2, Object arg3, String connectionType);
}
