/*
 * Logs each of the five download and release failures to logcat as a warning, one line naming the
 * failure and the package URL. It keeps no state, so one instance can serve any number of
 * downloads.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.util.Log;

/**
 * Writes each download failure to logcat.
 */
public class DefaultDownloadAndReleaseMonitor implements DownloadAndReleaseMonitor {

    /**
     * One tag for every message, so filtering logcat on it shows all of these failures.
     */
    private static final String TAG = "hybooster_monitor";

    @Override
    public void onDownloadFailed(String fileUrl) {
        Log.w(TAG, "download failed: " + fileUrl);
    }

    @Override
    public void onPatchFailed(String fileUrl) {
        Log.w(TAG, "patch failed: " + fileUrl);
    }

    @Override
    public void onMd5CheckFailed(String fileUrl, String fileMd5) {
        Log.w(TAG, "md5 check failed: " + fileUrl + " md5=" + fileMd5);
    }

    @Override
    public void onUnzipFailed(String fileUrl) {
        Log.w(TAG, "unzip failed: " + fileUrl);
    }

    @Override
    public void onRouterConfigMissing(String fileUrl) {
        Log.w(TAG, "router config missing: " + fileUrl);
    }
}
