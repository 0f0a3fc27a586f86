// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.GSYVideoType: the process-wide show
// (scale) type the render views read.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_FULL = 4;
    public static final int SCREEN_MATCH_FULL = -4;

    private static int TYPE = SCREEN_TYPE_DEFAULT;

    private static boolean MEDIA_CODEC = false;

    public static int getShowType() {
        return TYPE;
    }

    public static void setShowType(int type) {
        TYPE = type;
    }

    /**
     * Nothing here reads it; the library uses it for hardware decoding.
     */
    public static void enableMediaCodec() {
        MEDIA_CODEC = true;
    }

    public static void disableMediaCodec() {
        MEDIA_CODEC = false;
    }
}
