package downloadengine;

/**
 * Events of {@link DownloadEngine}. onDownloadProgress is the "stopped" report: it comes when a
 * download was paused before it finished. An error code of 0 means the connection was lost;
 * other codes are the server's HTTP status or -1 for a local failure.
 */
public interface DownloadListener {
    /**
     * Not called while bytes arrive; only when a download was paused before finishing.
     */
    void onDownloadProgress(DownloadTaskInfo taskInfo);

    void onDownloadStart(DownloadTaskInfo taskInfo);

    void onDownloadComplete(DownloadTaskInfo taskInfo);

    void onDownloadError(DownloadTaskInfo taskInfo, int error, String msg);

    void onDownloadRetry(DownloadTaskInfo taskInfo);
}
