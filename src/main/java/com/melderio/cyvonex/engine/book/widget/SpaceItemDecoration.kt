package com.melderio.cyvonex.engine.book.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a vertical list: [space] between two rows and [edgeSpace] on the left and right of
 * every row.
 */
class SpaceItemDecoration(private val space: Int, private val edgeSpace: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // super zeroes all four offsets, so top stays 0 on the first row and bottom is always 0.
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = edgeSpace
        outRect.right = edgeSpace
        // The first row gets no gap above it.
        if (parent.getChildAdapterPosition(view) != 0) {
            // A view with no adapter position (NO_POSITION, -1) also gets the gap.
            outRect.top = space
        }
    }
}
