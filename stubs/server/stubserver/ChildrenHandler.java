// Area "mine" (children): the avatars a new child can pick and creating a child. The children are the
// account's "children" array (studentId, name), which LoginHandler lists at /pad/api/intern/parent/list
// and HomeHandler offers for the AI-lesson equities (/app/api/equity/*); a created child is added there,
// with its avatar, birthday and gender (data/children.json: the avatars and the family's child limit).
//   POST /app/jigsaw/avatars -> {avatars:[{imgUrl}]}
//   POST /app/api/intern/student/create (form avatar, englishName, birthday yyyy-MM-dd, gender 0|1)
//        -> {studentId, parentId, familyId, countryCode}; the trimmed name must not be empty, the
//        birthday a past or present date, the gender 0 or 1, the avatar one of the served ones, and
//        the family below maxChildren. Children created during a run live in memory.
// Every request needs a known token (else 401).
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class ChildrenHandler extends BaseHandler {

    static final String[] PATHS = {"/app/jigsaw/avatars", "/app/api/intern/student/create"};

    private final JsonObject data;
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
        if (!"POST".equals(ex.method)) {
            ex.error(405, 405, "METHOD_NOT_ALLOWED", ex.method + " is not allowed on " + ex.path);
            return;
        }
        switch (ex.path) {
            case "/app/jigsaw/avatars":
                JsonArray avatars = new JsonArray();
                for (JsonElement url : data.getAsJsonArray("avatars")) {
                    JsonObject a = new JsonObject();
                    a.add("imgUrl", url);
                    avatars.add(a);
                }
                JsonObject out = new JsonObject();
                out.add("avatars", avatars);
                ex.ok(out);
                return;
            case "/app/api/intern/student/create":
                create(ex, account);
                return;
            default:
                notFound(ex);
        }
    }

    private void create(Exchange ex, JsonObject account) throws IOException {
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
        long parentId = account.get("parentId").getAsLong();
        long studentId;
        synchronized (account) {
            JsonArray children = account.getAsJsonArray("children");
            if (children.size() >= data.get("maxChildren").getAsInt()) {
                ex.error(400, 400, "CHILDREN_LIMIT", "This family already has the most children allowed.");
                return;
            }
            studentId = nextStudentId.getAndIncrement();
            JsonObject child = new JsonObject();
            child.addProperty("studentId", studentId);
            child.addProperty("name", name);
            child.addProperty("avatar", avatar);
            child.addProperty("birthday", birthday);
            child.addProperty("gender", Integer.parseInt(gender));
            children.add(child);
        }
        JsonObject out = new JsonObject();
        out.addProperty("studentId", String.valueOf(studentId));
        out.addProperty("parentId", String.valueOf(parentId));
        out.addProperty("familyId", String.valueOf(parentId));
        out.addProperty("countryCode", account.has("dialCode") ? account.get("dialCode").getAsString() : "");
        ex.ok(out);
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
