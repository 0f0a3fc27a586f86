/*
 * Shows a play-error dialog with one confirm label for any context that wraps an activity.
 */
package utils;

import android.app.Activity;
import android.content.Context;

import cn.com.cyvonex.media.R;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import dialog.AlertDialogHelper;

/**
 * The dialog a player shows when its video fails to play.
 */
public final class ErrorDialogs {

    private ErrorDialogs() {
    }

    public static void show(Context context) {
        // A player's context may be a wrapper; scanForActivity unwraps it. With no activity found,
        // no dialog is shown.
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return;
        }
        AlertDialogHelper.show(activity, activity.getString(R.string.media_video_play_error),
                activity.getString(R.string.media_video_play_error_ok), null, null, null, null);
    }
}
