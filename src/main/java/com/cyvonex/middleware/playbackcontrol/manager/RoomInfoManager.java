package com.cyvonex.middleware.playbackcontrol.manager;

import com.cyvonex.middleware.playbackcontrol.module.ParamsConfig;

/**
 * The parameters of the replay that was entered last.
 */
public class RoomInfoManager {

    /**
     * Shared by every replay; each setRoomInfo replaces the previous value.
     */
    private static ParamsConfig roomInfo;

    public static void setRoomInfo(ParamsConfig data) {
        roomInfo = data;
    }
}
