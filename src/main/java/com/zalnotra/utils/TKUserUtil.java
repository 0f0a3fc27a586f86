package com.zalnotra.utils;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

/** Role checks on room users: 0 teacher, 1 assistant, 2 student, 4 patrol, 98 auditor. */
public class TKUserUtil {

    public static boolean isTeacher(RoomUser user) {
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
}
