/*
 * A read-only view of the gateway's reply, exposed only through getters. toString prints the
 * nested data through DataBean.toString for logging.
 */
package com.cyvonex.middleware.playbackcontrol.net.bean;

/**
 * The gateway's answer for a class replay: code 0 with the replay's address, else the server's error.
 */
public class GatewayResponseBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The header ties the address to code 0, so check getCode before reading the url from here.
     */
    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // The data part prints as null, or as {url=..., isVps=...} through DataBean.toString.
        return "GatewayResponseBean{code=" + code + ", message=" + message + ", data=" + data + "}";
    }

    public static class DataBean {
        private String url;
        private int isVps;

        public String getUrl() {
            return url;
        }

        /**
         * isVps is passed on as the int the server sends, with no meaning given here.
         */
        public int getIsVps() {
            return isVps;
        }

        @Override
        public String toString() {
            return "{url=" + url + ", isVps=" + isVps + "}";
        }
    }
}
