/*
 * Binds each label string to tv_label in an item_label row, one row per string, with no click
 * handling.
 */
package com.elletra.indexmodule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.indexmodule.R

/**
 * Label chips of an "amway" comic.
 */
class AmwayChildAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_label) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_label, item)
    }
}
