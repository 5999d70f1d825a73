/*
 * Puts each string of the list into the tv_label view of its own chip row.
 */
package com.elletra.mod_vip.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.mod_vip.R

/**
 * The label chips of a recommended comic.
 */
class AmwayChildAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_vip_amway_label) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_label, item)
    }
}
