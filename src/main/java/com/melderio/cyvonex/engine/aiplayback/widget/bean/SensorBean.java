package com.melderio.cyvonex.engine.aiplayback.widget.bean;

import java.util.HashMap;

/**
 * Analytics event posted on the event bus by the AI playback screens: either a free text content
 * or a map of properties.
 */
public class SensorBean {
    /**
     * Free text of the event; the other form carries map instead.
     */
    public String content;
    public HashMap<String, String> map;
}
