package app.wheel;

import com.ralrazo.calendar.view.WheelView;

/**
 * Wheel scrolled listener interface.
 * <p> The onScrollingStarted() method is called when Wheel view scrolling is started.
 * <p> The onScrollingFinished() method is called after Wheel view scrolling is finished.
 */
public interface WheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);

}
