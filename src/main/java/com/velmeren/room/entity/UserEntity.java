package com.velmeren.room.entity;

/** One element of a room user list, holding the user built from it. */
public class UserEntity {
    /**
     * Null when the object is built with the no-argument constructor.
     */
    private RoomUser roomUser;

    public UserEntity() {
    }

    public UserEntity(RoomUser roomUser) {
        this.roomUser = roomUser;
    }

    public RoomUser getRoomUser() {
        return roomUser;
    }
}
