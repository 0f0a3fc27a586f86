/*
 * Serializable holder for the parameters used to enter a live class room: app and business ids,
 * client id, entry URL, host, nickname, password, role, room id and type, serial, token and vendor
 * id. Several fields are public and also have getters and setters, so both paths read and write
 * the same storage. Because it is Serializable, the whole object, including its token and
 * password, can be passed on in serialized form.
 */
package com.melderio.cyvonex.engine.course_detail.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Keeps field names intact through shrinking, so mapping by name keeps working.
 */
@Keep
public class CourseRoomBean implements Serializable {
    private String appId;       //appId
    private String bizId;       //业务ID
    private String clientId;
    /**
     * Public as well as behind getEnterUrl and setEnterUrl; a direct write and the setter change
     * the same value.
     */
    public String enterUrl;
    private String host;
    public String nickName;    //显示昵称
    public String password;    //密码
    public String pid;
    public String role;
    /**
     * A primitive long, so it reads 0 when never set rather than null.
     */
    private long roomId;
    public String roomType;    //房间类型
    public String serial;      //编号
    /**
     * Written out with the rest of the object whenever it is serialized.
     */
    private String token;       //token
    /**
     * A primitive int, so a missing value reads as 0.
     */
    private int vendorId;

    public String getAppId() {
        return appId;
    }

    public String getBizId() {
        return bizId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getEnterUrl() {
        return enterUrl;
    }

    public String getHost() {
        return host;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    public String getPid() {
        return pid;
    }

    public String getRole() {
        return role;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getSerial() {
        return serial;
    }

    public String getToken() {
        return token;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setEnterUrl(String enterUrl) {
        this.enterUrl = enterUrl;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }
}
