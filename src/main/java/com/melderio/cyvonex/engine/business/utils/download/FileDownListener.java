/*
 * Implements every OkDownload DownloadListener callback as an empty method, so a subclass
 * overrides only the events it needs, as DownLoadSingleFile does with taskEnd.
 */
package com.melderio.cyvonex.engine.business.utils.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import java.util.List;
import java.util.Map;

public class FileDownListener implements DownloadListener {

    @Override
    public void taskStart(@NonNull DownloadTask task) {
    }

    @Override
    public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
    }

    /**
     * Called when resuming is not possible and the file starts from the beginning; cause gives the
     * reason, and nothing is done with it here.
     */
    @Override
    public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {
    }

    /**
     * Called when saved breakpoint info allows resuming; ignored here.
     */
    @Override
    public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {
    }

    /**
     * blockIndex names the connection block; DownLoadSingleFile uses a single connection, so only
     * one block appears there.
     */
    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {
    }

    /**
     * increaseBytes is the growth since the previous report rather than a running total, so a
     * progress subclass would have to sum it.
     */
    @Override
    public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {
    }

    @Override
    public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {
    }

    /**
     * The one callback DownLoadSingleFile overrides; cause tells completion, error or
     * cancellation, and realCause may be null.
     */
    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
    }
}
