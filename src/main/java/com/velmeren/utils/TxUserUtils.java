package com.velmeren.utils;

import com.velmeren.room.entity.RoomUser;

import org.json.JSONObject;

/**
 * Users of IM rooms: the IM group member's profile data carries the room user in JSON
 * ({id, properties} or the properties with an "id"/"userId" key).
 */
public class TxUserUtils {
    private TxUserUtils() {
    }

    public static RoomUser getTxJsonToUser(JSONObject data) {
        if (data == null) {
            return null;
        }
        // "id" takes precedence; "userId" is read only when "id" is absent. Without either there
        // is no user and null is returned.
        String id = data.optString("id", data.optString("userId", ""));
        if (id.isEmpty()) {
            return null;
        }
        RoomUser user = new RoomUser(data);
        // The peer id is set from the key found, whatever the constructor read from the data.
        user.setPeerId(id);
        return user;
    }
}
