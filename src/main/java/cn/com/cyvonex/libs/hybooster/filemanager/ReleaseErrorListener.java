/*
 * Extends the monitor contract with a callback for a failed assets release, taking the failing
 * path.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

public interface ReleaseErrorListener extends cn.com.cyvonex.libs.hybooster.filemanager.FileManagerMonitor {
    public void onReleaseAssetsError(String filePath);
}
