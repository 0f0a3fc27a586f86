/*
 * Downloads one URL to one target file with OkDownload and reports the outcome through a
 * two-method callback. dowLoadSingleFile builds a single-connection task, enqueues it with a
 * FileDownListener subclass that overrides only taskEnd, and returns the task at once. The end
 * cause decides the callback: a finished file gives success with its path, an error gives error,
 * and any other cause is only logged. cancelAllTask stops every task in OkDownload's shared
 * dispatcher, not only tasks started here.
 */
package com.melderio.cyvonex.engine.business.utils.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.utils.VLog;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;

public class DownLoadSingleFile {
    private static final String TAG = "DownLoadSingleFile";

    /**
     * 取消所有下载
     */
    public static void cancelAllTask() {
        // Cancelled tasks end with a cause that is neither completed nor error, so the listener
        // here logs them and calls no callback.
        OkDownload.with().downloadDispatcher().cancelAll();
    }

    /**
     * 下载单一文件
     */
    public static DownloadTask dowLoadSingleFile(final String url, final File targetFile, final DownLoadCallback callback) {
        // An empty url is reported synchronously with an empty first argument, and null is
        // returned instead of a task.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.error("", "url不能为空");
            }
            return null;
        }
        // With pass-if-completed, an already finished target ends as COMPLETED without fetching
        // again; one connection means the file is fetched as a single block.
        final DownloadTask task = new DownloadTask.Builder(url, targetFile).setPassIfAlreadyCompleted(true).setConnectionCount(1).build();
        task.enqueue(new FileDownListener() {
            @Override
            public void taskEnd(@NonNull DownloadTask endedTask, @NonNull EndCause cause, @Nullable Exception realCause) {
                // A null callback is allowed; the download still runs and only its outcome goes
                // unreported.
                if (callback == null) {
                    return;
                }
                String causeName = cause.name();
                // Causes are compared by enum name; COMPLETED reports the task URL as the id
                // together with the absolute file path.
                if (causeName.equals(EndCause.COMPLETED.name())) {
                    File file = endedTask.getFile();
                    if (file != null) {
                        callback.success(endedTask.getUrl(), file.getAbsolutePath());
                    } else {
                        callback.error(endedTask.getUrl(), "file is null");
                    }
                } else if (causeName.equals("ERROR")) {
                    // A null realCause is reported as "data error".
                    callback.error(endedTask.getUrl(), realCause == null ? "data error" : realCause.getMessage());
                } else {
                    // Any other cause, such as CANCELED, is logged and the callback is never
                    // called, so a caller waiting on it would not hear of cancellations.
                    VLog.e(TAG, "下载任务被取消了" + causeName + " " + endedTask.getUrl());
                }
            }
        });

        // Returned right after enqueue and before the download ends, so the caller can hold or
        // cancel it.
        return task;
    }


    /**
     * Implementations receive the task URL in the taskId argument, or an empty string when url was
     * empty.
     */
    public interface DownLoadCallback {
        void success(String taskId, String filePath);

        void error(String taskId, String errorMessage);
    }
}
