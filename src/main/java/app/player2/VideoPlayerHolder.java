/*
 * Holds one shared GSY video player in a static field, which starts as null.
 */
package app.player2;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class VideoPlayerHolder {
    public static GSYBaseVideoPlayer player = null;
}
