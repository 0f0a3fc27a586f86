package video.cache.task;

/**
 * Observer of the video cache: a task changed state, or its byte counts moved (retries). Called on
 * the main thread by {@link VideoCacheManager}.
 */
public interface DownloadObserver {
    void onStateChanged(DownloadTask task);

    /**
     * Also fired for retries that change byte counts without a state change.
     */
    void onProgress(DownloadTask task);
}
