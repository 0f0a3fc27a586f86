package com.cyvonex.middleware.playbacksdk.player;

/**
 * What a replay player plays.
 */
public enum Role {
    /**
     * TEACHER's name() is compared with the role string in MediaInfo.Media.
     */
    COURSE, TEACHER
}
