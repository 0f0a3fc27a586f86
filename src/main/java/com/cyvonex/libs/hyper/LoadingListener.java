package com.cyvonex.libs.hyper;

/**
 * Told when the page asks to show or hide the native loading indicator (JS loading.start/stop).
 */
public interface LoadingListener {
    /**
     * Reached through the page's HyperContainer; a container with no listener drops the request.
     */
    void onLoadingStart();

    void onLoadingStop();
}
