package com.cyvonex.playback.net.bean.resp;

/**
 * A class's room info for its replay: code 0 with the teacher and the student.
 */
public class VKRoomInfoResp {
    public int code;
    public String message;
    /**
     * Read only when code is 0. PlaybackActivity also checks data for null.
     */
    public Data data;

    public static class Data {
        public String teacherName;
        public String teacherAvatar;
        public String studentName;
        public String studentAvatar;
    }
}
