package com.velmeren.room.entity;

/**
 * Room type numbers: 0 one-to-one, 3 one-to-many (small class), 4 large class, 7/8 live rooms,
 * 9 playback-style rooms, 10 and 11 large classes whose messages also go over IM.
 */
public class TK_ROOM_TYPE {
    public static final int ONE_TO_ONE = 0;
    public static final int ONE_TO_MANY = 3;
    public static final int IM_CLASS = 10;
    public static final int IM_LIVE_CLASS = 11;

    private TK_ROOM_TYPE() {
    }

    /**
     * True only for types 10 and 11.
     */
    public static boolean isIMClass(int roomType) {
        return roomType == IM_CLASS || roomType == IM_LIVE_CLASS;
    }

    /**
     * True only for types 0 and 3. Large classes and live rooms count as not small.
     */
    public static boolean isSmallClass(int roomType) {
        return roomType == ONE_TO_ONE || roomType == ONE_TO_MANY;
    }
}
