/*
 * Sets RecyclerView item offsets and draws dividers by handing both jobs to a delegate picked from
 * the layout manager type. Whichever of getItemOffsets or onDraw runs first while the delegate is
 * null creates it, and both then reuse it, so a layout manager swapped in later keeps the first
 * delegate. If the layout manager matches none of the three types, nothing is offset or drawn, and
 * the choice is retried on the next call. The drawable and sizes are public fields read on every
 * call, so changes take effect on the next layout or draw pass.
 */
package com.cyvonex.widget.pulltorefresh.Divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import divider.GridDividerDelegate;
import divider.ItemDecorationDelegate;
import divider.LinearDividerDelegate;
import divider.StaggeredDividerDelegate;

public class BaseItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Passed only to drawDividers; getItemOffsets uses just the two sizes.
     */
    public Drawable divider;

    public int dividerHeight;
    public int dividerWidth;

    // Created lazily from the layout manager type on first use
    public ItemDecorationDelegate delegate;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (delegate != null) {
            delegate.applyOffsets(outRect, view, parent, dividerWidth, dividerHeight);
            return;
        }
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Grid is tested before linear because GridLayoutManager extends LinearLayoutManager and
        // would otherwise get the linear delegate; StaggeredGridLayoutManager is not a
        // LinearLayoutManager.
        if (layoutManager instanceof GridLayoutManager) {
            delegate = new GridDividerDelegate();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            delegate = new StaggeredDividerDelegate();
        } else if (layoutManager instanceof LinearLayoutManager) {
            delegate = new LinearDividerDelegate();
        }
        if (delegate != null) {
            delegate.applyOffsets(outRect, view, parent, dividerWidth, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (delegate != null) {
            delegate.drawDividers(c, parent, divider, dividerWidth, dividerHeight);
            return;
        }
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            delegate = new GridDividerDelegate();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            delegate = new StaggeredDividerDelegate();
        } else if (layoutManager instanceof LinearLayoutManager) {
            delegate = new LinearDividerDelegate();
        }
        if (delegate != null) {
            delegate.drawDividers(c, parent, divider, dividerWidth, dividerHeight);
        }
    }
}
