// Area "book" (the phone book tab), data in stubs/server/data/book.json; signed-in accounts only,
// and a studentId/childId must be a child of the account (else 403):
// GET /app/api/course/package/getCourseSubjectList -> {data: [{subCode}]}.
// GET /app/api/course/package/getCourseCardList?subCode=&studentId= -> the subject's course cards,
//     grouped by type ({typeCode, typeName, ..., cardListVOS:[card]}); unknown subject -> 400.
// GET /app/api/course/package/getStudentCourseCardList?subCode=&studentId= -> the same shape, only
//     the cards the child is enrolled in.
// GET /app/api/course/package/getCourseCardDetail?cardCode=&childId= -> {coursePackageGroupList,
//     coursePackageMobileList}; unknown card -> 404.
// GET /api/booking/getAutoBookSwitch?studentId= -> data: whether automatic booking is on (off at
//     first); GET /api/booking/autoBookSwitch?studentId= turns it over and answers true (done).
// GET /app/api/inventory/course/getInventoryByInventoryType -> {inventory:[Inventory]} of the family.
// Switch changes live in memory for the run.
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * book.json is read once, in the constructor. Each answer is built from deep copies, so the loaded
 * tree is never changed. The only state that changes during a run is the per-child auto-booking
 * map.
 */
final class BookHandler extends BaseHandler {

    static final String[] PATHS = {"/app/api/course/package/", "/api/booking/", "/app/api/inventory/course/getInventoryByInventoryType"};

    private final JsonObject data;
    /**
     * The map is keyed by student id. A child with no entry counts as off, because both reads use
     * getOrDefault with false.
     */
    private final Map<Long, Boolean> autoBooking = new ConcurrentHashMap<>();

    BookHandler(Store store, Path dataDir) throws IOException {
        super(store);
        data = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("book.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        // The method check comes before the token check, so a non-GET request without a token gets
        // 405, not 401.
        if (!requireGet(ex)) {
            return;
        }
        JsonObject account = store.accountByToken(ex.token());
        if (account == null) {
            ex.unauthorized();
            return;
        }
        switch (ex.path) {
            case "/app/api/course/package/getCourseSubjectList":
                ex.ok(data.getAsJsonArray("subjects").deepCopy());
                return;
            case "/app/api/course/package/getCourseCardList":
            case "/app/api/course/package/getStudentCourseCardList": {
                // When child returns null it has already sent a 400 or 403 answer.
                Long studentId = child(ex, account, "studentId");
                if (studentId == null) {
                    return;
                }
                String subCode = ex.query.get("subCode");
                // A missing subCode is null here, and knownSubject then returns false because
                // equals(null) is false, so the answer is 400 SUBJECT_UNKNOWN rather than
                // PARAM_MISSING.
                if (!knownSubject(subCode)) {
                    ex.error(400, 400, "SUBJECT_UNKNOWN", "Unknown subCode " + subCode + ".");
                    return;
                }
                // Both card-list paths share this branch, and only this path suffix decides
                // whether cards the child is not enrolled in are left out.
                boolean enrolledOnly = ex.path.endsWith("getStudentCourseCardList");
                ex.ok(cards(subCode, studentId, enrolledOnly));
                return;
            }
            case "/app/api/course/package/getCourseCardDetail": {
                // childId is checked for ownership only. The detail looked up below depends on
                // cardCode alone.
                if (child(ex, account, "childId") == null) {
                    return;
                }
                // String.valueOf turns a missing cardCode into the key "null", so the lookup does
                // not throw and usually falls through to the 404.
                JsonElement detail = data.getAsJsonObject("cardDetails").get(String.valueOf(ex.query.get("cardCode")));
                if (detail == null) {
                    ex.error(404, 404, "CARD_NOT_FOUND", "No course card " + ex.query.get("cardCode") + ".");
                    return;
                }
                JsonObject out = new JsonObject();
                out.addProperty("cardCode", ex.query.get("cardCode"));
                out.add("coursePackageGroupList", detail.getAsJsonObject().getAsJsonArray("groups").deepCopy());
                out.add("coursePackageMobileList", detail.getAsJsonObject().getAsJsonArray("packages").deepCopy());
                ex.ok(out);
                return;
            }
            case "/api/booking/getAutoBookSwitch": {
                Long studentId = child(ex, account, "studentId");
                if (studentId != null) {
                    // Example: a child never toggled reads false. After one autoBookSwitch call it
                    // reads true, and after a second call false again.
                    ex.ok(new JsonPrimitive(autoBooking.getOrDefault(studentId, false)));
                }
                return;
            }
            case "/api/booking/autoBookSwitch": {
                Long studentId = child(ex, account, "studentId");
                if (studentId != null) {
                    // The get and the put are separate map operations, so each call flips the
                    // child's current value.
                    autoBooking.put(studentId, !autoBooking.getOrDefault(studentId, false));
                    // The answer is always true, meaning the flip was made. It is not the new
                    // switch state.
                    ex.ok(new JsonPrimitive(true));
                }
                return;
            }
            case "/app/api/inventory/course/getInventoryByInventoryType": {
                // Inventory is keyed by the account's parentId as a string. A family without an
                // entry gets an empty inventory array instead of an error, and no child parameter
                // is needed.
                JsonElement inventory = data.getAsJsonObject("inventory").get(account.get("parentId").getAsString());
                JsonObject out = new JsonObject();
                out.add("inventory", inventory == null ? new JsonArray() : inventory.deepCopy());
                ex.ok(out);
                return;
            }
            default:
                notFound(ex);
        }
    }

    /** The child id in the named query parameter when it is one of the account's children; else answers 400/403 and returns null. */
    private Long child(Exchange ex, JsonObject account, String param) throws IOException {
        // Long.parseLong throws for a missing or non-numeric value, and both cases are caught as
        // RuntimeException. So studentId=abc also gets 400 PARAM_MISSING even though the parameter
        // is present.
        long id;
        try {
            id = Long.parseLong(ex.query.get(param));
        } catch (RuntimeException e) {
            ex.error(400, 400, "PARAM_MISSING", "Query parameter " + param + " is required.");
            return null;
        }
        // If the account has no children array, getAsJsonArray returns null and this loop throws,
        // which BaseHandler answers with 500.
        for (JsonElement c : account.getAsJsonArray("children")) {
            if (c.getAsJsonObject().get("studentId").getAsLong() == id) {
                return id;
            }
        }
        // The ids are compared as numbers, so a query value of 029001 matches child 29001.
        ex.error(403, 403, "FORBIDDEN", "Child " + id + " does not belong to the signed-in account.");
        return null;
    }

    private boolean knownSubject(String subCode) {
        for (JsonElement s : data.getAsJsonArray("subjects")) {
            if (s.getAsJsonObject().get("subCode").getAsString().equals(subCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One group is built per entry of cardTypes, in that order. Each group holds this subject's
     * cards whose courseType equals the group's typeCode, and groups that end up empty are
     * dropped. Example: with types A and B, where the subject has only type-A cards, the result is
     * a single group A.
     */
    private JsonArray cards(String subCode, long studentId, boolean enrolledOnly) {
        // A child with no enrolled entry gets an empty list, so the enrolled-only view returns an
        // empty array instead of failing.
        JsonArray enrolled = data.getAsJsonObject("enrolled").has(String.valueOf(studentId))
                ? data.getAsJsonObject("enrolled").getAsJsonArray(String.valueOf(studentId)) : new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("cardTypes")) {
            JsonObject type = t.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("cards")) {
                JsonObject card = c.getAsJsonObject();
                if (!card.get("subCode").getAsString().equals(subCode)
                        || !card.get("courseType").getAsString().equals(type.get("typeCode").getAsString())) {
                    continue;
                }
                // JsonArray.contains uses JsonElement equality. The string "10" therefore does not
                // match the number 10, so enrolled codes must have the same JSON type as cardCode
                // in the cards section.
                if (enrolledOnly && !enrolled.contains(card.get("cardCode"))) {
                    continue;
                }
                JsonObject vo = card.deepCopy();
                // Each returned card copy carries the requested child's id, added as a number.
                vo.addProperty("studentId", studentId);
                list.add(vo);
            }
            if (list.size() > 0) {
                type.add("cardListVOS", list);
                out.add(type);
            }
        }
        return out;
    }
}
