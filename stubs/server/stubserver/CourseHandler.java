// Area "courses" (course detail, entering a class, replay), data in stubs/server/data/courses.json.
// Every call needs a signed-in account, and a class is only served to the parent of its child.
// GET  /app/api/class/lessonDetail?timestamp=&classScheduleCode=&sign= -> PhoneCourseDetailModel of the
//      class (classScheduleTime = now + startOffsetMinutes, curriculumLessonDetail from the lesson; a handout or
//      review book given as a path is a link to this server: the handout page, the review book's PDF).
// POST /pad/api/class/detail?lessonId=&studentId=&scheduleCode=&timestamp=&sign= -> CourseDetailBean
//      {vocabularies, sentencePatterns, objective} of the lesson; the student must be the account's child.
// GET  /pad/api/room/getMobileRequest?classId=&timestamp=&sign= -> CourseRoomBean of the class's room
//      (classId is the numeric schedule id or the schedule code); a COMPLETED class -> 409 (class over).
// GET  /pad/api/room/getWatchUrl?code=&sign= -> CourseReplayBean {replayUrl, roomType}; only a COMPLETED
//      class with a recording has one (a recording under /media/files/ on this server), others -> 409.
// GET  /pad/api/course/package/getCourseSubjectList?userType= -> SubjectBean[] of the platform, by weight; with
//      studentId= (the pad home) the one tab of the child's online classes, subCode "" (every subject).
// GET  /pad/api/course/package/getMyCourseCardList?subCode=&studentId= -> MyCourseTypeBean[] {typeCode, typeName,
//      cardListVOS[]}: the child's course card groups in that subject (none -> []).
// Course list of one card (data "courseLists" by cardCode; only the card's child may ask):
// GET  /pad/api/course/package/getCoursePackageHierarchy?studentId=&cardCode= -> {coursePackageGroupList[],
//      coursePackageMobileList[]}.
// GET  /pad/api/course/package/getLessonListByOrderly?studentId=&cardCode=[&courseId=][&unitId=] -> MyCourseListBean
//      {courseId, levelId, unitId, scheduleCardVO[]} of that unit, by default the unit the child is at; a lesson
//      without a class (scheduleId 0) is still locked.
// GET  /pad/api/course/package/getLevelByCourseId?courseId=&studentId= -> {levels[{id, name, courseId}]}.
// GET  /pad/api/course/package/getUnitsByLevelId?courseId=&levelId=&studentId= -> [{id, name}].
// GET  /pad/api/course/package/getUnitsByCourseId?courseId= -> [{id, name}] of a course without levels.
// GET  /pad/api/course/package/getLessonListRandom?studentId=&cardCode=[&courseId=] -> CourseBean[] of one course
//      of an unordered card (by default its first).
// GET  /pad/api/course/package/getAILessonList?studentId=&cardCode=[&courseId=][&levelId=][&unitId=]&pageNo= ->
//      MyAICourseListBean {courseId, levelId, unitId, equityCardVO[]}: the AI lessons of that unit (status 0 locked,
//      1 unlocked, 2 done, each with its resources), by default the unit the child is at.
// GET  /pad/api/course/package/tvClassRoom/getUrl?studentId=&lessonId= -> AICourseRoomBean {lessonSN, roomUrl} of an
//      unlocked AI lesson of the account's child; a locked one -> 409.
// POST /pad/api/material/v2/viewStatus/update (JSON {courseId, lessonId, lessonSn, studentId, classId,
//      materialTypeEnum}, unsigned) -> true; the resource of that type shows DONE in later AI lesson lists and, by
//      classId, in the pad home's lessons (HomeHandler asks resourceDone).
// Lesson times are now + startOffsetMinutes.
// Class feedback (kept in memory for the run), only on the account's finished classes:
// GET  /app/api/class/feedback/detail?timestamp=&classScheduleCode=&sign= -> {teacherScore, documentScore, remarks},
//      null before any feedback.
// POST /app/api/class/feedback/submit (form: classScheduleCode, teacherScore, documentScore 1-5, studentId = the
//      class's child, teacherId = the class's teacher, remarks, timestamp, sign) -> the stored feedback; a second
//      feedback, a class not finished, wrong ids or scores -> 4xx.
// GET  /pad/api/room/enterClassRoomCallBack?classScheduleCode=&timestamp=&sign= -> true for the account's class.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class CourseHandler extends BaseHandler {

    /** The context paths this handler serves (registered by StubServer). */
    static final String[] PATHS = {"/app/api/class/lessonDetail", "/pad/api/class/detail", "/pad/api/room/getMobileRequest",
            "/pad/api/room/getWatchUrl", "/pad/api/room/enterClassRoomCallBack",
            "/pad/api/course/package/getCourseSubjectList", "/pad/api/course/package/getMyCourseCardList",
            "/pad/api/course/package/getCoursePackageHierarchy", "/pad/api/course/package/getLessonListByOrderly",
            "/pad/api/course/package/getLevelByCourseId", "/pad/api/course/package/getUnitsByLevelId",
            "/pad/api/course/package/getUnitsByCourseId", "/pad/api/course/package/getLessonListRandom",
            "/pad/api/course/package/getAILessonList", "/pad/api/course/package/tvClassRoom/getUrl", "/app/api/class/feedback/",
            "/pad/api/material/v2/viewStatus/update"};

    private final JsonObject data;
    /** Resources opened during this run: "studentId:lessonId:materialTypeEnum". */
    private final java.util.Set<String> resourcesDone = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Feedback given during this run, by schedule code. */
    private final java.util.Map<String, JsonObject> feedback = new java.util.concurrent.ConcurrentHashMap<>();

    CourseHandler(Store store, Path dataDir) throws IOException {
        super(store);
        data = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("courses.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        JsonObject account = store.accountByToken(ex.token());
        if (account == null) {
            ex.unauthorized();
            return;
        }
        if (ex.path.startsWith("/pad/api/course/package/")) {
            if (requireGet(ex)) {
                coursePackage(ex, account);
            }
            return;
        }
        if (ex.path.startsWith("/app/api/class/feedback/")) {
            feedback(ex, account);
            return;
        }
        if ("/pad/api/material/v2/viewStatus/update".equals(ex.path)) {
            resourceOpened(ex, account);
            return;
        }
        if (ex.query.get("sign") == null) {
            ex.error(400, 400, "PARAM_MISSING", "sign is required.");
            return;
        }
        switch (ex.path) {
            case "/app/api/class/lessonDetail": {
                JsonObject s = schedule(account, ex.query.get("classScheduleCode"));
                if (s == null) {
                    ex.error(404, 404, "CLASS_NOT_FOUND", "No such class.");
                } else if (requireGet(ex)) {
                    ex.ok(phoneDetail(s, ex));
                }
                return;
            }
            case "/pad/api/class/detail": {
                if (!"POST".equals(ex.method)) {
                    ex.error(405, 405, "METHOD_NOT_ALLOWED", ex.method + " is not allowed on " + ex.path);
                    return;
                }
                JsonObject lesson = data.getAsJsonObject("lessons").getAsJsonObject(String.valueOf(ex.query.get("lessonId")));
                if (!isChild(account, ex.query.get("studentId"))) {
                    ex.error(403, 403, "NOT_YOUR_CHILD", "The student is not this account's child.");
                } else if (lesson == null) {
                    ex.error(404, 404, "LESSON_NOT_FOUND", "No such lesson.");
                } else {
                    JsonObject out = new JsonObject();
                    out.add("vocabularies", lesson.get("vocabularies"));
                    out.add("sentencePatterns", lesson.get("sentencePatterns"));
                    out.add("objective", lesson.get("objective"));
                    ex.ok(out);
                }
                return;
            }
            case "/pad/api/room/getMobileRequest": {
                JsonObject s = schedule(account, ex.query.get("classId"));
                if (s == null) {
                    ex.error(404, 404, "CLASS_NOT_FOUND", "No such class.");
                } else if ("COMPLETED".equals(s.get("classStatus").getAsString())) {
                    ex.error(409, 409, "CLASS_OVER", "This class is over.");
                } else if (requireGet(ex)) {
                    JsonObject room = s.getAsJsonObject("room");
                    JsonObject out = new JsonObject();
                    out.add("serial", room.get("serial"));
                    out.add("password", room.get("password"));
                    out.add("roomType", room.get("roomType"));
                    out.addProperty("roomId", s.get("classScheduleId").getAsLong());
                    out.addProperty("pid", s.get("studentId").getAsString());
                    out.addProperty("nickName", childName(account, s.get("studentId").getAsString()));
                    out.addProperty("role", "2");
                    out.addProperty("enterUrl", "room://" + room.get("serial").getAsString());
                    ex.ok(out);
                }
                return;
            }
            case "/pad/api/room/getWatchUrl": {
                JsonObject s = schedule(account, ex.query.get("code"));
                if (s == null) {
                    ex.error(404, 404, "CLASS_NOT_FOUND", "No such class.");
                } else if (!"COMPLETED".equals(s.get("classStatus").getAsString()) || !s.has("replayUrl")) {
                    ex.error(409, 409, "NO_REPLAY", "This class has no replay yet.");
                } else if (requireGet(ex)) {
                    JsonObject out = new JsonObject();
                    String replay = s.get("replayUrl").getAsString();
                    // a recording of the media area is served by this server
                    out.addProperty("replayUrl", replay.startsWith(MediaHandler.PATH) ? "http://" + ex.header("Host") + replay : replay);
                    out.add("roomType", s.getAsJsonObject("room").get("roomType"));
                    ex.ok(out);
                }
                return;
            }
            case "/pad/api/room/enterClassRoomCallBack": {
                JsonObject s = schedule(account, ex.query.get("classScheduleCode"));
                if (s == null) {
                    ex.error(404, 404, "CLASS_NOT_FOUND", "No such class.");
                } else {
                    ex.ok(new JsonPrimitive(true));
                }
                return;
            }
            default:
                notFound(ex);
        }
    }

    private void coursePackage(Exchange ex, JsonObject account) throws IOException {
        switch (ex.path) {
            case "/pad/api/course/package/getCourseSubjectList": {
                // my courses send userType, the pad home studentId
                if ((ex.query.get("userType") == null || ex.query.get("userType").isEmpty())
                        && (ex.query.get("studentId") == null || ex.query.get("studentId").isEmpty())) {
                    ex.error(400, 400, "PARAM_MISSING", "userType or studentId is required.");
                    return;
                }
                // the pad home has one tab for all of a child's online classes (an empty code asks for every subject)
                boolean padHome = ex.query.get("userType") == null || ex.query.get("userType").isEmpty();
                java.util.List<JsonElement> subjects = new java.util.ArrayList<>();
                data.getAsJsonArray(padHome ? "padSubjects" : "subjects").forEach(subjects::add);
                subjects.sort(java.util.Comparator.comparingInt(e -> e.getAsJsonObject().get("weight").getAsInt()));
                JsonArray out = new JsonArray();
                subjects.forEach(e -> out.add(e.deepCopy()));
                ex.ok(out);
                return;
            }
            case "/pad/api/course/package/getMyCourseCardList": {
                String studentId = ex.query.get("studentId");
                String subCode = ex.query.get("subCode");
                if (!isChild(account, studentId)) {
                    ex.error(403, 403, "NOT_YOUR_CHILD", "The student is not this account's child.");
                    return;
                }
                JsonArray out = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("courseCards")) {
                    JsonObject group = e.getAsJsonObject();
                    if (studentId.equals(group.get("studentId").getAsString()) && group.get("subCode").getAsString().equals(subCode)) {
                        JsonObject g = group.deepCopy();
                        g.remove("studentId");
                        g.remove("subCode");
                        out.add(g);
                    }
                }
                ex.ok(out);
                return;
            }
            case "/pad/api/course/package/tvClassRoom/getUrl": {
                // the room of an unlocked AI lesson (status 1 unlocked, 2 done; 0 locked)
                String studentId = ex.query.get("studentId");
                JsonObject lesson = isChild(account, studentId) ? aiLesson(studentId, ex.query.get("lessonId")) : null;
                if (lesson == null) {
                    ex.error(404, 404, "LESSON_NOT_FOUND", "No such AI lesson.");
                } else if (lesson.get("status").getAsInt() < 1) {
                    ex.error(409, 409, "LESSON_LOCKED", "This lesson is not unlocked yet.");
                } else {
                    JsonObject out = new JsonObject();
                    out.add("lessonSN", lesson.get("lessonSN"));
                    out.add("roomUrl", lesson.get("roomUrl"));
                    ex.ok(out);
                }
                return;
            }
            default:
                courseList(ex, account);
        }
    }

    private void feedback(Exchange ex, JsonObject account) throws IOException {
        if ("/app/api/class/feedback/detail".equals(ex.path)) {
            JsonObject s = schedule(account, ex.query.get("classScheduleCode"));
            if (s == null || ex.query.get("sign") == null) {
                ex.error(404, 404, "CLASS_NOT_FOUND", "No such class.");
            } else if (requireGet(ex)) {
                JsonObject given = feedback.get(s.get("code").getAsString());
                ex.ok(given == null ? null : given.deepCopy());
            }
            return;
        }
        if (!"/app/api/class/feedback/submit".equals(ex.path)) {
            notFound(ex);
            return;
        }
        if (!"POST".equals(ex.method)) {
            ex.error(405, 405, "METHOD_NOT_ALLOWED", ex.method + " is not allowed on " + ex.path);
            return;
        }
        java.util.Map<String, String> form = new java.util.HashMap<>();
        String body;
        try (java.io.InputStream in = ex.http.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject s = schedule(account, form.get("classScheduleCode"));
        if (s == null || form.get("sign") == null) {
            ex.error(404, 404, "CLASS_NOT_FOUND", "No such class.");
        } else if (!"COMPLETED".equals(s.get("classStatus").getAsString())) {
            ex.error(409, 409, "CLASS_NOT_FINISHED", "Feedback opens once the class is over.");
        } else if (!s.get("studentId").getAsString().equals(form.get("studentId"))
                || !s.get("teacherId").getAsString().equals(form.get("teacherId"))) {
            ex.error(400, 400, "WRONG_PARTICIPANTS", "studentId and teacherId must be the class's.");
        } else if (!score(form.get("teacherScore")) || !score(form.get("documentScore"))) {
            ex.error(400, 400, "WRONG_SCORE", "Scores go from 1 to 5.");
        } else {
            JsonObject given = new JsonObject();
            given.addProperty("teacherScore", Integer.parseInt(form.get("teacherScore")));
            given.addProperty("documentScore", Integer.parseInt(form.get("documentScore")));
            given.addProperty("remarks", form.getOrDefault("remarks", ""));
            if (feedback.putIfAbsent(s.get("code").getAsString(), given) != null) {
                ex.error(409, 409, "FEEDBACK_GIVEN", "Feedback was already given.");
            } else {
                ex.ok(given.deepCopy());
            }
        }
    }

    /** A lesson resource the child opened: JSON {courseId, lessonId, lessonSn, studentId, classId, materialTypeEnum}. */
    private void resourceOpened(Exchange ex, JsonObject account) throws IOException {
        if (!"POST".equals(ex.method)) {
            ex.error(405, 405, "METHOD_NOT_ALLOWED", ex.method + " is not allowed on " + ex.path);
            return;
        }
        JsonObject req;
        try (java.io.InputStream in = ex.http.getRequestBody()) {
            req = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String studentId = req.has("studentId") ? req.get("studentId").getAsString() : null;
        if (!isChild(account, studentId) || !(req.has("lessonId") || req.has("classId")) || !req.has("materialTypeEnum")) {
            ex.error(400, 400, "PARAM_INVALID", "studentId (the account's child), lessonId or classId and materialTypeEnum are required.");
            return;
        }
        String type = req.get("materialTypeEnum").getAsString();
        if (req.has("lessonId")) {
            resourcesDone.add(studentId + ":" + req.get("lessonId").getAsString() + ":" + type);
        }
        if (req.has("classId")) {
            resourcesDone.add(req.get("classId").getAsLong() + "/" + type);
        }
        ex.ok(new JsonPrimitive(true));
    }

    /** Whether the resource of that type of the class {@code classId} was opened. */
    boolean resourceDone(long classId, String type) {
        return resourcesDone.contains(classId + "/" + type);
    }

    private static boolean score(String value) {
        try {
            int v = Integer.parseInt(value);
            return v >= 1 && v <= 5;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void courseList(Exchange ex, JsonObject account) throws IOException {
        String courseIdParam = ex.query.get("courseId");
        JsonObject card = null;
        if (ex.query.containsKey("cardCode")) {
            card = data.getAsJsonObject("courseLists").getAsJsonObject(ex.query.get("cardCode"));
        } else if (courseIdParam != null) {
            for (java.util.Map.Entry<String, JsonElement> e : data.getAsJsonObject("courseLists").entrySet()) {
                if (course(e.getValue().getAsJsonObject(), courseIdParam) != null) {
                    card = e.getValue().getAsJsonObject();
                }
            }
        }
        if (card == null) {
            ex.error(404, 404, "CARD_NOT_FOUND", "No such course card.");
            return;
        }
        String owner = card.get("studentId").getAsString();
        if (!isChild(account, owner) || (ex.query.containsKey("studentId") && !owner.equals(ex.query.get("studentId")))) {
            ex.error(403, 403, "NOT_YOUR_CHILD", "The student is not this account's child.");
            return;
        }
        switch (ex.path) {
            case "/pad/api/course/package/getCoursePackageHierarchy": {
                JsonObject out = new JsonObject();
                out.add("coursePackageGroupList", card.getAsJsonArray("groups").deepCopy());
                JsonArray courses = new JsonArray();
                for (JsonElement e : card.getAsJsonArray("courses")) {
                    JsonObject c = new JsonObject();
                    for (String key : new String[]{"courseId", "packageShowName", "packageGroupCode"}) {
                        c.add(key, e.getAsJsonObject().get(key));
                    }
                    courses.add(c);
                }
                out.add("coursePackageMobileList", courses);
                ex.ok(out);
                return;
            }
            case "/pad/api/course/package/getLessonListByOrderly": {
                JsonObject current = card.has("current") ? card.getAsJsonObject("current") : null;
                JsonObject course = courseIdParam != null ? course(card, courseIdParam)
                        : current != null ? course(card, current.get("courseId").getAsString()) : null;
                if (course == null || !course.has("levels")) {
                    ex.error(404, 404, "COURSE_NOT_FOUND", "No such ordered course.");
                    return;
                }
                JsonObject[] levelUnit = unit(course, current, ex.query.get("levelId"), ex.query.get("unitId"));
                if (levelUnit == null) {
                    ex.error(404, 404, "UNIT_NOT_FOUND", "No such unit.");
                    return;
                }
                JsonObject out = new JsonObject();
                out.add("courseId", course.get("courseId"));
                out.add("levelId", levelUnit[0].get("id"));
                out.add("unitId", levelUnit[1].get("id"));
                out.add("scheduleCardVO", lessons(levelUnit[1].getAsJsonArray("lessons")));
                ex.ok(out);
                return;
            }
            case "/pad/api/course/package/getAILessonList": {
                // the AI lessons of a unit as cards: the asked unit, else the first unit of the asked level,
                // else the unit the child is at
                JsonObject current = card.has("current") ? card.getAsJsonObject("current") : null;
                JsonObject course = courseIdParam != null ? course(card, courseIdParam)
                        : current != null ? course(card, current.get("courseId").getAsString()) : null;
                JsonObject[] levelUnit = course == null || !course.has("levels") ? null
                        : unit(course, current, ex.query.get("levelId"), ex.query.get("unitId"));
                if (levelUnit == null) {
                    ex.error(404, 404, "UNIT_NOT_FOUND", "No such unit.");
                    return;
                }
                JsonArray cards = new JsonArray();
                for (JsonElement e : levelUnit[1].getAsJsonArray("lessons")) {
                    JsonObject lesson = e.getAsJsonObject().deepCopy();
                    lesson.remove("roomUrl");
                    for (JsonElement r : lesson.getAsJsonArray("resourceList")) {
                        String key = card.get("studentId").getAsString() + ":" + lesson.get("lessonId").getAsString()
                                + ":" + r.getAsJsonObject().get("type").getAsString();
                        if (resourcesDone.contains(key)) {
                            r.getAsJsonObject().addProperty("status", "DONE");
                        }
                    }
                    lesson.add("courseId", course.get("courseId"));
                    lesson.add("packageShowName", course.get("packageShowName"));
                    lesson.add("levelId", levelUnit[0].get("id"));
                    lesson.add("level", levelUnit[0].get("name"));
                    lesson.add("unitId", levelUnit[1].get("id"));
                    lesson.add("unit", levelUnit[1].get("name"));
                    lesson.add("studentId", card.get("studentId"));
                    cards.add(lesson);
                }
                JsonObject out = new JsonObject();
                out.add("courseId", course.get("courseId"));
                out.add("levelId", levelUnit[0].get("id"));
                out.add("unitId", levelUnit[1].get("id"));
                out.add("equityCardVO", cards);
                ex.ok(out);
                return;
            }
            case "/pad/api/course/package/getLevelByCourseId": {
                JsonObject course = course(card, courseIdParam);
                JsonArray levels = new JsonArray();
                if (course != null && course.has("levels")) {
                    for (JsonElement lv : course.getAsJsonArray("levels")) {
                        JsonObject l = new JsonObject();
                        l.add("id", lv.getAsJsonObject().get("id"));
                        l.add("name", lv.getAsJsonObject().get("name"));
                        l.add("courseId", course.get("courseId"));
                        levels.add(l);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("levels", levels);
                ex.ok(out);
                return;
            }
            case "/pad/api/course/package/getUnitsByLevelId":
            case "/pad/api/course/package/getUnitsByCourseId": {
                JsonObject course = course(card, courseIdParam);
                JsonArray units = new JsonArray();
                if (course != null && course.has("levels")) {
                    for (JsonElement lv : course.getAsJsonArray("levels")) {
                        boolean levelWanted = !ex.query.containsKey("levelId")
                                || ex.query.get("levelId").equals(lv.getAsJsonObject().get("id").getAsString());
                        if (!levelWanted) {
                            continue;
                        }
                        for (JsonElement u : lv.getAsJsonObject().getAsJsonArray("units")) {
                            JsonObject unit = new JsonObject();
                            unit.add("id", u.getAsJsonObject().get("id"));
                            unit.add("name", u.getAsJsonObject().get("name"));
                            units.add(unit);
                        }
                    }
                }
                ex.ok(units);
                return;
            }
            case "/pad/api/course/package/getLessonListRandom": {
                JsonObject course = courseIdParam != null ? course(card, courseIdParam)
                        : card.getAsJsonArray("courses").get(0).getAsJsonObject();
                if (course == null || !course.has("lessons")) {
                    ex.error(404, 404, "COURSE_NOT_FOUND", "No such unordered course.");
                    return;
                }
                ex.ok(lessons(course.getAsJsonArray("lessons")));
                return;
            }
            default:
                notFound(ex);
        }
    }

    /**
     * {level, unit} of an ordered course: the asked unit; else the first unit of the asked level; else the
     * unit the child is at in its current course; else the course's first unit. Null when not found.
     */
    private static JsonObject[] unit(JsonObject course, JsonObject current, String levelId, String unitId) {
        if (unitId == null && levelId == null && current != null
                && course.get("courseId").getAsString().equals(current.get("courseId").getAsString())) {
            unitId = current.get("unitId").getAsString();
        }
        for (JsonElement lv : course.getAsJsonArray("levels")) {
            if (unitId == null && levelId != null && !levelId.equals(lv.getAsJsonObject().get("id").getAsString())) {
                continue;
            }
            for (JsonElement u : lv.getAsJsonObject().getAsJsonArray("units")) {
                if (unitId == null || unitId.equals(u.getAsJsonObject().get("id").getAsString())) {
                    return new JsonObject[]{lv.getAsJsonObject(), u.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** The AI lesson with this id in the student's course cards, or null. */
    private JsonObject aiLesson(String studentId, String lessonId) {
        for (java.util.Map.Entry<String, JsonElement> card : data.getAsJsonObject("courseLists").entrySet()) {
            if (!card.getValue().getAsJsonObject().get("studentId").getAsString().equals(studentId)) {
                continue;
            }
            for (JsonElement c : card.getValue().getAsJsonObject().getAsJsonArray("courses")) {
                for (JsonElement lv : c.getAsJsonObject().has("levels") ? c.getAsJsonObject().getAsJsonArray("levels") : new JsonArray()) {
                    for (JsonElement u : lv.getAsJsonObject().getAsJsonArray("units")) {
                        for (JsonElement l : u.getAsJsonObject().getAsJsonArray("lessons")) {
                            if (l.getAsJsonObject().has("roomUrl") && l.getAsJsonObject().get("lessonId").getAsString().equals(lessonId)) {
                                return l.getAsJsonObject();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject course(JsonObject card, String courseId) {
        if (courseId == null) {
            return null;
        }
        for (JsonElement e : card.getAsJsonArray("courses")) {
            if (courseId.equals(e.getAsJsonObject().get("courseId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray lessons(JsonArray stored) {
        JsonArray out = new JsonArray();
        for (JsonElement e : stored) {
            JsonObject lesson = e.getAsJsonObject().deepCopy();
            long offset = lesson.remove("startOffsetMinutes").getAsLong();
            if (lesson.get("scheduleId").getAsLong() > 0) {
                lesson.addProperty("scheduleTime", System.currentTimeMillis() + offset * 60_000L);
            }
            out.add(lesson);
        }
        return out;
    }

    /** The class with this schedule code or numeric schedule id, if it is one of the account's children's. */
    private JsonObject schedule(JsonObject account, String idOrCode) {
        if (idOrCode == null || idOrCode.isEmpty()) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("schedules")) {
            JsonObject s = e.getAsJsonObject();
            if (idOrCode.equals(s.get("code").getAsString()) || idOrCode.equals(s.get("classScheduleId").getAsString())) {
                return isChild(account, s.get("studentId").getAsString()) ? s : null;
            }
        }
        return null;
    }

    private static boolean isChild(JsonObject account, String studentId) {
        return childName(account, studentId) != null;
    }

    private static String childName(JsonObject account, String studentId) {
        if (studentId == null || !account.has("children")) {
            return null;
        }
        for (JsonElement c : account.getAsJsonArray("children")) {
            if (studentId.equals(c.getAsJsonObject().get("studentId").getAsString())) {
                return c.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    private JsonObject phoneDetail(JsonObject s, Exchange ex) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"classScheduleId", "code", "teacherId", "teacherShowName", "teacherAvatar", "sn", "snLong",
                "classStatus", "classStatusDesc", "courseId", "lessonId", "studentId", "teacherEvaluation", "uaReportUrl",
                "classPreviewUrl", "classPreviewViewStatus", "homeworkStatus", "classFeedbackStatus", "handoutCoursewareUrl",
                "reviewManualUrl", "classReportUrl"}) {
            if (s.has(key)) {
                out.add(key, s.get(key));
            }
        }
        for (String key : new String[]{"handoutCoursewareUrl", "reviewManualUrl"}) {
            if (out.has(key) && out.get(key).getAsString().startsWith("/")) {
                out.addProperty(key, "http://" + ex.header("Host") + out.get(key).getAsString());
            }
        }
        out.addProperty("classScheduleTime", System.currentTimeMillis() + s.get("startOffsetMinutes").getAsLong() * 60_000L);
        JsonObject lesson = data.getAsJsonObject("lessons").getAsJsonObject(s.get("lessonId").getAsString());
        if (lesson != null) {
            out.add("curriculumLessonDetail", lesson.deepCopy());
        }
        return out;
    }
}
