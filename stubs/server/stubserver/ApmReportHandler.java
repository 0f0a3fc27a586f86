// Area "web": POST /apm/api/report, a batch {identifier, productId, userId, events[]} from the
// app's APM uploader (report.ReportUploader). Batches are kept in memory (received()) so a run
// can see what the app reported; a body without an events array is refused with 400.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class ApmReportHandler implements HttpHandler {

    private static final List<JsonObject> RECEIVED = new ArrayList<>();

    /** The batches received since the server started, oldest first. */
    static synchronized List<JsonObject> received() {
        return new ArrayList<>(RECEIVED);
    }

    @Override
    public void handle(HttpExchange http) throws IOException {
        try {
            if (!"POST".equals(http.getRequestMethod())) {
                http.sendResponseHeaders(405, -1);
                return;
            }
            String text = new String(http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject batch;
            try {
                batch = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                batch = null;
            }
            if (batch == null || !batch.has("events") || !batch.get("events").isJsonArray()) {
                http.sendResponseHeaders(400, -1);
                return;
            }
            synchronized (ApmReportHandler.class) {
                RECEIVED.add(batch);
            }
            http.sendResponseHeaders(204, -1);
        } finally {
            http.close();
        }
    }
}
