/*
 * Pairs a service name with its area, built directly or from a ServerAreaEntity; a null entity
 * leaves both null. Gson maps the pair under "name" and "area". isDefault is transient, so Gson
 * never writes it and leaves it false when reading.
 */
package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;

/** One service area the room can be switched to. */
public class ServiceInfo {
    @SerializedName("name")
    private String serviceName;
    @SerializedName("area")
    private String serviceArea;
    private transient boolean isDefault;

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getServiceName() {
        return serviceName;
    }

    public ServiceInfo() {
    }

    public ServiceInfo(ServerAreaEntity entity) {
        this(entity == null ? null : entity.getName(), entity == null ? null : entity.getArea());
    }

    public ServiceInfo(String serviceName, String serviceArea) {
        this.serviceName = serviceName;
        this.serviceArea = serviceArea;
    }
}
