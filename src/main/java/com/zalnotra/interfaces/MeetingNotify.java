package com.zalnotra.interfaces;

/** Classroom events the room client reports to the app (registered with RoomClient.regiestInterface). */
public interface MeetingNotify {

    void joinRoomComplete();

    void onLeftRoomComplete();

    void onEnterRoomFailed(int code, String msg);

    void onCameraDidOpenError();

    void onWarning(int warningCode);

    void onClassBegin();

    void onClassDismiss();

    void onKickOut(int res, String fromId);

    /**
     * ison true turns eye protection on, false turns it off.
     */
    void onOpenEyeProtection(boolean ison);
}
