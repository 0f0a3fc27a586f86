package com.talmeno.manage;

/** Whiteboard session state shared by the board and the classroom screens. */
public class WBSession {

    /** True once the board has drawn its first page. */
    public static volatile boolean isPageFinish = false;
    /** The plain board's background colour, 1-based palette index as text; empty = default. */
    public static String whiteboardcolorIndex = "";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile WBSession instance;

    public static WBSession getInstance() {
        if (instance == null) {
            synchronized (WBSession.class) {
                if (instance == null) {
                    instance = new WBSession();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the shared statics to their defaults; the instance itself stays.
     */
    public void onRelease() {
        isPageFinish = false;
        whiteboardcolorIndex = "";
    }
}
