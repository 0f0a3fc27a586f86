package downloadengine;

/**
 * Snapshot of one engine download handed to the {@link DownloadListener}: the task id (the video
 * address), where the file is written, and the byte counts reached so far.
 */
public class DownloadTaskInfo {
    private final String taskId;
    private String filePath;
    /**
     * Byte counts stay 0 until okdownload knows them.
     */
    private long totalBytes;
    private long downloadedBytes;
    private int retryCount;

    public DownloadTaskInfo(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Setters are package-private: only DownloadEngine fills an info.
     */
    void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public int getRetryCount() {
        return retryCount;
    }

    void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
