// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.OrientationUtils: turns the activity
// between portrait and landscape when asked (the device-tilt listener of the library is left out).
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private Activity mActivity;
    private GSYBaseVideoPlayer mVideoPlayer;
    private boolean mEnable = true;
    private int mIsLand = 0;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer gsyVideoPlayer) {
        mActivity = activity;
        mVideoPlayer = gsyVideoPlayer;
    }

    /** Turns to landscape from portrait and back, as the full screen button does. */
    public void resolveByClick() {
        if (mActivity == null) {
            return;
        }
        if (mIsLand == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = 1;
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
        }
    }

    /** Back to portrait; returns how long the caller should wait for the turn (0 when already portrait). */
    public int backToProtVideo() {
        if (mIsLand > 0 && mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
            return 500;
        }
        return 0;
    }

    public void setEnable(boolean enable) {
        // This only stores the flag, unlike the library, which also turns its tilt listener on or
        // off here.
        mEnable = enable;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public int getIsLand() {
        return mIsLand;
    }

    public void releaseListener() {
        mActivity = null;
        mVideoPlayer = null;
    }
}
