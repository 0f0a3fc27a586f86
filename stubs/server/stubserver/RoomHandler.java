// The live classroom's room service (area classroom-room): the HTTP calls the room SDK makes
// before it connects (com.velmeren.room.net.RoomNetService: checkroom, getconfig, getroomfile,
// client ip, service areas, user counts), answered from data/rooms.json and the signalling
// stand-in's live room state. The room SDK sends no app code, so this handler does not check one.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

final class RoomHandler implements HttpHandler {

    /** checkroom results the app tells apart. */
    static final int OK = 0;
    static final int ROOM_NOT_FOUND = 4007;
    static final int WRONG_PASSWORD = 4008;
    static final int PASSWORD_REQUIRED = 4110;
    static final int ROOM_EXPIRED = 4117;

    static final String[] PATHS = {"/ClientAPI/checkroom", "/ClientAPI/getconfig", "/ClientAPI/getroomfile",
            "/ClientAPI/getclientip", "/ClientAPI/getservicearealist", "/ClientAPI/getroomusernum",
            "/ClientAPI/getroomuserlist", "/ClientAPI/sendframebadcount"};

    private static final Gson GSON = new Gson();

    private final Map<String, JsonObject> rooms = new HashMap<>();
    private final SignalHandler signal;

    RoomHandler(Path dataDir, SignalHandler signal) throws IOException {
        this.signal = signal;
        Path file = dataDir.resolve("rooms.json");
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("rooms")) {
                    JsonObject room = e.getAsJsonObject();
                    rooms.put(room.get("serial").getAsString(), room);
                }
            }
        }
    }

    JsonObject room(String serial) {
        return serial == null ? null : rooms.get(serial);
    }

    @Override
    public void handle(HttpExchange http) throws IOException {
        try {
            Map<String, String> p = params(http);
            String path = http.getRequestURI().getPath();
            switch (path) {
                case "/ClientAPI/checkroom":
                    send(http, checkRoom(p));
                    break;
                case "/ClientAPI/getconfig":
                    send(http, config(http));
                    break;
                case "/ClientAPI/getroomfile":
                    send(http, roomFile(p));
                    break;
                case "/ClientAPI/getclientip":
                    sendText(http, http.getRemoteAddress().getAddress().getHostAddress());
                    break;
                case "/ClientAPI/getservicearealist": {
                    JsonObject o = new JsonObject();
                    o.addProperty("result", 0);
                    JsonArray list = new JsonArray();
                    JsonObject area = new JsonObject();
                    area.addProperty("name", "local");
                    area.addProperty("area", "loopback");
                    list.add(area);
                    o.add("serverarealist", list);
                    send(http, o);
                    break;
                }
                case "/ClientAPI/getroomusernum": {
                    JsonObject o = new JsonObject();
                    o.addProperty("result", 0);
                    o.addProperty("num", signal.userCount(p.get("serial")));
                    send(http, o);
                    break;
                }
                case "/ClientAPI/getroomuserlist": {
                    JsonObject o = new JsonObject();
                    o.addProperty("result", 0);
                    o.add("userlist", signal.userList(p.get("serial"), null));
                    send(http, o);
                    break;
                }
                case "/ClientAPI/sendframebadcount": {
                    JsonObject o = new JsonObject();
                    o.addProperty("result", 0);
                    send(http, o);
                    break;
                }
                default:
                    http.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("result", -1);
            o.addProperty("msg", String.valueOf(e.getMessage()));
            send(http, o, 500);
        } finally {
            http.close();
        }
    }

    /** checkroom: the room, the caller's role, or 4007 / 4110 / 4008 / 4117. */
    JsonObject checkRoom(Map<String, String> p) {
        JsonObject out = new JsonObject();
        JsonObject room = room(p.get("serial"));
        if (room == null) {
            out.addProperty("result", ROOM_NOT_FOUND);
            return out;
        }
        String password = room.has("password") ? room.get("password").getAsString() : "";
        String given = p.getOrDefault("password", "");
        if (!password.isEmpty() && !password.equals(given)) {
            out.addProperty("result", given.isEmpty() ? PASSWORD_REQUIRED : WRONG_PASSWORD);
            return out;
        }
        JsonObject info = roomInfo(room);
        long now = System.currentTimeMillis();
        if (Long.parseLong(room.get("endtime").getAsString()) <= now / 1000) {
            out.addProperty("result", ROOM_EXPIRED);
            out.add("room", info);
            return out;
        }
        int role = 2;
        try {
            role = Integer.parseInt(p.getOrDefault("userrole", "2"));
        } catch (NumberFormatException ignored) {
            // the default role, a student
        }
        out.addProperty("result", OK);
        out.add("room", info);
        out.addProperty("roomrole", role);
        out.addProperty("nickname", p.getOrDefault("nickname", ""));
        out.addProperty("thirdid", p.getOrDefault("userid", ""));
        out.addProperty("selfip", "127.0.0.1");
        out.addProperty("servertime", String.valueOf(now));
        out.add("roomfile", room.has("roomfile") ? room.get("roomfile") : new JsonArray());
        return out;
    }

    private static JsonObject roomInfo(JsonObject room) {
        JsonObject info = new JsonObject();
        for (String k : new String[]{"serial", "roomname", "roomtype", "companyid", "starttime", "endtime",
                "videowidth", "videoheight", "videoframerate", "maxvideo"}) {
            if (room.has(k)) {
                info.add(k, room.get(k));
            }
        }
        info.add("type", room.get("roomtype"));
        return info;
    }

    /** getconfig: one signalling server, this server itself (over https the SDK takes the signal port as given). */
    private JsonObject config(HttpExchange http) {
        int port = http.getLocalAddress().getPort();
        JsonObject o = new JsonObject();
        o.addProperty("iptype", 0);
        o.addProperty("classdocserveraddr", "");
        o.addProperty("classdocserveraddrbackup", "");
        o.addProperty("selfip", "127.0.0.1");
        o.addProperty("cluster", "");
        JsonObject ip = new JsonObject();
        ip.addProperty("country", "local");
        ip.addProperty("area", "loopback");
        ip.addProperty("city", "");
        ip.addProperty("perators", "");
        o.add("ipinfo", ip);
        JsonArray list = new JsonArray();
        JsonObject course = new JsonObject();
        course.addProperty("name", "local");
        course.addProperty("signaladdr", http.getLocalAddress().getAddress().getHostAddress());
        course.addProperty("signalport", port);
        course.addProperty("webaddr", "");
        course.add("docaddr", new JsonArray());
        course.addProperty("change", "");
        list.add(course);
        o.add("newcourseaddr", list);
        o.add("backcourseaddr", new JsonArray());
        return o;
    }

    private JsonObject roomFile(Map<String, String> p) {
        JsonObject out = new JsonObject();
        JsonObject room = room(p.get("serial"));
        if (room == null) {
            out.addProperty("result", ROOM_NOT_FOUND);
            return out;
        }
        out.addProperty("result", 0);
        out.add("roomfile", room.has("roomfile") ? room.get("roomfile") : new JsonArray());
        return out;
    }

    private static Map<String, String> params(HttpExchange http) throws IOException {
        Map<String, String> out = new HashMap<>();
        parse(http.getRequestURI().getRawQuery(), out);
        if ("POST".equals(http.getRequestMethod())) {
            try (InputStream in = http.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), out);
            }
        }
        return out;
    }

    private static void parse(String raw, Map<String, String> out) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange http, JsonObject body) throws IOException {
        send(http, body, 200);
    }

    private static void send(HttpExchange http, JsonObject body, int status) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        http.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendText(HttpExchange http, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        http.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }
}
