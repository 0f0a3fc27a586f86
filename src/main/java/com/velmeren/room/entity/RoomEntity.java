/*
 * Holds the room description read from the checkroom reply through Gson, whose @SerializedName
 * keys map the server's lower-case names onto these fields; toJsonStr writes the same keys back.
 * Numeric fields missing from the JSON stay 0 and string fields stay null. Only room type, type,
 * end time, server name, the two callback URLs and IP type have setters. The title getter falls
 * back to the room name, and the subtitle getter falls back to an empty string.
 */
package com.velmeren.room.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** The "room" object of the checkroom reply. */
public class RoomEntity {
    @SerializedName("companyid")
    private String companyId;
    /**
     * The JSON key "serial" fills roomId, so the number the server sends as serial is read back
     * through getRoomId.
     */
    @SerializedName("serial")
    private String roomId;
    @SerializedName("roomname")
    private String roomName;
    @SerializedName("roomtype")
    private int roomType;
    @SerializedName("type")
    private int type;
    @SerializedName("endtime")
    private String endTime;
    @SerializedName("starttime")
    private String startTime;
    @SerializedName("chairmancontrol")
    private String chairmanControl;
    @SerializedName("vcodec")
    private int vCodec;
    @SerializedName("videowidth")
    private int videoWidth;
    @SerializedName("videoheight")
    private int videoHeight;
    @SerializedName("videoframerate")
    private int videoFrameRate;
    @SerializedName("videotype")
    private int videoType;
    @SerializedName("audiobitrate")
    private int audioBitrate;
    @SerializedName("audioprofile")
    private int audioProfile;
    @SerializedName("maxvideo")
    private int maxVideo;
    @SerializedName("servername")
    private String serverName;
    @SerializedName("helpcallbackurl")
    private String helpCallbackUrl;
    @SerializedName("classoverurl")
    private String classOverUrl;
    @SerializedName("iptype")
    private int ipType;

    public String getCompanyId() {
        return companyId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getChairmanControl() {
        return chairmanControl;
    }

    public int getvCodec() {
        return vCodec;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public int getVideoType() {
        return videoType;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getAudioProfile() {
        return audioProfile;
    }

    public int getMaxVideo() {
        return maxVideo;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getHelpCallbackUrl() {
        return helpCallbackUrl;
    }

    public void setHelpCallbackUrl(String helpCallbackUrl) {
        this.helpCallbackUrl = helpCallbackUrl;
    }

    public String getClassOverUrl() {
        return classOverUrl;
    }

    public void setClassOverUrl(String classOverUrl) {
        this.classOverUrl = classOverUrl;
    }

    public int getIpType() {
        return ipType;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    /**
     * Gson emits the annotated keys, so the text has the shape of the checkroom room object, e.g.
     * "serial" rather than "roomId"; under Gson's default settings null fields are left out.
     */
    public String toJsonStr() {
        return new Gson().toJson(this);
    }

    /**
     * These fields sit below the methods but still take part in Gson mapping, since field position
     * does not matter to it.
     */
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subTitle;

    /** The class title the room service gives (the room name when it gives none). */
    public String getTitle() {
        // An empty title counts as missing: title "" with roomName "Math" returns "Math". If
        // roomName is also null, null comes back.
        return title == null || title.isEmpty() ? roomName : title;
    }

    public String getSubTitle() {
        // Only null is replaced; an empty subtitle is returned as it is, unlike the title
        // fallback.
        return subTitle == null ? "" : subTitle;
    }
}
