package com.melderio.cyvonex.engine.course_detail.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Replay address of one class from `/pad/api/room/getWatchUrl`. Like CourseRoomBean its fields
 * are public; roomType "1" marks a talk-room class.
 */
@Keep
public class CourseReplayBean implements Serializable {
    /**
     * The field is public and also reached through the accessors below. Both paths read and write
     * this same field, so nothing else needs syncing.
     */
    public String replayUrl;
    public String roomType;

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }
}
