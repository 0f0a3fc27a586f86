/*
 * Wraps a CommonWebView so that one callback hears how the courseware page load goes. The
 * constructor installs a WebViewClient that forwards page start, page finish and main-frame
 * errors. waitForCallback posts a timeout Runnable on the view's own queue. Finishing, a
 * main-frame error or release each cancel that Runnable, so onPageTimeOut fires only when none of
 * them came first. The callback may be null or replaced at any time, and each event checks it.
 */
package com.cyvonex.middleware.playbacksdk.weidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvonex.vkhybridge.appBrigdgeContainer.CommonWebView;

/**
 * The web view of a replay's courseware page: tells its load callback when the page starts,
 * finishes or fails, and when it has not finished within LOAD_TIMEOUT of waitForCallback().
 */
public class VKCourseView extends CommonWebView {

    private static final long LOAD_TIMEOUT = 20000;

    public interface WebLoadCallback {
        void onPageStarted();

        void onPageFinished();

        void onReceivedError();

        void onPageTimeOut();
    }

    private WebLoadCallback loadCallback;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (loadCallback != null) {
                loadCallback.onPageTimeOut();
            }
        }
    };

    public VKCourseView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (loadCallback != null) {
                    loadCallback.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The pending timeout is cancelled first, so a page that finishes late does not
                // also report a timeout.
                removeCallbacks(timeout);
                if (loadCallback != null) {
                    loadCallback.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures count; a failed image or script inside the page leaves
                // the timeout running and the callback silent.
                if (request.isForMainFrame()) {
                    removeCallbacks(timeout);
                    if (loadCallback != null) {
                        loadCallback.onReceivedError();
                    }
                }
            }
        });
    }

    public void setLoadCallback(WebLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /** Starts the wait for the page that was just loaded. */
    public void waitForCallback() {
        // Removing before posting keeps a single timeout pending, so a repeated call restarts the
        // 20 s wait instead of queuing a second report.
        removeCallbacks(timeout);
        postDelayed(timeout, LOAD_TIMEOUT);
    }

    public void release() {
        // The pending timeout is dropped before destroy(), so it cannot reach the callback once
        // the view is torn down.
        removeCallbacks(timeout);
        destroy();
    }
}
