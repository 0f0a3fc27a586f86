package com.talmeno.common;

import com.velmeren.room.TKRoomManager;

/**
 * Whiteboard feature switches, read from the room's "chairmancontrol" flag string ('1' = on at
 * a position). A room without the property has every switch off.
 */
public class RoomControler {

    /** Position of the "company's own whiteboard background" flag. */
    public static final int ENTERPRISE_CUSTOM_WHITEBOARD = 148;
    /** Position of "the company chose its own board look". */
    public static final int CUSTOMIZE_WHITEBOARD = 149;
    /** Position of "users may hide other people's drawings". */
    public static final int HIDE_DRAW_PATH = 150;
    /** Position of "the marker pen draws pressure-sensitive strokes". */
    public static final int MARK_PEN = 151;
    /** Position of "show who is drawing at the end of a stroke". */
    public static final int SHOW_PAINT_LOCUS = 152;

    public static boolean enterpriseCustomWhiteboard() {
        return flag(ENTERPRISE_CUSTOM_WHITEBOARD);
    }

    public static boolean isCustomizeWhiteboard() {
        return flag(CUSTOMIZE_WHITEBOARD);
    }

    public static boolean isHideDrawPath() {
        return flag(HIDE_DRAW_PATH);
    }

    public static boolean isMarkPen() {
        return flag(MARK_PEN);
    }

    public static boolean isShowPaintLocus() {
        return flag(SHOW_PAINT_LOCUS);
    }

    /**
     * Flags count from position 0, so position 148 needs a string of at least 149 characters.
     * Shorter strings, a missing property or any character other than '1' read as off.
     */
    static boolean flag(int index) {
        if (TKRoomManager.getInstance().getRoomProperties() == null) {
            return false;
        }
        String control = TKRoomManager.getInstance().getRoomProperties().optString("chairmancontrol", "");
        return control.length() > index && control.charAt(index) == '1';
    }
}
