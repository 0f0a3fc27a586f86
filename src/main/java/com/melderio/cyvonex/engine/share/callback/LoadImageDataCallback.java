package com.melderio.cyvonex.engine.share.callback;

/**
 * Receives a loaded and size-limited thumbnail as image bytes.
 */
public interface LoadImageDataCallback {
    /**
     * Receivers get encoded image bytes, not a Bitmap, ready to attach to a share.
     */
    void onResult(byte[] data);
}
