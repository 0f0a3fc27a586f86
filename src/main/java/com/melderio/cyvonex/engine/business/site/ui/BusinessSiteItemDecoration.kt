package com.melderio.cyvonex.engine.business.site.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical gap of the given size in pixels between site rows; the first row gets none.
 */
class BusinessSiteItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view being removed gets NO_POSITION (-1), so like row 0 it gets no top gap.
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position > 0) space else 0
    }
}
