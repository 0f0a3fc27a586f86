package com.talmeno;

/**
 * Process-wide switches of the classroom SDK shared by the whiteboard, the classroom screens and
 * the report dialog.
 */
public class Constant {

    /** True while a customized classroom screen (the VIP one-to-one class) is open. */
    public static boolean IS_CUSTOMZIED = false;

    /** Hearts a student may send to the teacher in one class. */
    public static int AIXIN_NUMBER = 10;

    /** Gifts needed before the star row lights up. */
    public static int AIXIN_STAR_COUNT = 5;

    /** Whether the class has begun (mirrors RoomSession.isClassBegin for the whiteboard). */
    public static boolean isClassBegin = false;

    /** Whether shared media plays in a loop. */
    public static boolean isVideoLoop = false;
}
