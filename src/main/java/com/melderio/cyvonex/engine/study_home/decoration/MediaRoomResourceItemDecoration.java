/*
 * Works from each child's GridLayoutManager span size and span index, so it needs a
 * GridLayoutManager. spanCount must equal that manager's span count, or full-row headers are not
 * recognised.
 */
package com.melderio.cyvonex.engine.study_home.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.utils.DisplayUtil;

/**
 * Gaps of the media room grid: resources get even column gaps, section headers (a whole row) a
 * gap above them only.
 */
public class MediaRoomResourceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int space;

    public MediaRoomResourceItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        this.space = DisplayUtil.dip2px(context, 24);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanSize() == spanCount) {
            outRect.set(0, space, 0, 0);
            return;
        }
        int column = params.getSpanIndex();
        // With spanCount 3 and space 72px, the columns get left/right 0/48, 24/24 and 48/0. Each
        // gap between neighbours is then 72, and every item gives up 48 in total, so the columns
        // keep equal width.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
