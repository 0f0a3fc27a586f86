/*
 * Routes to the video player screen with the URL as the videoUrl extra, and does nothing for a
 * null activity or an empty URL.
 */
package video;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the app's video player screen (/media/playvideo) for a URL.
 */
public final class VideoPlayerHelper {
    private VideoPlayerHelper() {
    }

    public static void play(Activity activity, String videoUrl) {
        if (activity == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        ARouter.getInstance().build("/media/playvideo")
                .withString("videoUrl", videoUrl)
                .navigation(activity);
    }
}
