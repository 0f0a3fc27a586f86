package com.zalnotra.utils;

import android.text.TextUtils;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.room.RoomVariable;

/** Role checks on room users: 0 teacher, 1 assistant, 2 student, 4 patrol, 98 auditor. */
public class TKUserUtil {

    public static boolean isTeacher(RoomUser user) {
        // A null user is never a teacher (nor, below, a student).
        return user != null && user.getRole() == 0;
    }

    public static boolean isStudent(RoomUser user) {
        return user != null && user.getRole() == 2;
    }

    public static boolean mySelf_isStudent() {
        return isStudent(TKRoomManager.getInstance().getMySelf());
    }

    public static boolean mySelf_isTeacher() {
        return isTeacher(TKRoomManager.getInstance().getMySelf());
    }

    public static RoomUser mySelf() {
        return TKRoomManager.getInstance().getMySelf();
    }

    public static String mySelf_peerId() {
        RoomUser me = mySelf();
        // "" rather than null when the own user is not known yet.
        return me != null ? me.getPeerId() : "";
    }

    public static boolean mySelf_isPatrol() {
        RoomUser me = mySelf();
        return me != null && me.getRole() == 4;
    }

    /** Whether this user watches a class replay (the room was entered with a replay path). */
    public static boolean mySelf_isPlayback() {
        // Decided only by RoomVariable.path being non-empty; the user's role plays no part.
        return !TextUtils.isEmpty(RoomVariable.path);
    }
}
