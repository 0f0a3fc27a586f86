/*
 * Gson maps the JSON reply onto the private fields using the keys in SerializedName, so renaming a
 * Java field keeps parsing working while changing an annotation changes which key is read. The
 * nested DocServerAddress, Form and ImConfig hold the document server pair, the form version and
 * the IM login settings. Keys absent from the reply leave fields null or 0. toJsonStr writes the
 * object back out with the same keys.
 */
package com.velmeren.room.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** Reply of checkroom: result 0 is success (4117 the room has expired), the room, the caller's role and the IM settings. */
public class CheckRoomEntity {
    /**
     * A reply without this key parses to 0, the same value as success.
     */
    @SerializedName("result")
    private int result;
    @SerializedName("room")
    private RoomEntity room;
    @SerializedName("roomrole")
    private int roomRole;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("thirdid")
    private String thirdId;
    @SerializedName("selfip")
    private String selfIp;
    /**
     * The server time and the request's local time are kept as the strings the reply gives and are
     * not parsed here.
     */
    @SerializedName("servertime")
    private String serverTime;
    @SerializedName("requestlocaltime")
    private String requestLocalTime;
    @SerializedName("helpcallbackurl")
    private String helpCallbackUrl;
    @SerializedName("classoverurl")
    private String classOverUrl;
    /**
     * This is a raw ArrayList, so Gson fills it with its default element types, such as maps for
     * JSON objects and doubles for numbers, not typed entries.
     */
    @SerializedName("roomfile")
    private ArrayList roomFileData;
    @SerializedName("docserveraddr")
    private DocServerAddress docServerAddress;
    @SerializedName("form")
    private Form form;
    @SerializedName("imconfig")
    private ImConfig imConfig;

    public int getResult() {
        return result;
    }

    /**
     * The setters let a caller overwrite parsed values, and toJsonStr then writes the changed
     * values.
     */
    public void setResult(int result) {
        this.result = result;
    }

    public RoomEntity getRoom() {
        return room;
    }

    public int getRoomRole() {
        return roomRole;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getSelfIp() {
        return selfIp;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getRequestLocalTime() {
        return requestLocalTime;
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

    public ArrayList getRoomFileData() {
        return roomFileData;
    }

    public DocServerAddress getDocServerAddress() {
        return docServerAddress;
    }

    public Form getForm() {
        return form;
    }

    public ImConfig getImConfig() {
        return imConfig;
    }

    public String toJsonStr() {
        // A new Gson is made on each call; by default it leaves null fields out of the output.
        return new Gson().toJson(this);
    }

    /**
     * The main and backup document server addresses, read from the nested docserveraddr object.
     */
    public static class DocServerAddress {
        @SerializedName("classdocserveraddr")
        private String classDocServerAddress;
        @SerializedName("classdocserveraddrbackup")
        private String classDocServerAddressBackup;

        public String getClassDocServerAddress() {
            return classDocServerAddress;
        }

        public String getClassDocServerAddressBackup() {
            return classDocServerAddressBackup;
        }
    }

    public static class Form {
        @SerializedName("formversion")
        private String formVersion;

        public String getFormVersion() {
            return formVersion;
        }
    }

    /**
     * The IM login account, group, app id and user sign from imconfig; all are null when that
     * object is missing.
     */
    public static class ImConfig {
        @SerializedName("loginaccount")
        private String loginAccount;
        @SerializedName("groupid")
        private String groupId;
        @SerializedName("appid")
        private String appId;
        @SerializedName("usersign")
        private String userSign;

        public String getLoginAccount() {
            return loginAccount;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getAppId() {
            return appId;
        }

        public String getUserSign() {
            return userSign;
        }
    }
}
