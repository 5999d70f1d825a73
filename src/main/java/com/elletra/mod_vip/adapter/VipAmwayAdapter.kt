/*
 * Binds ItemBean rows for a VIP list. Each row loads a cover image, sets the title and
 * description, fills a horizontal nested list with one status label, and shows a tag image chosen
 * by corner_mark. Row clicks are passed out through onItemClick as the holder's current layout
 * position.
 */
package com.elletra.mod_vip.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.bean.ItemBean
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.mod_vip.R

class VipAmwayAdapter : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_vip_anway_content) {
    /**
     * Reassigned on every convert call, so it only refers to the adapter of the row bound most
     * recently.
     */
    private lateinit var amwayChildAdapter: AmwayChildAdapter

    var onItemClick: ((Int) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        val imageView = holder.getView<ImageView>(R.id.iv_thumb)
        // horizontal_thumb is used when non-empty, otherwise thumb. For example, an empty
        // horizontal_thumb with thumb "a.jpg" loads a.jpg with radius 5.
        ImageLoaderUtils.loadImageCenterCropWithRadius(imageView, item.horizontal_thumb.ifEmpty { item.thumb }, 5, R.mipmap.ic_load_placeholder_big, R.mipmap.ic_load_error_big)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.description)
        val recyclerview = holder.getView<RecyclerView>(R.id.rv_label)
        val list = ArrayList<String>()
        // The label list always holds exactly one entry: the first string when finish is 1, and
        // the second for any other value such as 0.
        list += if (item.finish == 1) "连载中" else "已完结"
        amwayChildAdapter = AmwayChildAdapter()
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerview.adapter = amwayChildAdapter
        amwayChildAdapter.setList(list)
        val ivTag = holder.getView<ImageView>(R.id.iv_tag)
        when (item.corner_mark) {
            //1全部热门
            1 -> {
                ivTag.visibility = View.VISIBLE
                ImageLoaderUtils.loadImageSingleRadiusLocal(ivTag, R.mipmap.ic_tag_hot_small, 5, 2)
            }
            //2全部最新
            2 -> {
                ivTag.visibility = View.VISIBLE
                ImageLoaderUtils.loadImageSingleRadiusLocal(ivTag, R.mipmap.ic_tag_new_small, 5, 2)
            }
            else -> ivTag.visibility = View.GONE
        }

        holder.itemView.setOnClickListener(
            object : NoRepeatClickListener(600) {
                override fun noRepeatListener(view: View) {
                    onItemClick?.invoke(holder.layoutPosition)
                }
            }
        )
    }
}
