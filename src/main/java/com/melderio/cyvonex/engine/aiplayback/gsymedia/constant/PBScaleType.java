package com.melderio.cyvonex.engine.aiplayback.gsymedia.constant;

/**
 * How a PBBaseVkPlayer scales its video: full (crop to fill), match (stretch), default (fit).
 */
public enum PBScaleType {
    /**
     * Crops the overflow so the video fills the view without bars.
     */
    TYPE_FULL,
    TYPE_MATCH,
    TYPE_DEFAULT
}
