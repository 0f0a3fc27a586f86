package com.zalnotra.room;

import android.content.Context;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.HashMap;
import java.util.Map;

/** Room actions of the classroom UI that go through the room SDK. */
public class RoomOperation {

    /** Server time minus local time, in seconds; set from the server time the room sends. */
    public static long timeDifference = 0;

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile RoomOperation instance;

    public static RoomOperation getInstance() {
        if (instance == null) {
            synchronized (RoomOperation.class) {
                if (instance == null) {
                    instance = new RoomOperation();
                }
            }
        }
        return instance;
    }

    /**
     * Gives one gift to each user in the map: the user's "giftnumber" property goes up by one and
     * the change is relayed to everyone in the room. giftInfo (gift type data) is sent along when
     * given; context is not needed for the property change.
     */
    public void sendGift(HashMap<String, RoomUser> users, Map<String, Object> giftInfo, Context context) {
        if (users == null) {
            return;
        }
        // Only the map keys (peer ids) are used. Each count is read from the room SDK's current
        // copy of that user, not from the map values.
        for (Map.Entry<String, RoomUser> entry : users.entrySet()) {
            String peerId = entry.getKey();
            if (peerId == null) {
                continue;
            }
            RoomUser current = TKRoomManager.getInstance().getUser(peerId);
            long count = 0;
            if (current != null && current.getProperties() != null) {
                Object value = current.getProperties().get("giftnumber");
                // The next count is the stored value plus one: 4 gives 5. A missing value, a
                // missing user or non-numeric text starts again at 0 and gives 1.
                if (value instanceof Number) {
                    count = ((Number) value).longValue();
                } else if (value != null) {
                    try {
                        count = Long.parseLong(String.valueOf(value));
                    } catch (NumberFormatException ignored) {
                        count = 0;
                    }
                }
            }
            HashMap<String, Object> values = new HashMap<>();
            values.put("giftnumber", count + 1);
            if (giftInfo != null) {
                values.put("giftinfo", giftInfo);
            }
            // "__all" relays the new property to every user in the room, this client included.
            TKRoomManager.getInstance().changeUserProperty(peerId, "__all", values);
        }
    }
}
