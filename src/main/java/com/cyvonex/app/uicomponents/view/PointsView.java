/*
 * Draws a row of equal 6dp dots, such as a page indicator, as child views of a horizontal
 * LinearLayout. setPointCount stores the count and rebuilds the children; setCurrentPosition then
 * marks one dot selected so its background drawable can show the selected state.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.utils.DisplayUtil;

import com.cyvonex.app.uicomponents.R;

public class PointsView extends LinearLayout {

    /**
     * Writing this field directly does not change the dots until rebuildPoints runs; setPointCount
     * does both.
     */
    public int pointCount;

    public PointsView(Context context) {
        super(context);
        init();
    }

    public PointsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setOrientation(HORIZONTAL);
        // Dividers appear only between dots, so the divider drawable sets the gap and none is
        // added at the ends.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(getResources().getDrawable(R.drawable.lib_ui_components_shape_divider_pointslayout));
    }

    public final void rebuildPoints() {
        // Every rebuild discards the old dots, so any selection is lost and setCurrentPosition
        // must be called again.
        removeAllViews();
        for (int i = 0; i < pointCount; i++) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.lib_ui_components_bg_point);
            view.setSelected(false);
            addView(view, new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 6.0F), DisplayUtil.dip2px(getContext(), 6.0F)));
        }
    }

    public void setCurrentPosition(int position) {
        // An out-of-range position, including any position when there are no dots, returns early
        // and leaves the previous selection in place.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        int i = 0;
        while (i < getChildCount()) {
            View childAt = getChildAt(i);
            if (position == i) {
                childAt.setSelected(true);
            } else {
                childAt.setSelected(false);
            }
            i++;
        }
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
        rebuildPoints();
    }
}
