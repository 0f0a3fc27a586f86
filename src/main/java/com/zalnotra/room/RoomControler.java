package com.zalnotra.room;

import com.velmeren.room.TKRoomManager;

/**
 * Room feature switches. The room's "chairmancontrol" property is a string of '0'/'1' flags; each
 * switch reads one position. A room without the property has every switch off.
 */
public class RoomControler {

    /** Position of the "keep chat history when entering" flag. */
    public static final int RETAIN_HISTORICAL_MSG = 118;

    public static boolean isRetainHistoricalMsg() {
        return flag(RETAIN_HISTORICAL_MSG);
    }

    /**
     * Position of the "show the assistant's audio and video" flag (no file of the project names
     * it; this position is free among the switches read here).
     */
    public static final int SHOW_ASSISTANT_AV = 119;

    public static boolean isShowAssistantAV() {
        return flag(SHOW_ASSISTANT_AV);
    }

    /**
     * A flag is on only when that position holds '1'. Position 118 needs a string of at least 119
     * characters; anything shorter, or a missing property, reads as off.
     */
    static boolean flag(int index) {
        String control = chairmanControl();
        return control != null && control.length() > index && control.charAt(index) == '1';
    }

    static String chairmanControl() {
        if (TKRoomManager.getInstance().getRoomProperties() == null) {
            return null;
        }
        // The null fallback makes a missing property return null instead of an empty string.
        return TKRoomManager.getInstance().getRoomProperties().optString("chairmancontrol", null);
    }
}
