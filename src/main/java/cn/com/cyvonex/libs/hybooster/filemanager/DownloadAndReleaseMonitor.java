package cn.com.cyvonex.libs.hybooster.filemanager;

/**
 * Failures of an offline package download, by the package URL.
 */
public interface DownloadAndReleaseMonitor {
    void onDownloadFailed(String fileUrl);

    void onPatchFailed(String fileUrl);

    void onMd5CheckFailed(String fileUrl, String fileMd5);

    void onUnzipFailed(String fileUrl);

    /**
     * Here the argument is a package URL. FileManagerMonitor reports the same event by a local
     * file path.
     */
    void onRouterConfigMissing(String fileUrl);
}
