package com.zalnotra.room;

/**
 * Values of the room being entered, set by {@link RoomClient#joinRoom} from the join parameters
 * and read by the classroom screens and dialogs. {@link #host}/{@link #port} name the room
 * server (checkroom, ClientAPI calls, https); the app hands them over from its host setting
 * ({@link RoomClient#setRoomServer}), there is no built-in address.
 */
public class RoomVariable {

    /**
     * reset leaves host and port alone, so a server set once through setRoomServer serves every
     * later join.
     */
    public static String host = "";
    public static int port = 443;
    public static String serial = "";
    public static String password = "";
    public static String nickname = "";
    public static String userid = "";
    /**
     * 2 is the role RoomInfo looks up as the one-to-one student.
     */
    public static int userrole = 2;
    public static String clientType = "2";
    public static String lang = "";
    /** JSON text the app passes under "extradata" (AI practice fields, isTest). */
    public static String extraData = "";
    /** The path of a class replay being played, empty for a live class. */
    public static String path = "";

    /**
     * lang is not cleared here; joinRoom sets it from the params on every join anyway.
     */
    public static void reset() {
        serial = "";
        password = "";
        nickname = "";
        userid = "";
        userrole = 2;
        clientType = "2";
        extraData = "";
        path = "";
    }
}
