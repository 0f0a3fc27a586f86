package cn.com.cyvonex.libs.hybooster.filemanager;

/**
 * Failures while unpacking an offline package.
 */
public interface FileManagerMonitor {
    void onUnzipFileError(String filePath);

    /**
     * filePath is a local path, unlike the URLs DownloadAndReleaseMonitor receives.
     */
    void onRouterConfigMissing(String filePath);
}
