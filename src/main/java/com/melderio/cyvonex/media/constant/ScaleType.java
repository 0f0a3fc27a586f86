package com.melderio.cyvonex.media.constant;

/**
 * How a player fits its video: matched to the view, the video's own ratio, or filling the view.
 */
public enum ScaleType {
    TYPE_MATCH,
    TYPE_DEFAULT,
    TYPE_FULL
}
