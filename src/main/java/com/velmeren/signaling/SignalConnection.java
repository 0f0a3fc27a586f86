package com.velmeren.signaling;

import android.content.Context;

/**
 * One signalling channel of the room (the Socket.IO connection, or the IM web SDK). Requests go
 * out through sendMessage; replies and pushed events come back through the RoomListener.
 */
public abstract class SignalConnection<P extends SignalingParams> {

    /** Number of members the IM group reports as online. */
    public interface OnlineMemberCountCallback {
        void callback(int onlineMemberCount);
    }

    /**
     * volatile, so a flag set on one thread is seen by reads on other threads.
     */
    private volatile boolean isUseIM;

    /**
     * Hands straight over to init, where each subclass does its set-up.
     */
    public void initConnection(Context context, P params, RoomListener listener) {
        init(context, params, listener);
    }

    public abstract void init(Context context, P params, RoomListener listener);

    public abstract void connect();

    public abstract void disconnect();

    public abstract void close();

    public abstract void destory();

    public abstract boolean connected();

    public abstract String getConnectionType();

    /** Sends request {@code method} with the payloads; {@code toID} comes back with the reply as arg2. */
    public abstract void sendMessageToConnection(String method, Object toID, Object... args);

    public void sendMessage(String method, Object toID, Object... args) {
        sendMessageToConnection(method, toID, args);
    }

    /** Drops the connection and its resources. */
    public void disAllConnect() {
        // disconnect runs before close so that the disconnect is reported while the handlers are
        // still registered.
        disconnect();
        close();
    }

    public void setIsUseIM(boolean useIM) {
        this.isUseIM = useIM;
    }

    public boolean isUseIM() {
        return isUseIM;
    }

    /**
     * Default for connections without an IM group: it always reports 0. A null callback is
     * ignored.
     */
    public void getGroupOnlineMemberCount(OnlineMemberCountCallback callback) {
        if (callback != null) {
            callback.callback(0);
        }
    }
}
