/*
 * Handles the release error callbacks by writing each failing path to the Android log. A missing
 * router config is logged at error level under its own tag, and the other two callbacks at debug
 * level.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.util.Log;

public final class ReleaseMonitorLogger implements ReleaseErrorListener {

    @Override
    public void onReleaseAssetsError(String filePath) {
        Log.d("hybooster_monitor", "releaseAssetsError: path=" + filePath);
    }

    @Override
    public void onUnzipFileError(String filePath) {
        Log.d("hybooster_monitor", "onUnZipFileError: path=" + filePath);
    }

    @Override
    public void onRouterConfigMissing(String filePath) {
        Log.e("hybooster", "onRouterConfigFileNoExist: path=" + filePath);
    }

}
