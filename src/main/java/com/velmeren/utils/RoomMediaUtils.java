/*
 * Static checks for whether the app may record audio or use the camera, with a null context always
 * giving false. Audio depends only on the RECORD_AUDIO grant. Video first needs camera hardware to
 * be reported. On two device brands it then tries opening the camera up to three times; on all
 * other brands it checks the CAMERA grant.
 */
package com.velmeren.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

import androidx.core.content.ContextCompat;

import thirdpatry.elvishew.xlog.XLog;

public class RoomMediaUtils {
    private static final String TAG = "RoomMediaUtils";

    /**
     * 检测是否可以打开摄像头
     *
     * @return 是否可以打开摄像头
     */
    private static boolean canOpenCamera() {
        // Opens camera 0 and writes its parameters back; any exception means the camera is
        // unusable. A camera that opened is always released afterwards, so the probe never keeps
        // hold of it.
        Camera mCamera = null;
        boolean canUse = true;
        try {
            // 参数0 默认打开的后置摄像头
            mCamera = Camera.open(0);
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            XLog.i("canOpenCamera ", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (Exception e) {
            canUse = false;
            XLog.i("canOpenCamera Exception ", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
        return canUse;
    }

    /**
     * 检测是否有音频权限
     *
     * @param context activity
     * @return boolean
     */
    public static boolean checkAudioPermission(Context context) {
        if (context == null) {
            return false;
        }
        XLog.i("[checkAudioPermission] phone model =" + android.os.Build.MODEL, TAG, 0);
        boolean audioPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        XLog.i("[checkAudioPermission] audioPermission =" + audioPermission, TAG, 0);
        return audioPermission;
    }

    /**
     * 检测是否有视频权限
     *
     * @param context activity
     * @return boolean
     */
    public static boolean checkVideoPermission(Context context) {
        if (context == null) {
            return false;
        }
        boolean videoPermission;
        boolean hasVideo = true;
        PackageManager pm = context.getPackageManager();
        // Video is ruled out only when neither camera feature is reported and no camera is
        // counted.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                && Camera.getNumberOfCameras() <= 0) {
            hasVideo = false;
        }
        if (!hasVideo) {
            XLog.i("[checkVideoPermission] hasvideo false", TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
            return false;
        } else {
            // The brand match is exact and case-sensitive; the loop stops at the first successful
            // open, so there are at most three attempts.
            if ("Meizu".equals(android.os.Build.BRAND) || "SMARTISAN".equals(android.os.Build.BRAND)) {
                int i = 0;
                boolean canUse = false;
                do {
                    canUse = canOpenCamera();
                    i++;
                } while (!canUse && i < 3);
                videoPermission = canUse;
            } else {
                videoPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            }
            XLog.i("[checkVideoPermission] videoPermission = " + videoPermission, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
            return videoPermission;
        }

    }
}
