package com.melderio.cyvonex.engine.study_home.inter;

/**
 * A page of the pad home that reloads its own data when the home's refresh button is pressed.
 */
public interface OnRefreshListener {

    /**
     * Called for the home's refresh button. The page reloads its own data, and the home passes
     * none.
     */
    void onRefresh();
}
