package com.cyvonex.playback.net.bean.resp;

/**
 * The stars a student earned in a class: code 0 with their number.
 */
public class StarResponseBean {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        /**
         * Only meaningful when code is 0.
         */
        public int stars;
    }
}
