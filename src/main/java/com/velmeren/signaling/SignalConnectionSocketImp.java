/*
 * Wraps one Socket.IO client socket as the room's main signalling channel. init builds the socket
 * and wires its events to the listener, connect opens it, and sendMessageToConnection emits a
 * request whose ack reports the normalised reply. disconnect stops the socket, close also drops
 * its handlers, and destory also forgets the listener. The socket, the listener and the
 * everConnected flag are shared by these calls and the socket's callbacks, so each callback reads
 * the listener once into a local before using it. init must run first: until then the socket is
 * null, so connect, connected and sendMessageToConnection do nothing or report false.
 */
package com.velmeren.signaling;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import thirdpatry.elvishew.xlog.XLog;

/**
 * The room's main signalling channel over Socket.IO (type "signalConnection_velmeRen").
 * Requests are events whose ack carries [errorCode, data]; the server's pushed events named in
 * Params.methods, and the socket's own connect_error/connect_timeout/error/reconnect_attempt,
 * go to RoomListener.onRoomNotification.
 */
public class SignalConnectionSocketImp extends SignalConnection<SignalConnectionSocketImp.Params> {

    public static final String TYPE = "signalConnection_velmeRen";
    private static final String TAG = "SignalConnectionSocketImp";

    /**
     * Settings for init: server uri, server event names to forward, playback flag and socket path.
     */
    public static class Params extends SignalingParams {
        final String uri;
        final String[] methods;
        final boolean secure;
        final boolean playback;
        final String path;

        public Params(String uri, String[] methods, boolean secure, boolean playback, String path) {
            this.uri = uri;
            // A null methods array becomes empty, so the registration loop in init needs no null
            // check.
            this.methods = methods == null ? new String[0] : methods;
            this.secure = secure;
            this.playback = playback;
            this.path = path;
        }
    }

    private Params params;
    private volatile RoomListener listener;
    private Socket socket;
    /**
     * Set by the first connect event and cleared by close; forward passes it as the reconnect
     * flag, so a connect_error after an earlier connect arrives with true and one during the first
     * attempt with false.
     */
    private volatile boolean everConnected;

    @Override
    public void init(Context context, Params params, RoomListener listener) {
        // Calling init again first closes the old socket and removes its handlers, so its events
        // no longer reach the new listener.
        if (socket != null) {
            close();
        }
        this.params = params;
        this.listener = listener;
        IO.Options options = new IO.Options();
        // forceNew gives this connection its own manager instead of sharing one for the same
        // address; retries wait 1000 ms, and the connect timeout is 20000 ms.
        options.forceNew = true;
        options.reconnection = true;
        options.reconnectionDelay = 1000;
        options.timeout = 20000;
        // A null or empty path falls back to the Socket.IO default /socket.io.
        options.path = TextUtils.isEmpty(params.path) ? "/socket.io" : params.path;
        // The flag goes into the query as text, for example playback=false.
        options.query = "playback=" + params.playback;
        try {
            socket = IO.socket(params.uri, options);
        } catch (URISyntaxException e) {
            XLog.e("bad signalling uri " + params.uri, TAG, 0);
            socket = null;
            return;
        }
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The flag is set before the listener is told, so notifications raised from within
                // onRoomConnected already carry true.
                everConnected = true;
                RoomListener l = listener;
                if (l != null) {
                    l.onRoomConnected(TYPE);
                }
            }
        });
        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                RoomListener l = listener;
                if (l != null) {
                    l.onRoomConnectionLost(TYPE);
                }
            }
        });
        // Connect errors are not sent to onRoomConnectionError; they arrive through forward as a
        // notification named connect_error.
        socket.on(Socket.EVENT_CONNECT_ERROR, forward("connect_error"));
        // Reconnect attempts are raised by the manager, not the socket, so the handler is
        // registered on socket.io(); its args are passed on unchanged.
        socket.io().on(io.socket.client.Manager.EVENT_RECONNECT_ATTEMPT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                RoomListener l = listener;
                if (l != null) {
                    l.onRoomReconnectAttempt(args, TYPE);
                }
            }
        });
        // Manager errors also arrive as a notification, named error.
        socket.io().on(io.socket.client.Manager.EVENT_ERROR, forward("error"));
        // Each server event named in methods is forwarded under its own name; an event that is not
        // listed never reaches the listener.
        for (String method : params.methods) {
            socket.on(method, forward(method));
        }
    }

    /**
     * Builds a handler that reports the event with its args and reads everConnected when it fires,
     * not when it is registered.
     */
    private Emitter.Listener forward(final String event) {
        return new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                RoomListener l = listener;
                if (l != null) {
                    l.onRoomNotification(event, args, TYPE, everConnected);
                }
            }
        };
    }

    @Override
    public void connect() {
        // Does nothing before init, after close, or while the socket is already connected.
        if (socket != null && !socket.connected()) {
            socket.connect();
        }
    }

    @Override
    public void disconnect() {
        if (socket != null) {
            socket.disconnect();
            // a disconnect the client asks for is reported here, before close() drops the listeners that
            // socket.io's own disconnect event would reach
            RoomListener l = listener;
            if (l != null) {
                l.onRoomDisconnected("io client disconnect", TYPE);
            }
        }
    }

    @Override
    public void close() {
        if (socket != null) {
            // off() removes every handler before the socket closes, so closing raises no more
            // listener calls; nulling the socket lets the next init build a fresh one.
            socket.off();
            socket.close();
            socket = null;
        }
        // The flag is reset even when there was no socket, so a later init starts again from the
        // not-connected state.
        everConnected = false;
    }

    @Override
    public void destory() {
        // The listener is cleared before close, so nothing raised during teardown reaches it.
        listener = null;
        close();
    }

    @Override
    public boolean connected() {
        return socket != null && socket.connected();
    }

    @Override
    public String getConnectionType() {
        return TYPE;
    }

    @Override
    public void sendMessageToConnection(final String method, final Object toID, Object... args) {
        // Requests made before init or after close are dropped, and no reply ever comes back.
        if (socket == null) {
            return;
        }
        List<Object> payload = new ArrayList<Object>();
        if (args != null) {
            for (Object o : args) {
                // Null payloads are skipped and Map payloads are turned into JSONObject so they go
                // out as JSON objects; other values are sent as given.
                if (o != null) {
                    payload.add(o instanceof java.util.Map ? new JSONObject((java.util.Map<?, ?>) o) : o);
                }
            }
        }
        // The ack is added as the last argument. When it fires, the reply is normalised and toID
        // comes back as arg2, with arg3 always null.
        payload.add(new Ack() {
            @Override
            public void call(Object... reply) {
                RoomListener l = listener;
                if (l != null) {
                    l.onRoomResponse(method, normalise(reply), toID, null, TYPE);
                }
            }
        });
        socket.emit(method, payload.toArray());
    }

    /** The ack's arguments as [errorCode, data...]; a bare reply counts as code 0. */
    private static Object[] normalise(Object[] reply) {
        // No reply counts as success with an empty object, that is [0, {}].
        if (reply == null || reply.length == 0) {
            return new Object[]{0, new JSONObject()};
        }
        // A leading number becomes the int error code on a copy of the reply, for example [3L,
        // data] becomes [3, data].
        if (reply[0] instanceof Number) {
            Object[] out = reply.clone();
            out[0] = ((Number) reply[0]).intValue();
            return out;
        }
        // A single array reply is unpacked into its elements and normalised again, for example
        // [[0, {...}]] becomes [0, {...}].
        if (reply.length == 1 && reply[0] instanceof JSONArray) {
            JSONArray a = (JSONArray) reply[0];
            Object[] out = new Object[a.length()];
            for (int i = 0; i < a.length(); i++) {
                out[i] = a.opt(i);
            }
            return normalise(out);
        }
        // Any other reply gets code 0 put in front, for example [{...}] becomes [0, {...}].
        Object[] out = new Object[reply.length + 1];
        out[0] = 0;
        System.arraycopy(reply, 0, out, 1, reply.length);
        return out;
    }
}
