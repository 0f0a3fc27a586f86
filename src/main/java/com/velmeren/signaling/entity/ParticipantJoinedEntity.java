/*
 * Holds a joined participant's id and properties map, filled by Gson or the setters. On request it
 * builds a RoomUser from them and caches it for later calls.
 */
package com.velmeren.signaling.entity;

/** participantJoined event: {id, properties}. */
public class ParticipantJoinedEntity {
    private String id;
    private java.util.Map<String, Object> properties;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public java.util.Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(java.util.Map<String, Object> properties) {
        this.properties = properties;
    }

    /**
     * transient keeps Gson from reading or writing the cached user.
     */
    private transient com.velmeren.room.entity.RoomUser roomUser;

    /** The joined user built from the event (built once, so changes made to it stay). */
    public com.velmeren.room.entity.RoomUser getRoomUser() {
        if (roomUser != null) {
            return roomUser;
        }
        // Builds {id, properties}, using an empty object when properties is null, and passes it to
        // the RoomUser constructor.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("id", id);
            json.put("properties", properties == null ? new org.json.JSONObject() : new org.json.JSONObject(properties));
        } catch (org.json.JSONException e) {
            // On a JSON error null is returned and nothing is cached, so the next call tries
            // again.
            return null;
        }
        roomUser = new com.velmeren.room.entity.RoomUser(json);
        return roomUser;
    }
}
