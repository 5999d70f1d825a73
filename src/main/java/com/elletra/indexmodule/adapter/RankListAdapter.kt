/*
 * Binds each ItemBean to an item_rank_list row, with the rank taken from the row's position, and
 * reports taps by position through the optional callback.
 */
package com.elletra.indexmodule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.bean.ItemBean
import com.elletra.basicmodule.utils.click
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.indexmodule.R

/**
 * 推荐榜单: the rank number, cover, title, category and views of each comic.
 */
class RankListAdapter : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_rank_list) {
    private var onItemClick: ((pos: Int) -> Unit)? = null

    fun setOnItemClick(listener: (pos: Int) -> Unit) {
        onItemClick = listener
    }

    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        // Ranks start at 1: the row at position 0 shows "1".
        holder.setText(R.id.tv_rank, (holder.layoutPosition + 1).toString())
        ImageLoaderUtils.loadImageCenterCropWithRadius(
            holder.getView(R.id.iv_thumb), item.thumb, 5,
            R.mipmap.ic_load_placeholder_big, R.mipmap.ic_load_error_big
        )
        holder.setText(R.id.tv_title, item.title)
        // A comic in category A with 1200 views reads "A · 1200人气".
        holder.setText(R.id.tv_content, "${item.category_name} · ${item.views}人气")
        holder.itemView.click(600) {
            // Read at tap time, so it is the row's current layout position.
            onItemClick?.invoke(holder.layoutPosition)
        }
    }
}
