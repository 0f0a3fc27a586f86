/*
 * Room message built by the custom Deserializer, which fills the private fields directly; the
 * class has getters only, so its values are set only by that deserializer. Each string field takes
 * a JSON primitive's text or an object's JSON text, and the numeric fields default to 0.
 */
package com.velmeren.signaling.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * A pubMsg/delMsg of the room: {id, name, data, ts, fromID, toID, associatedMsgID,
 * associatedUserID, usageScenario}. data may come as a JSON object or as text; it is kept as text.
 */
public class RemoteMessageEntity {

    /**
     * Must be registered for RemoteMessageEntity on a GsonBuilder; input that is null or not a
     * JSON object gives null rather than an error.
     */
    public static class Deserializer implements JsonDeserializer<RemoteMessageEntity> {
        @Override
        public RemoteMessageEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject o = json.getAsJsonObject();
            RemoteMessageEntity e = new RemoteMessageEntity();
            e.id = text(o, "id");
            e.name = text(o, "name");
            JsonElement data = o.get("data");
            // A missing or JSON-null data gives "". A primitive gives its text, so 5 gives "5",
            // and an object or array gives its JSON text, such as {"a":1}.
            e.data = data == null || data.isJsonNull() ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString();
            // ts and usageScenario are 0 when absent or not primitive; a non-numeric string such
            // as "abc" makes getAsLong or getAsInt throw NumberFormatException.
            e.ts = o.has("ts") && o.get("ts").isJsonPrimitive() ? o.get("ts").getAsLong() : 0L;
            e.fromID = text(o, "fromID");
            e.toID = text(o, "toID");
            e.associatedMsgID = text(o, "associatedMsgID");
            e.associatedUserID = text(o, "associatedUserID");
            e.usageScenario = o.has("usageScenario") && o.get("usageScenario").isJsonPrimitive() ? o.get("usageScenario").getAsInt() : 0;
            return e;
        }

        /**
         * Unlike data, a missing or null key gives null here rather than an empty string, and an
         * object or array gives its JSON text.
         */
        private static String text(JsonObject o, String key) {
            JsonElement v = o.get(key);
            return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
        }
    }

    private String id;
    private String name;
    private String data;
    private long ts;
    private String fromID;
    private String toID;
    private String associatedMsgID;
    private String associatedUserID;
    private int usageScenario;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public long getTs() {
        return ts;
    }

    public String getFromID() {
        return fromID;
    }

    public String getToID() {
        return toID;
    }

    public String getAssociatedMsgID() {
        return associatedMsgID;
    }

    public String getAssociatedUserID() {
        return associatedUserID;
    }

    public int getUsageScenario() {
        return usageScenario;
    }
}
