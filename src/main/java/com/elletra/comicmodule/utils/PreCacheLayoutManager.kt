package com.elletra.comicmodule.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that lays out one extra screen beyond the visible pages, so the next
 * pages start loading before they scroll in.
 */
class PreCacheLayoutManager : LinearLayoutManager {

    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // This is the RecyclerView's current size, which is 0 before the first layout, so no extra
        // space is added then.
        val extra = if (orientation == HORIZONTAL) width else height
        // Index 0 is the start side and 1 the end side. With a vertical height of 2000px, 2000px
        // is laid out both above and below.
        extraLayoutSpace[0] = extra
        extraLayoutSpace[1] = extra
    }
}
