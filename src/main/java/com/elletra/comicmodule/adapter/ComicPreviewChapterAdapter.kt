/*
 * Binds chapter rows in a list that supports load-more. convert sets each row's name, text colour
 * and lock icon. A row click reaches the block given to setOnItemClick, as that row's position.
 */
package com.elletra.comicmodule.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.comicmodule.R
import com.elletra.comicmodule.bean.ComicChapterBean

/**
 * The reader's chapter drawer: the chapter being read (recently == 1) is highlighted, paid chapters
 * not yet bought show a lock.
 */
class ComicPreviewChapterAdapter : BaseQuickAdapter<ComicChapterBean, BaseViewHolder>(R.layout.item_preview_chapter), LoadMoreModule {

    private var onItemClick: ((Int) -> Unit)? = null

    init {
        // Registered once in init; it reads onItemClick at click time, so a block set later still
        // applies.
        setOnItemClickListener { _, _, position -> onItemClick?.invoke(position) }
    }

    fun setOnItemClick(block: (Int) -> Unit) {
        onItemClick = block
    }

    override fun convert(holder: BaseViewHolder, item: ComicChapterBean) {
        holder.setText(R.id.tv_name, item.name)
        // Only recently == 1 gives blue; 0 or any other value keeps the dark grey.
        val color = if (item.recently == 1) R.color.blue_primary else R.color.black_3d3d3d
        holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, color))
        // For example, amount 5 with is_buy 0 shows the lock, while amount 0 or is_buy 1 hides it.
        holder.getView<View>(R.id.iv_lock).visibility =
            if (item.amount > 0 && item.is_buy == 0) View.VISIBLE else View.GONE
    }
}
