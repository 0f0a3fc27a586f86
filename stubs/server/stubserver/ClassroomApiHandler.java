// Area "classroom" of the room host (RoomVariable.host:port), the ClientAPI calls of the live
// classroom's report-a-problem dialog (report/problem/ReportProblemDialog, form posts sent by
// com.talmeno.http.HttpHelp):
// POST /ClientAPI/workOrderQuestion  companyid, type (1 teacher | 2 student), lang -> the work-order
//   questions {result:0, data:[{questionid, title, thirdid, child:[...]}]} in that language (en when
//   the language has none); result 4002 for a missing companyid or an unknown type.
// POST /ClientAPI/subWorkOrder  serial, companyid, userid, questionid (list), content, teaInfo/stuInfo,
//   roomInfo, studentUserid -> {result:0} and the order is kept (submissions()); result 4001 without a
//   question or content, 4003 for a question id the service does not know, 4002 for missing fields.
// POST /ClientAPI/reportDeviceDetection -> {result:0}, the device-test report is kept.
// These are not app-backend calls (no "app" header), so the handler does not extend BaseHandler.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ClassroomApiHandler implements HttpHandler {

    public static final String[] PATHS = {"/ClientAPI/"};

    private final JsonObject questions;
    private final List<Map<String, List<String>>> submissions = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, List<String>>> deviceReports = Collections.synchronizedList(new ArrayList<>());

    public ClassroomApiHandler(Path dataDir) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve("classroom_work_orders.json")), StandardCharsets.UTF_8);
        questions = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("questions");
    }

    /** Work orders received, each as its form fields (a list field keeps all its values). */
    public List<Map<String, List<String>>> submissions() {
        return new ArrayList<>(submissions);
    }

    public List<Map<String, List<String>>> deviceReports() {
        return new ArrayList<>(deviceReports);
    }

    @Override
    public void handle(HttpExchange http) throws IOException {
        try {
            if (!"POST".equals(http.getRequestMethod())) {
                send(http, 405, result(405, "POST only"));
                return;
            }
            Map<String, List<String>> form = parseForm(readBody(http.getRequestBody()));
            switch (http.getRequestURI().getPath()) {
                case "/ClientAPI/workOrderQuestion":
                    send(http, 200, workOrderQuestion(form));
                    return;
                case "/ClientAPI/subWorkOrder":
                    send(http, 200, subWorkOrder(form));
                    return;
                case "/ClientAPI/reportDeviceDetection":
                    deviceReports.add(form);
                    send(http, 200, result(0, "ok"));
                    return;
                default:
                    send(http, 404, result(404, "no endpoint " + http.getRequestURI().getPath()));
            }
        } catch (RuntimeException e) {
            send(http, 500, result(500, String.valueOf(e.getMessage())));
        } finally {
            http.close();
        }
    }

    private JsonObject workOrderQuestion(Map<String, List<String>> form) {
        String type = first(form, "type");
        if (first(form, "companyid") == null || type == null || !questions.has(type)) {
            return result(4002, "companyid and type (1 or 2) are required");
        }
        JsonObject byLang = questions.getAsJsonObject(type);
        String lang = first(form, "lang");
        JsonArray list = lang != null && byLang.has(lang) ? byLang.getAsJsonArray(lang) : byLang.getAsJsonArray("en");
        JsonObject answer = result(0, "ok");
        answer.add("data", list.deepCopy());
        return answer;
    }

    private JsonObject subWorkOrder(Map<String, List<String>> form) {
        for (String field : new String[]{"serial", "companyid", "userid"}) {
            if (first(form, field) == null) {
                return result(4002, field + " is required");
            }
        }
        List<String> ids = values(form, "questionid");
        String content = first(form, "content");
        if (ids.isEmpty() && (content == null || content.trim().isEmpty())) {
            return result(4001, "Choose a problem or describe it");
        }
        for (String id : ids) {
            if (!knownQuestion(id)) {
                return result(4003, "Unknown question " + id);
            }
        }
        submissions.add(form);
        return result(0, "ok");
    }

    private boolean knownQuestion(String id) {
        for (Map.Entry<String, JsonElement> type : questions.entrySet()) {
            for (Map.Entry<String, JsonElement> lang : type.getValue().getAsJsonObject().entrySet()) {
                for (JsonElement q : lang.getValue().getAsJsonArray()) {
                    JsonObject question = q.getAsJsonObject();
                    if (id.equals(question.get("questionid").getAsString())) {
                        return true;
                    }
                    if (question.has("child")) {
                        for (JsonElement c : question.getAsJsonArray("child")) {
                            if (id.equals(c.getAsJsonObject().get("questionid").getAsString())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private static JsonObject result(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        o.addProperty("message", message);
        return o;
    }

    /** A list field may come as name, name[] or name[N] (android-async-http's list forms). */
    private static List<String> values(Map<String, List<String>> form, String name) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : form.entrySet()) {
            String key = e.getKey();
            if (key.equals(name) || (key.startsWith(name + "[") && key.endsWith("]"))) {
                for (String v : e.getValue()) {
                    if (v != null && !v.isEmpty()) {
                        out.add(v);
                    }
                }
            }
        }
        return out;
    }

    private static String first(Map<String, List<String>> form, String name) {
        List<String> v = form.get(name);
        return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
    }

    private static Map<String, List<String>> parseForm(String body) {
        Map<String, List<String>> form = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return form;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange http, int status, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        http.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = http.getResponseBody()) {
            os.write(bytes);
        }
    }
}
