/*
 * onVideoStateChange reports these: a video has frozen, or has resumed.
 */
package com.velmeren.media.entity;

public enum TK_VIDEO_STATE {
    TK_VIDEO_STATE_FROZEN, TK_VIDEO_STATE_RESUME
}
