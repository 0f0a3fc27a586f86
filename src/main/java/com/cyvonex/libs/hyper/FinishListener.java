package com.cyvonex.libs.hyper;

/**
 * Told when the page asks to leave (history.back with nothing to go back to).
 */
public interface FinishListener {
    /**
     * The listener decides what leaving means, such as closing the screen.
     */
    void onFinish();
}
