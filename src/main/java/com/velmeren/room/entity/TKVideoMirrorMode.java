/*
 * Video mirroring setting: automatic, enabled or disabled.
 */
package com.velmeren.room.entity;

public enum TKVideoMirrorMode {
    TKVideoMirrorModeAuto, TKVideoMirrorModeEnable, TKVideoMirrorModeDisabled
}
