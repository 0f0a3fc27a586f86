package com.melderio.cyvonex.engine.study_home.interfaces;

/**
 * Pulls of a HorizontalRefreshLayout past its start edge (header) or its end edge (footer).
 */
public interface RefreshCallBack {

    /**
     * Called once for each pull past the trigger distance. No new pull starts until
     * onRefreshComplete.
     */
    void onHeaderRefreshing();

    void onFooterRefreshing();
}
