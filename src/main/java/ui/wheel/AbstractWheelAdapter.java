/*
 * Base wheel adapter that keeps a lazily created observer list and broadcasts data changes to it.
 * Subclasses call notifyDataSetChanged after changing their items, and the empty item view
 * defaults to null.
 */
package ui.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract wheel adapter provides common functionality for adapters.
 */
public abstract class AbstractWheelAdapter implements WheelAdapter {
    /**
     * Null until the first registration, so notify and unregister have to tolerate a missing list.
     */
    public List<DataSetObserver> observers;

    @Override
    public View getEmptyView(View cachedView, ViewGroup parent) {
        return null;
    }

    /**
     * Notifies observers about data changing
     */
    public void notifyDataSetChanged() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<>();
        }
        // Duplicates are allowed, so an observer registered twice is notified twice per change.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
