/*
 * Gson target for a chat message. It maps fromID to peerId and also reads nickname, role, ts,
 * message and toID; ts and toID have getters only, and the others can also be set.
 */
package com.velmeren.signaling.entity;

import com.google.gson.annotations.SerializedName;

/** A chat/sendMessage event. */
public class SendMessageEntity {
    /**
     * The wire key is fixed by the annotation, so renaming the field keeps parsing intact as long
     * as fromID stays.
     */
    @SerializedName("fromID")
    private String peerId;
    @SerializedName("nickname")
    private String nickname;
    /**
     * role and ts stay 0 when their keys are absent.
     */
    @SerializedName("role")
    private int role;
    @SerializedName("ts")
    private long ts;
    @SerializedName("message")
    private String message;
    @SerializedName("toID")
    private String toID;

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getTs() {
        return ts;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToID() {
        return toID;
    }
}
