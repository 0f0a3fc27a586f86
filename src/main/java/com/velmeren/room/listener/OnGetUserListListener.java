/*
 * Receives the result of a room user list query: either the users or an error object.
 */
package com.velmeren.room.listener;

import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;

public interface OnGetUserListListener {
    void onResult(ArrayList<RoomUser> users, Object error);
}
