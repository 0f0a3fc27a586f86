package com.cyvonex.libs.hyper;

/**
 * App-wide loading indicator the engine may offer to pages; HyperEngine has none set by default.
 */
public interface LoadingHelper {
    /**
     * show and hide take no page, so every page shares the one indicator.
     */
    void show();

    void hide();
}
