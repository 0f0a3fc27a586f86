package ui.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemCount();

    /**
     * Gets a view for item by its index
     * @param index the item index
     * @param cachedView the old view for reusing if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    View getView(int index, View cachedView, ViewGroup parent);

    /**
     * Gets a view for empty item
     * @param cachedView the old view for reusing if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View
     */
    View getEmptyView(View cachedView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Lets the wheel mark an item view as selected or not.
     */
    void setItemSelected(View view, boolean isSelected);
}
