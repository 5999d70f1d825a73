/*
 * Binds SelectBean rows into a card with a rounded thumbnail, title, description, an optional
 * custom badge, a status text and a corner tag. Implementing LoadMoreModule lets the owning screen
 * use the library's load-more support on this adapter. A tap reports the holder position through
 * onItemClick.
 */
package com.elletra.indexmodule.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.bean.SelectBean
import com.elletra.basicmodule.utils.click
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.indexmodule.R

class SelectAdapter : BaseQuickAdapter<SelectBean, BaseViewHolder>(R.layout.item_select_content),LoadMoreModule {
    var onItemClick: ((pos: Int) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: SelectBean) {
        val ivThumb = holder.getView<ImageView>(R.id.iv_thumb)
        ImageLoaderUtils.loadImageCenterCropWithRadius(
            ivThumb,item.thumb,5)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.description)
        val ivCustom = holder.getView<ImageView>(R.id.iv_custom)
        // Both branches are needed because recycled cards keep whatever visibility the previous
        // item set.
        if (item.is_custom == 1){
            ivCustom.visibility=View.VISIBLE
        }else{
            ivCustom.visibility=View.GONE
        }
        // Here the status is plain text instead of a nested label list. finish equal to 1 selects
        // the first string, and any other value selects the second.
        holder.setText(R.id.tv_type, if (item.finish == 1) "连载中" else "已完结")
        holder.itemView.click(600) {
            onItemClick?.invoke(holder.layoutPosition)
        }
        // Each branch looks up iv_tag on its own. The else branch hides it so a recycled card does
        // not show an earlier item's hot or new tag.
        when(item.corner_mark){
            1->{//热门
                val ivTag = holder.getView<ImageView>(R.id.iv_tag)
                ivTag.visibility=View.VISIBLE
                ImageLoaderUtils.loadImageSingleRadiusLocal(
                    ivTag,
                    R.mipmap.ic_tag_hot_small,
                    5, 2)
            }
            2->{
                val ivTag = holder.getView<ImageView>(R.id.iv_tag)
                ivTag.visibility=View.VISIBLE
                ImageLoaderUtils.loadImageSingleRadiusLocal(
                    ivTag,
                    R.mipmap.ic_tag_new_small,
                    5, 2)
            }
            else->{
                val ivTag = holder.getView<ImageView>(R.id.iv_tag)
                ivTag.visibility=View.GONE
            }
        }
    }
}
