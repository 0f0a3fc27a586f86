package com.talmeno.common;

/** The board tool chosen in the tool bar; defaule = none (the board only pans). */
public enum ToolsType {
    defaule, pen, font, form, eraser, finger
}
