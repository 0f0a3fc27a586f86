// Area "mine" (children): creating a child and the AI-lesson equities waiting to be allotted to one of
// the signed-in parent's children. The children are the account's "children" array (studentId, name),
// which LoginHandler lists at /pad/api/intern/parent/list; a created child is added there, with its
// avatar, birthday and gender.
//   POST /app/jigsaw/avatars                    -> {avatars:[{imgUrl}]}
//   POST /app/api/intern/student/create (form avatar, englishName, birthday yyyy-MM-dd, gender 0|1)
//                                               -> {studentId, parentId, familyId, countryCode}; checks every field,
//                                                  the avatar against the served ones and the family's child limit
//   GET  /app/api/equity/getWaitAllotList       -> [{id, productName, cardPic, studentId}]
//   GET  /app/api/equity/getAllotStudentList?equityId= -> [{id, englishName, avatar, allotStatus}] (1 = may receive)
//   POST /app/api/equity/allot?equityId=&studentId=     -> {result: 1 allotted | 0 refused}
//   POST /app/api/equity/changeStatus?equityId=&status=2 -> true; the equity stops waiting (dismissed)
// Details of the starting children (avatar, birthday, ...) come from data/children.json; children created
// and equities allotted during a run live in memory. Every request needs a known token (else 401).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class ChildrenHandler extends BaseHandler {

    static final String[] PATHS = {"/app/jigsaw/avatars",
            "/app/api/intern/student/create", "/app/api/equity/"};

    private final JsonObject data;
    /** parentId -> children, built on first use from the account and the details file. */
    private final Map<Long, List<JsonObject>> children = new HashMap<>();
    /** parentId -> waiting equities. */
    private final Map<Long, List<JsonObject>> waiting = new HashMap<>();
    private final AtomicLong nextStudentId = new AtomicLong(29001);

    ChildrenHandler(Store store, Path dataDir) throws IOException {
        super(store);
        data = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("children.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        JsonObject account = store.accountByToken(ex.token());
        if (account == null) {
            ex.unauthorized();
            return;
        }
        long parentId = account.get("parentId").getAsLong();
        synchronized (this) {
            List<JsonObject> children = childrenOf(account);
            switch (ex.path) {
                case "/app/jigsaw/avatars":
                    if (requirePost(ex)) {
                        JsonArray avatars = new JsonArray();
                        for (JsonElement url : data.getAsJsonArray("avatars")) {
                            JsonObject a = new JsonObject();
                            a.add("imgUrl", url);
                            avatars.add(a);
                        }
                        JsonObject out = new JsonObject();
                        out.add("avatars", avatars);
                        ex.ok(out);
                    }
                    return;
                case "/app/api/intern/student/create":
                    if (requirePost(ex)) {
                        create(ex, account, parentId, children);
                    }
                    return;
                case "/app/api/equity/getWaitAllotList":
                    if (requireGet(ex)) {
                        ex.ok(toArray(waitingOf(parentId)));
                    }
                    return;
                case "/app/api/equity/getAllotStudentList":
                    if (requireGet(ex)) {
                        allotStudents(ex, parentId, children);
                    }
                    return;
                case "/app/api/equity/allot":
                    if (requirePost(ex)) {
                        allot(ex, parentId, children);
                    }
                    return;
                case "/app/api/equity/changeStatus":
                    if (requirePost(ex)) {
                        changeStatus(ex, parentId);
                    }
                    return;
                default:
                    notFound(ex);
            }
        }
    }

    private void create(Exchange ex, JsonObject account, long parentId, List<JsonObject> children) throws IOException {
        Map<String, String> form = form(ex);
        String name = form.getOrDefault("englishName", "").trim();
        String birthday = form.getOrDefault("birthday", "").trim();
        String gender = form.getOrDefault("gender", "").trim();
        String avatar = form.getOrDefault("avatar", "").trim();
        if (name.isEmpty()) {
            ex.error(400, 400, "ENGLISH_NAME_EMPTY", "Please enter an English name.");
            return;
        }
        LocalDate date;
        try {
            date = LocalDate.parse(birthday);
        } catch (DateTimeParseException e) {
            ex.error(400, 400, "BIRTHDAY_INVALID", "The birthday must be a date like 2018-05-31.");
            return;
        }
        if (date.isAfter(LocalDate.now())) {
            ex.error(400, 400, "BIRTHDAY_INVALID", "The birthday cannot be in the future.");
            return;
        }
        if (!gender.equals("0") && !gender.equals("1")) {
            ex.error(400, 400, "GENDER_INVALID", "Please choose boy or girl.");
            return;
        }
        if (!data.getAsJsonArray("avatars").contains(new JsonPrimitive(avatar))) {
            ex.error(400, 400, "AVATAR_INVALID", "Please pick one of the offered avatars.");
            return;
        }
        if (children.size() >= data.get("maxChildren").getAsInt()) {
            ex.error(400, 400, "CHILDREN_LIMIT", "This family already has the most children allowed.");
            return;
        }
        long studentId = nextStudentId.getAndIncrement();
        JsonObject child = new JsonObject();
        child.addProperty("id", studentId);
        child.addProperty("englishName", name);
        child.addProperty("avatar", avatar);
        child.addProperty("birthday", birthday);
        child.addProperty("gender", Integer.parseInt(gender));
        child.addProperty("subName", "");
        child.addProperty("latestCourseType", "");
        child.addProperty("latestUnitId", 0);
        child.addProperty("latestScheduleTimeBj", 0);
        child.addProperty("isDefaultChild", children.isEmpty());
        children.add(child);
        JsonObject entry = new JsonObject();
        entry.addProperty("studentId", studentId);
        entry.addProperty("name", name);
        entry.addProperty("avatar", avatar);
        entry.addProperty("birthday", birthday);
        entry.addProperty("gender", Integer.parseInt(gender));
        account.getAsJsonArray("children").add(entry);
        JsonObject out = new JsonObject();
        out.addProperty("studentId", String.valueOf(studentId));
        out.addProperty("parentId", String.valueOf(parentId));
        out.addProperty("familyId", String.valueOf(parentId));
        out.addProperty("countryCode", "HK");
        ex.ok(out);
    }

    private void allotStudents(Exchange ex, long parentId, List<JsonObject> children) throws IOException {
        JsonObject equity = waitingEquity(parentId, ex.query.get("equityId"));
        if (equity == null) {
            ex.error(404, 404, "EQUITY_NOT_FOUND", "No waiting equity " + ex.query.get("equityId") + ".");
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonObject child : children) {
            JsonObject s = new JsonObject();
            s.add("id", child.get("id"));
            s.add("englishName", child.get("englishName"));
            s.add("avatar", child.get("avatar"));
            s.addProperty("allotStatus", 1);
            out.add(s);
        }
        ex.ok(out);
    }

    private void allot(Exchange ex, long parentId, List<JsonObject> children) throws IOException {
        JsonObject equity = waitingEquity(parentId, ex.query.get("equityId"));
        long studentId = parseLong(ex.query.get("studentId"));
        boolean own = children.stream().anyMatch(c -> c.get("id").getAsLong() == studentId);
        JsonObject out = new JsonObject();
        if (equity == null || !own) {
            out.addProperty("result", 0);
        } else {
            waitingOf(parentId).remove(equity);
            out.addProperty("result", 1);
        }
        ex.ok(out);
    }

    private void changeStatus(Exchange ex, long parentId) throws IOException {
        JsonObject equity = waitingEquity(parentId, ex.query.get("equityId"));
        if (equity == null) {
            ex.error(404, 404, "EQUITY_NOT_FOUND", "No waiting equity " + ex.query.get("equityId") + ".");
            return;
        }
        if (!"2".equals(ex.query.get("status"))) {
            ex.error(400, 400, "STATUS_INVALID", "Only status 2 (dismiss) is accepted.");
            return;
        }
        waitingOf(parentId).remove(equity);
        ex.ok(new JsonPrimitive(true));
    }

    private List<JsonObject> childrenOf(JsonObject account) {
        long parentId = account.get("parentId").getAsLong();
        return children.computeIfAbsent(parentId, id -> {
            List<JsonObject> list = new ArrayList<>();
            JsonObject details = data.getAsJsonObject("details");
            boolean first = true;
            if (account.has("children")) {
                for (JsonElement e : account.getAsJsonArray("children")) {
                    JsonObject c = e.getAsJsonObject();
                    String sid = c.get("studentId").getAsString();
                    JsonObject child = details.has(sid) ? details.getAsJsonObject(sid).deepCopy() : new JsonObject();
                    child.addProperty("id", c.get("studentId").getAsLong());
                    child.add("englishName", c.get("name"));
                    child.addProperty("isDefaultChild", first);
                    first = false;
                    list.add(child);
                }
            }
            return list;
        });
    }

    private List<JsonObject> waitingOf(long parentId) {
        return waiting.computeIfAbsent(parentId, id -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("equities")) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("parentId").getAsLong() == parentId) {
                    JsonObject bean = new JsonObject();
                    bean.add("id", q.get("id"));
                    bean.add("productName", q.get("productName"));
                    bean.add("cardPic", q.get("cardPic"));
                    bean.addProperty("studentId", 0);
                    list.add(bean);
                }
            }
            return list;
        });
    }

    private JsonObject waitingEquity(long parentId, String equityId) {
        long id = parseLong(equityId);
        for (JsonObject q : waitingOf(parentId)) {
            if (q.get("id").getAsLong() == id) {
                return q;
            }
        }
        return null;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }

    private boolean requirePost(Exchange ex) throws IOException {
        if (!"POST".equals(ex.method)) {
            ex.error(405, 405, "METHOD_NOT_ALLOWED", ex.method + " is not allowed on " + ex.path);
            return false;
        }
        return true;
    }

    /** Fields of a form-encoded body. */
    private static Map<String, String> form(Exchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        String body;
        try (InputStream in = ex.http.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }
}
