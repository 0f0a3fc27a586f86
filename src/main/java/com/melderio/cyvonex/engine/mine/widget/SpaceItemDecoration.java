/*
 * Adds a fixed gap before each RecyclerView item except the one at adapter position 0. The gap
 * goes on the right in right-to-left layouts and on the left otherwise.
 */
package com.melderio.cyvonex.engine.mine.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.commonui.utils.RTLHelper;

/**
 * 列表条目间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view being removed reports NO_POSITION (-1), which is not 0, so it also gets the gap.
        int pos = parent.getChildAdapterPosition(view);
        if (pos != 0) {//第一个不需要前面padding
            if (RTLHelper.isRTL(parent.getContext())) {
                outRect.right = mSpace;
            } else {
                outRect.left = mSpace;
            }
        }
    }
}
