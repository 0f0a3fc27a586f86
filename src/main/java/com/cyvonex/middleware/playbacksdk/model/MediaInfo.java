package com.cyvonex.middleware.playbacksdk.model;

import com.cyvonex.middleware.playbackcontrol.module.ChatItem;

import java.util.List;

/**
 * One replay: its courseware page, its recorded media by role and its chat lines.
 */
public class MediaInfo {
    public String courseUrl;
    /**
     * Only the first entry with role "TEACHER" is played.
     */
    public List<Media> media;
    /**
     * May be null; the chat box then never updates.
     */
    public List<ChatItem> chat;

    public static class Media {
        /** "TEACHER" or "STUDENT". */
        public String role;
        public String url;
        /** Offsets of the media in the class (ms). */
        public long startTime;
        public long endTime;
    }
}
