/*
 * Selects the big or the small video stream.
 */
package com.velmeren.room.entity;

public enum TK_VIDEO_STREAM_TYPE {
    TK_VIDEO_STREAM_BIG, TK_VIDEO_STREAM_SMALL
}
