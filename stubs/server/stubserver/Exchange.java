// Request reading and envelope writing shared by the stand-in's handlers. Replies use the app's
// envelope (engine.network.response.BaseResponse): {success, failed, code, message, msg,
// localMsg, desc, data}; code 200 is success, any other code an error the app's interceptors
// raise. A rejected token gets HTTP 401 with code 401 and msg NOT_LOGIN_IN.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Exchange {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final HttpExchange http;
    final String method;
    final String path;
    final Map<String, String> query;

    Exchange(HttpExchange http) {
        this.http = http;
        this.method = http.getRequestMethod();
        this.path = http.getRequestURI().getPath();
        this.query = parseQuery(http.getRequestURI().getRawQuery());
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    /** The token the app sends as the raw Authorization header (see AuthorizationIntercept). */
    String token() {
        String auth = header("Authorization");
        return auth == null || auth.trim().isEmpty() ? null : auth.trim();
    }

    void ok(JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("failed", false);
        body.addProperty("code", 200);
        body.addProperty("message", "OK");
        body.addProperty("msg", "OK");
        body.add("data", data == null ? JsonNull.INSTANCE : data);
        send(200, body);
    }

    void error(int httpStatus, int code, String key, String text) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("failed", true);
        body.addProperty("code", code);
        body.addProperty("msg", key);
        body.addProperty("message", text);
        body.addProperty("localMsg", text);
        body.addProperty("desc", text);
        body.add("data", JsonNull.INSTANCE);
        send(httpStatus, body);
    }

    void unauthorized() throws IOException {
        error(401, 401, "NOT_LOGIN_IN", "Please sign in again.");
    }

    private void send(int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        http.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }
}
