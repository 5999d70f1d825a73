/*
 * Fills each item_vip_select_content row from a SelectBean with thumbnail, title, description,
 * status label and optional corner tag, and reports taps to onItemClick with the row's layout
 * position at tap time.
 */
package com.elletra.mod_vip.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.R
import com.elletra.basicmodule.bean.SelectBean
import com.elletra.basicmodule.utils.image.ImageLoaderUtils

class VipSelectAdapter : BaseQuickAdapter<SelectBean, BaseViewHolder>(R.layout.item_vip_select_content),
    LoadMoreModule {

    var onItemClick : ((Int) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: SelectBean) {
        val ivThumb = holder.getView<ImageView>(R.id.iv_thumb)
        ImageLoaderUtils.loadImageCenterCropWithRadius(ivThumb, item.thumb, 5)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.description)
        // finish equal to 1 picks the first label; any other value, including 0, picks the second.
        holder.setText(R.id.tv_type, if (item.finish == 1) "连载中" else "已完结")
        val ivTag = holder.getView<ImageView>(R.id.iv_tag)
        // Only corner_mark 1 and 2 show a tag; every other value sets GONE, which also clears a
        // tag left by the previous item in a recycled row.
        when(item.corner_mark){
            1 -> {
                ivTag.visibility = View.VISIBLE
                ImageLoaderUtils.loadImageSingleRadiusLocal(ivTag, R.mipmap.ic_tag_hot_small, 5, 2)
            }
            2 -> {
                ivTag.visibility = View.VISIBLE
                ImageLoaderUtils.loadImageSingleRadiusLocal(ivTag, R.mipmap.ic_tag_new_small, 5, 2)
            }
            else -> {
                ivTag.visibility = View.GONE
            }
        }
        val itemView = holder.itemView
        // Ignore repeated clicks within 600 ms
        var clicked = false
        itemView.setOnClickListener {
            if (!clicked) {
                clicked = true
                onItemClick?.invoke(holder.layoutPosition)
                itemView.postDelayed({ clicked = false }, 600L)
            }
        }
    }

}
