/*
 * Binds ItemBean rows into a cell with a rounded thumbnail, title, an optional custom badge, a
 * nested label list and a corner tag. It follows the same per-bind steps as the horizontal card
 * adapter. A tap reports the holder position through onItemClick.
 */
package com.elletra.indexmodule.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.elletra.basicmodule.bean.ItemBean
import com.elletra.basicmodule.utils.click
import com.elletra.basicmodule.utils.image.ImageLoaderUtils
import com.elletra.indexmodule.R

class GuessYouLikeAdapter: BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_guess_you_like_content) {
    private lateinit var tagAdapter: TagAdapter
    var onItemClick: ((pos: Int) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        val ivThumb=holder.getView<ImageView>(R.id.iv_thumb)
        // Only thumb is used here, with no horizontal fallback and no placeholder or error
        // resources passed to the loader.
        ImageLoaderUtils.loadImageCenterCropWithRadius(ivThumb,item.thumb,5)
        holder.setText(R.id.tv_title,item.title)
        val ivCustom=holder.getView<ImageView>(R.id.iv_custom)
        // Visibility is set in both branches so a recycled cell never keeps a badge from an
        // earlier item.
        if (item.is_custom == 1) {
            ivCustom.visibility=View.VISIBLE
        } else {
            ivCustom.visibility=View.GONE
        }
        val rvLabel:RecyclerView=holder.getView(R.id.rv_label)
        // A new TagAdapter is built on every bind. The view finally gets the horizontal
        // LinearLayoutManager assigned below, and its list holds a single status string picked by
        // the finish flag: 1 gives the first string, anything else the second.
        tagAdapter=TagAdapter()
        val layoutManager=FlexboxLayoutManager(context.applicationContext)//设置flex横向布局
        layoutManager.flexDirection = FlexDirection.ROW //横向为从左到右
        layoutManager.flexWrap = FlexWrap.WRAP//自动换行
        layoutManager.justifyContent =JustifyContent.FLEX_START//从左到右
        val list = ArrayList<String>()
        list.add(if (item.finish == 1) "连载中" else "已完结")
        rvLabel.adapter=tagAdapter
        rvLabel.layoutManager = LinearLayoutManager(rvLabel.context, RecyclerView.HORIZONTAL, false)
        tagAdapter.setList(list)
        val ivTag = holder.getView<ImageView>(R.id.iv_tag)
        // Mark 1 loads the hot tag image and 2 the new tag image, both through the single-radius
        // helper with the same arguments. Other values hide the view so a reused cell loses its
        // old tag.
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
        holder.itemView.click(600) {
            // layoutPosition is taken at tap time, so after inserts or moves the callback still
            // gets the row's current index.
            onItemClick?.invoke(holder.layoutPosition)
        }
    }
}
