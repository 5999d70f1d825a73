/*
 * Renders ranking categories as text rows, styled from each bean's own isSelect flag: selected
 * rows get the purple colour and ic_tab_start icon, others dark grey and ic_tab_start_normal. Taps
 * report the row position through onItemClick; nothing here changes isSelect, so the caller must
 * update the flags and refresh for the highlight to move.
 */
package com.elletra.indexmodule.rank

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.basicmodule.utils.click
import com.elletra.indexmodule.R
import com.elletra.indexmodule.bean.RankClassBean

/**
 * 榜单 类别适配器
 */
class RankClassAdapter : BaseQuickAdapter<RankClassBean, BaseViewHolder>(R.layout.item_rank_class_layout), LoadMoreModule {

    var onItemClick: ((position: Int) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: RankClassBean) {
        val tv_class = holder.getView<TextView>(R.id.tv_class)
        tv_class.text = item.title
        if (item.isSelect) {
            tv_class.setTextColor(ContextCompat.getColor(context, R.color.purple_BC7AF4))
            tv_class.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_tab_start), null, null, null)
        } else {
            tv_class.setTextColor(ContextCompat.getColor(context, R.color.black_3d3d3d))
            tv_class.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_tab_start_normal), null, null, null)
        }
        // layoutPosition is read when the tap happens, not at bind time.
        holder.itemView.click { onItemClick?.invoke(holder.layoutPosition) }
    }
}
