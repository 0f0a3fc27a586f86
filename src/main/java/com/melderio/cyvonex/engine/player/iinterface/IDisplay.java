package com.melderio.cyvonex.engine.player.iinterface;

/**
 * An overlay that can be shown and hidden on request (the video control bar).
 */
public interface IDisplay {
    /**
     * The interface has no toggle; callers read this to pick show or hide.
     */
    boolean isDisplayShow();

    /** Resets the overlay to its hidden starting state without callbacks. */
    void displayInit();

    void displayShow();

    void displayHide();
}
