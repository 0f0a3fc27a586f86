package com.melderio.cyvonex.engine.web.webmodule.photo;

import java.util.Map;

/**
 * EventBus message from ImageResultFragment to PhotoModule: type and action name the request
 * ("imgResult"/"getBitmap"), params carries "imageData" (the base64 list, or null on failure).
 */
public class ImageResultEvent {
    /**
     * Set once in the constructor.
     */
    private final String type;
    private final String action;
    private final Map<String, Object> params;

    public ImageResultEvent(String type, String action, Map<String, Object> params) {
        this.type = type;
        this.action = action;
        // The map is stored as passed, so later changes by the sender show through getParams.
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
