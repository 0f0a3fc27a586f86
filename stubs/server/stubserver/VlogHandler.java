// Area "vlog": the vlog feed's view reports (api.VlogMediaApi; the feed's pages are the home's
// /api/intern/app/home/getStudyResource pages, HomeHandler).
// POST /api/intern/app/vlog/view JSON {studentId, lessonId} -> data true; the signed-in account
//      (Authorization token) must have that child, and lessonId must be a vlog (positive id).
// Reports live in memory for the run (views() lets a run count them).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class VlogHandler extends BaseHandler {

    static final String PATH = "/api/intern/app/vlog/";

    /** "studentId/lessonId" of each report, in order. */
    private final List<String> views = new ArrayList<>();

    VlogHandler(Store store) {
        super(store);
    }

    /** How many views of the vlog were reported for the child. */
    public synchronized int views(long studentId, long lessonId) {
        int n = 0;
        for (String view : views) {
            if (view.equals(studentId + "/" + lessonId)) {
                n++;
            }
        }
        return n;
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        if (!"/api/intern/app/vlog/view".equals(ex.path)) {
            notFound(ex);
            return;
        }
        if (!"POST".equals(ex.method)) {
            ex.error(405, 405, "METHOD_NOT_ALLOWED", ex.method + " is not allowed on " + ex.path);
            return;
        }
        JsonObject account = store.accountByToken(ex.token());
        if (account == null) {
            ex.unauthorized();
            return;
        }
        long studentId;
        long lessonId;
        try {
            JsonObject body = JsonParser.parseString(new String(ex.http.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            studentId = body.get("studentId").getAsLong();
            lessonId = body.get("lessonId").getAsLong();
        } catch (RuntimeException e) {
            ex.error(400, 400, "BODY_INVALID", "A JSON body with studentId and lessonId is required.");
            return;
        }
        boolean ownChild = false;
        for (com.google.gson.JsonElement e : account.getAsJsonArray("children")) {
            ownChild |= e.getAsJsonObject().get("studentId").getAsLong() == studentId;
        }
        if (!ownChild) {
            ex.error(403, 403, "STUDENT_MISMATCH", "Student " + studentId + " is not the account's child.");
            return;
        }
        if (lessonId <= 0) {
            ex.error(400, 400, "PARAM_INVALID", "lessonId must be a vlog.");
            return;
        }
        synchronized (this) {
            views.add(studentId + "/" + lessonId);
        }
        ex.ok(new JsonPrimitive(true));
    }
}
