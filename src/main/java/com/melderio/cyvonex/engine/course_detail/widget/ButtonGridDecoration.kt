package com.melderio.cyvonex.engine.course_detail.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a grid of spanCount columns: horizontalSpacing px between neighbouring columns and
 * verticalSpacing px between rows, with no space on the outer edges. Each column gets an equal
 * share of the horizontal gaps, so all cells keep the same width.
 */
class ButtonGridDecoration(
    private val spanCount: Int,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION occurs for a view being removed. A spanCount of 0 would divide by zero
        // below.
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // Assumes every item spans one column, so a position maps straight to a column.
        val column = position % spanCount
        // Column c gets c/n of a gap on its left and (n-1-c)/n on its right; for 5 columns and a
        // 28 px gap that is 0|22, 5|16, 11|11, 16|5, 22|0, so every visible gap is 28 px.
        outRect.left = column * horizontalSpacing / spanCount
        // right is derived from the next column's left. So right(c) + left(c+1) always equals
        // horizontalSpacing, even when the integer division rounds down.
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        // Every row but the first has the vertical gap above it.
        outRect.top = if (position >= spanCount) verticalSpacing else 0
        outRect.bottom = 0
    }
}
