// Area "push": the app's push-token binding (engine.push.api.PushService, called by PushSDK).
// POST /app/api/intern/push/bind   JSON {userId, deviceId, pushToken, appVersion, platform, channel}
//      -> data true; the signed-in account (Authorization token) must be the userId's parent, and
//      pushToken and channel ("gcm" = FCM or "acm" = Aliyun) must be given. One binding per (userId, deviceId):
//      a later bind replaces the token.
// POST /app/api/intern/push/unbind JSON {userId, deviceId} -> data true when a binding was removed,
//      false when there was none. No token is needed: the app unbinds while signing out.
// Bindings live in memory for the run (bindings() lets a run see them).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PushHandler extends BaseHandler {

    static final String[] PATHS = {"/app/api/intern/push/"};

    /** "userId/deviceId" -> the bind request's body. */
    private final Map<String, JsonObject> bindings = new LinkedHashMap<>();

    PushHandler(Store store) {
        super(store);
    }

    /** The bindings held now, keyed "userId/deviceId". */
    public synchronized Map<String, JsonObject> bindings() {
        return new LinkedHashMap<>(bindings);
    }

    @Override
    protected void serve(Exchange ex) throws IOException {
        boolean bind = "/app/api/intern/push/bind".equals(ex.path);
        if (!bind && !"/app/api/intern/push/unbind".equals(ex.path)) {
            notFound(ex);
            return;
        }
        if (!"POST".equals(ex.method)) {
            ex.error(405, 405, "METHOD_NOT_ALLOWED", ex.method + " is not allowed on " + ex.path);
            return;
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(ex.http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            ex.error(400, 400, "BODY_INVALID", "A JSON object body is required.");
            return;
        }
        String userId = text(body, "userId");
        String deviceId = text(body, "deviceId");
        if (userId == null || deviceId == null) {
            ex.error(400, 400, "PARAM_MISSING", "userId and deviceId are required.");
            return;
        }
        String key = userId + "/" + deviceId;
        if (!bind) {
            JsonObject removed;
            synchronized (this) {
                removed = bindings.remove(key);
            }
            ex.ok(new JsonPrimitive(removed != null));
            return;
        }
        JsonObject account = store.accountByToken(ex.token());
        if (account == null) {
            ex.unauthorized();
            return;
        }
        if (!userId.equals(account.get("parentId").getAsString())) {
            ex.error(403, 403, "USER_MISMATCH", "The signed-in account is not user " + userId + ".");
            return;
        }
        String channel = text(body, "channel");
        if (text(body, "pushToken") == null || !("gcm".equals(channel) || "acm".equals(channel))) {
            ex.error(400, 400, "PARAM_INVALID", "pushToken and a channel of gcm or acm are required.");
            return;
        }
        synchronized (this) {
            bindings.put(key, body);
        }
        ex.ok(new JsonPrimitive(true));
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        String s = value.getAsString().trim();
        return s.isEmpty() ? null : s;
    }
}
