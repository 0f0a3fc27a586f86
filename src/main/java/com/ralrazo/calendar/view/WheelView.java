/*
 * Shows the adapter's items as a vertical wheel whose middle row marks the current item. Drags and
 * flings reach it from FlingScrollHelper as pixel deltas in onScrollBy. doScroll adds each delta
 * to scrollingOffset and, for every whole row passed, moves currentItem and notifies the change
 * and item listeners. onDraw rebuilds the column of item views around currentItem on each frame
 * and draws it translated by currentItem, firstItem and scrollingOffset, so those three fields
 * must stay consistent. onTouchUp and onScrollEnd bring the offset back to zero once motion stops.
 */
package com.ralrazo.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import app.wheel.RecycleChecker;
import app.wheel.WheelChangeListener;
import app.wheel.WheelItemListener;
import app.wheel.WheelRecycler;
import app.wheel.WheelScrollListener;
import ui.wheel.WheelAdapter;

/**
 * A vertical wheel: the adapter's items stacked in an internal LinearLayout that is drawn shifted
 * so the current item sits in the middle row. Touch moves and flings come through
 * FlingScrollHelper; when scrolling stops the wheel settles on the nearest item. Items leaving the
 * visible range go back to a WheelRecycler for reuse.
 */
public class WheelView extends View implements FlingScrollHelper.ScrollCallback {

    /**
     * With 5 rows, onMeasure asks for 5 × itemHeight, and rebuildItems keeps 3 rows on each side
     * of the current one (5 / 2 + 1).
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Turned into pixels once, in the constructor; every row is forced to that height.
     */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelAdapter viewAdapter;
    /**
     * Adapter index under the centre lines; setCurrentItem, doScroll and invalidateWheel keep it
     * below the item count.
     */
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int itemHeight;
    private boolean cyclic;
    /**
     * Set by onScrollStart and cleared by onScrollEnd, so scrolling listeners hear at most one
     * finish for each start.
     */
    private boolean isScrollingPerformed;
    /** Pixels the items are shifted from the rest position; positive moves them down. */
    private int scrollingOffset;
    /**
     * Created lazily by rebuildItems and never added as a child; it is measured, laid out and
     * drawn by hand in onDraw.
     */
    private LinearLayout itemsLayout;
    /** Adapter index of the first child of itemsLayout. */
    private int firstItem;
    /**
     * Built with this view as its ScrollCallback; onTouchEvent forwards touches to it.
     */
    private final FlingScrollHelper scroller;
    /**
     * Its getItem and getEmptyItem results are handed to the adapter as views to reuse when
     * itemView builds a row.
     */
    private final WheelRecycler recycle = new WheelRecycler(this);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<WheelChangeListener> changingListeners = new LinkedList<>();
    private final List<WheelScrollListener> scrollingListeners = new LinkedList<>();
    private final List<WheelItemListener> itemListeners = new LinkedList<>();

    /**
     * onChanged rebuilds the rows but keeps recycled views; onInvalidated also drops those and
     * resets the scroll offset.
     */
    private final android.database.DataSetObserver dataObserver = new android.database.DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new FlingScrollHelper(context, this);
        // Rounds to whole pixels: at density 2.0, 40 × 2 + 0.5 truncates to 80 px.
        itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        linePaint.setColor(0xffdddddd);
        // The line width follows density but is never under 1 px, so the dividers stay visible on
        // low-density screens.
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    // ---- adapter and state ----

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelAdapter adapter) {
        // The old adapter is unregistered first so its later data changes no longer redraw this
        // wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Views cached from the previous adapter are all dropped and the offset is reset.
        invalidateWheel(true);
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel(false);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Only layout is requested: onMeasure derives the height from this count, and rebuildItems
        // reads it on the next draw.
        requestLayout();
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public boolean isScrollingPerformed() {
        return isScrollingPerformed;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item; out-of-range indexes wrap on a cyclic wheel and are ignored otherwise.
     * Animated moves scroll there; the listeners hear every change of the current item.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        // On a cyclic wheel of 10 items, -3 becomes 7 and 12 becomes 2; a non-cyclic wheel ignores
        // both.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        // The early return means listeners never hear a change from an item to itself.
        if (index == currentItem) {
            return;
        }
        if (animated) {
            // This path only starts a scroll; currentItem changes, and listeners are told, as
            // doScroll passes each row.
            scroll(index - currentItem, 0);
            return;
        }
        // Any leftover drag offset is dropped so the new item sits exactly between the lines.
        scrollingOffset = 0;
        int old = currentItem;
        currentItem = index;
        notifyChanged(old, currentItem);
        invalidate();
    }

    /** Scrolls by a number of items over the duration (0 = default). */
    public void scroll(int itemsToScroll, int time) {
        // The pending offset is subtracted so the scroll ends aligned: 2 items of 40 px with 10 px
        // already scrolled gives 70 px.
        int distance = itemsToScroll * itemHeight - scrollingOffset;
        scroller.startScroll(distance, time);
    }

    public void stopScrolling() {
        scroller.abortScroll();
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(WheelChangeListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(WheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addItemListener(WheelItemListener listener) {
        itemListeners.add(listener);
    }

    public void removeItemListener(WheelItemListener listener) {
        itemListeners.remove(listener);
    }

    /** Drops the built item views (all of them when clearCaches) and redraws. */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            recycle.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            // The checker returns true for every index, so all rows are offered back to the
            // recycler and rebuildItems recreates them on the next draw.
            recycle.recycleItems(itemsLayout, firstItem, index -> true);
        }
        int count = itemCount();
        // Keeps currentItem inside a shrunken data set: going from 10 items to 4 with item 7
        // current gives 3. This clamp does not notify listeners.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        invalidate();
    }

    private int itemCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemCount();
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (WheelChangeListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
        for (WheelItemListener listener : itemListeners) {
            listener.onItemSelected(this, newValue);
        }
    }

    // ---- measuring and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With no width limit the wheel asks for twice the row height as its width, e.g. 80 px for
        // 40 px rows.
        int width = widthMode == MeasureSpec.UNSPECIFIED ? itemHeight * 2 : widthSize;
        // The preferred height is visibleItems rows; EXACTLY replaces it and AT_MOST caps it.
        int height = visibleItems * itemHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no items nothing is built, but the two centre lines below are still drawn.
        if (itemCount() > 0) {
            rebuildItems();
            canvas.save();
            // Puts the current row between the lines. For a 200 px view, 40 px rows, currentItem 5
            // and firstItem 2, this gives 80 − 120 = −40, so child 3 starts at y = 80 before
            // scrollingOffset shifts it.
            int top = (getHeight() - itemHeight) / 2 - (currentItem - firstItem) * itemHeight + scrollingOffset;
            canvas.translate(0, top);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        float center = getHeight() / 2f;
        // The lines lie half a row above and below the centre and frame the middle row.
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }

    /** Makes itemsLayout hold exactly the items of the visible range, reusing recycled views. */
    private void rebuildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // One row more than the visible half is built on each side, so a row is ready as soon as
        // scrolling starts.
        int half = visibleItems / 2 + 1;
        int first = currentItem - half;
        int last = currentItem + half;
        // A positive offset moves rows down and uncovers one more row above; a negative offset
        // uncovers one more row below.
        if (scrollingOffset > 0) {
            first--;
        } else if (scrollingOffset < 0) {
            last++;
        }
        final int rangeFirst = first;
        final int rangeLast = last;
        RecycleChecker outside = index -> index < rangeFirst || index > rangeLast;
        // Rows outside first..last are handed to the recycler, and its return value becomes the
        // index of the first remaining child.
        if (itemsLayout.getChildCount() > 0) {
            firstItem = recycle.recycleItems(itemsLayout, firstItem, outside);
        }
        // If no child remains, building starts again at first.
        if (itemsLayout.getChildCount() == 0) {
            firstItem = first;
        }
        // Missing rows above are prepended one at a time going upward, and firstItem moves only
        // when a view was really added.
        for (int i = firstItem - 1; i >= first; i--) {
            if (addItemView(i, true)) {
                firstItem = i;
            }
        }
        // Rows are then appended after the last existing child, up to last.
        for (int i = firstItem + itemsLayout.getChildCount(); i <= last; i++) {
            addItemView(i, false);
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            // The child at position i shows index firstItem + i, and only the one equal to
            // currentItem is marked selected.
            viewAdapter.setItemSelected(itemsLayout.getChildAt(i), firstItem + i == currentItem);
        }
        // The column gets the wheel's width and an unbounded height, and it is laid out at the
        // origin; onDraw does the shifting.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
    }

    private boolean addItemView(int index, boolean first) {
        View view = itemView(index);
        if (view == null) {
            return false;
        }
        // A fixed row height is what onDraw's offset arithmetic relies on.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        if (first) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
        return true;
    }

    private View itemView(int index) {
        int count = itemCount();
        if (count == 0) {
            return null;
        }
        // On a non-cyclic wheel, indexes beyond either end get a spacer (the adapter's empty view
        // or a bare View). The column keeps one row per index, so the first and last items can
        // still reach the middle.
        boolean valid = cyclic || (index >= 0 && index < count);
        if (!valid) {
            View empty = viewAdapter.getEmptyView(recycle.getEmptyItem(), itemsLayout);
            if (empty == null) {
                empty = new View(getContext());
            }
            return empty;
        }
        // Cyclic wrap: with 10 items, -1 maps to 9 and 11 maps to 1.
        while (index < 0) {
            index += count;
        }
        index %= count;
        return viewAdapter.getView(index, recycle.getItem(), itemsLayout);
    }

    // ---- touch and scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel consumes the touch without scrolling.
        if (!isEnabled() || itemCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // From the first move on, the parent may not intercept, so a scrolling container
            // cannot take over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.onTouchEvent(event);
    }

    @Override
    public void onScrollStart() {
        isScrollingPerformed = true;
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    @Override
    public void onScrollEnd() {
        // Finish is reported only if a start was, and the offset is zeroed either way.
        if (isScrollingPerformed) {
            for (WheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            isScrollingPerformed = false;
        }
        scrollingOffset = 0;
        invalidate();
    }

    /** Settles on the nearest item once the finger is up and any fling has run out. */
    @Override
    public void onTouchUp() {
        // Under 1 px there is nothing to settle.
        if (Math.abs(scrollingOffset) < 1) {
            return;
        }
        // Past half a row the target moves one row further: with 40 px rows an offset of 30 gives
        // −10, while an offset of 15 stays 15.
        int target = scrollingOffset;
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            target = scrollingOffset > 0 ? scrollingOffset - itemHeight : scrollingOffset + itemHeight;
        }
        scroller.startScroll(target, 0);
    }

    @Override
    public void onScrollBy(int dis) {
        doScroll(dis);
        int height = getHeight();
        // The offset is clamped to one view height either way, and a running fling stops at that
        // limit.
        if (scrollingOffset > height) {
            scrollingOffset = height;
            scroller.abortScroll();
        } else if (scrollingOffset < -height) {
            scrollingOffset = -height;
            scroller.abortScroll();
        }
    }

    /** Shifts the items by delta px; every whole item passed moves the current item by one. */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int count = itemCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        // Integer division truncates toward zero, so only whole rows count: current 5, 40 px rows
        // and offset 95 give passed 2 and pos 3.
        int passed = scrollingOffset / itemHeight;
        int pos = currentItem - passed;
        if (cyclic) {
            while (pos < 0) {
                pos += count;
            }
            pos %= count;
        } else if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        }
        // The offset is saved because setCurrentItem zeroes scrollingOffset; the rows passed are
        // then subtracted (95 − 2 × 40 = 15).
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        }
        scrollingOffset = offset - passed * itemHeight;
        // Past the first or last item of a non-cyclic wheel the drag only stretches half a row.
        if (!cyclic) {
            // With 40 px rows the limit is 20 px, so item 0 left with 55 px ends at 20.
            if (currentItem == 0 && scrollingOffset > itemHeight / 2) {
                scrollingOffset = itemHeight / 2;
            } else if (currentItem == count - 1 && scrollingOffset < -itemHeight / 2) {
                scrollingOffset = -itemHeight / 2;
            }
        }
        invalidate();
    }
}
