// Area "iscp audio": the store the speech-scoring SDK's CdnUploader puts recordings in. PUT
// /iscp/audio/<appId>/<name> keeps the body (in memory) and answers {"url": its address}; GET
// serves it back with the type it was put with; anything else is 404/405. No app header: the
// SDK's uploader sends none.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RecordingHandler implements HttpHandler {

    static final String PATH = "/iscp/audio/";

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange http) throws IOException {
        try {
            String path = http.getRequestURI().getPath();
            if ("PUT".equals(http.getRequestMethod())) {
                files.put(path, http.getRequestBody().readAllBytes());
                types.put(path, String.valueOf(http.getRequestHeaders().getFirst("Content-Type")));
                String host = http.getLocalAddress().getAddress().getHostAddress() + ":" + http.getLocalAddress().getPort();
                byte[] body = ("{\"url\":\"http://" + host + path + "\"}").getBytes(StandardCharsets.UTF_8);
                http.getResponseHeaders().set("Content-Type", "application/json");
                http.sendResponseHeaders(200, body.length);
                http.getResponseBody().write(body);
            } else if (!"GET".equals(http.getRequestMethod())) {
                http.sendResponseHeaders(405, -1);
            } else if (!files.containsKey(path)) {
                http.sendResponseHeaders(404, -1);
            } else {
                byte[] body = files.get(path);
                http.getResponseHeaders().set("Content-Type", types.get(path));
                http.sendResponseHeaders(200, body.length);
                http.getResponseBody().write(body);
            }
        } finally {
            http.close();
        }
    }
}
