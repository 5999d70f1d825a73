/*
 * Binds each ItemBean to an item_hot_recommend row and reports taps by position through the
 * callback from setOnItemClick, which may be unset.
 */
package com.elletra.indexmodule.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.bean.ItemBean
import com.elletra.basicmodule.utils.click
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.indexmodule.R

/**
 * 热门推荐: a wide cover, the title and the description of each comic.
 */
class HotRecommendAdapter : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_hot_recommend) {
    private var onItemClick: ((pos: Int) -> Unit)? = null

    fun setOnItemClick(listener: (pos: Int) -> Unit) {
        onItemClick = listener
    }

    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        // Uses the horizontal cover when present; an empty horizontal_thumb falls back to thumb.
        ImageLoaderUtils.loadImageCenterCropWithRadius(
            holder.getView(R.id.iv_thumb), item.horizontal_thumb.ifEmpty { item.thumb }, 5,
            R.mipmap.ic_load_placeholder_big, R.mipmap.ic_load_error_big
        )
        // Hidden with GONE for any value but 1, so a recycled row never keeps another comic's
        // badge.
        holder.getView<ImageView>(R.id.iv_custom).visibility = if (item.is_custom == 1) View.VISIBLE else View.GONE
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.description)
        holder.itemView.click(600) {
            // The position is read when the tap happens, not when the row was bound.
            onItemClick?.invoke(holder.layoutPosition)
        }
    }
}
