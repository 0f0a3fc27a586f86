// Area "mine" (Mine page, free Mine page, settings), data in stubs/server/data/mine.json:
// GET /app/api/inventory/course/getInventorySummary -> {inventoryUrl, family:[InventoryInfo], student:[...]}:
//     the family's class hours and one entry per child of the signed-in account; paid accounts only
//     (an unpaid one has no hours: empty lists, so the page shows the empty card); each child has its own
//     hours (studentInventory by studentId; a child created during a run has none yet).
// GET /app/route/referral -> [AdInfo] referral cards (signed-in accounts only).
// GET /app/route/getPageConfig?key=me -> [PageConfigGroupEntry] menu groups of the page key; unknown key -> 404.
// GET /app/api/trail/prefill/ucenter -> [BannerData] trial banners, for visitors and unpaid accounts only.
// GET /app/api/intern/parent/getClassTeacherInfo -> ClassTeacherInfoResp of the account's class teacher,
//     data null when the family has none.
// GET /app/api/intern/parent/displayRoutineEntry?parentId= -> {isShow, url}: the app-evaluation entry is
//     shown to the listed parents; the parentId must be the signed-in account's.
// GET /app/api/intern/user/getCancelUrl -> {url} the account-removal page of the signed-in account.
// InventoryInfo = {id, name, inventoryUrl, inventory:[Inventory]}; ids: family = parentId, child = studentId.
// Addresses answered carry the parent's language (the app's vk-language header, "en-us" without one) in
// place of the data's {lang}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class MineHandler extends BaseHandler {

    static final String[] PATHS = {"/app/api/inventory/course/getInventorySummary", "/app/route/",
            "/app/api/trail/prefill/ucenter", "/app/api/intern/parent/getClassTeacherInfo",
            "/app/api/intern/parent/displayRoutineEntry", "/app/api/intern/user/getCancelUrl"};

    private final JsonObject data;

    MineHandler(Store store, Path dataDir) throws IOException {
        super(store);
        data = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("mine.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        if (!requireGet(ex)) {
            return;
        }
        String token = ex.token();
        JsonObject account = store.accountByToken(token);
        boolean paid = account != null && store.isPaid(token);
        if (ex.path.equals("/app/api/trail/prefill/ucenter")) {
            ex.ok(paid ? new JsonArray() : data.getAsJsonArray("trialBanners").deepCopy());
            return;
        }
        if (ex.path.equals("/app/route/getPageConfig")) {
            String key = ex.query.getOrDefault("key", "");
            JsonElement groups = data.getAsJsonObject("pageConfig").get(key);
            if (groups == null) {
                ex.error(404, 404, "PAGE_CONFIG_NOT_FOUND", "No page configuration for key " + key + ".");
            } else {
                ex.ok(groups.deepCopy());
            }
            return;
        }
        if (account == null) {
            ex.unauthorized();
            return;
        }
        long parentId = account.get("parentId").getAsLong();
        switch (ex.path) {
            case "/app/api/inventory/course/getInventorySummary":
                ex.ok(inventory(account, paid, inLanguage(ex, "inventoryUrl")));
                return;
            case "/app/route/referral":
                ex.ok(data.getAsJsonArray("referral").deepCopy());
                return;
            case "/app/api/intern/parent/getClassTeacherInfo": {
                JsonElement teacher = data.getAsJsonObject("classTeachers").get(String.valueOf(parentId));
                ex.ok(teacher == null ? null : teacher.deepCopy());
                return;
            }
            case "/app/api/intern/parent/displayRoutineEntry": {
                if (!String.valueOf(parentId).equals(ex.query.get("parentId"))) {
                    ex.error(403, 403, "PARENT_MISMATCH", "The parentId is not the signed-in parent.");
                    return;
                }
                boolean show = false;
                for (JsonElement e : data.getAsJsonArray("routineEntryParents")) {
                    show |= e.getAsLong() == parentId;
                }
                JsonObject out = new JsonObject();
                out.addProperty("isShow", show);
                out.addProperty("url", show ? inLanguage(ex, "routineEntryUrl") : "");
                ex.ok(out);
                return;
            }
            case "/app/api/intern/user/getCancelUrl": {
                JsonObject out = new JsonObject();
                out.addProperty("url", data.get("cancelAccountUrl").getAsString().replace("{parentId}", String.valueOf(parentId)));
                ex.ok(out);
                return;
            }
            default:
                notFound(ex);
        }
    }

    private String inLanguage(Exchange ex, String key) {
        String language = ex.header("vk-language");
        return data.get(key).getAsString().replace("{lang}", language == null || language.isEmpty() ? "en-us" : language);
    }

    private JsonObject inventory(JsonObject account, boolean paid, String inventoryUrl) {
        JsonObject out = new JsonObject();
        out.addProperty("inventoryUrl", inventoryUrl);
        JsonArray family = new JsonArray();
        JsonArray students = new JsonArray();
        if (paid) {
            JsonObject f = new JsonObject();
            f.add("id", account.get("parentId"));
            f.addProperty("name", "");
            f.addProperty("inventoryUrl", inventoryUrl);
            f.add("inventory", data.getAsJsonArray("familyInventory").deepCopy());
            family.add(f);
            for (JsonElement e : account.getAsJsonArray("children")) {
                JsonObject child = e.getAsJsonObject();
                JsonObject s = new JsonObject();
                s.add("id", child.get("studentId"));
                s.add("name", child.get("name"));
                s.addProperty("inventoryUrl", inventoryUrl);
                JsonElement hours = data.getAsJsonObject("studentInventory").get(child.get("studentId").getAsString());
                s.add("inventory", hours == null ? new JsonArray() : hours.deepCopy());
                students.add(s);
            }
        }
        out.add("family", family);
        out.add("student", students);
        return out;
    }
}
