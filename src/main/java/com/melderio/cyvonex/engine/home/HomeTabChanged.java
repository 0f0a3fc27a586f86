package com.melderio.cyvonex.engine.home;

/**
 * Told by the home page when its list scrolls far enough to offer "back to top": the activity then
 * turns the home tab into the back-to-top button (showTop true) or back into the home tab.
 */
public interface HomeTabChanged {
    void onHomeTabChanged(boolean showTop);
}
