package com.velmeren.signaling.entity;

import com.google.gson.JsonObject;

/** onUpdateAttributeStream event: the stream id and its changed attributes. */
public class OnUpdateAttributeStreamEntity {
    private String id;
    /**
     * Held as a Gson tree, so the attributes are kept in whatever shape they arrived.
     */
    private JsonObject attrs;

    public String getId() {
        return id;
    }

    /** The changed attributes as JSON text ("{}" when none came). */
    public String getAttrs() {
        return attrs == null ? "{}" : attrs.toString();
    }
}
