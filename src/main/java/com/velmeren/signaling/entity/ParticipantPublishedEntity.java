package com.velmeren.signaling.entity;

import com.google.gson.annotations.SerializedName;

/** participantPublished event: the user's id and publish properties. */
public class ParticipantPublishedEntity {
    private String id;
    @SerializedName("properties")
    private java.util.Map<String, Object> user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The publishing user built from the event's properties; null when it carries none. */
    private transient com.velmeren.room.entity.RoomUser roomUser;

    public com.velmeren.room.entity.RoomUser getUser() {
        // Checked on every call: without properties no user is built or returned.
        if (user == null) {
            return null;
        }
        if (roomUser == null) {
            roomUser = new com.velmeren.room.entity.RoomUser();
            // The user is built once. Later calls to setId do not reach the cached user.
            roomUser.setPeerId(id);
            roomUser.setProperties(user);
        }
        return roomUser;
    }
}
