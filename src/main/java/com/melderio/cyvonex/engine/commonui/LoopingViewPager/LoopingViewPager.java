package com.melderio.cyvonex.engine.commonui.LoopingViewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that loops through a {@link LoopingPagerAdapter}: when a swipe settles on one of
 * the adapter's edge copies it jumps, without animation, to the real item. It reports the
 * position among the real items (the indicator position) to an {@link IndicatorPageChangeListener}.
 */
public class LoopingViewPager extends ViewPager {

    public interface IndicatorPageChangeListener {
        /** While scrolling: the real item being left or entered and the scroll progress 0..1. */
        void onIndicatorProgress(int selectingPosition, float progress);

        /** A new real item settled. */
        void onIndicatorPageChange(int newIndicatorPosition);
    }

    private IndicatorPageChangeListener indicatorPageChangeListener;
    /**
     * Last selected pager position, copies included; read when a scroll settles.
     */
    private int currentPagePosition;

    public LoopingViewPager(@NonNull Context context) {
        this(context, null);
    }

    public LoopingViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicatorPageChangeListener != null && getLoopingAdapter() != null) {
                    // Mapped to a list position so the indicator never sees copies: with 3 items,
                    // scrolling from pager 0 reports item 2.
                    indicatorPageChangeListener.onIndicatorProgress(getIndicatorPosition(position), positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before the idle state arrives, so the jump uses the page the swipe
                // settled on.
                currentPagePosition = position;
                if (indicatorPageChangeListener != null && getLoopingAdapter() != null) {
                    indicatorPageChangeListener.onIndicatorPageChange(getIndicatorPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LoopingPagerAdapter<?> adapter = getLoopingAdapter();
                // Jumping while dragging or settling would cut the animation short; only when idle
                // is the swap unseen.
                if (state != SCROLL_STATE_IDLE || adapter == null || !adapter.isLooping()) {
                    return;
                }
                // Settled on an edge copy: move to the real item it shows.
                if (currentPagePosition == 0) {
                    // With 3 items, settling on 0 (copy of item 2) jumps to 3, and on 4 (copy of
                    // item 0) jumps to 1. The jump selects a page with the same list position, so
                    // the indicator does not move.
                    setCurrentItem(adapter.getLastItemPosition(), false);
                } else if (currentPagePosition == adapter.getCount() - 1) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // Set the adapter first; the jump to page 1 needs its page count.
        super.setAdapter(adapter);
        // Looping adapters start on the first real item, after the leading copy.
        if (adapter instanceof LoopingPagerAdapter && ((LoopingPagerAdapter<?>) adapter).isLooping()) {
            setCurrentItem(1, false);
        }
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        this.indicatorPageChangeListener = listener;
    }

    /** Number of real items, for the indicator. */
    public int getIndicatorCount() {
        LoopingPagerAdapter<?> adapter = getLoopingAdapter();
        if (adapter != null) {
            return adapter.getListCount();
        }
        // A plain adapter has no copies, so its count is the item count.
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    private int getIndicatorPosition(int pagerPosition) {
        LoopingPagerAdapter<?> adapter = getLoopingAdapter();
        // Without a looping adapter, pager and indicator positions are the same.
        return adapter == null ? pagerPosition : adapter.getListPosition(pagerPosition);
    }

    @Nullable
    private LoopingPagerAdapter<?> getLoopingAdapter() {
        return getAdapter() instanceof LoopingPagerAdapter ? (LoopingPagerAdapter<?>) getAdapter() : null;
    }
}
