/*
 * The kinds of stream a PlayState describes: video, audio, screen, media or file.
 */
package com.velmeren.room.entity;

public enum PlayType {
    VIDEO, AUDIO, SCREEN, MEDIA, FILE
}
