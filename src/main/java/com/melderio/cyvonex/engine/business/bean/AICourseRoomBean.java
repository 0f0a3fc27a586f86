/*
 * Read-only holder of the lesson room answer: no constructor or setter sets the three strings, so
 * they stay null unless a parser fills them by reflection.
 */
package com.melderio.cyvonex.engine.business.bean;

import androidx.annotation.Keep;

/**
 * Room of an AI lesson (GET /pad/api/course/package/tvClassRoom/getUrl).
 */
@Keep
public class AICourseRoomBean {
    private String lessonSN;
    private String roomUrl;
    private String replayUrl;

    public String getLessonSN() {
        return lessonSN;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }
}
