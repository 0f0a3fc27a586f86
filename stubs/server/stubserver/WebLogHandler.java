// The log-report host's collector: POST /rest/fc/weblog/ with a WebLogRequestBean
// {type, env, data}; the study-time reports (engine.business.study.time.StudyTimeReport) send
// type "learningTime" with data {triggerTime, studentId, lessonSN, resourceType, ...}. A record
// without type or a data object is refused with 400; a learningTime record needs a numeric
// studentId and a lessonSN. Records are kept in memory (received()) for the run.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class WebLogHandler extends BaseHandler {

    static final String PATH = "/rest/fc/weblog/";

    private final List<JsonObject> received = new ArrayList<>();

    WebLogHandler(Store store) {
        super(store);
    }

    /** The records received since the server started, oldest first. */
    public synchronized List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        if (!PATH.equals(ex.path) && !PATH.equals(ex.path + "/")) {
            notFound(ex);
            return;
        }
        if (!"POST".equals(ex.method)) {
            ex.error(405, 405, "METHOD_NOT_ALLOWED", ex.method + " is not allowed on " + ex.path);
            return;
        }
        JsonObject record;
        try {
            record = JsonParser.parseString(new String(ex.http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            record = null;
        }
        if (record == null || !record.has("type") || !record.has("data") || !record.get("data").isJsonObject()) {
            ex.error(400, 400, "BODY_INVALID", "A record {type, env, data} is required.");
            return;
        }
        if ("learningTime".equals(record.get("type").getAsString())) {
            JsonObject data = record.getAsJsonObject("data");
            boolean valid;
            try {
                valid = data.get("studentId").getAsLong() > 0 && !data.get("lessonSN").getAsString().isEmpty();
            } catch (RuntimeException e) {
                valid = false;
            }
            if (!valid) {
                ex.error(400, 400, "PARAM_INVALID", "learningTime needs a numeric studentId and a lessonSN.");
                return;
            }
        }
        synchronized (this) {
            received.add(record);
        }
        ex.ok(null);
    }
}
