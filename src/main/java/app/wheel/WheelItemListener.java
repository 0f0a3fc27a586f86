package app.wheel;

import com.ralrazo.calendar.view.WheelView;

/**
 * Wheel item selection listener.
 * <p>The onItemSelected() method is called when current item is changed.
 * It happens: when a new Wheel value is set; when wheel view is scrolled and current item is changed.
 */
public interface WheelItemListener {

    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view
     * @param index the index of new item
     */
    void onItemSelected(WheelView wheel, int index);
}
