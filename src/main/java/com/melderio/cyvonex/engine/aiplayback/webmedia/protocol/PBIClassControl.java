package com.melderio.cyvonex.engine.aiplayback.webmedia.protocol;

/**
 * The native media layer under the AI playback page, driven by the page's "playback" JS module.
 * Each argument is the JSON text the page sent: an array of media objects {id, url, left, top,
 * width, height, muted, time (ms)}, of which each call reads what it needs.
 */
public interface PBIClassControl {

    void rpCreateMedia(String medias);

    void rpConfig(String medias);

    void rpResume(String medias);

    void rpPause(String medias);

    void rpDestroyAllMedias();

    void rpDestroyMedia(String medias);

    void rpPlayMedias(String medias);

    void rpSeek(String medias);

    void rpPrepareMedias(String medias);

    /**
     * Plain number text in milliseconds, not a media array; unparsable text keeps the previous
     * value.
     */
    void rpSetCanPlayBufferLength(String canPlayBufferLength);

    void rpGetCurrentBuffers(String medias);

    /**
     * Stops progress and releases every media without telling the page.
     */
    void onDestroy();
}
