/*
 * Gson model of the server area list reply: "result" fills code and "serverarealist" fills the
 * list, whose items use the keys "name" and "area". toJsonStr writes the same keys back.
 */
package com.velmeren.room.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ServerAreaRespose {
    @SerializedName("result")
    private int code;
    @SerializedName("serverarealist")
    private List<ServerAreaEntity> serverAreaList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ServerAreaEntity> getServerAreaList() {
        return serverAreaList;
    }

    public String toJsonStr() {
        return new Gson().toJson(this);
    }
}
