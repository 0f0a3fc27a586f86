package app.wheel;

import android.view.View;
import android.widget.LinearLayout;

import com.ralrazo.calendar.view.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle stores wheel items to reuse.
 */
public class WheelRecycler {
    public WheelView wheelView;
    // Cached items
    public List<View> items;
    // Cached empty items
    public List<View> emptyItems;

    /**
     * Constructor
     * @param wheelView the wheel view
     */
    public WheelRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Adds view to list
     * @param view the view to be added
     * @param cache the list of cached views
     * @return new list with added view
     */
    public final List<View> addView(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<>();
        }

        cache.add(view);
        return cache;
    }

    public void clearAll() {
        if (items != null) {
            items.clear();
        }
        if (emptyItems != null) {
            emptyItems.clear();
        }
    }

    public final View removeFirstView(List<View> list) {
        View view = null;
        if (list != null && list.size() > 0) {
            view = list.get(0);
            list.remove(0);
        }

        return view;
    }

    public View getEmptyItem() {
        return removeFirstView(emptyItems);
    }

    public View getItem() {
        return removeFirstView(items);
    }

    /**
     * Removes children whose adapter index fails isRecyclable, starting at index. When the first
     * child is removed, the returned first index moves forward by one; i advances only when a
     * child is kept.
     */
    public int recycleItems(LinearLayout layout, int index,
                            RecycleChecker checker) {
        int itemIndex = index;
        for (int i = 0; i < layout.getChildCount(); ) {
            if (!checker.isRecyclable(itemIndex)) {
                recycleView(layout.getChildAt(i), itemIndex);
                layout.removeViewAt(i);
                if (i == 0) {
                    index++;
                }
            } else {
                i++;
            }
            itemIndex++;
        }
        return index;
    }


    public final void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getItemCount();

        // Out-of-range indices on a non-cyclic wheel go to the empty pool; everything else goes to
        // the item pool.
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            // View adapter item count doesn't match layout,
            // recycle this as an empty view
            emptyItems = addView(view, emptyItems);
        }
        else {
            // Wraps negative indices for cyclic wheels, e.g. count 10 and index -3 gives 7.
            while (index < 0) {
                index = count + index;
            }
            int modelIndex = index % count;
            items = addView(view, items);
        }
    }
}
