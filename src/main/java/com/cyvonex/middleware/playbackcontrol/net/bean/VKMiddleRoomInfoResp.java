/*
 * A read-only reply of the altar endpoint. Its success code is 200, unlike the 0 that
 * GatewayResponseBean uses.
 */
package com.cyvonex.middleware.playbackcontrol.net.bean;

/**
 * The altar endpoint's answer for a room replay: code 200 with the replay's address.
 */
public class VKMiddleRoomInfoResp {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // A null data is guarded so that logging a failed reply cannot throw. Only the replay URL
        // of data is printed.
        return "VKMiddleRoomInfoResp{code=" + code + ", message=" + message
                + ", replayUrl=" + (data == null ? null : data.replayUrl) + "}";
    }

    public static class DataBean {
        private String replayUrl;

        public String getReplayUrl() {
            return replayUrl;
        }
    }
}
