package com.melderio.cyvonex.engine.aiplayback.webmedia.protocol;

import org.json.JSONArray;

/**
 * What the native media layer reports back to the AI playback page. Status codes as the app's
 * other H5 players send them: 2 loading, 3 playing, 4 paused, 5 ended, 6 error.
 */
public interface PBIClassCallback {

    /** The control is ready to take the page's calls. */
    void canControl(PBIClassControl control);

    /** Enough of the media is buffered to play (see rpSetCanPlayBufferLength). */
    void rpCanPlay(String id);

    void rpMediaStatus(String id, int status);

    /**
     * Milliseconds; at the end of a media both equal its duration.
     */
    void rpMediaProgress(String id, long time, long duration);

    /**
     * time is the position after the seek, in milliseconds.
     */
    void rpSeekOver(String id, long time);

    /** [{id, buffer}], buffer in percent of the media. */
    void rpReturnCurrentBuffers(JSONArray buffers);
}
