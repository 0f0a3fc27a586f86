package com.velmeren.room.entity;

/** Filter of a room user list request. */
public class RequestUserListParams {
    /**
     * roles starts empty and max at 0; nothing here checks ranges.
     */
    public java.util.List<Integer> roles = new java.util.ArrayList<Integer>();
    public int start;
    public int max = 0;
    public String nickNameScan;
}
