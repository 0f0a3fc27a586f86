// Area "home" (phone home page, pad learning info, AI-lesson entitlements, version check), data in
// stubs/server/data/home.json:
// GET /api/intern/app/home/getParentHome?isUnlockAIEquity=&sign= -> ParentHomeModel {banner[],
//     operation, lesson[]}; the lesson cards are those of the signed-in account's children, none
//     for a visitor or an unpaid account.
// GET /api/intern/app/home/diamondPosition -> DiamondBean[] (entries needing login are left out
//     for a visitor).
// GET /api/intern/app/home/getStudyResourceConfig -> StudyResourceSections[].
// GET /api/intern/app/home/getStudyResource?sectionType=&pageNo=&pageSize= -> one page
//     {records[], current, pages, total} of the section's videos (the stand-in CDN's vlogs with their
//     subtitles; the long ones are locked 30-s previews for an account that has not paid); unknown
//     section -> 400. The vlog feed pages through the same list.
// GET /app/api/trail/prefill/home -> trial banners, for visitors and unpaid accounts only.
// GET /pad/api/student/learning/info?parentId= -> LearningInfo[] of that signed-in parent's children.
// GET /app/api/equity/getWaitAllotList -> the account's waiting entitlements (WaitAllotBean[]).
// GET /app/api/equity/getAllotStudentList?equityId= -> the account's children (AllotStudentBean[],
//     allotStatus 1 = can receive it).
// POST /app/api/equity/allot?equityId=&studentId= -> {result: 1} and the entitlement stops waiting;
//     result 0 when the entitlement or child is not the account's.
// POST /app/api/equity/changeStatus?equityId=&status=2 -> true; the entitlement is put aside.
// GET /app/version/upgrade?timestamp=&sign= -> {versionStatus, latestVersion, updateContent,
//     androidDownloadUrl} for the version in the app-version / pad-version header.
// GET /app/api/intern/news/getNews?userId= -> {data: [NewsEntry]} the signed-in parent's unread
//     news, newest first (userId must be that parent, else 403).
// POST /app/api/intern/news/updateStatus {newsIds: [..]} -> true; those entries count as read.
// Entitlement changes live in memory for the run.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class HomeHandler extends BaseHandler {

    /** The context paths this handler serves (registered by StubServer). */
    static final String[] PATHS = {"/api/intern/app/home/", "/app/api/trail/prefill/home", "/pad/api/student/learning/info",
            "/app/api/equity/", "/app/version/upgrade", "/app/api/intern/news/"};

    private final JsonObject data;
    /** Entitlement ids no longer waiting (allotted or put aside) during this run. */
    private final Set<Long> doneEquities = ConcurrentHashMap.newKeySet();
    /** News ids read during this run. */
    private final Set<Long> readNews = ConcurrentHashMap.newKeySet();

    HomeHandler(Store store, Path dataDir) throws IOException {
        super(store);
        data = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("home.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        JsonObject account = store.accountByToken(ex.token());
        boolean paid = account != null && store.isPaid(ex.token());
        switch (ex.path) {
            case "/api/intern/app/home/getParentHome":
                if (requireGet(ex)) {
                    ex.ok(parentHome(account, paid));
                }
                return;
            case "/api/intern/app/home/diamondPosition":
                if (requireGet(ex)) {
                    JsonArray out = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("diamonds")) {
                        if (account != null || !e.getAsJsonObject().get("needLogin").getAsBoolean()) {
                            out.add(e.deepCopy());
                        }
                    }
                    ex.ok(out);
                }
                return;
            case "/api/intern/app/home/getStudyResourceConfig":
                if (requireGet(ex)) {
                    ex.ok(data.getAsJsonArray("sections").deepCopy());
                }
                return;
            case "/api/intern/app/home/getStudyResource":
                if (requireGet(ex)) {
                    studyResource(ex, paid);
                }
                return;
            case "/app/api/trail/prefill/home":
                if (requireGet(ex)) {
                    ex.ok(paid ? new JsonArray() : data.getAsJsonArray("trialBanners").deepCopy());
                }
                return;
            case "/pad/api/student/learning/info":
                if (requireGet(ex) && requireAccount(ex, account)) {
                    learningInfo(ex, account);
                }
                return;
            case "/app/api/equity/getWaitAllotList":
                if (requireGet(ex) && requireAccount(ex, account)) {
                    ex.ok(waitingEquities(account));
                }
                return;
            case "/app/api/equity/getAllotStudentList":
                if (requireGet(ex) && requireAccount(ex, account)) {
                    JsonArray out = new JsonArray();
                    for (JsonElement e : account.getAsJsonArray("children")) {
                        JsonObject child = e.getAsJsonObject();
                        JsonObject bean = new JsonObject();
                        bean.addProperty("id", child.get("studentId").getAsLong());
                        bean.addProperty("englishName", child.get("name").getAsString());
                        bean.addProperty("allotStatus", 1);
                        bean.addProperty("type", 0);
                        out.add(bean);
                    }
                    ex.ok(out);
                }
                return;
            case "/app/api/equity/allot":
                if (requirePost(ex) && requireAccount(ex, account)) {
                    allot(ex, account);
                }
                return;
            case "/app/api/equity/changeStatus":
                if (requirePost(ex) && requireAccount(ex, account)) {
                    Long equityId = longParam(ex, "equityId");
                    JsonObject equity = equityId == null ? null : waitingEquity(account, equityId);
                    if (equity == null) {
                        ex.error(400, 400, "EQUITY_NOT_FOUND", "No waiting entitlement " + ex.query.get("equityId") + ".");
                        return;
                    }
                    doneEquities.add(equityId);
                    ex.ok(new com.google.gson.JsonPrimitive(true));
                }
                return;
            case "/app/api/intern/news/getNews":
                if (requireGet(ex) && requireAccount(ex, account)) {
                    Long userId = longParam(ex, "userId");
                    if (userId == null || userId != account.get("parentId").getAsLong()) {
                        ex.error(403, 403, "FORBIDDEN", "userId does not match the signed-in account.");
                        return;
                    }
                    JsonArray unread = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("news")) {
                        JsonObject n = e.getAsJsonObject();
                        if (n.get("parentId").getAsLong() == userId && !readNews.contains(n.get("id").getAsLong())) {
                            JsonObject entry = n.deepCopy();
                            entry.remove("parentId");
                            unread.add(entry);
                        }
                    }
                    JsonObject out = new JsonObject();
                    out.add("data", unread);
                    ex.ok(out);
                }
                return;
            case "/app/api/intern/news/updateStatus":
                if (requirePost(ex) && requireAccount(ex, account)) {
                    JsonObject body;
                    try {
                        body = JsonParser.parseString(new String(ex.http.getRequestBody().readAllBytes(),
                                StandardCharsets.UTF_8)).getAsJsonObject();
                    } catch (RuntimeException e) {
                        ex.error(400, 400, "BODY_INVALID", "A JSON body {newsIds: [...]} is required.");
                        return;
                    }
                    long parentId = account.get("parentId").getAsLong();
                    for (JsonElement id : body.getAsJsonArray("newsIds")) {
                        for (JsonElement e : data.getAsJsonArray("news")) {
                            JsonObject n = e.getAsJsonObject();
                            if (n.get("id").getAsLong() == id.getAsLong() && n.get("parentId").getAsLong() == parentId) {
                                readNews.add(id.getAsLong());
                            }
                        }
                    }
                    ex.ok(new com.google.gson.JsonPrimitive(true));
                }
                return;
            case "/app/version/upgrade":
                if (requireGet(ex)) {
                    upgrade(ex);
                }
                return;
            default:
                notFound(ex);
        }
    }

    private boolean requireAccount(Exchange ex, JsonObject account) throws IOException {
        if (account == null) {
            ex.unauthorized();
            return false;
        }
        return true;
    }

    private boolean requirePost(Exchange ex) throws IOException {
        if (!"POST".equals(ex.method)) {
            ex.error(405, 405, "METHOD_NOT_ALLOWED", ex.method + " is not allowed on " + ex.path);
            return false;
        }
        return true;
    }

    private static Long longParam(Exchange ex, String name) {
        try {
            return Long.parseLong(ex.query.get(name));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject parentHome(JsonObject account, boolean paid) {
        JsonObject home = new JsonObject();
        home.add("banner", data.getAsJsonArray("banners").deepCopy());
        home.add("operation", data.getAsJsonObject("operation").deepCopy());
        JsonArray lessons = new JsonArray();
        if (paid) {
            long now = System.currentTimeMillis();
            for (JsonElement e : data.getAsJsonArray("lessons")) {
                JsonObject lesson = e.getAsJsonObject().deepCopy();
                if (!hasChild(account, lesson.get("studentId").getAsLong())) {
                    continue;
                }
                lesson.addProperty("scheduleTime", now + lesson.remove("scheduleOffsetMinutes").getAsLong() * 60_000L);
                lessons.add(lesson);
            }
        }
        home.add("lesson", lessons);
        home.addProperty("lessonType", lessons.size() == 0 ? 0 : 1);
        return home;
    }

    private static boolean hasChild(JsonObject account, long studentId) {
        for (JsonElement e : account.getAsJsonArray("children")) {
            if (e.getAsJsonObject().get("studentId").getAsLong() == studentId) {
                return true;
            }
        }
        return false;
    }

    private void studyResource(Exchange ex, boolean paid) throws IOException {
        String section = ex.query.get("sectionType");
        JsonElement count = section == null ? null : data.getAsJsonObject("videoCount").get(section);
        if (count == null) {
            ex.error(400, 400, "SECTION_UNKNOWN", "Unknown sectionType " + section + ".");
            return;
        }
        int pageNo = parseInt(ex.query.get("pageNo"), 1);
        int pageSize = parseInt(ex.query.get("pageSize"), 20);
        if (pageNo < 1 || pageSize < 1) {
            ex.error(400, 400, "PARAM_INVALID", "pageNo and pageSize must be positive.");
            return;
        }
        int total = count.getAsInt();
        int pages = (total + pageSize - 1) / pageSize;
        JsonArray records = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(total, pageNo * pageSize); i++) {
            JsonObject video = new JsonObject();
            String name = section.charAt(0) + section.substring(1).toLowerCase() + " " + (i + 1);
            video.addProperty("sectionId", (long) section.hashCode() * 1000 + i + 1);
            video.addProperty("defaultName", name);
            video.addProperty("englishName", name);
            video.addProperty("picUrl", "https://cdn.example/video/" + section.toLowerCase() + "-" + (i + 1) + ".png");
            video.addProperty("picUrlDirection", 1);
            // the videos are the stand-in CDN's vlogs in turn (45 s and 20 s), with SRT subtitles; every
            // third one's subtitle file holds no cue and every fifth one's video file is damaged. For an
            // account that has not paid, the 45 s vlogs are 30-s previews (isLock).
            String media = "http://" + ex.header("Host") + MediaHandler.PATH;
            boolean longVlog = i % 2 == 0;
            video.addProperty("videoUrl", media + (i % 5 == 4 ? "broken.mp4"
                    : longVlog ? "vlog_morning.mp4" : "vlog_park.mp4"));
            video.addProperty("englishSubtitle", media + (i % 3 == 2 ? "vlog_no_cues.srt"
                    : longVlog ? "vlog_morning.srt" : "vlog_park.srt"));
            video.addProperty("isLock", longVlog && !paid);
            video.addProperty("lockText", "Join a course to watch the whole video");
            video.addProperty("unLockText", "Included in your course");
            video.addProperty("difficultyLevel", 1 + i % 3);
            records.add(video);
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("current", pageNo);
        page.addProperty("pages", pages);
        page.addProperty("total", total);
        ex.ok(page);
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void learningInfo(Exchange ex, JsonObject account) throws IOException {
        Long parentId = longParam(ex, "parentId");
        if (parentId == null || parentId != account.get("parentId").getAsLong()) {
            ex.error(403, 403, "FORBIDDEN", "parentId does not match the signed-in account.");
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonElement c : account.getAsJsonArray("children")) {
            JsonObject child = c.getAsJsonObject();
            long studentId = child.get("studentId").getAsLong();
            for (JsonElement e : data.getAsJsonArray("learningInfo")) {
                JsonObject info = e.getAsJsonObject();
                if (info.get("studentId").getAsLong() != studentId) {
                    continue;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("studentId", studentId);
                bean.addProperty("englishName", child.get("name").getAsString());
                bean.addProperty("statPageUrl", info.get("statPageUrl").getAsString());
                bean.addProperty("currentLevel", info.get("currentLevel").getAsString());
                JsonObject time = new JsonObject();
                time.addProperty("daysThisWeek", info.get("daysThisWeek").getAsInt());
                time.addProperty("minsThisWeek", info.get("minsThisWeek").getAsInt());
                bean.add("learningTime", time);
                out.add(bean);
            }
        }
        ex.ok(out);
    }

    private JsonArray waitingEquities(JsonObject account) {
        JsonArray out = new JsonArray();
        long parentId = account.get("parentId").getAsLong();
        for (JsonElement e : data.getAsJsonArray("waitingEquities")) {
            JsonObject equity = e.getAsJsonObject();
            if (equity.get("parentId").getAsLong() == parentId && !doneEquities.contains(equity.get("id").getAsLong())) {
                JsonObject bean = equity.deepCopy();
                bean.remove("parentId");
                out.add(bean);
            }
        }
        return out;
    }

    private JsonObject waitingEquity(JsonObject account, long equityId) {
        for (JsonElement e : waitingEquities(account)) {
            if (e.getAsJsonObject().get("id").getAsLong() == equityId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void allot(Exchange ex, JsonObject account) throws IOException {
        Long equityId = longParam(ex, "equityId");
        Long studentId = longParam(ex, "studentId");
        JsonObject result = new JsonObject();
        if (equityId == null || studentId == null || waitingEquity(account, equityId) == null
                || !hasChild(account, studentId)) {
            result.addProperty("result", 0);
        } else {
            doneEquities.add(equityId);
            result.addProperty("result", 1);
        }
        ex.ok(result);
    }

    private void upgrade(Exchange ex) throws IOException {
        String installed = ex.header("app-version");
        if (installed == null) {
            installed = ex.header("pad-version");
        }
        if (installed == null || installed.isEmpty()) {
            ex.error(400, 400, "VERSION_MISSING", "The app-version or pad-version header is required.");
            return;
        }
        JsonObject version = data.getAsJsonObject("version");
        String latest = version.get("latestVersion").getAsString();
        String status;
        if (compare(installed, version.get("minimumVersion").getAsString()) < 0) {
            status = "MUST_UPDATE";
        } else if (compare(installed, latest) < 0) {
            status = "SHOULD_UPDATE";
        } else {
            status = "NO_UPDATE";
        }
        JsonObject out = new JsonObject();
        out.addProperty("versionStatus", status);
        out.addProperty("latestVersion", latest);
        out.addProperty("updateContent", version.get("updateContent").getAsString());
        out.addProperty("androidDownloadUrl", version.get("androidDownloadUrl").getAsString());
        ex.ok(out);
    }

    /** Compares dotted version numbers part by part (missing parts count as 0). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i].replaceAll("\\D.*", ""), 0) : 0;
            int q = i < y.length ? parseInt(y[i].replaceAll("\\D.*", ""), 0) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
