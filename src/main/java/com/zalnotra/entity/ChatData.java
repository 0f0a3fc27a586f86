/*
 * One chat line, read-only once built: the constructor sets every field and only getters follow.
 * mine marks a line sent by this user; time is whatever the creator passes, with no unit fixed
 * here.
 */
package com.zalnotra.entity;

/** One chat line of the classroom chat list. */
public class ChatData {

    private String peerId;
    private String nickName;
    private String message;
    private long time;
    private boolean mine;

    public ChatData(String peerId, String nickName, String message, long time, boolean mine) {
        this.peerId = peerId;
        this.nickName = nickName;
        this.message = message;
        this.time = time;
        this.mine = mine;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public boolean isMine() {
        return mine;
    }
}
