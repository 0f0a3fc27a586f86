/*
 * Holds one download job as a plain mutable record: its id, source URL, output file, byte counts,
 * retry and error details, timestamps and an integer state code. setState keeps the replaced code
 * in previousState; every other setter stores its argument unchanged.
 */
package video.cache.task;

/**
 * 下载任务
 */
public class DownloadTask {
    public String taskId;
    public String url;
    public String filePath;
    /**
     * Both constructors leave this at 2, so a new task starts with this code until setState is
     * called.
     */
    public int state = 2; // waiting
    /**
     * Written only by setState, which copies state here before overwriting it, so it holds the
     * code from just before the last change.
     */
    public int previousState;
    public String fileName;
    public long downloadedBytes;
    public long totalBytes;
    public int retryCount;
    public int errorCode;
    /**
     * Both timestamps stay 0 until a caller sets them; a completeTime of 0 means no completion
     * time was recorded.
     */
    public long createTime;
    public long completeTime;

    public DownloadTask() {
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getState() {
        return state;
    }

    public String getFileName() {
        return fileName;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setState(int state) {
        this.previousState = this.state;
        this.state = state;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Leaves filePath, byte counts, retry count, error code and timestamps at null or 0, and state
     * at 2.
     */
    public DownloadTask(String taskId, String url, String fileName) {
        this.taskId = taskId;
        this.url = url;
        this.fileName = fileName;
    }
}
