package com.melderio.cyvonex.engine.aiplayback.gsymedia.callback;

/**
 * Size of a PBBaseVkPlayer's render view after its first layout.
 */
public interface PBRenderViewListener {

    /**
     * Sizes are in pixels, known only after the view's layout.
     */
    void onGetSize(int width, int height);
}
