package com.melderio.cyvonex.engine.base.mvp;

/**
 * Base of every MVP view interface: the loading state a presenter can switch while a request
 * runs. Both default to doing nothing, so a view that shows no loading state overrides neither.
 */
public interface MVPBaseInter {

    default void showLoading() {
    }

    /**
     * Should undo showLoading; override both or neither.
     */
    default void hideLoading() {
    }
}
