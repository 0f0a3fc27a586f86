package com.melderio.cyvonex.engine.home.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Gaps of the two-column video grid: items in a single column get [spacing] below them, half of
 * it on their inner side and all of it on their outer side, so both columns are the same width.
 * Full-width rows (the home rows above the videos) get no offsets.
 */
class VideoItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Views not laid out by a staggered grid keep the offsets they were given.
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (params.isFullSpan) {
            return
        }
        // With spacing 10, each column gives up 15 (10 outer, 5 inner) and the gap between them is
        // 10. An odd spacing such as 11 gives half 5, so the gap is 10, not 11.
        val half = spacing / 2
        if (params.spanIndex == 0) {
            outRect.set(spacing, 0, half, spacing)
        } else {
            outRect.set(half, 0, spacing, spacing)
        }
    }
}
