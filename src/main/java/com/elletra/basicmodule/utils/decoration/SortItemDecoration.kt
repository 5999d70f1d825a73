/*
 * Sets the offsets of items in a linear list. Along the scrolling axis, the first item gets edge
 * before it and the others get space; only the last item gets edge after it. The cross axis gets
 * side on both ends. The axis comes from the LinearLayoutManager's orientation.
 */
package com.elletra.basicmodule.utils.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 线性列表的间距（px）：条目之间 [space]，两侧 [side]，首尾条目外侧 [edge]
 * （横向列表：space 在左右之间，side 为上下；纵向列表反之）
 */
class SortItemDecoration(
    private val space: Int,
    private val side: Int,
    private val edge: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // An item with no adapter position, such as one being removed, keeps its offsets unset.
        if (position == RecyclerView.NO_POSITION) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val start = if (position == 0) edge else space
        // With 3 items, edge 16 and space 8, item 0 gets 16 before it, item 1 gets 8 before it,
        // and item 2 gets 8 before it and 16 after it.
        val end = if (position == last) edge else 0
        // Layout managers that are not LinearLayoutManager are treated as vertical.
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) {
            outRect.set(start, side, end, side)
        } else {
            outRect.set(side, start, side, end)
        }
    }
}
