package com.elletra.basicmodule.utils.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 每个条目四周相同的间距（px）
 * @param left 左
 * @param right 右
 * @param top 上
 * @param bottom 下
 */
class ItemDecoration(
    private val left: Int,
    private val right: Int,
    private val top: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets the same offsets, so two adjacent items are bottom + top apart
        // vertically and right + left apart horizontally.
        outRect.set(left, top, right, bottom)
    }
}
