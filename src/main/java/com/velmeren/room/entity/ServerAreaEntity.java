/*
 * Holds one server area's name and area string; only the name has a setter.
 */
package com.velmeren.room.entity;

public class ServerAreaEntity {
    private String name;
    private String area;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }
}
