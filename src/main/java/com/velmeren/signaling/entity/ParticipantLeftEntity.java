/*
 * Gson target for a leave event; the JSON key id is stored in the fromId field.
 */
package com.velmeren.signaling.entity;

import com.google.gson.annotations.SerializedName;

/** participantLeft event. */
public class ParticipantLeftEntity {
    @SerializedName("id")
    private String fromId;

    public String getFromId() {
        return fromId;
    }
}
