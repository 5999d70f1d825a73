/*
 * Binds ItemBean rows into a card with a rounded thumbnail, title, description, an optional custom
 * badge, a corner tag and a horizontal nested list holding one status label. Each convert call
 * rebuilds that nested list from the item's finish flag. A tap reports the row position through
 * onItemClick, which the owner sets.
 */
package com.elletra.indexmodule.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.bean.ItemBean
import com.elletra.basicmodule.utils.click
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.indexmodule.R

class AmwayAdapter: BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_anway_content) {
    private lateinit var amwayChildAdapter: AmwayChildAdapter
    var onItemClick: ((pos: Int) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        val ivThumb=holder.getView<ImageView>(R.id.iv_thumb)
        // Prefers the horizontal thumbnail, and falls back to thumb when horizontal_thumb is the
        // empty string.
        val imageUrl = when (item.horizontal_thumb) {
            "" -> item.thumb
            else -> item.horizontal_thumb
        }
        ImageLoaderUtils.loadImageCenterCropWithRadius(
            ivThumb, imageUrl, 5,
            R.mipmap.ic_load_placeholder_big, R.mipmap.ic_load_error_big
        )
        val ivCustom=holder.getView<ImageView>(R.id.iv_custom)
        // Both branches set visibility because cells are recycled and would otherwise keep the
        // previous item's badge state.
        if (item.is_custom == 1) {
            ivCustom.visibility=View.VISIBLE
        } else {
            ivCustom.visibility=View.GONE
        }
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.description)
        //标签
        val rvLabel = holder.getView<RecyclerView>(R.id.rv_label)
        val list = ArrayList<String>()
        list.add(if (item.finish == 1) "连载中" else "已完结")
        // A new child adapter and layout manager are attached on every bind, so the field only
        // refers to the last bound row's adapter, and the list holds exactly one label.
        amwayChildAdapter = AmwayChildAdapter()
        rvLabel.layoutManager = LinearLayoutManager(rvLabel.context, RecyclerView.HORIZONTAL, false)
        rvLabel.adapter = amwayChildAdapter
        amwayChildAdapter.setList(list)
        val ivTag = holder.getView<ImageView>(R.id.iv_tag)
        // Mark 1 shows the hot tag and 2 the new tag. Any other value hides the view, so a
        // recycled cell drops a stale tag.
        when(item.corner_mark){
            1->{//热门
                ivTag.visibility=View.VISIBLE
                ImageLoaderUtils.loadImageSingleRadiusLocal(
                    ivTag,
                    R.mipmap.ic_tag_hot_small,
                    5, 2)
            }
            2->{
                ivTag.visibility=View.VISIBLE
                ImageLoaderUtils.loadImageSingleRadiusLocal(
                    ivTag,
                    R.mipmap.ic_tag_new_small,
                    5, 2)
            }
            else->{
                ivTag.visibility=View.GONE
            }
        }
        // layoutPosition is read when the tap happens, so the callback gets the row's current
        // position rather than the position at bind time.
        holder.itemView.click(600) {
            onItemClick?.invoke(holder.layoutPosition)
        }
    }
}
