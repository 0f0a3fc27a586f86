// Area "web" (paths agreed with the app's engine.web.courseweb.CourseWareService):
// GET /app/api/intern/courseware/getCourseWareDataForApp?lessonId=&scheduleCode=&timestamp=&sign=  (phones)
// GET /pad/api/intern/courseware/getCourseWareData?lessonId=&scheduleCode=&courseId=&...            (pads)
// The courseware of a lesson from data/courseware.json, signed-in accounts only:
// {type, editorPreviewUrl[], dbycoursewareUrl[{mainStatic3Urls[]}]}; type 0 lists pictures, other
// types a web page; the URLs point at this server's /web/ pages (WebPageHandler). A lesson without
// images or page gets empty lists; one without a type has no courseware yet: data is null.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class CourseWareHandler extends BaseHandler {

    private final JsonArray lessons;

    CourseWareHandler(Store store, Path dataDir) throws IOException {
        super(store);
        String text = new String(Files.readAllBytes(dataDir.resolve("courseware.json")), StandardCharsets.UTF_8);
        lessons = JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("lessons");
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        if (!"/app/api/intern/courseware/getCourseWareDataForApp".equals(ex.path)
                && !"/pad/api/intern/courseware/getCourseWareData".equals(ex.path)) {
            notFound(ex);
            return;
        }
        if (!requireGet(ex)) {
            return;
        }
        if (store.accountByToken(ex.token()) == null) {
            ex.unauthorized();
            return;
        }
        String lessonId = ex.query.get("lessonId");
        if (lessonId == null || lessonId.isEmpty() || ex.query.get("sign") == null) {
            ex.error(400, 400, "PARAM_MISSING", "lessonId and sign are required.");
            return;
        }
        JsonObject lesson = null;
        for (JsonElement e : lessons) {
            if (lessonId.equals(e.getAsJsonObject().get("lessonId").getAsString())) {
                lesson = e.getAsJsonObject();
            }
        }
        if (lesson == null) {
            ex.error(404, 404, "COURSEWARE_NOT_FOUND", "No courseware for lesson " + lessonId + ".");
            return;
        }
        if (!lesson.has("type")) {
            ex.ok(null);
            return;
        }
        String base = "http://" + ex.header("Host");
        JsonObject data = new JsonObject();
        int type = lesson.get("type").getAsInt();
        data.addProperty("type", type);
        JsonArray preview = new JsonArray();
        JsonArray ware = new JsonArray();
        if (type == 0 && lesson.has("images")) {
            JsonArray urls = new JsonArray();
            for (JsonElement image : lesson.getAsJsonArray("images")) {
                urls.add(base + "/web/img/" + image.getAsString() + ".png");
            }
            JsonObject set = new JsonObject();
            set.add("mainStatic3Urls", urls);
            ware.add(set);
        } else if (type != 0 && lesson.has("page")) {
            preview.add(base + "/web/page/" + lesson.get("page").getAsString() + ".html");
        }
        data.add("editorPreviewUrl", preview);
        data.add("dbycoursewareUrl", ware);
        ex.ok(data);
    }
}
