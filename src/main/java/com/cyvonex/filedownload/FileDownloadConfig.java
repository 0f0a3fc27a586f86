package com.cyvonex.filedownload;

import android.content.Context;

import java.io.File;

/**
 * Where the file downloader keeps finished files (downloadDir; one sub-folder per user) and
 * unfinished work (tempDir).
 */
public class FileDownloadConfig {
    private final String downloadDir;
    private final String tempDir;

    public FileDownloadConfig(String downloadDir, String tempDir) {
        this.downloadDir = downloadDir;
        this.tempDir = tempDir;
    }

    /** The app's private folders: files/video_cache and cache/video_cache_tmp. */
    public static FileDownloadConfig createDefault(Context context) {
        // Both paths are absolute, and neither folder is created here. The system may clear the
        // temp folder under cache when storage runs low.
        return new FileDownloadConfig(new File(context.getFilesDir(), "video_cache").getAbsolutePath(),
                new File(context.getCacheDir(), "video_cache_tmp").getAbsolutePath());
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public String getTempDir() {
        return tempDir;
    }
}
