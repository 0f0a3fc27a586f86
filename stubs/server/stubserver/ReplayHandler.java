// Area "class replay" (the phone's /classroom/playback), data in stubs/server/data/courses.json (the
// classes) and stubs/server/data/replays.json (each replay's video and chat lines).
// GET /api/noncore/class/<code or schedule id>/replay/ipad?studentId=  (the replay gateway, host key playback_middle_invoker)
//      -> {code: 0, data: {url, isVps: 1}}: url is the replay's media info below. A class that is not the
//      signed-in account's child's, or no class at all -> code 404; a class that has not finished or has no
//      recording -> code 409 (answers are HTTP 200 with the code in the body, as the gateway does).
// GET /api/noncore/class/<code>/student/<studentId>/room/info  -> {code: 0, data: {teacherName, teacherAvatar,
//      studentName, studentAvatar}}, the same checks.
// Both need the app header and the account's token (Authorization); a rejected token is HTTP 401.
// GET /replay/vps/<code>  (the replay address the gateway gives; a player fetches it with no app header)
//      -> {code: 0, data: {courseUrl, media: [{role: TEACHER, url, startTime, endTime}], chat: [{time, type,
//      avatar, content}]}}: the courseware page replay_course.html, the recorded video from the media CDN
//      with its length read from the file, the chat lines with the teacher's or the child's avatar.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ReplayHandler implements HttpHandler {

    static final String[] PATHS = {"/api/noncore/class/", "/replay/vps/"};
    private static final Pattern GATEWAY = Pattern.compile("/api/noncore/class/([^/]+)/replay/ipad");
    private static final Pattern ROOM = Pattern.compile("/api/noncore/class/([^/]+)/student/([^/]+)/room/info");
    private static final Pattern VPS = Pattern.compile("/replay/vps/([^/]+)");

    private final Store store;
    private final Path mediaDir;
    private final JsonArray schedules;
    private final JsonObject replays;

    ReplayHandler(Store store, Path dataDir) throws IOException {
        this.store = store;
        this.mediaDir = dataDir.resolve("media");
        schedules = read(dataDir.resolve("courses.json")).getAsJsonArray("schedules");
        replays = read(dataDir.resolve("replays.json")).getAsJsonObject("replays");
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange http) throws IOException {
        try {
            Exchange ex = new Exchange(http);
            String base = "http://" + http.getRequestHeaders().getFirst("Host");
            Matcher vps = VPS.matcher(ex.path);
            if (vps.matches()) {
                JsonObject s = schedule(vps.group(1));
                send(http, 200, s == null || !replays.has(s.get("code").getAsString()) ? answer(404, "No such replay.", null)
                        : answer(0, "OK", mediaInfo(base, s)));
                return;
            }
            if (!store.isKnownAppCode(ex.header("app"))) {
                send(http, 400, answer(400, "Unknown or missing app code.", null));
                return;
            }
            JsonObject account = store.accountByToken(ex.token());
            if (account == null) {
                send(http, 401, answer(401, "Please sign in again.", null));
                return;
            }
            Matcher gateway = GATEWAY.matcher(ex.path);
            Matcher room = ROOM.matcher(ex.path);
            String code = gateway.matches() ? gateway.group(1) : room.matches() ? room.group(1) : null;
            String studentId = gateway.matches() ? ex.query.get("studentId") : room.matches() ? room.group(2) : null;
            if (code == null) {
                send(http, 404, answer(404, "No endpoint " + ex.path, null));
                return;
            }
            JsonObject s = schedule(code);
            String childName = s == null ? null : childName(account, s.get("studentId").getAsString());
            if (childName == null || !s.get("studentId").getAsString().equals(studentId)) {
                send(http, 200, answer(404, "There is no class " + code + " for this child.", null));
            } else if (!"COMPLETED".equals(s.get("classStatus").getAsString()) || !replays.has(s.get("code").getAsString())) {
                send(http, 200, answer(409, "This class has no replay yet.", null));
            } else if (gateway.matches()) {
                JsonObject data = new JsonObject();
                data.addProperty("url", base + "/replay/vps/" + s.get("code").getAsString());
                data.addProperty("isVps", 1);
                send(http, 200, answer(0, "OK", data));
            } else {
                JsonObject data = new JsonObject();
                data.add("teacherName", s.get("teacherShowName"));
                data.add("teacherAvatar", s.get("teacherAvatar"));
                data.addProperty("studentName", childName);
                data.addProperty("studentAvatar", "");
                send(http, 200, answer(0, "OK", data));
            }
        } catch (RuntimeException e) {
            send(http, 500, answer(500, String.valueOf(e.getMessage()), null));
        } finally {
            http.close();
        }
    }

    private JsonObject mediaInfo(String base, JsonObject s) throws IOException {
        String code = s.get("code").getAsString();
        JsonObject replay = replays.getAsJsonObject(code);
        String video = replay.get("video").getAsString();
        JsonObject teacher = new JsonObject();
        teacher.addProperty("role", "TEACHER");
        teacher.addProperty("url", base + "/media/files/" + video);
        teacher.addProperty("startTime", 0);
        teacher.addProperty("endTime", mp4Duration(Files.readAllBytes(mediaDir.resolve(video))));
        JsonArray media = new JsonArray();
        media.add(teacher);
        JsonArray chat = new JsonArray();
        for (JsonElement e : replay.getAsJsonArray("chat")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            line.add("avatar", "TEACHER".equals(line.get("type").getAsString()) ? s.get("teacherAvatar") : null);
            chat.add(line);
        }
        JsonObject info = new JsonObject();
        info.addProperty("courseUrl", base + "/web/page/replay_course.html?code=" + code);
        info.add("media", media);
        info.add("chat", chat);
        return info;
    }

    /** The length in ms of an MP4 from its movie header ('mvhd' box, version 0 or 1). */
    static long mp4Duration(byte[] d) {
        for (int i = 4; i + 32 <= d.length; i++) {
            if (d[i] == 'm' && d[i + 1] == 'v' && d[i + 2] == 'h' && d[i + 3] == 'd') {
                int body = i + 4;
                boolean v1 = d[body] == 1;
                long timescale = be32(d, body + (v1 ? 20 : 12));
                long duration = v1 ? (be32(d, body + 24) << 32) | be32(d, body + 28) : be32(d, body + 16);
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
        }
        return 0;
    }

    private static long be32(byte[] d, int pos) {
        return ((d[pos] & 0xffL) << 24) | ((d[pos + 1] & 0xffL) << 16) | ((d[pos + 2] & 0xffL) << 8) | (d[pos + 3] & 0xffL);
    }

    /** The class with this schedule code or numeric schedule id. */
    private JsonObject schedule(String idOrCode) {
        for (JsonElement e : schedules) {
            JsonObject s = e.getAsJsonObject();
            if (idOrCode.equals(s.get("code").getAsString()) || idOrCode.equals(s.get("classScheduleId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String childName(JsonObject account, String studentId) {
        if (!account.has("children")) {
            return null;
        }
        for (JsonElement c : account.getAsJsonArray("children")) {
            if (studentId.equals(c.getAsJsonObject().get("studentId").getAsString())) {
                return c.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    private static JsonObject answer(int code, String message, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("data", data);
        return body;
    }

    private static void send(HttpExchange http, int status, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        http.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }
}
