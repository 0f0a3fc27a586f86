package com.melderio.cyvonex.engine.course_detail.interfaces;

/**
 * Room events CourseRoomUtil forwards to the screen that entered a talk room.
 */
public interface OnTalkRoomCallback {

    void joinRoomComplete();

    /**
     * Both failure callbacks carry an int code with its text.
     */
    void onEnterRoomFailed(int result, String desc);

    void errorCallBack(int result, String desc);
}
