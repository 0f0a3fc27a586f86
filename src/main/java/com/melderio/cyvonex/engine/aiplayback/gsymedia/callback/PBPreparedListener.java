package com.melderio.cyvonex.engine.aiplayback.gsymedia.callback;

/**
 * A PBBaseVkPlayer's media is prepared.
 */
public interface PBPreparedListener {

    /**
     * PBVideoControl checks here whether canPlay can be sent.
     */
    void onPrepared();
}
