/*
 * Models one room stream. Gson reads it, filling streamId from "id" and the other fields under
 * their own names. The transient flags hold local mute, connection, origin, first-audio and
 * subscribe-step state, and Gson neither reads nor writes them. A stream whose JSON lacks "type"
 * keeps "video". toJson rebuilds the server form for passing the stream back.
 */
package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A stream of the room as the signalling server lists it: {id, extensionId (the publisher's peer
 * id, ":tksmall" for the small stream), type (video, screen, media), audio, video, attributes}.
 * The mute flags and subscribe retry step (subTime 1, 2, 4, 8) are kept locally.
 */
public class StreamInfo {
    @SerializedName("id")
    private String streamId;
    private String extensionId;
    private String type = "video";
    private boolean audio;
    private boolean video;
    private Map<String, Object> attributes;

    private transient boolean enableMuteAudio;
    private transient boolean enableMuteVideo;
    private transient boolean connected;
    private transient boolean local;
    private transient boolean firstAudio;
    private transient int subTime;

    public String getStreamId() {
        return streamId;
    }

    public String getExtensionId() {
        return extensionId;
    }

    public String getType() {
        return type;
    }

    public boolean isAudio() {
        return audio;
    }

    public boolean isVideo() {
        return video;
    }

    /**
     * Creates an empty map on first use, so the result is never null and is the stream's live map;
     * changes through it show up in later toJson calls.
     */
    public Map<String, Object> getAttrMap() {
        if (attributes == null) {
            attributes = new HashMap<String, Object>();
        }
        return attributes;
    }

    public boolean isEnableMuteAudio() {
        return enableMuteAudio;
    }

    public void setEnableMuteAudio(boolean mute) {
        this.enableMuteAudio = mute;
    }

    public boolean isEnableMuteVideo() {
        return enableMuteVideo;
    }

    public void setEnableMuteVideo(boolean mute) {
        this.enableMuteVideo = mute;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isLocal() {
        return local;
    }

    public void setFirstAudio(boolean firstAudio) {
        this.firstAudio = firstAudio;
    }

    public boolean isFirstAudio() {
        return firstAudio;
    }

    public int getSubTime() {
        return subTime;
    }

    public void setSubTime(int subTime) {
        this.subTime = subTime;
    }

    /** The stream in the server's form, as subscribe/unsubscribe take it. */
    public JSONObject toJson() {
        // org.json's put drops a key whose value is null, so a missing streamId or extensionId
        // leaves that key out. attributes is always written, as {} when empty.
        JSONObject json = new JSONObject();
        try {
            json.put("id", streamId);
            json.put("extensionId", extensionId);
            json.put("type", type);
            json.put("audio", audio);
            json.put("video", video);
            json.put("attributes", new JSONObject(getAttrMap()));
        } catch (JSONException e) {
            // On a JSONException the keys written so far are kept, so a partly filled object is
            // returned rather than an empty one.
            return json;
        }
        return json;
    }
}
