package com.melderio.cyvonex.engine.aiplayback.gsymedia.callback;

/**
 * Buffering of a PBBaseVkPlayer: the buffered percent, and the load error -192.
 */
public interface PBBufferingUpdateListener {

    /**
     * Percent of the whole media buffered, from 0 to 100.
     */
    void onUpdate(int percent);

    void onError();
}
