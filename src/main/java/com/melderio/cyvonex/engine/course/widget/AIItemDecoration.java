package com.melderio.cyvonex.engine.course.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.utils.DisplayUtil;

/**
 * Spacing of a horizontal AI lesson card row: a wider start gap before the first card, a gap
 * between cards and an end gap after the last.
 */
public class AIItemDecoration extends RecyclerView.ItemDecoration {
    private final int firstStart;
    private final int between;

    public AIItemDecoration(Context context) {
        firstStart = DisplayUtil.dip2px(context, 44F);
        between = DisplayUtil.dip2px(context, 20F);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Under right-to-left layout start and end trade sides, so the wide gap stays before the
        // first card on screen.
        boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int start = position == 0 ? firstStart : between;
        // The last card gets the same wide gap after it as the first gets before it; a row of one
        // card gets both.
        int end = position == count - 1 ? firstStart : 0;
        outRect.set(rtl ? end : start, 0, rtl ? start : end, 0);
    }
}
