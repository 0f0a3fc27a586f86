// Area "AI lessons": each child's AI lessons in order, in stubs/server/data/ai_lessons.json; lock states
// change in memory for the run.
// POST /app/api/ai/lesson/unlockNext, JSON {studentId, lessonId} (AiPlayBackService.unlockNextLesson, sent by the
//      AI playback screen after the child has watched a lesson) -> true when the lesson after it was locked and
//      is now unlocked; false when it was already unlocked or the lesson is the last one. Only the child's parent
//      may ask (else 403); an unknown lesson is 404, a lesson that is itself still locked 409.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class AiLessonHandler extends BaseHandler {

    static final String PATH = "/app/api/ai/lesson/";

    private final JsonObject students;

    AiLessonHandler(Store store, Path dataDir) throws IOException {
        super(store);
        students = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("ai_lessons.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("students");
    }

    /** Whether the child's lesson is unlocked now (false for an unknown one). */
    public synchronized boolean isUnlocked(long studentId, long lessonId) {
        JsonObject lesson = lesson(String.valueOf(studentId), lessonId);
        return lesson != null && lesson.get("unlocked").getAsBoolean();
    }

    @Override
    protected synchronized void serve(Exchange ex) throws IOException {
        JsonObject account = store.accountByToken(ex.token());
        if (account == null) {
            ex.unauthorized();
            return;
        }
        if (!(PATH + "unlockNext").equals(ex.path)) {
            notFound(ex);
            return;
        }
        if (!"POST".equals(ex.method)) {
            ex.error(405, 405, "METHOD_NOT_ALLOWED", ex.method + " is not allowed on " + ex.path);
            return;
        }
        String studentId;
        long lessonId;
        try {
            JsonObject body = JsonParser.parseString(new String(ex.http.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            studentId = body.get("studentId").getAsString();
            lessonId = body.get("lessonId").getAsLong();
        } catch (RuntimeException e) {
            ex.error(400, 400, "BODY_INVALID", "A body {studentId, lessonId} is required.");
            return;
        }
        if (!isChild(account, studentId)) {
            ex.error(403, 403, "NOT_YOUR_CHILD", "This child is not on the account.");
            return;
        }
        JsonObject lesson = lesson(studentId, lessonId);
        if (lesson == null) {
            ex.error(404, 404, "LESSON_NOT_FOUND", "No such AI lesson.");
            return;
        }
        if (!lesson.get("unlocked").getAsBoolean()) {
            ex.error(409, 409, "LESSON_LOCKED", "This lesson is still locked.");
            return;
        }
        JsonObject next = null;
        boolean found = false;
        for (JsonElement e : students.getAsJsonArray(studentId)) {
            if (found) {
                next = e.getAsJsonObject();
                break;
            }
            found = e.getAsJsonObject().get("lessonId").getAsLong() == lessonId;
        }
        boolean unlocked = next != null && !next.get("unlocked").getAsBoolean();
        if (unlocked) {
            next.addProperty("unlocked", true);
        }
        ex.ok(new JsonPrimitive(unlocked));
    }

    private JsonObject lesson(String studentId, long lessonId) {
        if (!students.has(studentId)) {
            return null;
        }
        for (JsonElement e : students.getAsJsonArray(studentId)) {
            if (e.getAsJsonObject().get("lessonId").getAsLong() == lessonId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isChild(JsonObject account, String studentId) {
        if (!account.has("children")) {
            return false;
        }
        for (JsonElement c : account.getAsJsonArray("children")) {
            if (studentId.equals(c.getAsJsonObject().get("studentId").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
