/*
 * Gson model of a stream reference: "extensionId" fills extenSionid and "id" fills id; only id has
 * a setter.
 */
package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;

public class StreamBean {
    @SerializedName("extensionId")
    private String extenSionid;
    private String id;

    public String getExtenSionid() {
        return extenSionid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
