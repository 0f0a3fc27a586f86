/*
 * Wraps an inner RecyclerView adapter so that header views come before its items and footer views
 * after them in one list. Positions map as headers in [0, headerCount), then inner items shifted
 * by headerCount, then footers. Each header or footer gets its own view type key from static
 * counters, and onCreateViewHolder uses that key to find the stored view and wrap it in a plain
 * holder, while every other type goes to the inner adapter. Attach, detach, bind and recycle reach
 * the inner adapter only for inner items; headers and footers are given full span in grid and
 * staggered layouts.
 */
package com.cyvonex.widget.pulltorefresh.HeaderAndFooter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import headerfooter.FooterCallback;
import headerfooter.HeaderCallback;

public class HeaderAndFooterAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter {

    /**
     * Static, so keys stay distinct across every instance; keys only increase, so
     * SparseArrayCompat's key-sorted order matches insertion order and a view's index equals its
     * place among headers or footers.
     */
    public static int nextHeaderKey = 10000000;
    public static int nextFooterKey = 20000000;

    public Context context;
    public SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    public SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    public T innerAdapter;
    /**
     * Keyed by adapter position at bind time; getCachedItemHeight returns 0 for a position never
     * bound, and entries are not moved when headers are added or removed, only overwritten on
     * rebind.
     */
    public SparseIntArray cachedHeights = new SparseIntArray();

    public HeaderAndFooterAdapter(Context context, T innerAdapter) {
        this.context = context;
        this.innerAdapter = innerAdapter;
    }

    public void addFooterView(View view) {
        footerViews.put(nextFooterKey++, view);
        // With 2 headers and 5 inner items, the first footer (index 0) is inserted at position 7.
        notifyItemInserted(getHeaderCount() + getInnerItemCount() + footerViews.indexOfValue(view));
    }

    public void addHeaderView(View view) {
        headerViews.put(nextHeaderKey++, view);
        // A header's index in the sorted keys is its adapter position, since headers come first.
        notifyItemInserted(headerViews.indexOfValue(view));
    }

    public final RecyclerView.ViewHolder wrapViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public int getCachedItemHeight(int position) {
        return cachedHeights.get(position);
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    @Override
    public int getItemCount() {
        return getInnerItemCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        }
        if (isFooterPosition(position)) {
            // With 2 headers and 5 inner items, position 8 maps to footer index 1.
            return footerViews.keyAt(position - getHeaderCount() - getInnerItemCount());
        }

        // Inner view types pass through unchanged, so they must not equal a header or footer key
        // or onCreateViewHolder would return that header or footer view instead.
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    public boolean isFooterPosition(int position) {
        // No upper bound, so any position past the inner items counts as a footer.
        return position >= (getHeaderCount() + getInnerItemCount());
    }

    public boolean isFooterViewType(int viewType) {
        return footerViews.indexOfKey(viewType) >= 0;
    }

    public boolean isHeaderPosition(int pos) {
        return pos < getHeaderCount();
    }

    public boolean isHeaderViewType(int viewType) {
        return headerViews.indexOfKey(viewType) >= 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.innerAdapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only applies if the layout manager is already set when the adapter is attached; it
        // replaces any existing span lookup, making headers and footers fill a whole row.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (isHeaderPosition(position)) || isFooterPosition(position)
                            ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            // With 2 headers, position 4 binds inner item 2.
            this.innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }

        // Items not yet laid out report 0 or a previous item's height; measuring unbounded gives
        // their natural height to cache instead.
        int height = holder.itemView.getHeight();
        // When layout params exist, the unspecified measure overwrites the current height, so
        // getHeight is kept only when params are null.
        if (holder.itemView.getLayoutParams() != null) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.itemView.measure(widthSpec, heightSpec);
            height = holder.itemView.getMeasuredHeight();
        }
        cachedHeights.put(position, height);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer keys come from separate ranges, so at most one of these lookups
        // matches.
        if (isHeaderViewType(viewType)) {
            int index = headerViews.indexOfKey(viewType);
            return wrapViewHolder(headerViews.valueAt(index));
        }
        if (isFooterViewType(viewType)) {
            int index = footerViews.indexOfKey(viewType);
            return wrapViewHolder(footerViews.valueAt(index));
        }

        return this.innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Layout position is compared against the current header and inner counts to tell headers
        // and footers from inner items.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        } else {
            this.innerAdapter.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                // Set after the inner adapter's callback, so any full span it set on an inner item
                // is cleared.
                p.setFullSpan(false);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Detach and recycle reach the inner adapter only for inner items, judged by layout
        // position for detach and by view type for recycle.
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            this.innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        if (!isHeaderViewType(viewType) && !isFooterViewType(viewType)) {
            this.innerAdapter.onViewRecycled(holder);
        }
    }

    public void removeHeaderView(View view) {
        // Returns without notifying when the view is not a header; otherwise the index is also the
        // removed adapter position.
        int index = headerViews.indexOfValue(view);
        if (index < 0) {
            return;
        }
        headerViews.removeAt(index);
        notifyItemRemoved(index);
    }

    public void setFooterCallback(FooterCallback footerCallback) {
    }

    public void setHeaderCallback(HeaderCallback headerCallback) {
    }
}
