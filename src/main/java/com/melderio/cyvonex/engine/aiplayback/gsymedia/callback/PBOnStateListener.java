package com.melderio.cyvonex.engine.aiplayback.gsymedia.callback;

/**
 * Each state a PBBaseVkPlayer enters (GSY's CURRENT_STATE_* values).
 */
public interface PBOnStateListener {

    /**
     * PBVideoControl turns each state into the page's status codes.
     */
    void setState(int state);
}
