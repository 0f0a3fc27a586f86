// Data of the backend stand-in: loaded from the JSON files in stubs/server/data, plus the
// in-memory changes made during a run (paid accounts, sessions and accounts of the login area).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

    private final Map<String, JsonObject> accountsByToken;
    private final JsonObject config;
    private final JsonObject cms;
    private final List<JsonObject> adverts;
    private final Set<String> paidTokens = ConcurrentHashMap.newKeySet();

    private Store(Map<String, JsonObject> accountsByToken, JsonObject config, JsonObject cms, List<JsonObject> adverts) {
        this.accountsByToken = accountsByToken;
        this.config = config;
        this.cms = cms;
        this.adverts = adverts;
    }

    static Store load(Path dir) throws IOException {
        JsonObject accounts = read(dir.resolve("accounts.json"));
        Map<String, JsonObject> byToken = new HashMap<>();
        for (JsonElement e : accounts.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            byToken.put(account.get("token").getAsString(), account);
        }
        List<JsonObject> ads = new ArrayList<>();
        for (JsonElement e : read(dir.resolve("adverts.json")).getAsJsonArray("adverts")) {
            ads.add(e.getAsJsonObject());
        }
        return new Store(new ConcurrentHashMap<>(byToken), read(dir.resolve("config.json")),
                read(dir.resolve("cms.json")), Collections.unmodifiableList(ads));
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The account holding the token, or null. */
    public JsonObject accountByToken(String token) {
        return token == null ? null : accountsByToken.get(token);
    }

    /** Every account once (data files plus accounts created during the run). */
    public List<JsonObject> accounts() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : accountsByToken.values()) {
            if (!out.contains(a)) {
                out.add(a);
            }
        }
        return out;
    }

    /** Makes the token a session of the account (sign-in, sign-up). */
    public void putToken(String token, JsonObject account) {
        accountsByToken.put(token, account);
    }

    /** Ends the session of this token (logout); the account itself stays. */
    public void removeToken(String token) {
        if (token != null) {
            accountsByToken.remove(token);
        }
    }

    public boolean setPaid(String token, boolean paid) {
        if (accountByToken(token) == null) {
            return false;
        }
        if (paid) {
            paidTokens.add(token);
        } else {
            paidTokens.remove(token);
        }
        return true;
    }

    public boolean isPaid(String token) {
        return token != null && paidTokens.contains(token);
    }

    public boolean isKnownAppCode(String appCode) {
        if (appCode == null) {
            return false;
        }
        for (JsonElement e : config.getAsJsonArray("appCodes")) {
            if (appCode.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    public JsonObject deviceWhiteList() {
        return config.getAsJsonObject("deviceWhiteList").deepCopy();
    }

    /** The basic business configuration of a site code, or null for an unknown site. */
    public JsonObject businessBasicConfig(String siteCode) {
        JsonObject all = config.getAsJsonObject("businessBasicConfig");
        JsonElement site = siteCode == null ? null : all.get(siteCode);
        return site == null ? null : site.getAsJsonObject().deepCopy();
    }

    /** The CMS content set for a key, or null. */
    public JsonObject cmsContent(String key) {
        JsonElement content = key == null ? null : cms.get(key);
        return content == null ? null : content.getAsJsonObject().deepCopy();
    }

    /** Adverts of a position; those needing login are left out when loggedIn is false. */
    public JsonArray adverts(String positionCode, boolean loggedIn) {
        JsonArray out = new JsonArray();
        for (JsonObject ad : adverts) {
            if (!ad.get("positionCode").getAsString().equals(positionCode)) {
                continue;
            }
            if (ad.has("requiresLogin") && ad.get("requiresLogin").getAsBoolean() && !loggedIn) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("key", ad.get("key").getAsString());
            bean.addProperty("image", ad.get("image").getAsString());
            bean.addProperty("link", ad.get("link").getAsString());
            out.add(bean);
        }
        return out;
    }
}
