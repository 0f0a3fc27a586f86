/*
 * Gson target for an eviction event that maps the fromId and reason keys; only fromId has a
 * getter.
 */
package com.velmeren.signaling.entity;

import com.google.gson.annotations.SerializedName;

/** participantEvicted event. */
public class ParticipantEvictedEntity {
    @SerializedName("fromId")
    private String fromId;
    @SerializedName("reason")
    private int reason;

    public String getFromId() {
        return fromId;
    }
}
