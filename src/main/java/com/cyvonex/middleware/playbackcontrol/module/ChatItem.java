package com.cyvonex.middleware.playbackcontrol.module;

/**
 * One chat line of a replay; time is its offset in the replay (ms).
 */
public class ChatItem {

    public enum Type {
        TEACHER, STUDENT, FIREMAN
    }

    public Type type;
    public String avatar;
    public String content;
    /**
     * Milliseconds from the replay's start; the line is shown once the position reaches it.
     */
    public long time;
}
