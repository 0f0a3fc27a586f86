// The live classroom's signalling server stand-in (area classroom-room): Socket.IO (Engine.IO 4,
// long-polling transport) at /socket.io/, speaking the room protocol the room SDK's
// SignalConnectionSocketImp sends: joinRoom/leaveRoom, publish/unpublish/subscribe/unsubscribe
// with an SDP offer/answer per stream (answers carry no media), pubMsg/delMsg (saved messages
// such as ClassBegin, so class begin/over), setProperty, sendMessage and evictParticipant, each
// relayed to the room's users by its toID. Tests can act as other users of a room through the
// "as" methods, and read what each user sent through events().
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class SignalHandler implements HttpHandler {

    static final String PATH = "/socket.io/";
    private static final char SEPARATOR = '\u001e';
    private static final long PING_INTERVAL_MS = 25000;
    private static final long PING_TIMEOUT_MS = 20000;

    /** One user of a room: a socket session, or a user a test plays ("virtual"). */
    static final class Peer {
        final String sid;
        String room;
        String id;
        JsonObject properties = new JsonObject();
        final List<String> outbox = new ArrayList<>();
        HttpExchange pendingPoll;
        ScheduledFuture<?> pingTask;
        long lastSeen = System.currentTimeMillis();
        boolean connected;

        Peer(String sid) {
            this.sid = sid;
        }

        boolean isVirtual() {
            return sid == null;
        }
    }

    /** One stream of a room. */
    static final class Stream {
        final long id;
        final String room;
        final String extensionId;
        final String type;
        final boolean audio;
        final boolean video;
        final JsonObject attributes;
        boolean ready;

        Stream(long id, String room, String extensionId, String type, boolean audio, boolean video, JsonObject attributes) {
            this.id = id;
            this.room = room;
            this.extensionId = extensionId;
            this.type = type;
            this.audio = audio;
            this.video = video;
            this.attributes = attributes;
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("extensionId", extensionId);
            o.addProperty("type", type);
            o.addProperty("audio", audio);
            o.addProperty("video", video);
            o.add("attributes", attributes == null ? new JsonObject() : attributes);
            return o;
        }
    }

    /** What a user sent: event name and its first payload. */
    public static final class Event {
        public final String from;
        public final String name;
        public final JsonElement payload;

        Event(String from, String name, JsonElement payload) {
            this.from = from;
            this.name = name;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return from + " " + name + " " + payload;
        }
    }

    private final Object lock = new Object();
    private final Map<String, Peer> sessions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Peer>> rooms = new ConcurrentHashMap<>();
    private final Map<Long, Stream> streams = new ConcurrentHashMap<>();
    private final Map<String, LinkedHashMap<String, JsonObject>> savedMessages = new ConcurrentHashMap<>();
    private final Map<String, List<Event>> events = new ConcurrentHashMap<>();
    /** Stream ids above 2^31, so the SDK reads them as long values. */
    private final AtomicLong nextStreamId = new AtomicLong(1_000_000_000_000L);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-signal");
        t.setDaemon(true);
        return t;
    });

    // ------------------------------------------------------------------ Engine.IO transport

    @Override
    public void handle(HttpExchange http) throws IOException {
        Map<String, String> q = query(http.getRequestURI().getRawQuery());
        // Only the polling transport is served, and 439 offers no upgrades. A default Engine.IO
        // server also accepts websocket connections and lists "websocket" in the handshake's
        // upgrades.
        if (!"polling".equals(q.get("transport"))) {
            reply(http, 400, "{\"code\":0,\"message\":\"Transport unknown\"}");
            return;
        }
        String sid = q.get("sid");
        if (sid == null) {
            open(http);
            return;
        }
        Peer peer = sessions.get(sid);
        if (peer == null) {
            reply(http, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
            return;
        }
        peer.lastSeen = System.currentTimeMillis();
        if ("POST".equals(http.getRequestMethod())) {
            String body;
            try (InputStream in = http.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            reply(http, 200, "ok");
            for (String packet : body.split(String.valueOf(SEPARATOR))) {
                if (!packet.isEmpty()) {
                    onPacket(peer, packet);
                }
            }
        } else {
            poll(peer, http);
        }
    }

    private void open(HttpExchange http) throws IOException {
        String sid = UUID.randomUUID().toString().replace("-", "");
        Peer peer = new Peer(sid);
        sessions.put(sid, peer);
        JsonObject handshake = new JsonObject();
        handshake.addProperty("sid", sid);
        handshake.add("upgrades", new JsonArray());
        handshake.addProperty("pingInterval", PING_INTERVAL_MS);
        handshake.addProperty("pingTimeout", PING_TIMEOUT_MS);
        handshake.addProperty("maxPayload", 1000000);
        reply(http, 200, "0" + handshake);
        schedulePing(peer);
    }

    private void schedulePing(Peer peer) {
        peer.pingTask = timer.schedule(() -> {
            if (!sessions.containsKey(peer.sid)) {
                return;
            }
            // Liveness here rests on lastSeen, which any GET or POST refreshes; the client's pong
            // ('3', ignored in onPacket) counts only as one more request. A session is dropped
            // only after no request for pingInterval plus pingTimeout (45 s). In Engine.IO 4, by
            // contrast, the server closes a session whose pong misses the pingTimeout after its
            // ping.
            if (System.currentTimeMillis() - peer.lastSeen > PING_INTERVAL_MS + PING_TIMEOUT_MS) {
                drop(peer);
                return;
            }
            send(peer, "2");
            schedulePing(peer);
        }, PING_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    /** A GET: answers at once when packets wait, else keeps the exchange until one is sent. */
    private void poll(Peer peer, HttpExchange http) throws IOException {
        String payload = null;
        HttpExchange older;
        synchronized (lock) {
            older = peer.pendingPoll;
            peer.pendingPoll = null;
            if (!peer.outbox.isEmpty()) {
                payload = String.join(String.valueOf(SEPARATOR), peer.outbox);
                peer.outbox.clear();
            } else {
                peer.pendingPoll = http;
            }
        }
        if (older != null) {
            // A second GET while one is still held answers the older one with a noop ("6") and
            // keeps the session. An Engine.IO server instead treats overlapping polls as an error
            // and closes the transport.
            reply(older, 200, "6");
        }
        if (payload != null) {
            reply(http, 200, payload);
        }
    }

    private void send(Peer peer, String packet) {
        if (peer.isVirtual()) {
            return;
        }
        HttpExchange http;
        synchronized (lock) {
            peer.outbox.add(packet);
            http = peer.pendingPoll;
            if (http == null) {
                return;
            }
            peer.pendingPoll = null;
            packet = String.join(String.valueOf(SEPARATOR), peer.outbox);
            peer.outbox.clear();
        }
        try {
            reply(http, 200, packet);
        } catch (IOException e) {
            drop(peer);
        }
    }

    private static void reply(HttpExchange http, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        try {
            http.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            http.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            http.close();
        }
    }

    private void drop(Peer peer) {
        if (sessions.remove(peer.sid) == null) {
            return;
        }
        if (peer.pingTask != null) {
            peer.pingTask.cancel(false);
        }
        HttpExchange http;
        synchronized (lock) {
            http = peer.pendingPoll;
            peer.pendingPoll = null;
        }
        if (http != null) {
            try {
                reply(http, 200, "1");
            } catch (IOException ignored) {
                // the client is gone already
            }
        }
        leave(peer);
    }

    // ------------------------------------------------------------------ Socket.IO packets

    private void onPacket(Peer peer, String packet) {
        char type = packet.charAt(0);
        switch (type) {
            case '1':
                drop(peer);
                return;
            case '2':
                send(peer, "3" + packet.substring(1));
                return;
            case '3':
                return;
            case '4':
                onSocketIo(peer, packet.substring(1));
                return;
            default:
        }
    }

    private void onSocketIo(Peer peer, String packet) {
        if (packet.isEmpty()) {
            return;
        }
        char type = packet.charAt(0);
        if (type == '0') {
            peer.connected = true;
            // The connect packet's namespace and any auth payload are ignored, and the socket id
            // sent back is the Engine.IO session id itself. A Socket.IO server gives each
            // namespace socket its own id, distinct from the engine session's.
            send(peer, "40{\"sid\":\"" + peer.sid + "\"}");
            return;
        }
        if (type == '1') {
            // A Socket.IO disconnect packet ends the whole Engine.IO session here, ending its
            // polls, pings and room membership. A Socket.IO server closes only that namespace's
            // socket.
            drop(peer);
            return;
        }
        // Only plain EVENT packets are handled; binary events, acks sent by the client and
        // connect-error packets are dropped without an answer.
        if (type != '2') {
            return;
        }
        int i = 1;
        while (i < packet.length() && Character.isDigit(packet.charAt(i))) {
            i++;
        }
        String ackId = i > 1 ? packet.substring(1, i) : null;
        JsonArray args = JsonParser.parseString(packet.substring(i)).getAsJsonArray();
        String event = args.get(0).getAsString();
        JsonArray data = new JsonArray();
        for (int k = 1; k < args.size(); k++) {
            data.add(args.get(k));
        }
        JsonArray ack = onEvent(peer, event, data);
        if (ackId != null) {
            send(peer, "43" + ackId + (ack == null ? ok() : ack));
        }
    }

    private static void emit(Peer peer, String event, JsonElement data, SignalHandler h) {
        JsonArray packet = new JsonArray();
        packet.add(event);
        packet.add(data);
        h.send(peer, "42" + packet);
    }

    private static JsonArray ok() {
        JsonArray a = new JsonArray();
        a.add(0);
        return a;
    }

    private static JsonArray ack(int code, JsonElement data) {
        JsonArray a = new JsonArray();
        a.add(code);
        a.add(data == null ? JsonNull.INSTANCE : data);
        return a;
    }

    // ------------------------------------------------------------------ the room protocol

    private JsonArray onEvent(Peer peer, String event, JsonArray data) {
        JsonObject first = data.size() > 0 && data.get(0).isJsonObject() ? data.get(0).getAsJsonObject() : new JsonObject();
        if (peer.room != null) {
            record(peer.room, peer.id, event, data.size() > 0 ? data.get(0) : JsonNull.INSTANCE);
        }
        switch (event) {
            case "joinRoom":
                return join(peer, first);
            case "leaveRoom":
                leave(peer);
                return ok();
            case "publish":
                return publish(peer, first);
            case "unpublish":
                return unpublish(peer, data.size() > 0 ? data.get(0).getAsString() : "");
            case "subscribe":
            case "unsubscribe": {
                boolean exists = streamExists(first.has("streamId") ? first.get("streamId").getAsString()
                        : data.size() > 0 && data.get(0).isJsonPrimitive() ? data.get(0).getAsString() : "");
                if (!exists) {
                    return ack(-1, new JsonPrimitive("stream not found"));
                }
                // a subscription is granted as [0, true], after which the subscriber sends its offer
                return "subscribe".equals(event) ? ack(0, new JsonPrimitive(true)) : ok();
            }
            case "signaling_message":
                signalingMessage(peer, first);
                return ok();
            case "pubMsg":
                return pubMsg(peer.room, peer.id, first);
            case "delMsg":
                return delMsg(peer.room, peer.id, first);
            case "setProperty":
                return setProperty(peer.room, peer.id, first);
            case "sendMessage":
                return sendMessage(peer.room, peer.id, first);
            case "evictParticipant":
                evict(peer.room, first.has("id") ? first.get("id").getAsString() : "", 1);
                return ok();
            case "getMsgList":
            case "getHistory":
                return ack(0, history(peer.room, peer.id));
            default:
                return ok();
        }
    }

    /**
     * joinRoom {properties: {id, serial, role, nickname, publishstate, ...}, roominfo: {roomid},
     * ...}: the user's id and room come from the properties (else roominfo.roomid / toID).
     */
    private JsonArray join(Peer peer, JsonObject props) {
        JsonObject properties = props.has("properties") && props.get("properties").isJsonObject()
                && props.getAsJsonObject("properties").size() > 0 ? props.getAsJsonObject("properties").deepCopy() : props.deepCopy();
        String id = str(properties, "id", str(props, "id", str(props, "toID", peer.sid)));
        String room = str(properties, "serial", props.has("roominfo") && props.get("roominfo").isJsonObject()
                ? str(props.getAsJsonObject("roominfo"), "roomid", null) : str(props, "serial", null));
        if (room == null) {
            return ack(3, new JsonPrimitive("no serial"));
        }
        peer.room = room;
        peer.id = id;
        properties.remove("id");
        peer.properties = properties;
        Map<String, Peer> users = rooms.computeIfAbsent(room, k -> new ConcurrentHashMap<>());
        Peer previous = users.put(id, peer);
        if (previous != null && previous != peer && !previous.isVirtual()) {
            sessions.remove(previous.sid);
        }
        record(room, id, "joinRoom", props);
        JsonObject joined = user(peer);
        for (Peer other : users.values()) {
            if (other != peer) {
                emit(other, "participantJoined", joined, this);
            }
        }
        return ack(0, history(room, id));
    }

    private JsonObject history(String room, String self) {
        JsonObject reply = new JsonObject();
        reply.add("userlist", userList(room, self));
        JsonObject roominfo = new JsonObject();
        JsonArray list = new JsonArray();
        for (Stream s : streams.values()) {
            if (s.room.equals(room) && s.ready) {
                list.add(s.toJson());
            }
        }
        roominfo.add("streams", list);
        reply.add("roominfo", roominfo);
        JsonObject msgs = new JsonObject();
        LinkedHashMap<String, JsonObject> saved = savedMessages.get(room);
        if (saved != null) {
            synchronized (saved) {
                for (Map.Entry<String, JsonObject> e : saved.entrySet()) {
                    msgs.add(e.getKey(), e.getValue());
                }
            }
        }
        reply.add("msglist", msgs);
        return reply;
    }

    /** The users of a room as {id, properties}, without {@code except}. */
    JsonArray userList(String room, String except) {
        JsonArray out = new JsonArray();
        Map<String, Peer> users = room == null ? null : rooms.get(room);
        if (users != null) {
            for (Peer p : users.values()) {
                if (!p.id.equals(except)) {
                    out.add(user(p));
                }
            }
        }
        return out;
    }

    int userCount(String room) {
        Map<String, Peer> users = room == null ? null : rooms.get(room);
        return users == null ? 0 : users.size();
    }

    private static JsonObject user(Peer p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.add("properties", p.properties);
        return o;
    }

    private void leave(Peer peer) {
        if (peer.room == null) {
            return;
        }
        Map<String, Peer> users = rooms.get(peer.room);
        if (users == null || users.get(peer.id) != peer) {
            return;
        }
        users.remove(peer.id);
        for (Stream s : new ArrayList<>(streams.values())) {
            if (s.room.equals(peer.room) && (s.extensionId.equals(peer.id) || s.extensionId.startsWith(peer.id + ":"))) {
                removeStream(s);
            }
        }
        JsonObject left = new JsonObject();
        left.addProperty("id", peer.id);
        for (Peer other : users.values()) {
            emit(other, "participantLeft", left, this);
        }
        record(peer.room, peer.id, "leaveRoom", JsonNull.INSTANCE);
        peer.room = null;
    }

    private JsonArray publish(Peer peer, JsonObject data) {
        if (peer.room == null) {
            return ack(1, new JsonPrimitive("not in a room"));
        }
        JsonObject attributes = data.has("attributes") && data.get("attributes").isJsonObject() ? data.getAsJsonObject("attributes") : new JsonObject();
        String type = str(attributes, "type", str(data, "type", "video"));
        String ext = str(data, "extensionId", peer.id + ("screen".equals(type) ? ":screen" : "media".equals(type) ? ":media" : ""));
        for (Stream s : new ArrayList<>(streams.values())) {
            if (s.room.equals(peer.room) && s.extensionId.equals(ext)) {
                removeStream(s);
            }
        }
        Stream s = new Stream(nextStreamId.incrementAndGet(), peer.room, ext, type.startsWith("video") ? "video" : type,
                !data.has("audio") || data.get("audio").getAsBoolean(), !data.has("video") || data.get("video").getAsBoolean(), attributes);
        streams.put(s.id, s);
        JsonArray a = new JsonArray();
        a.add(0);
        a.add(s.id);
        return a;
    }

    private JsonArray unpublish(Peer peer, String streamId) {
        Stream s = stream(streamId);
        if (s == null) {
            return ack(-1, new JsonPrimitive("stream not found"));
        }
        removeStream(s);
        return ok();
    }

    private boolean streamExists(String streamId) {
        return stream(streamId) != null;
    }

    private Stream stream(String streamId) {
        try {
            return streams.get(Long.parseLong(streamId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void removeStream(Stream s) {
        if (streams.remove(s.id) == null || !s.ready) {
            return;
        }
        JsonObject removed = new JsonObject();
        removed.addProperty("id", s.id);
        removed.addProperty("extensionId", s.extensionId);
        for (Peer p : users(s.room)) {
            emit(p, "onRemoveStream", removed, this);
        }
    }

    /**
     * An SDP offer for a stream: the answer mirrors it (receive only for the publisher's own
     * stream, send only for a subscriber), then "ready". A publisher's stream becomes visible to
     * the room, the publisher included (onAddStream), once it is ready.
     */
    private void signalingMessage(Peer peer, JsonObject message) {
        String streamId = message.has("streamId") ? message.get("streamId").getAsString() : "";
        JsonObject msg = message.has("msg") && message.get("msg").isJsonObject() ? message.getAsJsonObject("msg") : new JsonObject();
        String type = msg.has("type") ? msg.get("type").getAsString() : "";
        Stream s = stream(streamId);
        if (!"offer".equals(type) || s == null) {
            return;
        }
        boolean own = s.extensionId.equals(peer.id) || s.extensionId.startsWith(peer.id + ":");
        String offer = msg.has("sdp") ? msg.get("sdp").getAsString() : "";
        JsonObject answer = new JsonObject();
        answer.addProperty("streamId", streamId);
        JsonObject mess = new JsonObject();
        mess.addProperty("type", "answer");
        mess.addProperty("sdp", answer(offer, own, s));
        answer.add("mess", mess);
        emit(peer, "signaling_message_mediaserver", answer, this);
        if (own && !s.ready) {
            // as Licode's controller: the whole room, the publisher included, hears of the stream
            // before the publisher gets "ready"
            s.ready = true;
            for (Peer p : users(s.room)) {
                emit(p, "onAddStream", s.toJson(), this);
            }
        }
        JsonObject ready = new JsonObject();
        ready.addProperty("streamId", streamId);
        JsonObject readyMess = new JsonObject();
        readyMess.addProperty("type", "ready");
        ready.add("mess", readyMess);
        emit(peer, "signaling_message_mediaserver", ready, this);
    }

    private static String answer(String offer, boolean publisherSide, Stream s) {
        StringBuilder sb = new StringBuilder("v=0\r\no=- ").append(s.id).append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        sb.append("a=msid-semantic: WMS ").append(s.extensionId).append("\r\n");
        if (offer.contains("m=audio") && s.audio) {
            sb.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:audio\r\na=").append(publisherSide ? "recvonly" : "sendonly").append("\r\n");
        }
        if (offer.contains("m=video") && s.video) {
            sb.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:video\r\na=").append(publisherSide ? "recvonly" : "sendonly").append("\r\n");
        }
        return sb.toString();
    }

    private JsonArray pubMsg(String room, String from, JsonObject msg) {
        if (room == null) {
            return ack(1, new JsonPrimitive("not in a room"));
        }
        JsonObject out = msg.deepCopy();
        out.addProperty("fromID", from);
        if (!out.has("ts")) {
            out.addProperty("ts", System.currentTimeMillis() / 1000);
        }
        boolean save = !(msg.has("do_not_save") && !msg.get("do_not_save").isJsonNull() && truthy(msg.get("do_not_save")));
        if (save && msg.has("id")) {
            LinkedHashMap<String, JsonObject> saved = savedMessages.computeIfAbsent(room, k -> new LinkedHashMap<>());
            synchronized (saved) {
                saved.put(msg.get("id").getAsString(), out);
            }
        }
        relay(room, from, msg, "pubMsg", out);
        return ok();
    }

    private JsonArray delMsg(String room, String from, JsonObject msg) {
        if (room == null) {
            return ack(1, new JsonPrimitive("not in a room"));
        }
        LinkedHashMap<String, JsonObject> saved = savedMessages.get(room);
        if (saved != null && msg.has("id")) {
            synchronized (saved) {
                saved.remove(msg.get("id").getAsString());
            }
        }
        JsonObject out = msg.deepCopy();
        out.addProperty("fromID", from);
        relay(room, from, msg, "delMsg", out);
        return ok();
    }

    private JsonArray setProperty(String room, String from, JsonObject msg) {
        if (room == null) {
            return ack(1, new JsonPrimitive("not in a room"));
        }
        JsonObject props = msg.has("properties") && msg.get("properties").isJsonObject() ? msg.getAsJsonObject("properties") : new JsonObject();
        List<String> ids = new ArrayList<>();
        if (msg.has("ids") && msg.get("ids").isJsonArray()) {
            for (JsonElement e : msg.getAsJsonArray("ids")) {
                ids.add(e.getAsString());
            }
        } else if (msg.has("id")) {
            ids.add(msg.get("id").getAsString());
        }
        Map<String, Peer> users = rooms.getOrDefault(room, Collections.emptyMap());
        for (String id : ids) {
            Peer target = users.get(id);
            if (target == null) {
                continue;
            }
            for (Map.Entry<String, JsonElement> e : props.entrySet()) {
                target.properties.add(e.getKey(), e.getValue());
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", id);
            out.addProperty("fromID", from);
            out.add("properties", props);
            relay(room, from, msg, "setProperty", out);
        }
        return ok();
    }

    private JsonArray sendMessage(String room, String from, JsonObject msg) {
        if (room == null) {
            return ack(1, new JsonPrimitive("not in a room"));
        }
        Peer sender = rooms.getOrDefault(room, Collections.emptyMap()).get(from);
        JsonObject out = msg.deepCopy();
        out.addProperty("fromID", from);
        if (sender != null) {
            if (sender.properties.has("nickname")) {
                out.add("nickname", sender.properties.get("nickname"));
            }
            if (sender.properties.has("role")) {
                out.add("role", sender.properties.get("role"));
            }
        }
        out.addProperty("ts", System.currentTimeMillis() / 1000);
        relay(room, from, msg, "sendMessage", out);
        return ok();
    }

    private void evict(String room, String id, int reason) {
        Peer target = room == null ? null : rooms.getOrDefault(room, Collections.emptyMap()).get(id);
        if (target == null) {
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("reason", reason);
        emit(target, "participantEvicted", out, this);
        leave(target);
    }

    /**
     * Sends to the users the message's toID names: "__all" (optionally only toRoles),
     * "__allExceptSender", "__allExceptAuditor", "__allExceptAuditorAndSender",
     * "__allSuperUsers" (roles 0 and 1), "__none", or one peer id.
     */
    private void relay(String room, String from, JsonObject msg, String event, JsonObject out) {
        String to = msg.has("toID") && !msg.get("toID").isJsonNull() ? msg.get("toID").getAsString() : "__all";
        List<Integer> roles = new ArrayList<>();
        if (msg.has("toRoles") && msg.get("toRoles").isJsonArray()) {
            for (JsonElement e : msg.getAsJsonArray("toRoles")) {
                roles.add(e.getAsInt());
            }
        }
        for (Peer p : users(room)) {
            int role = p.properties.has("role") ? p.properties.get("role").getAsInt() : 2;
            boolean self = p.id.equals(from);
            boolean send;
            switch (to) {
                case "__none":
                    send = false;
                    break;
                case "__all":
                    send = roles.isEmpty() || roles.contains(role);
                    break;
                case "__allExceptSender":
                    send = !self;
                    break;
                case "__allExceptAuditor":
                    send = role != 98;
                    break;
                case "__allExceptAuditorAndSender":
                    send = role != 98 && !self;
                    break;
                case "__allSuperUsers":
                    send = role == 0 || role == 1;
                    break;
                default:
                    send = p.id.equals(to);
            }
            if (send) {
                emit(p, event, out, this);
            }
        }
    }

    private List<Peer> users(String room) {
        Map<String, Peer> users = room == null ? null : rooms.get(room);
        return users == null ? Collections.emptyList() : new ArrayList<>(users.values());
    }

    private static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() || e.getAsString().isEmpty() ? fallback : e.getAsString();
    }

    private static boolean truthy(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean();
        }
        return e.isJsonPrimitive() && !"false".equals(e.getAsString()) && !"0".equals(e.getAsString());
    }

    private void record(String room, String from, String event, JsonElement payload) {
        events.computeIfAbsent(room, k -> Collections.synchronizedList(new ArrayList<>())).add(new Event(from, event, payload));
    }

    // ------------------------------------------------------------------ for tests: other users

    /** What the users of a room sent, in order. */
    public List<Event> events(String room) {
        List<Event> list = events.get(room);
        if (list == null) {
            return Collections.emptyList();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** Users now in a room, by id. */
    public List<String> usersIn(String room) {
        List<String> ids = new ArrayList<>();
        for (Peer p : users(room)) {
            ids.add(p.id);
        }
        return ids;
    }

    /** A user played by the test joins the room (e.g. the teacher, role 0). */
    public void joinAs(String room, String id, String nickname, int role) {
        Peer peer = new Peer(null);
        JsonObject props = new JsonObject();
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("serial", room);
        p.addProperty("nickname", nickname);
        p.addProperty("role", role);
        p.addProperty("publishstate", 0);
        p.addProperty("hasaudio", true);
        p.addProperty("hasvideo", true);
        props.add("properties", p);
        join(peer, props);
    }

    public void leaveAs(String room, String id) {
        Peer peer = rooms.getOrDefault(room, Collections.emptyMap()).get(id);
        if (peer != null) {
            leave(peer);
        }
    }

    /** A played user publishes its camera: the stream is announced to the room at once. */
    public long publishAs(String room, String id) {
        Peer peer = rooms.getOrDefault(room, Collections.emptyMap()).get(id);
        if (peer == null) {
            throw new IllegalStateException(id + " is not in room " + room);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", "video");
        long streamId = publish(peer, data).get(1).getAsLong();
        Stream s = streams.get(streamId);
        s.ready = true;
        for (Peer p : users(room)) {
            if (p != peer) {
                emit(p, "onAddStream", s.toJson(), this);
            }
        }
        return streamId;
    }

    public void pubMsgAs(String room, String from, String name, String id, String toID, JsonElement data, boolean save) {
        JsonObject msg = new JsonObject();
        msg.addProperty("name", name);
        msg.addProperty("id", id);
        msg.addProperty("toID", toID);
        msg.add("data", data == null ? new JsonObject() : data);
        if (!save) {
            msg.addProperty("do_not_save", true);
        }
        record(room, from, "pubMsg", msg);
        pubMsg(room, from, msg);
    }

    public void delMsgAs(String room, String from, String name, String id, String toID) {
        JsonObject msg = new JsonObject();
        msg.addProperty("name", name);
        msg.addProperty("id", id);
        msg.addProperty("toID", toID);
        record(room, from, "delMsg", msg);
        delMsg(room, from, msg);
    }

    public void setPropertyAs(String room, String from, String targetId, String toID, JsonObject properties) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", targetId);
        msg.addProperty("toID", toID);
        msg.add("properties", properties);
        record(room, from, "setProperty", msg);
        setProperty(room, from, msg);
    }

    public void sendMessageAs(String room, String from, String toID, JsonObject message) {
        JsonObject msg = new JsonObject();
        msg.addProperty("toID", toID);
        msg.addProperty("message", message.toString());
        record(room, from, "sendMessage", msg);
        sendMessage(room, from, msg);
    }

    /** Evicts a user (reason 1, as the teacher's kick-out). */
    public void evictAs(String room, String id) {
        evict(room, id, 1);
    }

    /** Drops every socket session, as a lost signalling server would; clients reconnect. */
    public void disconnectAll() {
        for (Peer p : new ArrayList<>(sessions.values())) {
            drop(p);
        }
    }

    void stop() {
        timer.shutdownNow();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new java.util.HashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            out.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
